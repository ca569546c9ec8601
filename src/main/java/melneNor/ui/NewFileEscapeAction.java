/*
 * Swing action bound to the Escape key on NewFileDialog's root pane. It does exactly what
 * CancelListener does: it marks the dialog as cancelled, then hides and disposes it so that show
 * returns.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

//========================================================================================
/**
* Defines the action performed when the user presses the escape key
* in the New File dialog
*/
//----------------------------------------------------------------------------------------

    final class NewFileEscapeAction
        extends AbstractAction
    {
        private NewFileDialog  owner;

//----------------------------------------------------------------------------------------
//	constructor
//----------------------------------------------------------------------------------------

        NewFileEscapeAction(NewFileDialog o)
        {

            super();

            // Keeps the dialog so that actionPerformed can reach its package-private cancelled and
            // dialog fields.
            owner       = o;

        }

//----------------------------------------------------------------------------------------
//	actionPerformed
//----------------------------------------------------------------------------------------

        @Override
        public void
        actionPerformed(ActionEvent e)
        {

            // Written before the dialog is hidden, so isCancelled reads true once the modal show
            // call returns.
            owner.cancelled     = true;

            owner.dialog.setVisible(false);
            owner.dialog.dispose();

        }

    }

//========================================================================================
