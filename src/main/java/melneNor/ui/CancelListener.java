/*
 * Listener for the Cancel button of NewFileDialog. It sets the dialog's cancelled flag to true,
 * then hides and disposes the dialog, which lets the modal show call return. OkListener does the
 * same with false, and NewFileEscapeAction does the same for the Escape key.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Closes the New File dialog as cancelled.
*/
//----------------------------------------------------------------------------------------

    final class CancelListener
        implements ActionListener
    {
        private NewFileDialog   owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        CancelListener(NewFileDialog owner)
        {

            super();

            this.owner          = owner;

        }

//----------------------------------------------------------------------------------------
//	actionPerformed
//----------------------------------------------------------------------------------------

        @Override
        public void
        actionPerformed(ActionEvent e)
        {

	        // The flag is written before the dialog is hidden, so a caller that resumes after show
	        // already reads true from isCancelled.
	        owner.cancelled                    = true;

            owner.dialog.setVisible(false);
            owner.dialog.dispose();

        }

    }

//========================================================================================
