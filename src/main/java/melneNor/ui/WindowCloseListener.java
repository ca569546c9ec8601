/*
 * Clears running when the router dialog's window closes, so the worker's loop ends and both ports
 * close.
 */
package melneNor.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener
  extends WindowAdapter
{
  private MidiRouter router;

  WindowCloseListener(MidiRouter parent)
  {
    this.router = parent;
  }

  public final void windowClosing(WindowEvent event)
  {
    router.running = false;
  }
}
