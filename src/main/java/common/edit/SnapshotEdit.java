package common.edit;

import common.synth.Device;

import java.util.ArrayList;
import java.util.List;

/**
 * An edit that changes the contents of objects that stay in place. The first redo runs apply();
 * undo and later redos put back copies of the changed objects taken before and after it.
 */
abstract class SnapshotEdit extends Edit
{
	private final List<Device> changed = new ArrayList<Device>();
	private final List<Device> before = new ArrayList<Device>();
	private final List<Device> after = new ArrayList<Device>();
	private boolean applied;

	SnapshotEdit(String description)
	{
		super(description);
	}

	/** Makes the change, calling willChange for each object before changing it. */
	protected abstract void apply();

	/** Records the state of d before apply() changes it. */
	protected final void willChange(Device d)
	{
		if(holds(changed, d)) return;
		changed.add(d);
		before.add(Contents.snapshot(d));
	}

	/** True if list holds d itself; lists compare equal by their contents. */
	static boolean holds(List<Device> list, Device d)
	{
		for(Device e : list) if(e == d) return true;
		return false;
	}

	/** Copies the contents of order, one by one, onto the objects of places that differ. */
	protected final void arrange(List<Device> places, List<Device> order)
	{
		// copies are taken first, so an overlap of order and places reads the old contents
		List<Device> copies = new ArrayList<Device>();
		for(int i = 0; i < places.size(); ++i) copies.add(order.get(i) == places.get(i) ? null : Contents.snapshot(order.get(i)));
		for(int i = 0; i < places.size(); ++i)
		{
			if(copies.get(i) == null) continue;
			willChange(places.get(i));
			Contents.copy(copies.get(i), places.get(i));
		}
	}

	@Override
	public void redo()
	{
		if(!applied)
		{
			apply();
			for(Device d : changed) after.add(Contents.snapshot(d));
			applied = true;
		}
		else restore(after);
		notifyChanged();
	}

	@Override
	public void undo()
	{
		restore(before);
		notifyChanged();
	}

	private void restore(List<Device> states)
	{
		for(int i = changed.size() - 1; i >= 0; --i) Contents.copy(states.get(i), changed.get(i));
	}

	/** Tells the listeners once for each list that holds changed objects. */
	private void notifyChanged()
	{
		List<Device> lists = new ArrayList<Device>();
		for(Device d : changed)
		{
			Device list = d.getParent() != null ? d.getParent() : d;
			if(!holds(lists, list)) lists.add(list);
		}
		for(Device l : lists) l.refresh();
	}
}
