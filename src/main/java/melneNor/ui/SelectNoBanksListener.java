/*
 * Listener for the None button of PatchBankPanel. Each click calls setAllSelected(false) on the
 * panel given to the constructor, which unchecks all four patch bank boxes. It differs from
 * SelectAllBanksListener only in that argument.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Deselects all patch banks.
*/
//----------------------------------------------------------------------------------------

    final class SelectNoBanksListener
        implements ActionListener
    {
        private PatchBankPanel panel;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        SelectNoBanksListener(PatchBankPanel p)
        {

            super();

            // Kept so that every click acts on the same panel.
            panel           = p;

        }

//----------------------------------------------------------------------------------------
//	actionPerformed
//----------------------------------------------------------------------------------------

        @Override
        public void
        actionPerformed(ActionEvent e)
        {

			// Passing false clears every box, so getPatchBanks returns an empty vector until a box
			// is checked again.
			panel.setAllSelected(false);

        }

    }

//========================================================================================
