package common;

import common.synth.Device;

import java.util.Vector;

/**
 * A container whose children form an ordered list that can be sorted: a bank of patches or
 * multis, a collection of banks, the settings.
 */
public abstract class SortableList extends Device
{
	/**
	 * @param parent   the owning object
	 * @param index    the place in the parent
	 * @param editable true for Summit-format data
	 */
	protected SortableList(Device parent, int index, boolean editable)
	{
		super(parent, index);
		this.editable = editable;
	}

	/** Appends an item. */
	public void add(Device item)
	{
		item.setParent(this);
		items.add(item);
	}

	/** Adding a child is adding an item, so subclasses that keep an order keep it here too. */
	@Override
	public void addChild(Device child)
	{
		add(child);
		modified = true;
	}

	public Device get(int i) {return items.get(i);}

	public int size() {return items.size();}

	/** The items, in list order. */
	public Vector<Device> getPatches() {return items;}

	/** The first item whose name is name, or null. */
	public Device findPatchByName(String name)
	{
		for(Device d : items)
		{
			if(name.equals(d.getName())) return d;
		}
		return null;
	}

	/** Gives each item its list position as its index, after a sort or a move. */
	public void updateIndices()
	{
		for(int i = 0; i < items.size(); i++) items.get(i).setIndex(i);
	}

	/** Adds count empty places (null) to v, standing for items that are not there. */
	protected static void addEmpty(Vector v, int count)
	{
		for(int i = 0; i < count; i++) v.add(null);
	}

	/**
	 * Makes target a copy of this list: the name, the flags and a clone of every item.
	 */
	protected void copyTo(SortableList target)
	{
		copyNameAndFlagsTo(target);
		target.index = index;
		target.items.clear();
		for(Device d : items)
		{
			Device c = (Device) d.clone();
			target.add(c);
		}
	}
}
