/*
 * A Swing table that shows one synth file's patch banks, multi banks, settings and single patches,
 * one view at a time, chosen by the model's table type. The methods branch on that type to decide
 * what rows mean, which columns get editors, what a drop may land on and which menu entries
 * appear. Double-clicks and the popup's view items set a new table type and fire a structure
 * change, and tableChanged answers it by reinstalling renderers and editors. Drops are checked
 * against the clipboard contents and handed to paste helpers with the shared undo support, as are
 * sorts. The can... predicates gate menu entries and actions, and show error dialogs only when
 * asked to.
 */
package melneNor.ui;

import common.Actions;
import common.Clipboard;
import common.FeatureFlags;
import common.LimitedTextField;
import common.RangeComboItem;
import common.RowAllocator;
import common.SortableList;
import common.edit.CompoundEdit;
import common.edit.SortCommand;
import common.synth.Device;
import common.synth.SynthItem;
import common.synth.SynthModel;
import common.synth.SynthSettings;
import common.synth.SynthTable;
import common.synth.SynthTableType;
import common.synth.SynthTransferHandler;
import common.synth.midi.MidiPort;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.UndoableEditSupport;

import app.transfer.ExportToEditBuffer;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import patch.VoiceCategory;
import app.settings.SummitSettings;
import summit.factory.MultiEntry;
import summit.factory.MultiEntryRules;
import summit.factory.PatchEntry;
import summit.factory.PatchEntryRules;
import io.SynthMidiUtil;
import app.paste.BankPasteActions;
import app.paste.PatchDataSource;
import app.paste.SettingsPasteActions;
import app.paste.SynthPasteActions;
import melneNor.SynthFile;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;

/**
 * Table showing the contents of a synth file, with one view per table type.
 */
public final class PatchTable extends SynthTable {

	// References to software objects
	SynthFile factory;

	//////////////////////////////////////////////////
	// Constructor
	//////////////////////////////////////////////////

	public PatchTable(SynthFile factory, UndoableEditSupport uSupport,
			Actions cutCopyPasteActions, Actions keyboardActions) {

		// The table model is built on the same file and undo support that this table keeps. The
		// field is assigned only after super returns, as Java requires.
		super(new SummitTableModel(factory, uSupport), uSupport, cutCopyPasteActions, keyboardActions);

		this.factory = factory;
	}

	//////////////////////////////////////////////////
	//    Dialog messages to alert bad selection.
	//////////////////////////////////////////////////

