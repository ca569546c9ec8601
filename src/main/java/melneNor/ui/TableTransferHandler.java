/*
 * Lets the synth file table exchange rows through the clipboard and drag and drop on top of
 * SynthTransferHandler. isSupported accepts only the flavors fitting the table's current view,
 * exportItem packages the selection, and removeCutItem completes a cut by deleting the selected
 * rows. The table model's type is read at every call, so switching views changes what is accepted
 * and exported without a new handler.
 */
package melneNor.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import app.settings.SummitSettings;
import common.TransferOwner;
import common.synth.Device;
import common.synth.SynthTransferHandler;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;

/**
 * Cut, copy, paste, drag and drop of the synth file table. The flavors taken depend on the view;
 * several selected rows leave as one selection of their bank or collection.
 */
final class TableTransferHandler extends SynthTransferHandler
{
	private final PatchTable table;

	TableTransferHandler(PatchTable table, TransferOwner owner, PatchTable sourceTable)
	{
		super(owner, sourceTable);
		this.table = table;
	}

	@Override
	protected boolean isSupported(DataFlavor flavor)
	{
		DataFlavor[] taken;
		// Whole-file views take collections and settings, all-banks views take banks, single-bank
		// multi views take multis and their selections; every other type falls to default and
		// takes single patches and patch selections.
		switch (table.model.getTableType()) {
		case ALL_DATA_TABLE :
			taken = new DataFlavor[] {PatchBankCollection.flavor, MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR, SummitSettings.flavor};
			break;
		case PATCH_ALL_BANKS_TABLE :
			taken = new DataFlavor[] {PatchBank.flavor, PatchBankTransferable.flavor};
			break;
		case MULTI_ALL_BANKS_TABLE :
			taken = new DataFlavor[] {MultiBank.MULTI_BANK_FLAVOR, MultiBankTransferable.flavor};
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			taken = new DataFlavor[] {MultiPatch.MULTI_FLAVOR, MultiPatchTransferable.flavor, MultiEntry.flavor, MultiSelectionTransferable.flavor};
			break;
		default :
			taken = new DataFlavor[] {SinglePatch.flavor, PatchTransferable.flavor, PatchEntry.flavor, PatchSelectionTransferable.flavor};
			break;
		}
		// DataFlavor.equals compares MIME type and representation class, so only a listed flavor
		// matches; a PatchBank flavor is refused in a single-bank patch view.
		for (DataFlavor f : taken) {
			if (f.equals(flavor))
				return true;
		}
		return false;
	}

	/** One row leaves as its object; several rows as a selection of the bank or collection shown. */
	@Override
	protected Transferable exportItem(Device device)
	{
		int[] rows = table.getSelectedRows();
		// With one selected row the device itself is the transferable; rows 2 and 5 of patch bank
		// B instead become a PatchTransferable over bank B with rows {2, 5}.
		if (rows.length == 1)
			return device;
		switch (table.model.getTableType()) {
		case PATCH_ALL_BANKS_TABLE :
			return new PatchBankTransferable(table.factory.getPatchBanks(), rows);
		case MULTI_ALL_BANKS_TABLE :
			return new MultiBankTransferable(table.factory.getMultiBanks(), rows);
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			// BankSlot.fromTableType maps the view type to the slot, so the transferable holds the
			// bank being shown.
			return new PatchTransferable(table.factory.getPatchBank(BankSlot.fromTableType(table.model.getTableType())), rows);
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			return new MultiPatchTransferable(table.factory.getMultiBank(multi.BankSlot.fromTableType(table.model.getTableType())), rows);
		default :
			// the rows of the whole file are of different kinds
			return null;
		}
	}

	/** A cut deletes the selected rows. */
	@Override
	protected void removeCutItem(Device deviceParent, String text)
	{
		// Reuses the table's DeleteAction with text as command, so a cut deletes the rows selected
		// when it runs; deviceParent is not used.
		new DeleteAction(table).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, text));
	}
}
