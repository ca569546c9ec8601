package app.paste;

import patch.BankSlot;
import patch.BankSlotComparator;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import multi.MultiPatch;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;
import common.edit.Edit;
import app.renumber.peak.RenumberBanksCommand;
import summit.factory.PatchEntry;
import summit.factory.PatchEntryRules;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.UndoableEditSupport;

/// Paste and menu helpers for patch banks and single patches, and the data a new patch starts
/// with. The patch-side twin of BankPasteActions.
public final class PatchDataSource extends PasteSupport
{
	/// Size of a patch data block.
	private static final int PATCH_SIZE = 510;

	/// The data block a new or initialised patch starts with: the name "Init Patch" and
	/// category 0. The first layer of a multi also carries the multi name "Init Multi".
	public static byte[] load(SinglePatch patch)
	{
		byte[] data = new byte[PATCH_SIZE];
		putName(data, 0, "Init Patch");
		String multiName = "";
		if(patch.getParent() instanceof MultiPatch && patch.getIndex() == 0) multiName = "Init Multi";
		putName(data, 395, multiName);
		return data;
	}

	private static void putName(byte[] data, int offset, String name)
	{
		byte[] b = name.getBytes();
		for(int i = 0; i < 16; ++i) data[offset + i] = i < b.length ? b[i] : 0x20;
	}

	//Paste/ Drag n Drop for PatchBanks ******************************************************