	private boolean checkSingleSelection(String verb) {
		// An empty selection returns false without a dialog. Exactly one selected row passes. Two
		// or more rows show an error that names the verb, then return false.
		if (getSelectedRowCount() == 0)
			return false;
		if (getSelectedRowCount() == 1)
			return true;
		JOptionPane
		.showMessageDialog(owner, "Only one object can be selected when "
				+ verb, "summit.Factory", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/**
	 * Makes a name column editable through a LimitedTextField built with 50, with a selection
	 * renderer that carries the edit tooltip. Both patch and multi bank views use it for their
	 * name column.
	 */
	private void useNameEditor(TableColumn column) {
		JTextField textField = new LimitedTextField(50);
		column.setCellEditor(new DefaultCellEditor(textField));
		SelectionRenderer aRenderer = new SelectionRenderer(this);
		// The tooltip is set on the renderer, so it shows on hover over any cell of the column,
		// not only while editing.
		aRenderer.setToolTipText("Click to edit the Name");
		column.setCellRenderer(aRenderer);
	}

	/**
	 * Drag feedback for the current drop row. A drop is shown as accepted only for a move that
	 * started in this same file, and only when the clipboard object and the target are of the same
	 * kind but are not the same object. Every other case, including views with no case below,
	 * leaves accept false.
	 */
	@Override
	protected void updateDropTarget(DropTargetDragEvent event, int targetRow, boolean acceptedInClipboard) {
		// Nothing to do while the drag stays at the same location.
		if (event.getLocation().equals(Clipboard.getDropLocation())) {
			// Drag-over events keep arriving while the pointer rests on one spot; the stored
			// location stops the checks and the hint from being redone for each of them.
			return;
		}
		// Determine acceptable operations.
		boolean accept = false;
		// Set true for any move from this file, even when the drop is then refused, so the hint
		// can tell a refused move within the window from an outside drag.
		boolean sameMelneNorWindow = false;
		switch (model.getTableType()) {
		case PATCH_ALL_BANKS_TABLE :
			// Only here is the clipboard cast to Device, so a copy or a drag from another window
			// never reaches the kind checks.
			if (event.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isFrom(factory)) {
				sameMelneNorWindow = true;
				// Flavors are tried in order. The bank flavors compare the clipboard object itself
				// with the target bank; the transferable flavors hold a group, so their first
				// child stands for the kind.
				if (event.isDataFlavorSupported(PatchBank.flavor)) {
					Device dest = factory.getPatchBanks().getBankAt(targetRow);
					// Destination must be allowed, patch bank
					if (factory.isEditable() && dest != null) {
						Device source = (Device) Clipboard.getContents();
						// But can't be move of same object
						if (dest.getKind() == source.getKind() && dest != source) {
							accept = true;
						}
					}
				} else if (event.isDataFlavorSupported(MultiBank.MULTI_BANK_FLAVOR)) {
					Device dest = factory.getMultiBanks().getBankAt(targetRow);
					// Destination must be allowed, multi bank
					if (factory.isEditable() && dest != null) {
						Device source = (Device) Clipboard.getContents();
						// But can't be move of same object
						if (dest.getKind() == source.getKind() && dest != source) {
							accept = true;
						}
					}
				} else if (event.isDataFlavorSupported(PatchBankTransferable.flavor)) {
					Device dest = factory.getPatchBanks().getBankAt(targetRow);
					// Destination must be allowed, patch bank
					if (factory.isEditable() && dest != null) {
						Device source = (Device) Clipboard.getContents();
						// Compare Device of child object.
						if (dest.getKind() == source.getChild(0).getKind() && dest != source) {
							accept = true;
						}
					}
				} else if (event.isDataFlavorSupported(MultiBankTransferable.flavor)) {
					Device dest = factory.getMultiBanks().getBankAt(targetRow);
					// Destination must be allowed, multi bank
					if (factory.isEditable() && dest != null) {
						Device source = (Device) Clipboard.getContents();
						// Compare Device of child object.
						if (dest.getKind() == source.getChild(0).getKind() && dest != source) {
							accept = true;
						}
					}
				}
			}
			break;
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			// The table type picks the bank slot: PATCH_BANK_B_TABLE maps to slot B, and targetRow
			// indexes a patch inside it.
			BankSlot bank = BankSlot.fromTableType(model.getTableType());
			// Unlike the all-banks case, the target patch is looked up before the action and
			// source checks, so it is fetched even for a drag that will be refused.
			Device dest = factory.getPatchBank(bank).getPatch(targetRow);
			if (event.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isFrom(factory)) {
				sameMelneNorWindow = true;
				if (event.isDataFlavorSupported(SinglePatch.flavor)) {
					Device source = (Device) Clipboard.getContents();
					// But can't be move of same object
					if (dest.getKind() == source.getKind() && dest != source) {
						accept = true;
					}
				} else if (event.isDataFlavorSupported(PatchTransferable.flavor)) {
					Device source = (Device) Clipboard.getContents();
					// Compare Device of child object.
					if (dest.getKind() == source.getChild(0).getKind() && dest != source) {
						accept = true;
					}
				}
			}
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			multi.BankSlot mbank = multi.BankSlot.fromTableType(model.getTableType());
			Device mdest = factory.getMultiBank(mbank).getPatch(targetRow);
			if (event.getDropAction() == DnDConstants.ACTION_MOVE && Clipboard.isFrom(factory)) {
				sameMelneNorWindow = true;
				if (event.isDataFlavorSupported(MultiPatch.MULTI_FLAVOR)) {
					Device source = (Device) Clipboard.getContents();
					// But can't be move of same object
					if (mdest.getKind() == source.getKind() && mdest != source) {
						accept = true;
					}
				} else if (event.isDataFlavorSupported(MultiPatchTransferable.flavor)) {
					Device source = (Device) Clipboard.getContents();
					// Compare Device of child object.
					if (mdest.getKind() == source.getChild(0).getKind() && mdest != source) {
						accept = true;
					}
				}
			}
			break;
		default :
			// Accept == false.
		}
		// The hint is redrawn with the final verdict, and with the caller's own clipboard result
		// passed through unchanged.
		Clipboard.showDropHint(event.getLocation(), this, targetRow, false, acceptedInClipboard, accept, sameMelneNorWindow);
	}

	//////////////////////////////////////////////////
	//      COPIES
	//////////////////////////////////////////////////
	final Device[] getSelectedObjects() {
		// Flattens the selected rows into the devices they stand for, for copying. Bank and
		// collection rows expand into their patches or multis, while single-bank views map each
		// row to one patch. For any table type with no case below, null is returned.
		SynthTableType tableType = model.getTableType();
		int[] rows = getSelectedRows();
		Device[] sds = null;
		int ndx = 0;
		// Count to allocate for ALL_DATA_TABLE.
		switch (tableType) {
		case ALL_DATA_TABLE :
			// The first pass only sizes the array: 128 slots per bank in a collection (childCount
			// shifted left by 7), and one slot for a settings row. Two patch collections with 4
			// and 2 banks give 512 + 256 = 768.
			int capacity = 0;
			Device sObject;
			Device sChild;
			for (int i = 0; i < rows.length; i++) {
				sObject = factory.getChild(rows[i]);
				if (sObject instanceof PatchBankCollection) {
					capacity += sObject.getChildCount()<<7;
				} else if (sObject instanceof MultiBankCollection) {
					capacity += sObject.getChildCount()<<7;
				} else if (sObject instanceof SummitSettings) {
					capacity++;
				}
			}
			// This array is not trimmed after the copy, so any slots beyond those filled stay
			// null, for example when a bank holds fewer than 128 entries.
			sds = new Device[capacity];
			ndx=0;
			// Now do copying.
			for (int i = 0; i < rows.length; i++) {
				// The second pass repeats the type tests in the same order, so the write index
				// follows the sizing pass. Collections add every entry of every bank, bank after
				// bank, and settings rows add themselves.
				sObject = factory.getChild(rows[i]);
				if (sObject instanceof PatchBankCollection) {
					for (int j=0;j<sObject.getChildCount();++j) {
						sChild = sObject.getChild(j);
						for (int k=0;k<sChild.getChildCount();++k) {
							sds[ndx++] = sChild.getChild(k);
						}
					}
				} else if (sObject instanceof MultiBankCollection) {
					for (int j=0;j<sObject.getChildCount();++j) {
						sChild = sObject.getChild(j);
						for (int k=0;k<sChild.getChildCount();++k) {
							sds[ndx++] = sChild.getChild(k);
						}
					}
				} else if (sObject instanceof SummitSettings) {
					sds[ndx++] = sObject;
				}
			}
			break;
		case PATCH_ALL_BANKS_TABLE :
			// This copies all of the patches.
			sds = new Device[rows.length<<7];
			// Every selected bank row contributes its patches, bank after bank: 128, or 1 for an
			// edit-buffer bank. The array is then cut to the patches copied.
			ndx = 0;
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < factory.getPatchBankAt(rows[i]).getChildCount(); j++) {
					sds[ndx++] = factory.getPatchBankAt(rows[i]).getPatch(j);
				}
			}
			// The buffer was sized at 128 per selected bank; cutting it to ndx leaves no null
			// tail. Three selected banks give a 384 slot buffer, cut to however many patches were
			// copied.
			sds = java.util.Arrays.copyOf(sds, ndx);
			break;
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			BankSlot bank = BankSlot.fromTableType(tableType);
			// One patch per selected row, in selection order; rows index patches in the bank
			// shown.
			sds = new Device[rows.length];
			for (int i = 0; i < rows.length; i++) {
				sds[i] = factory.getPatchBank(bank).getPatch(rows[i]);
			}
			break;
		case MULTI_ALL_BANKS_TABLE :
			// This copies all of the multis.
			sds = new Device[rows.length<<7];
			ndx = 0;
			for (int i = 0; i < rows.length; i++) {
				for (int j = 0; j < factory.getMultiBankAt(rows[i]).getChildCount(); j++) {
					sds[ndx++] = factory.getMultiBankAt(rows[i]).getPatch(j);
				}
			}
			// Same sizing and cut as the patch banks case, here for multis: 128 slots per selected
			// multi bank, cut to the multis copied.
			sds = java.util.Arrays.copyOf(sds, ndx);
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			multi.BankSlot mbank = multi.BankSlot.fromTableType(tableType);
			sds = new Device[rows.length];
			for (int i = 0; i < rows.length; i++) {
				sds[i] = factory.getMultiBank(mbank).getPatch(rows[i]);
			}
			break;
		default :
		}
		// Callers get null for the views without a case here.
		return sds;
	}

