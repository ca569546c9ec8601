/*
 * Shared helpers for the paste classes: drop-position checks, building and applying copy or move
 * edits, naming the undo entry, and the ownership and synth-type tests. Most helpers read the
 * shared Clipboard state (its source, contents and drag-and-drop flag) rather than taking it as
 * arguments.
 */
package app.paste;

import common.Clipboard;
import common.synth.Device;
import common.synth.SynthItem;
import common.edit.CompoundEdit;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.edit.MoveEdit;

import java.awt.dnd.DnDConstants;

/// Superclass of Paste helper classes.
/// Action 2 is a move; any other action copies.
public class PasteSupport
{
	/**
	 * Within the list the selection came from, a drop inside the selection is refused, a move
	 * elsewhere returns true at once, and a copy is refused when its block would reach the first
	 * selected item. Example: with first 2, last 4 and count 3, index 3 fails the first test and
	 * index 0 fails for a copy since 0+3 > 2. Other drops must fit: index 6 with count 3 in a list
	 * of 8 gives 9 > 8.
	 */
	protected static boolean canMove(melneNor.SynthFile toSynth, SynthItem item, Device pasteTarget, int action)
	{
		if(Clipboard.isFrom(toSynth))
		{
			// dropping into the list the selection came from
			if(item.getItem(0).getParent() == pasteTarget.getParent())
			{
				if((pasteTarget.getIndex() >= item.getFirstPosition()) && (pasteTarget.getIndex() <= item.getLastPosition())) return false;
				if(action == DnDConstants.ACTION_MOVE) return true;
				if((pasteTarget.getIndex() < item.getFirstPosition()) && (pasteTarget.getIndex() + item.getCount()) > item.getFirstPosition()) return false;
			}
		}
		if((pasteTarget.getIndex() + item.getCount()) > pasteTarget.getParent().getChildCount()) return false;
	
		return true;
	}
	
	
	/**
	 * Builds a MoveEdit for ACTION_MOVE and a CopyEdit otherwise, applies it at once with redo(),
	 * and appends it, so the compound holds only edits already performed.
	 */
	protected static void addMoveEdit(int action, Device sourceDevice, Device undoTarget, CompoundEdit undoRedo)
	{
		Edit doThing;
		if(action == DnDConstants.ACTION_MOVE) doThing = new MoveEdit(sourceDevice, undoTarget);
		else						  doThing = new CopyEdit(sourceDevice, undoTarget);
			 
		doThing.redo();
		undoRedo.addEdit(doThing);
	}

	
	/**
	 * Works like addMoveEdit, but for a SynthItem selection instead of a single device.
	 */
	protected static void addMoveEditFrom(int action, SynthItem sourceItem, Device undoTarget, CompoundEdit undoRedo)
	{
		Edit doThing;
		if(action == DnDConstants.ACTION_MOVE) doThing = new MoveEdit(sourceItem, undoTarget);
		else						  doThing = new CopyEdit(sourceItem, undoTarget);
		
		doThing.redo();
		undoRedo.addEdit(doThing);
	}

	
	/**
	 * Returns "paste " for a clipboard paste; for drag-and-drop it returns "move " on ACTION_MOVE
	 * and "copy " otherwise. Callers append the item's type name.
	 */
	protected static String actionPrefix(int action)
	{
		String prefix = "paste ";
		
		if(Clipboard.isDragAndDrop())
		{
			prefix = "copy ";
			if(action == DnDConstants.ACTION_MOVE) prefix = "move ";
		}
		return prefix;
	}

	
	/**
	 * Compares by reference the parent of the clipboard's source file with the parent of the
	 * target's synth file.
	 */
	public static boolean sameOwner(Device aItem)
	{
	   if(Clipboard.getSource().getParent() != aItem.getSynthFile().getParent())
		   return false;
		
		return true;
	}

	
	public static boolean sameFactory(Device aItem)
	{
		// Both files are cast to melneNor.SynthFile, so any other file type throws
		// ClassCastException.
		if(((melneNor.SynthFile)Clipboard.getSource()).getSynthType() != ((melneNor.SynthFile)aItem.getSynthFile()).getSynthType())
			return false;
		
		return true;
	}

	
	/**
	 * Only a paste from this same file is restricted: the target must then not be the very object
	 * on the clipboard.
	 */
	protected static boolean isOtherTarget(melneNor.SynthFile parent, Device aItem)
	{
        if(Clipboard.isFrom(parent))
        {
            return aItem != Clipboard.getContents();
        }
        
        return true;
	}
}
