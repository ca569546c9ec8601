/*
 * Listener for the All button of PatchBankPanel. Each click calls setAllSelected(true) on the
 * panel given to the constructor, which checks all four patch bank boxes whatever their previous
 * state.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Selects all patch banks.
*/
//----------------------------------------------------------------------------------------

    final class SelectAllBanksListener
        implements ActionListener
    {
        private PatchBankPanel panel;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        SelectAllBanksListener(PatchBankPanel p)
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

			// Passing true checks every box, so getPatchBanks then returns all four slots, from A
			// to D.
			panel.setAllSelected(true);

        }

    }

//========================================================================================
