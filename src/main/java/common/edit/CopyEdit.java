package common.edit;

import common.synth.Device;
import common.synth.SynthItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies an object, or each object of a selection, onto a target. A selection lands on the
 * target and the objects after it in the target's list, as far as the list reaches.
 */
public class CopyEdit extends SnapshotEdit
{
	protected final Device source;
	protected final Device target;
	/** The objects apply() copied onto. */
	protected final List<Device> placed = new ArrayList<Device>();

	public CopyEdit(Device source, Device target)
	{
		this("copy", source, target);
	}

	CopyEdit(String verb, Device source, Device target)
	{
		super(verb + " " + target.getTypeName());
		this.source = source;
		this.target = target;
		this.devices = new Device[] {source, target};
	}

	/** The objects of the source, one by one. */
	protected final List<Device> sourceItems()
	{
		List<Device> items = new ArrayList<Device>();
		if(source instanceof SynthItem)
		{
			SynthItem selection = (SynthItem) source;
			for(int i = 0; i < selection.getCount(); ++i) items.add(selection.getItem(i));
		}
		else items.add(source);
		return items;
	}

	/** The objects the source items land on, one for each item as far as the list reaches. */
	protected final List<Device> targetItems(int count)
	{
		List<Device> targets = new ArrayList<Device>();
		if(source instanceof SynthItem)
		{
			Device list = target.getParent();
			int position = target.getIndex();
			for(int i = 0; i < count && position + i < list.getChildCount(); ++i) targets.add(list.getChild(position + i));
		}
		else targets.add(target);
		return targets;
	}

	@Override
	protected void apply()
	{
		List<Device> items = sourceItems();
		List<Device> targets = targetItems(items.size());
		arrange(targets, items);
		placed.addAll(targets);
	}
}