	/// Pastes a single patch bank
	public static void pasteBanks(melneNor.SynthFile parent, int action, Transferable data, PatchBank target, UndoableEditSupport aUndoSupport)
	{
		melneNor.SynthFile toSynth, fromSynth;
		Edit doThing;
		Clipboard.setTarget(target, parent);
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		BankSlot fromSlots[], toSlots[];
		CompoundEdit undoRedo;

		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		// always post the edit when pasting within the same synth
		if(Clipboard.isFrom(parent)) undoRedo.setSignificant(true);
		Device source = null;
		if(data.isDataFlavorSupported(PatchBank.flavor)) source = (PatchBank) Clipboard.getContents();
		else if(data.isDataFlavorSupported(PatchBankTransferable.flavor)) source = (PatchBankTransferable) Clipboard.getContents();
		if(source != null)
		{
			fromSynth = (melneNor.SynthFile) source.getSynthFile();
			toSynth = (melneNor.SynthFile) target.getSynthFile();
			// Both slot layouts are read before the move, so the renumber gets the numbering
			// from before the bank moved.
			fromSlots = slotsOf(fromSynth.getPatchBanks());
			toSlots = slotsOf(toSynth.getPatchBanks());
			addMoveEdit(action, source, target, undoRedo);
			doThing = new RenumberBanksCommand(fromSynth.getPatchBanks(), toSynth.getPatchBanks(), fromSlots, toSlots);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}

	private static BankSlot[] slotsOf(PatchBankCollection banks)
	{
		BankSlot[] slots = new BankSlot[banks.getChildCount()];
		for(int i = 0; i < slots.length; ++i) slots[i] = banks.getBankAt(i).getSlot();
		return slots;
	}


	/// Pastes a group of patch banks.
	public static void pasteBankGroup(melneNor.SynthFile parent, int action, Transferable data, PatchBankCollection target, UndoableEditSupport aUndoSupport)
	{
		Clipboard.setTarget(target, parent);
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		CompoundEdit undoRedo = new CompoundEdit(prefix);
		// always post the edit
		undoRedo.setSignificant(true);
		if(data.isDataFlavorSupported(PatchBankCollection.flavor))
		{
			addMoveEdit(action, (PatchBankCollection) Clipboard.getContents(), target, undoRedo);
		}
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}


	/// Pastes patches, or library patch entries, into a patch list at the given patch.
	public static void pasteItems(melneNor.SynthFile parent, int action, Transferable data, SinglePatch list, UndoableEditSupport aUndoSupport)
	{
		Clipboard.setTarget(list, parent);
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		CompoundEdit undoRedo;

		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		// The flavors are tried in this order, and only the first supported one is pasted.
		if(data.isDataFlavorSupported(SinglePatch.flavor))
		{
			addMoveEdit(action, (SinglePatch) Clipboard.getContents(), list, undoRedo);
		}
		else if(data.isDataFlavorSupported(PatchTransferable.flavor))
		{
			addMoveEditFrom(action, (PatchTransferable) Clipboard.getContents(), list, undoRedo);
		}
		else if(data.isDataFlavorSupported(PatchEntry.flavor))
		{
			PatchEntryRules.placePatch(action, (PatchEntry) Clipboard.getContents(), list, undoRedo);
		}
		else if(data.isDataFlavorSupported(PatchSelectionTransferable.flavor))
		{
			PatchEntryRules.placePatch(action, (PatchSelectionTransferable) Clipboard.getContents(), list, undoRedo);
		}
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}


	/// Returns true if a patch bank collection can be pasted onto aItem.
	public static boolean canPasteBankItem(melneNor.SynthFile parent, Device aItem)
	{
		if(aItem instanceof PatchBankCollection || aItem instanceof melneNor.SynthFile)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		return false;
	}


	/// Returns true if a patch bank can be pasted onto aItem.
	public static boolean canPastePatchBank(melneNor.SynthFile parent, Device aItem)
	{
		if(aItem instanceof PatchBank)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		return false;
	}


	/// Returns true if the patch banks on the clipboard can be placed from over on.
	public static boolean canMoveBank(melneNor.SynthFile parent, Device over, int action)
	{
		if(over instanceof PatchBank)
		{
			if(canMove(parent, (PatchBankTransferable) Clipboard.getContents(), over, action) && sameOwner(over) && sameFactory(over)) return true;
		}
		return false;
	}


	/// Returns true if a patch can be pasted onto aItem.
	public static boolean canPasteList(melneNor.SynthFile parent, Device aItem)
	{
		if(aItem instanceof SinglePatch)
		{
			// Patch lists need the same owner but no factory match.
			if(isOtherTarget(parent, aItem) && sameOwner(aItem)) return true;
		}
		return false;
	}


	/// Returns true if the patches on the clipboard can be placed from over on.
	public static boolean canMoveList(melneNor.SynthFile parent, Device over, int action)
	{
		if(over instanceof SinglePatch)
		{
			if(canMove(parent, (PatchTransferable) Clipboard.getContents(), over, action) && sameOwner(over)) return true;
		}
		return false;
	}


	public static void addPatchBankMove(int action, PatchBankCollection source, PatchBankCollection target, CompoundEdit edit)
	{
		addMoveEdit(action, source, target, edit);
	}


	/// Adds a "Renumber" submenu offering the free slots next to a patch bank.
	public static void addRenumberMenu(Device over, JPopupMenu aPane, AbstractAction aListener)
	{
		if(!(over instanceof PatchBank)) return;
		PatchBank bank = (PatchBank) over;
		PatchBankCollection parent = (PatchBankCollection) bank.getParent();
		// A bank in the CURRENT slot gets no Renumber menu.
		if(bank.getSlot() == BankSlot.CURRENT) return;
		Vector slots = BankSlot.listBankSlots();
		Vector free = new Vector();
		int index = bank.getSlot().getIndex();
		// unused slots below this bank, up to the next used one, then sorted
		for(int i = index - 1; i >= 0; --i)
		{
			BankSlot slot = BankSlot.fromIndex(i);
			if(parent.hasBank(slot)) break;
			free.add(slot);
		}
		free.sort(new BankSlotComparator());
		// unused slots above this bank, up to the next used one
		for(int i = index + 1; i < slots.size(); ++i)
		{
			BankSlot slot = BankSlot.fromIndex(i);
			if(parent.hasBank(slot)) break;
			free.add(slot);
		}
		if(free.isEmpty()) return;
		JMenu menu = new JMenu("Renumber");
		for(Iterator j = free.iterator(); j.hasNext(); )
		{
			BankSlot slot = (BankSlot) j.next();
			JMenuItem item = new JMenuItem(slot.toString());
			item.putClientProperty("Bank", over);
			item.putClientProperty("Bank Number", slot);
			item.addActionListener(aListener);
			menu.add(item);
		}
		aPane.add(menu);
	}


	/// Adds an "Add Patch Bank" submenu listing the free patch bank slots.
	public static void addPatchBankMenu(Device item, JPopupMenu aPane, AbstractAction aListener)
	{
		if(!(item instanceof PatchBankCollection || item instanceof PatchBank)) return;
		PatchBankCollection banks = ((melneNor.SynthFile) item.getSynthFile()).getPatchBanks();
		// nothing can be added when the first bank is the CURRENT slot
		if(banks.getChildCount() > 0 && banks.getBankAt(0).getSlot() == BankSlot.CURRENT) return;
		Vector slots = banks.getMissingSlots();
		if(slots.isEmpty()) return;
		aPane.addSeparator();
		JMenu menu = new JMenu("Add Patch Bank");
		aPane.add(menu);
		for(Iterator i = slots.iterator(); i.hasNext(); )
		{
			BankSlot slot = (BankSlot) i.next();
			JMenuItem menuItem = new JMenuItem(slot.toString());
			menuItem.putClientProperty("Item", "Patch Bank");
			menuItem.putClientProperty("Bank Number", slot);
			menuItem.addActionListener(aListener);
			menu.add(menuItem);
		}
	}
}
