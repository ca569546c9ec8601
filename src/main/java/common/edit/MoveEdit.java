package common.edit;

import app.settings.SummitSettings;
import common.synth.Device;
import multi.MultiBankCollection;
import patch.PatchBankCollection;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Moves an object, or each object of a selection, onto a target. Within one list the objects
 * are taken out and put back with the first of them at the target (or the last of them, when
 * moving down), the objects between shifting over. Into another list they are copied and the
 * places they came from are initialised; a bank collection or settings moved to another file
 * leaves that file. Library entries are only copied.
 */
public class MoveEdit extends CopyEdit
{
	/** Sections taken out of their file, with the file and the place they had. */
	private final List<Device> removed = new ArrayList<Device>();
	private final List<Device> removedFrom = new ArrayList<Device>();
	private final List<Integer> removedAt = new ArrayList<Integer>();
	private boolean applied;

	public MoveEdit(Device source, Device target)
	{
		super("move", source, target);
	}

	@Override
	protected void apply()
	{
		List<Device> items = sourceItems();
		Device list = target.getParent();
		boolean sameList = list != null;
		for(Device d : items) sameList &= d.getParent() == list;
		if(sameList) reorder(items, list);
		else
		{
			super.apply();
			for(Device d : items)
			{
				if(holds(placed, d) || d instanceof PatchEntry || d instanceof MultiEntry) continue;
				if(d instanceof PatchBankCollection || d instanceof MultiBankCollection || d instanceof SummitSettings) remove(d);
				else
				{
					willChange(d);
					Contents.initialise(d);
				}
			}
		}
	}

	private void reorder(List<Device> items, Device list)
	{
		List<Device> places = new ArrayList<Device>();
		List<Device> order = new ArrayList<Device>();
		List<Device> moving = new ArrayList<Device>();
		int first = Integer.MAX_VALUE;
		for(int i = 0; i < list.getChildCount(); ++i)
		{
			Device d = list.getChild(i);
			places.add(d);
			if(!holds(items, d)) order.add(d);
			else
			{
				moving.add(d);
				first = Math.min(first, i);
			}
		}
		int to = target.getIndex();
		// moving down puts the last moved object on the target, moving up the first
		int at = to > first ? to - moving.size() + 1 : to;
		order.addAll(Math.max(0, Math.min(at, order.size())), moving);
		arrange(places, order);
	}

	private void remove(Device section)
	{
		Device file = section.getParent();
		int i = file.indexOf(section);
		if(i < 0) return;
		file.removeChild(i);
		removed.add(section);
		removedFrom.add(file);
		removedAt.add(i);
	}

	@Override
	public void redo()
	{
		if(applied)
		{
			for(int i = 0; i < removed.size(); ++i) removedFrom.get(i).removeChild(removedAt.get(i));
		}
		super.redo();
		applied = true;
	}

	@Override
	public void undo()
	{
		super.undo();
		for(int i = removed.size() - 1; i >= 0; --i) removedFrom.get(i).insertChild(removed.get(i), removedAt.get(i));
	}
}
