/*
 * Checks and applies pastes of the Settings section, using the same clipboard and compound-edit
 * steps as the other paste classes.
 */
package app.paste;

import app.settings.SummitSettings;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;

import javax.swing.undo.UndoableEditSupport;

public final class SettingsPasteActions extends PasteSupport
{
	/// Returns true if we can paste something, false if not.
	public static boolean canPasteSettings(melneNor.SynthFile parent, Device aItem)
	{
		// Settings and whole synth-file targets pass with isOtherTarget and sameOwner; no
		// synth-type check is made.
		if(aItem instanceof app.settings.SummitSettings)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem)) return true;
		}
		else if(aItem instanceof melneNor.SynthFile)
		{
			if(isOtherTarget(parent, aItem) && sameOwner(aItem)) return true;
		}
		return false;
	}


   /// Pastes a Settings
	public static void pasteSettings(melneNor.SynthFile parent, int action, Transferable data, app.settings.SummitSettings target, UndoableEditSupport aUndoSupport)
	{
        Clipboard.setTarget(target, parent);
		String prefix = actionPrefix(action) + ((Device) Clipboard.getContents()).getTypeName();
		CompoundEdit undoRedo;
	
		// a plain paste never moves
		if(!Clipboard.isDragAndDrop()) action = DnDConstants.ACTION_COPY;
		undoRedo = new CompoundEdit(prefix);
		if(data.isDataFlavorSupported(app.settings.SummitSettings.flavor))
		{
			SummitSettings source;
			source = (app.settings.SummitSettings) Clipboard.getContents();
			addMoveEdit(action, source, target, undoRedo);
		}
		// The compound is not forced significant, so it reaches the undo history only if
		// isSignificant reports true after end().
		undoRedo.end();
		if(undoRedo.isSignificant()) aUndoSupport.postEdit(undoRedo);
	}


	/**
	 * Public wrapper over addMoveEdit, which SynthPasteActions uses when a pasted Settings section
	 * is placed into a synth.
	 */
	public static void addSettingsMove(int action, SummitSettings source, SummitSettings target, CompoundEdit edit)
	{
		addMoveEdit(action, source, target, edit);
	}

}