	//////////////////////////////////////////////////
	//      MOVES and COPIES
	//////////////////////////////////////////////////

	@Override
	protected final boolean importTransferable(Transferable t, int action) {
		// The drop feedback ends before the import runs, and true is returned whatever the
		// import does.
		Clipboard.endDropFeedback(this);
		// The transferable and the drop action are passed on to a TransferImporter tied to the
		// owner's frame, which runs the import.
		new TransferImporter(this, owner.getFrame(), action, t).launch();
		return true;
	}

	/**
	 * Applies a drop or paste of one chosen flavor at a row. The result is false unless the view
	 * has a case for that flavor and the matching check passes. The data is read from the shared
	 * clipboard contents, not from a transferable passed in.
	 */
	@Override
	protected final boolean importFlavor(DataFlavor chosen, int targetIndex,
			int action) {
		// -1 means no row was under the drop point, so nothing is imported.
		if (targetIndex == -1)
			return false;

		// Determine acceptable operations.
		boolean ret = false;

		// In each branch the check result is assigned to ret inside the if, so the paste runs only
		// when the check passes, and that same result is what the method returns.
		switch (model.getTableType()) {
		case ALL_DATA_TABLE :
			// In the all data view a row is a top level child of the file. Its class picks the
			// only flavor that row takes: patch collection, multi collection or settings.
			Device sObject = factory.getChild(targetIndex);
			if (sObject instanceof PatchBankCollection) {
				if (chosen.equals(PatchBankCollection.flavor)) {
					// The paste works on the whole collection, with its edits posted through the
					// table's undo support.
					if (ret = PatchDataSource.canPasteBankItem(factory, sObject)) PatchDataSource.pasteBankGroup(factory, action, (Transferable) Clipboard.getContents(), (PatchBankCollection) sObject, undoSupport);
				}
			} else if (sObject instanceof MultiBankCollection) {
				if (chosen.equals(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR)) {
					if (ret = BankPasteActions.canPasteBankItem(factory, sObject)) BankPasteActions.pasteBankGroup(factory, action, (Transferable) Clipboard.getContents(), (MultiBankCollection) sObject, undoSupport);
				}
			} else if (sObject instanceof SummitSettings) {
				if (chosen.equals(SummitSettings.flavor)) {
					if (ret = SettingsPasteActions.canPasteSettings(factory, sObject)) SettingsPasteActions.pasteSettings(factory, action, (Transferable) Clipboard.getContents(), (SummitSettings) sObject, undoSupport);
				}
			}
			break;
		case PATCH_ALL_BANKS_TABLE :
			// The target bank is found by its row in the all-banks list. Both the bank flavor and
			// the bank transferable paste through pasteBanks, but a plain paste needs
			// canPastePatchBank and a transferable needs canMoveBank, which also weighs the
			// action.
			PatchBank bank = factory.getPatchBanks().getBankAt(targetIndex);
			if (chosen.equals(PatchBank.flavor)) {
				if (ret = PatchDataSource.canPastePatchBank(factory, bank)) PatchDataSource.pasteBanks(factory, action, (Transferable) Clipboard.getContents(), bank, undoSupport);
			} else if (chosen.equals(PatchBankTransferable.flavor)) {
				if (ret = PatchDataSource.canMoveBank(factory, bank, action)) PatchDataSource.pasteBanks(factory, action, (Transferable) Clipboard.getContents(), bank, undoSupport);
			}
			break;
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			BankSlot bankLoc = BankSlot.fromTableType(model.getTableType());
			// The target row picks the patch where the paste starts inside the bank shown.
			SinglePatch sPatch = factory.getPatchBank(bankLoc).getPatch(targetIndex);
			if (chosen.equals(SinglePatch.flavor)) {
				if (ret = PatchDataSource.canPasteList(factory, sPatch)) PatchDataSource.pasteItems(factory, action, (Transferable) Clipboard.getContents(), sPatch, undoSupport);
			} else if (chosen.equals(PatchTransferable.flavor)) {
				if (ret = PatchDataSource.canMoveList(factory, sPatch, action)) PatchDataSource.pasteItems(factory, action, (Transferable) Clipboard.getContents(), sPatch, undoSupport);
			} else if (chosen.equals(PatchEntry.flavor)) {
				// Patch entries and patch selections pass the PatchEntryRules checks, but their
				// paste still goes through PatchDataSource.pasteItems like the other patch
				// flavors.
				if (ret = PatchEntryRules.canPlacePatch(factory, sPatch, action)) PatchDataSource.pasteItems(factory, action, (Transferable) Clipboard.getContents(), sPatch, undoSupport);
			} else if (chosen.equals(PatchSelectionTransferable.flavor)) {
				if (ret = PatchEntryRules.canPlacePatchAtOffset(factory, sPatch, action)) PatchDataSource.pasteItems(factory, action, (Transferable) Clipboard.getContents(), sPatch, undoSupport);
			}
			break;
		case MULTI_ALL_BANKS_TABLE :
			// Multi banks mirror the patch bank case, with BankPasteActions doing the checks and
			// pastes.
			MultiBank mbank = factory.getMultiBanks().getBankAt(targetIndex);
			if (chosen.equals(MultiBank.MULTI_BANK_FLAVOR)) {
				if (ret = BankPasteActions.canPasteMultiBank(factory, mbank)) BankPasteActions.pasteBanks(factory, action, (Transferable) Clipboard.getContents(), mbank, undoSupport);
			} else if (chosen.equals(MultiBankTransferable.flavor)) {
				if (ret = BankPasteActions.canMoveBank(factory, mbank, action)) BankPasteActions.pasteBanks(factory, action, (Transferable) Clipboard.getContents(), mbank, undoSupport);
			}
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			multi.BankSlot mbankLoc = multi.BankSlot.fromTableType(model.getTableType());
			// Like the patch bank views, but the multi entry and multi selection flavors are
			// checked by MultiEntryRules before BankPasteActions pastes them.
			MultiPatch mPatch = factory.getMultiBank(mbankLoc).getPatch(targetIndex);
			if (chosen.equals(MultiPatch.MULTI_FLAVOR)) {
				if (ret = BankPasteActions.canPasteList(factory, mPatch)) BankPasteActions.pasteItems(factory, action, (Transferable) Clipboard.getContents(), mPatch, undoSupport);
			} else if (chosen.equals(MultiPatchTransferable.flavor)) {
				if (ret = BankPasteActions.canMoveList(factory, mPatch, action)) BankPasteActions.pasteItems(factory, action, (Transferable) Clipboard.getContents(), mPatch, undoSupport);
			} else if (chosen.equals(MultiEntry.flavor)) {
				if (ret = MultiEntryRules.canPlaceMulti(factory, mPatch, action)) BankPasteActions.pasteItems(factory, action, (Transferable) Clipboard.getContents(), mPatch, undoSupport);
			} else if (chosen.equals(MultiSelectionTransferable.flavor)) {
				if (ret = MultiEntryRules.canPlaceMultiAtOffset(factory, mPatch, action)) BankPasteActions.pasteItems(factory, action, (Transferable) Clipboard.getContents(), mPatch, undoSupport);
			}
			break;
		default :
		}
		// False for views with no case and for flavors no branch matches.
		return ret;
	}

