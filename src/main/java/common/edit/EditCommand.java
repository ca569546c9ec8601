package common.edit;

import common.synth.Device;

/**
 * Adds a new object (a bank collection, a bank or the settings) to a parent; undo takes it out
 * again.
 */
public class EditCommand extends Edit
{
	private final Device parent;
	private final Device child;

	public EditCommand(Device parent, Device child)
	{
		super("add " + child.getTypeName());
		this.parent = parent;
		this.child = child;
		this.devices = new Device[] {child};
	}

	@Override
	public void redo()
	{
		parent.addChild(child);
		parent.refresh();
	}

	@Override
	public void undo()
	{
		parent.removeEntry(child);
		parent.refresh();
	}
}
