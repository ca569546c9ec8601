/*
 * Does the same as the Close Channel button when Escape is pressed: it stops the routing loop
 * through running, then hides and disposes the dialog.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class EscapeAction
  extends AbstractAction
{
  private MidiRouter router;

  EscapeAction(MidiRouter parent)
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
