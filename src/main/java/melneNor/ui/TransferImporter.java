/*
 * Runs a paste as a background task. execute reads the table's selected row and uses the current
 * table type to decide whether that row is a top-level entry (patch bank group, multi bank group
 * or settings), a bank, or a single patch. It then hands the action, the transferable and the
 * table's undo support to the matching paste helper, then refreshes the factory and redraws the
 * main frame. cleanup does the teardown that follows the paste.
 */
package melneNor.ui;

import app.paste.BankPasteActions;
import app.paste.PatchDataSource;
import app.paste.SettingsPasteActions;
import app.settings.SummitSettings;
import common.BackgroundTask;
import common.Clipboard;
import common.MainFrame;
import common.WaitCursor;
import common.synth.Device;

import java.awt.datatransfer.Transferable;

import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;

/**
 * Pastes clipboard data in the background, with the transfer action, into whatever the selected
 * row of the table stands for.
 */
final class TransferImporter extends BackgroundTask { 

    /**
     * Transfer action passed unchanged to every paste helper.
     */
    private int action; 

    /**
     * The data being pasted, handed as is to the paste helper.
     */
    private Transferable transferable; 

    private PatchTable table;

    TransferImporter(PatchTable table, 
                     MainFrame mainFrame,
                     int action,
                     Transferable transferable) {
        super(mainFrame);
        this.table = table;
        this.action = action;
        this.transferable = transferable;
    }

    @Override
    public final void execute() {

        // The wait cursor goes up before the selection check; cleanup removes it.
        WaitCursor.show(table.owner.getFrame());

        int selectedIndex;
        Device data;

        MultiBankCollection multiCollection;
        MultiBank multiBank;
        multi.BankSlot multiBankSlot;
        MultiPatch multiPatch;

        PatchBankCollection patchCollection;
        PatchBank patchBank;
        patch.BankSlot bankSlot;
        SinglePatch singlePatch;

        SummitSettings settings;

        selectedIndex = table.getSelectedRow();

        // Without a selected row nothing is pasted and no refresh runs.
        if (selectedIndex == -1) // no current selection

            return;

        switch (table.model.getTableType()) {

            case ALL_DATA_TABLE:

                // In the all-data view the selected row is a top-level child, and its runtime type
                // picks the helper. A child of any other type pastes nothing, but the refresh
                // below still runs.
                data = table.factory.getChild(selectedIndex);

                if (data instanceof PatchBankCollection) {

                    patchCollection = table.factory.getPatchBanks();
                    PatchDataSource.pasteBankGroup(table.factory, action, 
                                                   transferable, patchCollection,
                                                   table.undoSupport);
                }

                else
                    if (data instanceof MultiBankCollection) {

                        multiCollection = table.factory.getMultiBanks();
                        BankPasteActions.pasteBankGroup(table.factory, action, 
                                                     transferable, multiCollection,
                                                     table.undoSupport);
                    }

                else
                    if (data instanceof SummitSettings) {

                        settings = table.factory.getSettings();
                        SettingsPasteActions.pasteSettings(table.factory, action, 
                                                         transferable, settings,
                                                         table.undoSupport);
                    }
                break;

            case PATCH_ALL_BANKS_TABLE:

                // The row index picks the bank within the patch bank collection, matching the rows
                // SummitTableModel shows for this view.
                patchBank = table.factory.getPatchBanks().getBankAt(selectedIndex);
                PatchDataSource.pasteBanks(table.factory, action, 
                                               transferable, patchBank,
                                               table.undoSupport);
                break;

            case PATCH_BANK_A_TABLE:

            case PATCH_BANK_B_TABLE:

            case PATCH_BANK_C_TABLE:

            case PATCH_BANK_D_TABLE:

            case PATCH_BANK_EDIT_TABLE: {

                // The bank comes from the slot encoded in the current table type, and the selected
                // row indexes a patch inside that bank.
                bankSlot = patch.BankSlot.fromTableType(table.model.getTableType());

                patchBank = table.factory.getPatchBank(bankSlot);

                singlePatch = patchBank.getPatch(selectedIndex);

                PatchDataSource.pasteItems(table.factory, action, 
                                               transferable, singlePatch,
                                               table.undoSupport);
                break;
            }

            case MULTI_ALL_BANKS_TABLE:

                multiBank = table.factory.getMultiBanks().getBankAt(selectedIndex);
                BankPasteActions.pasteBanks(table.factory, action, 
                                             transferable, multiBank,
                                             table.undoSupport);
                break;

            case MULTI_BANK_A_TABLE:

            case MULTI_BANK_B_TABLE:

            case MULTI_BANK_C_TABLE:

            case MULTI_BANK_D_TABLE:

            case MULTI_BANK_EDIT_TABLE: {

                // Same lookup as the patch case, using the multi package's BankSlot mapping and
                // pasting onto one multi patch.
                multiBankSlot = multi.BankSlot.fromTableType(table.model.getTableType());

                multiBank = table.factory.getMultiBank(multiBankSlot);

                multiPatch = multiBank.getPatch(selectedIndex);

                BankPasteActions.pasteItems(table.factory, action, 
                                             transferable, multiPatch,
                                             table.undoSupport);
                break;
            }
        }

        // The factory is refreshed before the frame redraws, so the display shows the pasted data;
        // this runs for every table type once a row is selected.
        table.factory.refresh();

        table.owner.getFrame().refreshDisplay();
    }

    @Override
    public final void cleanup() {

        // After the paste the clipboard is cleared and the table's drop feedback ends.
        Clipboard.clear();

        Clipboard.endDropFeedback(table);

        WaitCursor.hide(table.owner.getFrame());
    }
}
