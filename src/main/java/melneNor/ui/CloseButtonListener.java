/*
 * Ends a routing session from the dialog's button: clearing running lets the worker's loop exit
 * and close its ports, then the dialog is hidden and disposed.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseButtonListener
  implements ActionListener
{
  private MidiRouter router;

  CloseButtonListener(MidiRouter parent)
  {
    this.router = parent;
  }

  public final void actionPerformed(ActionEvent event)
  {
    router.running = false;
    router.routerDialog.setVisible(false);
    router.routerDialog.dispose();
  }
}
