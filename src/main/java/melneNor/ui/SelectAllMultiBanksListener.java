/*
 * Listener that calls setAllBanks(true) on the MultiBankPanel given to its constructor, once per
 * action event. SelectNoMultiBanksListener makes the same call with false.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Selects all multi banks.
*/
//----------------------------------------------------------------------------------------

    final class SelectAllMultiBanksListener
        implements ActionListener
    {
        private MultiBankPanel panel;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        SelectAllMultiBanksListener(MultiBankPanel p)
        {

            super();

            // Kept so that every event acts on the same panel.
            panel           = p;

        }

//----------------------------------------------------------------------------------------
//	actionPerformed
//----------------------------------------------------------------------------------------

        @Override
        public void
        actionPerformed(ActionEvent e)
        {

            // This single call is all a click does; the true argument is the only difference from
            // SelectNoMultiBanksListener.
            panel.setAllBanks(true);

        }

    }

//========================================================================================