	/**
	 * A single header click sorts the whole bank shown by the clicked column, as one undoable
	 * edit. Only patch and multi bank views sort; other views and unsortable columns return with
	 * nothing changed.
	 */
	@Override
	protected final void sortByColumn(MouseEvent e) {
		// Check on table type
		String name;
		JTable table = this;
		TableColumnModel columnModel = table.getColumnModel();
		int viewColumn = columnModel.getColumnIndexAtX(e.getX());
		// The view index is turned into a model index, so a column the user dragged elsewhere
		// still sorts by what it holds.
		int col = table.convertColumnIndexToModel(viewColumn);
		int sc = e.getClickCount();
		// A double click (count 2) and clicks off any column (col -1) are ignored.
		if (sc != 1 || col == -1)
			return;

		int sortCol = 0;
		String header = null;
		SortableList sortableList = null;
		// The first switch picks the list and the edit label. The second picks the key by column,
		// so the label stays unset whenever a return is taken.
		switch (model.getTableType()) {
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			// Patch lists come from getBank and multi lists from findBank, each keyed by the slot
			// the table type maps to.
			sortableList = factory.getPatchBanks().getBank(BankSlot.fromTableType(model.getTableType()));
			header = "sort Patches by ";
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			sortableList = factory.getMultiBanks().findBank(multi.BankSlot.fromTableType(model.getTableType()));
			header = "sort Multis by ";
			break;
		default :
			return;
		}

		switch (model.getTableType()) {
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			// In patch views column 1 is the category and column 2 the name; column 0 and the rest
			// do not sort.
			switch (col) {
			case 1 :
				sortCol = SortCommand.BY_CATEGORY;
				name = header + "Category";
				break;
			case 2 :
				sortCol = SortCommand.BY_NAME;
				name = header + "Name";
				break;
			default :
				return;
			}
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			// Multi views sort only by column 1, the name.
			switch (col) {
			case 1 :
				sortCol = SortCommand.BY_NAME;
				name = header + "Name";
				break;
			default :
				return;
			}
			break;
		default :
			return;
		}


		// Store edit appropriately.
		CompoundEdit compoundEdit = new CompoundEdit(name);
		SortCommand efile;
		// Make sure to create the object BEFORE doing the sort.
		efile = new SortCommand(sortableList, 0, sortableList.getChildCount(), sortCol);
		// The sort covers the whole list, from index 0 up to childCount. The command is applied by
		// redo, then wrapped in an ended compound edit named for the key, such as "sort Patches by
		// Name".
		efile.redo();
		compoundEdit.addEdit(efile);
		compoundEdit.end();
		// Posting after end() gives the undo history one finished step that undoes the whole sort.
		undoSupport.postEdit(compoundEdit);
	}

	/**
	 * Renderer only, with no editor set here, so whether the column can be edited is left to the
	 * model.
	 */
	private void useRenderer(TableColumn column) {
		column.setCellRenderer(new SelectionRenderer(this));
	}

