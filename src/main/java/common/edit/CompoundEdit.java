package common.edit;

/**
 * A named group of edits that is undone and redone as one step. The edits it holds are already
 * applied when they are added.
 */
public class CompoundEdit extends javax.swing.undo.CompoundEdit
{
	private final String name;
	private boolean significant;

	public CompoundEdit(String name)
	{
		this.name = name;
	}

	/** Marks the group significant even when it holds no significant edit. */
	public void setSignificant(boolean significant)
	{
		this.significant = significant;
	}

	@Override
	public boolean isSignificant()
	{
		return significant || super.isSignificant();
	}

	@Override
	public String getPresentationName()
	{
		return name;
	}

	@Override
	public String getUndoPresentationName()
	{
		return "Undo " + name;
	}

	@Override
	public String getRedoPresentationName()
	{
		return "Redo " + name;
	}
}
