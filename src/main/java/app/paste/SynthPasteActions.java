/*
 * Applies pastes of a whole synth file, or of one of its sections (patch banks, multi banks or
 * Settings), onto a synth file. It also checks whether such a paste is allowed and builds the Add
 * popup menu for missing sections. A section paste first creates the missing section through an
 * EditCommand, then copies or moves into it through that section's own helper. A whole-file paste
 * goes to copySynth, which makes the target's sections match the source's and posts a separate
 * compound edit of its own.
 */
package app.paste;

import multi.MultiBankCollection;
import patch.BankSlot;
import patch.PatchBankCollection;
import app.settings.SummitSettings;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;
import common.edit.Edit;
import common.edit.EditCommand;
import common.edit.RemoveEdit;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.AbstractAction;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.undo.UndoableEditSupport;

/// Paste and menu helpers for whole synth files.
public final class SynthPasteActions extends PasteSupport
{
	/// Pastes a Entire Synth
	public static void pasteSynth(melneNor.SynthFile synth, int action, Transferable data, UndoableEditSupport aUndoSupport)
	{
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		Edit doThing;
		CompoundEdit undoRedo;
        Clipboard.setTarget(synth, synth);
	
		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		// A paste within the same synth is always posted.
		if(Clipboard.isFrom(synth)) undoRedo.setSignificant(true);
		if(data.isDataFlavorSupported(melneNor.SynthFile.FLAVOR))
		{
			// copySynth builds and posts its own compound, so this branch adds nothing to
			// undoRedo.
			copySynth(action, (melneNor.SynthFile) Clipboard.getContents(), synth, aUndoSupport);
		}
		else if(data.isDataFlavorSupported(PatchBankCollection.flavor))
		{
			// The section is created first, so synth.getPatchBanks() returns a collection for the
			// move, and its creation is recorded in the same compound.
			if(!synth.hasPatchBanks())
			{
				doThing = new EditCommand(synth, new PatchBankCollection(synth, synth.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			PatchDataSource.addPatchBankMove(action, (PatchBankCollection) Clipboard.getContents(), synth.getPatchBanks(), undoRedo);
		}
		else if(data.isDataFlavorSupported(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR))
		{
			// The same creation step is done for multi banks before BankPasteActions.addBankMove
			// runs.
			if(!synth.hasMultiBanks())
			{
				doThing = new EditCommand(synth, new MultiBankCollection(synth, synth.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			BankPasteActions.addBankMove(action, (MultiBankCollection) Clipboard.getContents(), synth.getMultiBanks(), undoRedo);
		}
		else if(data.isDataFlavorSupported(SummitSettings.flavor))
		{
			if(!synth.hasSettings())
			{
				// The synth's isSummit value is passed as the settings' editable flag.
				doThing = new EditCommand(synth, new SummitSettings(synth, synth.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			SettingsPasteActions.addSettingsMove(action, (SummitSettings) Clipboard.getContents(), synth.getSettings(), undoRedo);
		}
	
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}


	/// Returns true if we can paste something, false if not.
	public static boolean canPasteSynth(melneNor.SynthFile parent, Device aItem)
	{
		// Only a whole synth file qualifies, using the same three tests as the bank checks.
		if(aItem instanceof melneNor.SynthFile)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem) && sameFactory(aItem)) return true;
		}
		return false;
	}

	
	/// when we have a paste/ drag n drop whole synth operation.
	public static void copySynth(int action, melneNor.SynthFile source, melneNor.SynthFile dest, UndoableEditSupport aUndoSupport)
	{
		Edit doThing;
		String actionText;
		CompoundEdit undoRedo;
	
		// The undo name follows the same rule as actionPrefix with "Synth" appended, and a plain
		// paste is forced to a copy.
		if(Clipboard.isDragAndDrop())
		{
			actionText = "copy Synth";
			if(action == DnDConstants.ACTION_MOVE) actionText = "move Synth";
		}
		else
		{
			actionText = "paste Synth";
			action = DnDConstants.ACTION_COPY;
		}
		undoRedo = new CompoundEdit(actionText);
	
		// The MIDI format and bank lists are set directly, not through an Edit, so they are not part of
		// the compound edit.
		dest.setMidiFormat(source.getMidiFormat());
		dest.setPatchItems(source.getPatchItems());
		dest.setMultiItems(source.getMultiItems());
		// Each of the three sections follows one rule. If the source has the section, the
		// destination gets it, created when absent, and it is then copied or moved in; if not, the
		// destination's section is removed. The destination ends with the same set of sections as
		// the source.
		if(source.hasPatchBanks())
		{
			if(!dest.hasPatchBanks())
			{
				// A newly created section takes the source's isSummit value, not the
				// destination's.
				doThing = new EditCommand(dest, new PatchBankCollection(dest, source.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			addMoveEdit(action, source.getPatchBanks(), dest.getPatchBanks(), undoRedo);
		}
		else if(dest.hasPatchBanks())
		{
			doThing = new RemoveEdit(dest.getPatchBanks(), false);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
	
		if(source.hasMultiBanks())
		{
			if(!dest.hasMultiBanks())
			{
				doThing = new EditCommand(dest, new MultiBankCollection(dest, source.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			addMoveEdit(action, source.getMultiBanks(), dest.getMultiBanks(), undoRedo);
		}
		else if(dest.hasMultiBanks())
		{
			doThing = new RemoveEdit(dest.getMultiBanks(), false);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
	
		if(source.hasSettings())
		{
			if(!dest.hasSettings())
			{
				doThing = new EditCommand(dest, new SummitSettings(dest, source.isSummit()));
				doThing.redo();
				undoRedo.addEdit(doThing);
			}
			addMoveEdit(action, source.getSettings(), dest.getSettings(), undoRedo);
		}
		else if(dest.hasSettings())
		{
			doThing = new RemoveEdit(dest.getSettings(), false);
			doThing.redo();
			undoRedo.addEdit(doThing);
		}
		undoRedo.end();
		// The compound is posted without a significance check, so every call adds an undo entry.
		aUndoSupport.postEdit(undoRedo);
	}

	
	/// Helper method for adding the submenus.
	public static void addSynthMenu(Device over, JPopupMenu aPane, AbstractAction aListener, boolean externalBanks)
	{
		melneNor.SynthFile parent;
		PatchBankCollection banks;
		JMenuItem item;
	
		// over must be a melneNor.SynthFile, or this cast throws ClassCastException.
		parent = (melneNor.SynthFile) over;
		JMenu menu;
	
		menu = new JMenu("Add");	
		
		if(!parent.hasPatchBanks())
		{
			item = new JMenuItem("Patch Banks");
			item.putClientProperty("Item", "Patch Banks");
			item.addActionListener(aListener);
			menu.add(item);
		}
		else
        {
			// no menu when the first patch bank is the CURRENT slot
			banks = parent.getPatchBanks();
			// BankSlot here is patch.BankSlot; returning at this point leaves the popup unchanged.
			if(banks.getChildCount() > 0 && banks.getBankAt(0).getSlot() == BankSlot.CURRENT)
            {
				return;
            }
        }
		
		// Multi banks are offered only for a file whose isSummit is true.
		if(parent.isSummit() && !parent.hasMultiBanks())
		{
			item = new JMenuItem("Multi Banks");
			item.putClientProperty("Item", "Multi Banks");
			item.addActionListener(aListener);
			menu.add(item);
		}
	
		if(!parent.hasSettings())
		{
			item = new JMenuItem("Settings");
			item.putClientProperty("Item", "Settings");
			item.addActionListener(aListener);
			menu.add(item);
		}
		// An empty menu is not shown. The separator goes before the menu when externalBanks is
		// true and after it otherwise.
		if(menu.getItemCount() != 0)
		{
			if(externalBanks) aPane.addSeparator();
			aPane.add(menu);
			if(!externalBanks) aPane.addSeparator();
		}
	}
}
