/*
 * Tree action driven by a context menu. perform finds the menu item that fired through the tree's
 * lastEvent and reads the item's "Item" client property. It then creates the matching node inside
 * an EditCommand and runs that command through the base class's execute. Collections and settings
 * are created with the synth as parent; a single bank is created under the synth's patch or multi
 * bank collection, at the slot stored in the menu item's "Bank Number" property. A string matching
 * no branch does nothing.
 */
package melneNor.ui;

import javax.swing.JMenuItem;

import common.edit.EditCommand;
import common.synth.SynthItem;
import common.synth.TreeAction;
import multi.MultiBank;
import multi.MultiBankCollection;
import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;
import app.settings.SummitSettings;

//========================================================================================
/**
* Creates the tree item named by the chosen menu item.
*/
//----------------------------------------------------------------------------------------

    final class MenuItemAction
        extends TreeAction
    {
        private SynthTree   owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        MenuItemAction(SynthTree owner)
        {

            super(owner);

            this.owner      = owner;

        }

//----------------------------------------------------------------------------------------
//	perform
//----------------------------------------------------------------------------------------

        @Override
        protected void
        perform(SynthItem item)
        {

            // lastEvent must have come from a JMenuItem, because its source is cast without a
            // check.
            JMenuItem menuItem = (JMenuItem) owner.lastEvent.getSource();
            // A menu item with no "Item" property yields null here, and the first equals call
            // below then throws NullPointerException.
            String menuString = (String) menuItem.getClientProperty("Item");

            if (menuString.equals("Patch Banks"))
            {

                // The two collection branches and the settings branch all use the synth as parent,
                // and each passes isSummit through to its constructor.
                execute(new EditCommand(owner.synth, new PatchBankCollection(owner.synth, owner.synth.isSummit())));

            }
            else if (menuString.equals("Multi Banks"))
            {

                execute(new EditCommand(owner.synth, new MultiBankCollection(owner.synth, owner.synth.isSummit())));

            }
            else if (menuString.equals("Settings"))
            {

                execute(new EditCommand(owner.synth, new SummitSettings(owner.synth, owner.synth.isSummit())));

            }
            else if (menuString.equals("Patch Bank"))
            {

                // For a patch bank, "Bank Number" must hold a patch.BankSlot.
                BankSlot bs = (BankSlot) menuItem.getClientProperty("Bank Number");

                // The new patch bank is placed under getPatchBanks rather than the synth, so the
                // edit adds it to the existing collection.
                execute(new EditCommand(owner.synth.getPatchBanks(), new PatchBank(owner.synth, 0, bs, owner.synth.isSummit())));

            }
            else if (menuString.equals("Multi Bank"))
            {

                // This is multi.BankSlot, a different type from the imported patch.BankSlot, which
                // is why it is written out in full; unlike PatchBank, MultiBank takes no isSummit
                // argument.
                multi.BankSlot bs = (multi.BankSlot) menuItem.getClientProperty("Bank Number");

                execute(new EditCommand(owner.synth.getMultiBanks(), new MultiBank(owner.synth, 0, bs)));

            }

        }

    }

//========================================================================================
