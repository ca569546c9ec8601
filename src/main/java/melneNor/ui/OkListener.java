/*
 * Listener for the OK button of NewFileDialog, and the only code shown that sets cancelled to
 * false. It then hides and disposes the dialog, so the modal show call returns and the caller can
 * read the chosen options.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Closes the New File dialog as confirmed.
*/
//----------------------------------------------------------------------------------------

    final class OkListener
        implements ActionListener
    {
        private NewFileDialog   owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        OkListener(NewFileDialog owner)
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

	        // Set before the dialog is hidden, because the caller reads isCancelled as soon as
	        // show returns.
	        owner.cancelled                    = false;

            owner.dialog.setVisible(false);
            owner.dialog.dispose();

        }

    }

//========================================================================================
