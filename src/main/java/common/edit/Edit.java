package common.edit;

import common.synth.Device;

import javax.swing.undo.UndoableEdit;

/**
 * Base of every undoable edit of the program. A subclass applies its change in redo() and takes
 * it back in undo(); the caller runs redo() once before posting the edit, so the undo support
 * only records changes that are already made.
 */
public abstract class Edit implements UndoableEdit
{
	/** The objects the edit works on. */
	protected Device[] devices;
	/** Name shown in the Undo and Redo menu items. */
	protected String description;

	private boolean alive = true;

	protected Edit()
	{
		this("");
	}

	protected Edit(String description)
	{
		this.description = description;
	}

	@Override
	public abstract void redo();

	@Override
	public abstract void undo();

	@Override
	public boolean canUndo() {return alive;}

	@Override
	public boolean canRedo() {return alive;}

	@Override
	public void die() {alive = false;}

	@Override
	public boolean addEdit(javax.swing.undo.UndoableEdit anEdit) {return false;}

	@Override
	public boolean replaceEdit(javax.swing.undo.UndoableEdit anEdit) {return false;}

	@Override
	public boolean isSignificant() {return true;}

	@Override
	public String getPresentationName() {return description == null ? "" : description;}

	@Override
	public String getUndoPresentationName()
	{
		String name = getPresentationName();
		return name.isEmpty() ? "Undo" : "Undo " + name;
	}

	@Override
	public String getRedoPresentationName()
	{
		String name = getPresentationName();
		return name.isEmpty() ? "Redo" : "Redo " + name;
	}
}