	/**
	 * Rebuilds per column editors and renderers when the model's structure changes, as when the
	 * view type is switched. Swing creates new columns on such a change, so any renderer or editor
	 * set earlier is lost.
	 */
	@Override
	public final void tableChanged(TableModelEvent e) {
		// JTable's own handling runs first, so the rebuilt columns exist before they are set up
		// here.
		super.tableChanged(e);
		// Only care about table header change (non-row)
		if (e.getType() != TableModelEvent.UPDATE
				|| e.getColumn() != TableModelEvent.ALL_COLUMNS
				|| e.getFirstRow() != TableModelEvent.HEADER_ROW) {
			return;
		}
		// An empty model has no column 0, so getColumn would fail.
		if (getModel().getColumnCount() == 0)
			return;

		// Column positions are fixed by view. Patch banks have a renderer column 0, a category
		// combo in 1 and a name editor in 2. Multi banks have a name editor in 1 and renderers in
		// 0, 2 and 3.
		switch (model.getTableType()) {
		case ALL_DATA_TABLE :
			TableColumn column = getColumnModel().getColumn(0);
			useRenderer(column);
			break;
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			column = getColumnModel().getColumn(0);
			useRenderer(column);
			column = getColumnModel().getColumn(1);
			// A new combo is built on each rebuild, filled with category names in index order.
			JComboBox<String> comboBox = new JComboBox<String>();
			// Items are added by index, so the combo position equals the category number from 0 to
			// VoiceCategory.count - 1.
			for (int i = 0; i < VoiceCategory.count; i++) {
				comboBox.addItem(VoiceCategory.getName(i));
			}
			column.setCellEditor(new DefaultCellEditor(comboBox));
			SelectionRenderer renderer = new SelectionRenderer(this);
			renderer.setToolTipText("Click to change the Category");
			column.setCellRenderer(renderer);
			column = getColumnModel().getColumn(2);
			useNameEditor(column);
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			column = getColumnModel().getColumn(0);
			useRenderer(column);
			column = getColumnModel().getColumn(1);
			useNameEditor(column);
			column = getColumnModel().getColumn(2);
			useRenderer(column);
			column = getColumnModel().getColumn(3);
			useRenderer(column);
			break;
		// Views with no case, including the all-banks views, only set the first column's renderer.
		default :
			column = getColumnModel().getColumn(0);
			useRenderer(column);
			break;
		}
	}

