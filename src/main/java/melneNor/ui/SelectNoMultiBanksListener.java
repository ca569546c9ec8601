/*
 * Listener that calls setAllBanks(false) on the MultiBankPanel given to its constructor, once per
 * action event. SelectAllMultiBanksListener makes the same call with true.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Deselects all multi banks.
*/
//----------------------------------------------------------------------------------------

    final class SelectNoMultiBanksListener
        implements ActionListener
    {
        private MultiBankPanel panel;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        SelectNoMultiBanksListener(MultiBankPanel p)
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

            // This single call is all a click does; the false argument is the only difference from
            // SelectAllMultiBanksListener.
            panel.setAllBanks(false);

        }

    }

//========================================================================================
