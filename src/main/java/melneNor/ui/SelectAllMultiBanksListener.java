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
        /**
         * The MultiBankPanel whose bank selections this listener changes.
         */
        private MultiBankPanel  owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        SelectAllMultiBanksListener(MultiBankPanel owner)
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

            // Every action event selects all banks, whatever its source or command.
            owner.setAllBanks(true);

        }

    }

//========================================================================================
