package common.edit;

import common.synth.Device;

/**
 * Takes an object out of its parent; undo puts it back at the same place.
 */
public class RemoveEdit extends Edit
{
	private final Device parent;
	private final Device item;
	private final boolean significant;
	private int location = -1;

	/** significant: whether the removal counts as an undo step of its own. */
	public RemoveEdit(Device item, boolean significant)
	{
		super("delete " + item.getTypeName());
		this.item = item;
		this.parent = item.getParent();
		this.significant = significant;
		this.devices = new Device[] {item};
	}

	@Override
	public boolean isSignificant() {return significant;}

	@Override
	public void redo()
	{
		location = parent.indexOf(item);
		if(location >= 0) parent.removeChild(location);
		parent.refresh();
	}

	@Override
	public void undo()
	{
		if(location >= 0) parent.insertChild(item, location);
		parent.refresh();
	}
}