	/**
	 * Shows an error naming the object's type and the blocked operation, only when showMessage is
	 * true. The popup passes false, so its checks never open dialogs. The cast expects a Device.
	 */
	private void showSelectionError(Object object, boolean showMessage, String op) {
		if (showMessage) {
			JOptionPane.showMessageDialog(owner, ((Device) object).getTypeName()
					+ "(s) cannot be selected for " + op, "summit.Factory", JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * True when the item's first device is none of the five container types, such as a single
	 * patch or multi.
	 */
	static private boolean isNonDataObject(SynthItem item){
		Device object = item.getFirst();
		return (!(object instanceof PatchBankCollection ||
				object instanceof PatchBank ||
				object instanceof MultiBankCollection ||
				object instanceof MultiBank ||
				object instanceof SummitSettings));
	}

	/**
	 * Single patches can always pass to the edit buffer. Multis pass only when
	 * SynthSettings.synthModel equals 1, and fail otherwise without a message. Any other type
	 * fails with an error when showMessage is set.
	 */
	@Override
	protected final boolean canImportObject(Device object, boolean showMessage) {
		if (object instanceof SinglePatch) {
			return true;
		} else if (object instanceof MultiPatch) {
			if (SynthSettings.synthModel == 1) {
				return true;
			}
		} else {
			showSelectionError(object, showMessage, "MIDI edit buffer import/export");
		}
		return false;
	}

	/**
	 * Patches and multis can always be deleted. The container types and settings follow whether
	 * the file is editable, and everything else fails with an optional error.
	 */
	final boolean canDeleteObject(Device object, boolean showMessage) {
		if (object instanceof SinglePatch || object instanceof MultiPatch) {
			return true;
		} else if (object instanceof PatchBankCollection ||
				object instanceof PatchBank || 
				object instanceof MultiBankCollection ||
				object instanceof MultiBank ||
				object instanceof SummitSettings) {
			return factory.isEditable();
		} else {
			showSelectionError(object, showMessage, "deleting");
		}
		return false;
	}

	/**
	 * Only patches and multis can be inserted, and only in an editable file. A patch in a
	 * read-only file fails without a message; other types fail with an optional error.
	 */
	boolean canInsertObject(Device object, boolean showMessage) {
		if (object instanceof SinglePatch || object instanceof MultiPatch) {
			return factory.isEditable();
		}
		showSelectionError(object, showMessage, "inserting");
		return false;
	}

	/**
	 * Memory transfer is allowed for the file and the patch side whenever the file is editable.
	 * The multi side and settings also need synthModel to equal 1, and other types fail with an
	 * optional error.
	 */
	private boolean canTransferMemory(Device object, boolean showMessage) {
		if (object instanceof SynthFile ||
				object instanceof PatchBankCollection ||
				object instanceof PatchBank ||
				object instanceof SinglePatch) {
			return factory.isEditable();
		} else if (object instanceof MultiBankCollection ||
				object instanceof MultiBank ||
				object instanceof MultiPatch ||
				object instanceof SummitSettings) {
			return SynthSettings.synthModel == 1 && factory.isEditable();
		}
		showSelectionError(object, showMessage, "MIDI edit buffer import/export");
		return false;
	}

	/**
	 * Only the four bank container types can have banks added. Whether any slot is free is checked
	 * later, in the menu.
	 */
	private boolean canAddObject(Device object, boolean showMessage) {
		if (object instanceof PatchBankCollection ||
				object instanceof PatchBank ||
				object instanceof MultiBankCollection ||
				object instanceof MultiBank) {
			return true;
		}
		showSelectionError(object, showMessage, "adding");
		return false;
	}

	/**
	 * Everything from the file down to single entries qualifies on both the patch and multi sides,
	 * but not settings.
	 */
	private boolean canAddToLibrary(Device object, boolean showMessage) {
		if (object instanceof SynthFile ||
				object instanceof PatchBankCollection ||
				object instanceof PatchBank ||
				object instanceof SinglePatch ||
				object instanceof MultiBankCollection ||
				object instanceof MultiBank ||
				object instanceof MultiPatch) {
			return true;
		}
		showSelectionError(object, showMessage, "Add to Library");
		return false;
	}

	/**
	 * Each call returns a new handler bound to this table; the insert and delete getters below do
	 * the same.
	 */
	@Override
	protected final Action getInitialiseAction() {
		return new InitialiseHandler(this);
	}

	@Override
	protected final Action getInsertAction() {
		return new InsertAction(this);
	}

	@Override
	protected final Action getDeleteAction() {
		return new DeleteAction(this);
	}

	@Override
	protected final Action getCutAction() {
		return null;
	}

	@Override
	protected final Action getPasteAction() {
		return null;
	}

	/**
	 * The row comes from RowAllocator.nextRow and is selected alone at column 0, then scrolled
	 * into view. True is returned in every case.
	 */
	@Override
	public final boolean selectAndAddRow() {
		int row = RowAllocator.nextRow();
		changeSelection(row, 0, false, false);
		showRow(row);
		return true;
	}

	/**
	 * Rows map to devices through the model, so what a row means depends on the current view.
	 */
	@Override
	protected final Device getObjectAt(int rowAt) {
		return model.getDeviceAt(rowAt);
	}

	@Override
	protected final void sendToEditBuffer(Device object) {
		ExportToEditBuffer edit = new ExportToEditBuffer(
				getParent(), object);
		// The object is sent through an ExportToEditBuffer edit, applied here and then posted so
		// it is kept in the undo history; undoing it changes nothing.
		edit.redo();
		undoSupport.postEdit(edit);
	}

	/**
	 * This table is passed as both the table and the third argument, together with the owner.
	 */
	@Override
	protected final SynthTransferHandler createTransferHandler() {
		return new TableTransferHandler(this, owner, this);
	}

	/**
	 * Adds one item covering the whole bank shown, from index 0 to childCount - 1: a 128 entry
	 * bank gives 0 to 127. Other views add nothing.
	 */
	@Override
	public final void populateComboBox(JComboBox comboBox) {
		switch (model.getTableType()) {
		case PATCH_BANK_A_TABLE :
		case PATCH_BANK_B_TABLE :
		case PATCH_BANK_C_TABLE :
		case PATCH_BANK_D_TABLE :
		case PATCH_BANK_EDIT_TABLE :
			BankSlot bankLoc = BankSlot.fromTableType(model.getTableType());
			PatchBank selectionBank = factory.getPatchBank(bankLoc);
			// The label joins the kind with the bank's own toString, as in "Patch Bank " followed
			// by that text.
			RangeComboItem rpbi = new RangeComboItem("Patch Bank "
					+ selectionBank.toString(), selectionBank.getPatches(), 0,
					selectionBank.getChildCount()-1);
			comboBox.addItem(rpbi);
			break;
		case MULTI_BANK_A_TABLE :
		case MULTI_BANK_B_TABLE :
		case MULTI_BANK_C_TABLE :
		case MULTI_BANK_D_TABLE :
		case MULTI_BANK_EDIT_TABLE :
			multi.BankSlot mbankLoc = multi.BankSlot.fromTableType(model
					.getTableType());
			MultiBank mBank = factory.getMultiBank(mbankLoc);
			RangeComboItem rmbi = new RangeComboItem("Multi Bank "
					+ mBank.toString(), mBank.getPatches(), 0,
					mBank.getChildCount()-1);
			comboBox.addItem(rmbi);
			break;
		default :
		}
	}

	/**
	 * Builds the context menu from the clicked view and selection. Item commands need the click to
	 * be on the selection and are chosen by the first selected row's object. The all data view
	 * adds synth items either way, and view switching items follow whenever the model has table
	 * groups.
	 */
	@Override
	public final JPopupMenu createPopupMenu(MouseEvent e) {
		// Create menu.
		JPopupMenu menu = new JPopupMenu();
		JMenuItem menuItem;
		JMenu subMenu;

		// Add initialise command.
		SynthTableType tableType = model.getTableType();
		// isClickOnSelection is asked again further down; each block that needs a selection checks
		// it on its own.
		if (isClickOnSelection(e)) {
			// Every command below is chosen from the first selected row's object, even when more
			// rows are selected.
			int selectedRow = getSelectedRows()[0];
			Device object = getObjectAt(selectedRow);
			// Initialise the selected entry
			menuItem = new JMenuItem("Initialise");
			menuItem.addActionListener(new InitialiseHandler(this));
			menu.add(menuItem);
			BankSelectHandler bankHandler = new BankSelectHandler(this);
			// Renumber sub-menus for patch and multi banks
			PatchDataSource.addRenumberMenu(object, menu, bankHandler);
			// Both renumber helpers get the object and a shared handler, and each decides for
			// itself whether to add its submenu.
			BankPasteActions.addRenumberMenu(object, menu, bankHandler);

			// Add insert command
			if (canInsertObject(object, false)) {
				// Insert and delete appear only if their checks pass, and passing false keeps
				// those checks from opening dialogs while the menu is built.
				menuItem = new JMenuItem("Insert");
				menuItem.addActionListener(new InsertAction(this));
				menu.add(menuItem);
			}

			// Add delete command
			if (canDeleteObject(object, false)) {
				menuItem = new JMenuItem("Delete");
				menuItem.addActionListener(new DeleteAction(this));
				menu.add(menuItem);
			}

			// Sort by Name, for the four patch and multi banks
			switch (tableType) {
			// Sort by Name is offered only for banks A to D, not the edit banks, and only in an
			// editable file. Patch banks get a separator before it, multi banks do not.
			case PATCH_BANK_A_TABLE :
			case PATCH_BANK_B_TABLE :
			case PATCH_BANK_C_TABLE :
			case PATCH_BANK_D_TABLE :
			case MULTI_BANK_A_TABLE :
			case MULTI_BANK_B_TABLE :
			case MULTI_BANK_C_TABLE :
			case MULTI_BANK_D_TABLE :
				if (factory.isEditable()) {
					boolean addSeparator = false;
					switch (model.getTableType()) {
					case PATCH_BANK_EDIT_TABLE :
					case PATCH_BANK_A_TABLE :
					case PATCH_BANK_B_TABLE :
					case PATCH_BANK_C_TABLE :
					case PATCH_BANK_D_TABLE :
						addSeparator = true;
							break;
					default : // Case not handled
					}
					if (addSeparator)
						menu.addSeparator();
					// Sort By Name
					menuItem = new JMenuItem("Sort by Name");
					menuItem.addActionListener(new SortByNameHandler(this));
					menu.add(menuItem);
				}
				break;
			default :
			}

			// Add sort by Category command, where appropriate
			if (tableType == SynthTableType.PATCH_BANK_A_TABLE
					|| tableType == SynthTableType.PATCH_BANK_B_TABLE
					|| tableType == SynthTableType.PATCH_BANK_C_TABLE
					|| tableType == SynthTableType.PATCH_BANK_D_TABLE) {
				// Category sorting is offered only for patch banks A to D, since multi views have
				// no category column.
				if (factory.isEditable()) {
					menuItem = new JMenuItem("Sort by Category");
					menuItem.addActionListener(new SortByCategoryHandler(this));
					menu.add(menuItem);
				}
			}

			// Import/export of synth memory
			if (canTransferMemory(object, false)) {
				// Menu labels use the current model name, so the text follows the synth selected
				// in settings.
				String synthName = SynthMidiUtil.currentModelName();
				menu.addSeparator();
				menuItem = new JMenuItem("Import from " + synthName
						+ " Memory");
				menuItem.addActionListener(new TableImportMemoryAction(this));
				menu.add(menuItem);
				// Import is listed whenever a memory transfer is allowed. Export also needs the
				// export feature flag.
				if (FeatureFlags.isExportEnabled()) {
					menuItem = new JMenuItem("Export to " + synthName
							+ " Memory");
					menuItem.addActionListener(new TableExportMemoryAction(this));
					menu.add(menuItem);
				}
			}

			// Edit buffer import/export for a single selection
			if (getSelectedRowCount() == 1) {
				// Edit buffer items need exactly one selected row, as well as an object that
				// canImportObject accepts.
				if (canImportObject(object, false)) {
					String synthName = SynthMidiUtil.currentModelName();
					menu.addSeparator();
					String name = "Import from " + synthName + " Edit Buffer";
					menuItem = new JMenuItem(name);
					menuItem.addActionListener(new ImportBufferAction(this));
					menu.add(menuItem);
					if (FeatureFlags.isExportEnabled()) {
						name = "Export to " + synthName + " Edit Buffer";
						menuItem = new JMenuItem(name);
						menuItem.addActionListener(new ExportBufferAction(this));
						menu.add(menuItem);
					}
				}
			}

			// Sub-menu for adding banks
			if (canAddObject(object, false)) {
				// Add-bank submenus appear only in the all-banks views, and only when the bank
				// list reports missing slots, so a full set offers nothing to add.
				if (model.getTableType() == SynthTableType.PATCH_ALL_BANKS_TABLE) {
					if (!factory.getPatchBanks().getMissingSlots().isEmpty()) {
						PatchDataSource.addPatchBankMenu(object, menu,
								new BankMenuItemHandler(this));
					}
				} else if (model.getTableType() == SynthTableType.MULTI_ALL_BANKS_TABLE) {
					if (!factory.getMultiBanks().getMissingSlots().isEmpty()) {
						BankPasteActions.addMultiBankMenu(object, menu,
								new BankMenuItemHandler(this));
					}
				}
			}

			// Library entries depend on a feature flag as well as the object type.
			if (FeatureFlags.isLibraryEnabled()) {
				if (canAddToLibrary(object, false)) {
					menu.addSeparator();
					menuItem = new JMenuItem("Add to Library");
					menuItem.addActionListener(new AddToLibraryHandler(this));
					menu.add(menuItem);
				}
			}
		}

		// The all data view always gets the synth menu, with the selection flag passed on, even
		// for a click off the selection.
		if (tableType.equals(SynthTableType.ALL_DATA_TABLE)) {
			BankMenuItemHandler bankHandler = new BankMenuItemHandler(this);
			SynthPasteActions.addSynthMenu(factory, menu, bankHandler, isClickOnSelection(e));
		}

		// Carry over default Item cut, copy & paste.
		if (isClickOnSelection(e)) {
			// Cut, copy and paste reuse the shared listener. Each item's action command is set to
			// the name of the transfer handler's action, and it is enabled from canCut, canCopy
			// and canPaste.
			menu.addSeparator();
			menuItem = new JMenuItem("Cut");
			menuItem.setActionCommand((String) TableTransferHandler.getCutAction().getValue(
					Action.NAME));
			menuItem.addActionListener(listener);
			menuItem.setEnabled(canCut());
			menu.add(menuItem);
			menuItem = new JMenuItem("Copy");
			menuItem.setActionCommand((String) TableTransferHandler.getCopyAction()
					.getValue(Action.NAME));
			menuItem.addActionListener(listener);
			menuItem.setEnabled(canCopy());
			menu.add(menuItem);
			menuItem = new JMenuItem("Paste");
			menuItem.setActionCommand((String) TableTransferHandler.getPasteAction()
					.getValue(Action.NAME));
			menuItem.addActionListener(listener);
			menuItem.setEnabled(canPaste());
			menu.add(menuItem);
		}

		// Now do sub-view options
		SummitTableModel tableModel = (SummitTableModel) model;
		// View switching items are added for each group of table types. A separator goes before
		// them only if the item sections above were built.
		if (tableModel.getTableGroupCount() > 0) {
			if (isClickOnSelection(e))
				menu.addSeparator();
			SynthTableType[][] models = ((SummitTableModel) model)
					.getTableTypes();
			for (int i = 0; i < tableModel.getTableGroupCount(); i++) {
				// A group with one type gets a plain item. A larger group gets a submenu named
				// from its first type, and first types with no name case fall back to "** ERROR".
				if (models[i].length == 1) {
					menuItem = new JMenuItem("Show "
							+ models[i][0].toString());
					// The ViewNumber client property carries the target table type to
					// ViewTypeMenuListener.
					menuItem.putClientProperty("ViewNumber", models[i][0]);
					menuItem.addActionListener(new ViewTypeMenuListener(this));
					menu.add(menuItem);
				} else {
					String name = null;
					switch (models[i][0]) {
					case PATCH_ALL_BANKS_TABLE :
						name = "Patches";
							break;
					case MULTI_ALL_BANKS_TABLE :
						name = "Multis";
							break;
					default :
						name = "** ERROR";
						break;
					}
					subMenu = new JMenu("Show " + name);
					menu.add(subMenu);
					// The submenu lists each type of the group under the name from its first type,
					// using the group's type count.
					for (int j = 0; j < tableModel.getTableTypeCount(i); j++) {
						menuItem = new JMenuItem(models[i][j].toString());
						menuItem.putClientProperty("ViewNumber", models[i][j]);
						menuItem
						.addActionListener(new ViewTypeMenuListener(this));
						subMenu.add(menuItem);
					}
				}
			}
		}
		return menu;
	}

	/**
	 * A double click on a row moves to a related view. Without Alt, a bank opens its own view and
	 * a collection opens its all-banks view. With Alt, a bank goes up to the all data view and a
	 * single entry to its all-banks view.
	 */
	@Override
	public final void mouseClicked(MouseEvent e) {
		// Single click handling runs first in the parent, and double clicks add navigation on top.
		super.mouseClicked(e);
		JTable table = (JTable) e.getSource();
		Point p = e.getPoint();
		int row = table.rowAtPoint(p);
		// The extended modifier mask is used, so Alt held during the click is seen by the
		// ALT_DOWN_MASK test.
		boolean altModifier = (e.getModifiersEx() & InputEvent.ALT_DOWN_MASK) != 0;
		SynthTableType view = null;
		// rowAtPoint gives -1 off the rows, and such clicks are ignored.
		if (e.getClickCount() == 2 && row != -1) {
			Device object = this.model.getDeviceAt(row);
			if (object instanceof PatchBankCollection) {
				view = SynthTableType.PATCH_ALL_BANKS_TABLE;
			} else if (object instanceof PatchBank) {
				// A patch bank maps its slot to a table type; slot A, for example, gives the bank
				// A view.
				if (!altModifier) {
					view = BankSlot.toTableType(((PatchBank) object).getSlot());
				} else {
					view = SynthTableType.ALL_DATA_TABLE;
				}
			} else if (object instanceof SinglePatch) {
				// A single patch changes the view only with Alt. Without it the view is left
				// unchanged.
				if (altModifier) {
					view = SynthTableType.PATCH_ALL_BANKS_TABLE;
				}
			} else if (object instanceof MultiBankCollection) {
				view = SynthTableType.MULTI_ALL_BANKS_TABLE;
			} else if (object instanceof MultiBank) {
				if (!altModifier) {
					view = multi.BankSlot.toTableType(((MultiBank) object).getBank());
				} else {
					view = SynthTableType.ALL_DATA_TABLE;
				}
			} else if (object instanceof MultiPatch) {
				if (altModifier) {
					view = SynthTableType.MULTI_ALL_BANKS_TABLE;
				}
			}
			// Objects with no match, and entries clicked without Alt, leave view null and the
			// table as it is.
			if (view != null) {
				this.model.setTableType(view);
				// The structure change makes Swing rebuild the columns, and tableChanged then sets
				// up that view's editors and renderers.
				this.model.fireTableStructureChanged();
			}
		}
	}

	/**
	 * Copy needs both the parent's own check and an editable selection.
	 */
	@Override
	public final boolean canCopy() {
		if (super.canCopy()) {
			return isSelectionEditable();
		}
		return false;
	}

	/**
	 * Cut uses the same two part test as copy.
	 */
	@Override
	public final boolean canCut() {
		if (super.canCut()) {
			return isSelectionEditable();
		}
		return false;
	}

	/**
	 * Only the row getSelectedRow returns is checked, not the rest of a multi-row selection. The
	 * file row is never editable, single entries always are, and all other rows follow the file's
	 * editable flag.
	 */
	private boolean isSelectionEditable() {
		Device object = getObjectAt(getSelectedRow());

		if (object instanceof SynthFile) {
			return false;
		}

		if (object instanceof SinglePatch || object instanceof MultiPatch) {
			return true;
		}

		// Everything else depends on the file
		return factory.isEditable();
	}

	@Override
	public final SynthModel getTableModel() {
		return model;
	}

	@Override
	public final void openMidiRouter(MidiPort midi) {
		// Bring up MIDI Router
		MidiRouter router = new MidiRouter();
		// A new router is made for each call and shown on the owner's frame with the given port.
		router.show(owner.getFrame(), midi);
	}

}
