/*
 * Applies pastes and drag-and-drop drops of multi banks, multi bank groups and multi patches as
 * undoable edits, answers whether such a drop is allowed, and adds the Renumber and Add Multi Bank
 * popup menus. Each paste method points the Clipboard at its target, builds a CompoundEdit named
 * from actionPrefix plus the clipboard item's type name, forces a copy when the transfer is not
 * drag-and-drop, then picks a branch by data flavor. Each edit in a branch is applied at once
 * through redo() and then added to the compound. The compound is ended and posted to the
 * UndoableEditSupport only when it is significant. The can* checks combine the PasteSupport tests
 * isOtherTarget, canMove, sameOwner and sameFactory.
 */
package app.paste;

import multi.MultiBank;
import multi.MultiBankCollection;
import multi.BankSlot;
import multi.BankSlotComparator;
import multi.MultiPatch;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;
import common.edit.Edit;
import app.renumber.peak.RenumberBanksCommand;
import summit.factory.MultiEntry;
import summit.factory.MultiEntryRules;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.UndoableEditSupport;

/// Paste and menu helpers for multi banks and multi patches.

public final class BankPasteActions extends PasteSupport
{
	//Paste/ Drag n Drop for MultiBanks ******************************************************

	/// Pastes a single Multi bank
	public static void pasteBanks(melneNor.SynthFile parent, int action, Transferable data, MultiBank target, UndoableEditSupport aUndoSupport)
	{
		Device source;
		melneNor.SynthFile toSynth, fromSynth;
		Edit doThing;
        Clipboard.setTarget(target, parent);
		// The prefix is taken before action is forced to a copy, but actionPrefix already yields
		// "paste " outside drag-and-drop, so the undo name agrees with the forced action either
		// way.
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		BankSlot fromSlots[], toSlots[];
		CompoundEdit undoRedo;
	
		// A plain paste never moves, so the source stays where it is.
		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		// always post the edit when pasting within the same synth
		if(Clipboard.isFrom(parent)) undoRedo.setSignificant(true);
		// If neither flavor matches, no edit is added and the compound ends empty.
		if(data.isDataFlavorSupported(MultiBank.MULTI_BANK_FLAVOR))
		{
			source = (MultiBank) Clipboard.getContents();
			fromSynth = (melneNor.SynthFile) source.getSynthFile();
			toSynth = (melneNor.SynthFile) target.getSynthFile();
			// The slot of every bank in the source's and the target's collections is captured
			// before addMoveEdit applies the move, so RenumberBanksCommand receives the numbering
			// as it stood before the paste.
			fromSlots = new BankSlot[source.getParent().getChildCount()];
			toSlots = new BankSlot[target.getParent().getChildCount()];
			for(int i = 0; i < fromSlots.length; ++i)
			{
				fromSlots[i] = ((MultiBankCollection)source.getParent()).getBankAt(i).getBank();
			}
			for(int i = 0; i < toSlots.length; ++i)
			{
				toSlots[i] = ((MultiBankCollection)target.getParent()).getBankAt(i).getBank();
			}
			addMoveEdit(action, source, target, undoRedo);
			// The renumber command is applied right after the move and recorded in the same
			// compound.
			doThing = new RenumberBanksCommand(fromSynth.getMultiBanks(), toSynth.getMultiBanks(), fromSlots, toSlots);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
		else if(data.isDataFlavorSupported(MultiBankTransferable.flavor))
		{
			// This branch follows the one above, but the banks come from a MultiBankTransferable
			// selection whose container supplies the source slots, and the move goes through
			// addMoveEditFrom.
			MultiBankTransferable transferable;
			transferable = (MultiBankTransferable) Clipboard.getContents();
			fromSynth = (melneNor.SynthFile) transferable.getSynthFile();
			toSynth = (melneNor.SynthFile) target.getSynthFile();
			fromSlots = new BankSlot[transferable.getContainer().getChildCount()];
			toSlots = new BankSlot[target.getParent().getChildCount()];
			for(int i = 0; i < fromSlots.length; ++i)
			{
				fromSlots[i] = ((MultiBankCollection)transferable.getContainer()).getBankAt(i).getBank();
			}
			for(int i = 0; i < toSlots.length; ++i)
			{
				toSlots[i] = ((MultiBankCollection)target.getParent()).getBankAt(i).getBank();
			}
	
			addMoveEditFrom(action, transferable, target, undoRedo);
			doThing = new RenumberBanksCommand(fromSynth.getMultiBanks(), toSynth.getMultiBanks(), fromSlots, toSlots);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}

	
	/// Pastes a group of Multi banks.
	public static void pasteBankGroup(melneNor.SynthFile parent, int action, Transferable data, MultiBankCollection target, UndoableEditSupport aUndoSupport)
	{
		MultiBankCollection source;
		CompoundEdit undoRedo;
    
        {
            Clipboard.setTarget(target, parent);
            String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();

            if (!Clipboard.isDragAndDrop()) {
                action = DnDConstants.ACTION_COPY;
            }
            
            undoRedo = new CompoundEdit(prefix);
            // always post the edit
            undoRedo.setSignificant(true);
        }
		// Only a whole MultiBankCollection is accepted; any other flavor leaves the compound
		// empty, and it is still posted because it was marked significant.
		if(data.isDataFlavorSupported(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR))
		{
			source = (MultiBankCollection) Clipboard.getContents();
			addMoveEdit(action, source, target, undoRedo);
		}
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}

	
	/// Pastes multis into a multi patch list.
	public static void pasteItems(melneNor.SynthFile parent, int action, Transferable data, MultiPatch list, UndoableEditSupport aUndoSupport)
	{
        Clipboard.setTarget(list, parent);
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		CompoundEdit undoRedo;
	
		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		// Flavors are checked in this order and only the first match is applied: a multi patch, a
		// multi patch selection, a factory MultiEntry, or a multi selection.
		if(data.isDataFlavorSupported(MultiPatch.MULTI_FLAVOR))
		{
			MultiPatch source;
			source = (MultiPatch) Clipboard.getContents();
			addMoveEdit(action, source, list, undoRedo);
		}
		else if(data.isDataFlavorSupported(MultiPatchTransferable.flavor))
		{
			MultiPatchTransferable source;
			source = (MultiPatchTransferable) Clipboard.getContents();
			addMoveEditFrom(action, source, list, undoRedo);
		}
		else if(data.isDataFlavorSupported(MultiEntry.flavor))
		{
			// Factory entries and selections are placed by MultiEntryRules, which is given the
			// action, the target list and the compound.
			MultiEntryRules.placeMulti(action, (MultiEntry) Clipboard.getContents(), list, undoRedo);
		}
		else if(data.isDataFlavorSupported(MultiSelectionTransferable.flavor))
		{
			MultiEntryRules.placeMulti(action, (MultiSelectionTransferable)Clipboard.getContents(), list, undoRedo );
		}
	
		// No setSignificant call is made here, so posting depends only on what isSignificant
		// reports after end().
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}


	/// Returns true if we can paste something, false if not.
	public static boolean canPasteBankItem(melneNor.SynthFile parent, Device aItem)
	{
		// A multi bank collection and a whole synth file pass the same three tests: not the
		// clipboard's own contents when it came from this file, the same parent of files, and the
		// same synth type.
		if(aItem instanceof MultiBankCollection)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		else if(aItem instanceof melneNor.SynthFile)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		return false;
	}

	
	/// Returns true if we can paste something, false if not.
	public static boolean canPasteMultiBank(melneNor.SynthFile parent, Device aItem)
	{
		if(aItem instanceof MultiBank)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		return false;
	}

	
	/// Returns true if we can paste something, false if not.
	public static boolean canMoveBank(melneNor.SynthFile parent, Device over, int action)
	{
		if(over instanceof MultiBank)
		{
            // The clipboard contents are cast to MultiBankTransferable, and canMove then checks
            // the drop index against that selection's positions.
            if(canMove(parent, (MultiBankTransferable)Clipboard.getContents(), over, action) && sameOwner(over) && sameFactory(over)) return true;
		}
		return false;
	}


	/// Returns true if we can paste something, false if not.
	public static boolean canPasteList(melneNor.SynthFile parent, Device aItem)
	{
		if(aItem instanceof MultiPatch)
		{
			// Unlike the bank checks, a multi patch target skips sameFactory, so a file of another
			// synth type under the same parent is accepted.
			if(isOtherTarget(parent, aItem) && sameOwner(aItem)) return true;
		}
		return false;
	}


	/// Returns true if we can paste something, false if not.
	public static boolean canMoveList(melneNor.SynthFile parent, Device over, int action)
	{
		if(over instanceof MultiPatch)
		{
            // This works like canMoveBank, but for a MultiPatchTransferable selection and without
            // the synth-type check.
            if(PasteSupport.canMove(parent, (MultiPatchTransferable)Clipboard.getContents(), over, action) && sameOwner(over)) return true;
		}
		return false;
	}

	
	/**
	 * Public wrapper over addMoveEdit, which SynthPasteActions.pasteSynth uses to copy or move a
	 * whole multi bank collection into the synth's own collection.
	 */
	public static void addBankMove(int action, MultiBankCollection source, MultiBankCollection target, CompoundEdit edit)
	{
		addMoveEdit(action, source, target, edit);
	}

	
	/**
	 * Adds a Renumber submenu listing the free slots next to a multi bank, up to the nearest used
	 * slot on each side.
	 */
	public static void addRenumberMenu(Device over, JPopupMenu aPane, AbstractAction aListener)
	{
		MultiBank bank;
		MultiBankCollection parent;
	
		if(over instanceof MultiBank)
		{
			bank = (MultiBank) over;
			parent = (MultiBankCollection) bank.getParent();
			// A bank in the CURRENT slot gets no Renumber menu.
			if(bank.getBank() != BankSlot.CURRENT)
			{
				java.util.Vector slots = BankSlot.listBankSlots();
				java.util.Vector free = new Vector();
				int index = bank.getBank().getIndex();
				// unused slots below this bank, up to the next used one
				for(int i = index - 1; i >= 0; --i)
				{
					BankSlot slot = BankSlot.fromIndex(i);
					if(parent.hasBank(slot)) break;
					free.add(slot);
				}
				// Example: for a bank at index 3 with slot 2 free and slot 1 used, the first loop
				// collects slot 2; with slot 4 free and slot 5 used, the next loop adds 4, so the
				// menu lists 2 and 4. The sort covers only the slots below; the slots above are
				// appended afterward in rising index order.
				free.sort(new BankSlotComparator());
				// unused slots above this bank, up to the next used one
				for(int i = index + 1; i < slots.size(); ++i)
				{
					BankSlot slot = BankSlot.fromIndex(i);
					if(parent.hasBank(slot)) break;
					free.add(slot);
				}
				// No submenu is added when both neighbouring slots are in use.
				if(!free.isEmpty())
				{
					JMenu menu = new JMenu("Renumber");
					for(Iterator j = free.iterator(); j.hasNext(); )
					{
						BankSlot slot = (BankSlot) j.next();
						JMenuItem item = new JMenuItem(slot.toString());
						// The listener reads the bank and the chosen slot back from these client
						// properties.
						item.putClientProperty("Bank", over);
						item.putClientProperty("Bank Number", slot);
						item.addActionListener(aListener);
						menu.add(item);
					}
					aPane.add(menu);
				}
			}
		}
	}


	/**
	 * Adds an Add Multi Bank submenu, preceded by a separator, with one entry for each slot the
	 * file's multi bank collection lacks.
	 */
	public static void addMultiBankMenu(Device item, JPopupMenu aPane, AbstractAction aListener)
	{
		JMenuItem menuItem;
		java.util.Vector slots;
		MultiBankCollection banks;
	
		if(item instanceof MultiBankCollection || item instanceof MultiBank)
		{
			// banks is the file's whole multi bank list, even when item is a single bank.
			banks = ((melneNor.SynthFile) item.getSynthFile()).getMultiBanks();
	
			// nothing can be added when the first bank is the CURRENT slot
			boolean editBufferBank = ((banks.getChildCount() > 0) && (banks.getBankAt(0).getBank() == BankSlot.CURRENT));
			
			if(!editBufferBank)
			{
				slots = banks.getMissingSlots();
	
				// An empty list of missing slots adds nothing, not even the separator.
				if(!slots.isEmpty())
				{
					aPane.addSeparator();
		
					JMenu menu = new JMenu("Add Multi Bank");
					aPane.add(menu);
					for(Iterator i = slots.iterator(); i.hasNext(); )
					{
						BankSlot slot = (BankSlot) i.next();
						menuItem = new JMenuItem(slot.toString());
						// "Item" tells the shared listener which kind of item to create, and "Bank
						// Number" tells it which slot.
						menuItem.putClientProperty("Item", "Multi Bank");
						menuItem.putClientProperty("Bank Number", slot);
						menuItem.addActionListener(aListener);
						menu.add(menuItem);
					}
				}
			}
		}
	}


}
