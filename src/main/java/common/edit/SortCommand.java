package common.edit;

import common.synth.Device;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Sorts count children of a list, from the child at from on, by name (key 0) or by category and
 * then name (key 1). The places stay where they are; their contents change order.
 */
public class SortCommand extends SnapshotEdit
{
	public static final int BY_NAME = 0;
	public static final int BY_CATEGORY = 1;

	private final Device list;
	private final int from;
	private final int count;
	private final int key;

	public SortCommand(Device list, int from, int count, int key)
	{
		super("sort by " + (key == BY_CATEGORY ? "Category" : "Name"));
		this.list = list;
		this.from = from;
		this.count = Math.min(count, list.getChildCount() - from);
		this.key = key;
		this.devices = new Device[] {list};
	}

	@Override
	protected void apply()
	{
		List<Device> places = new ArrayList<Device>();
		for(int i = 0; i < count; ++i) places.add(list.getChild(from + i));
		List<Device> order = new ArrayList<Device>(places);
		Comparator<Device> byName = Comparator.comparing(d -> d.getName().trim().toLowerCase());
		// List.sort is stable, so equal keys keep their order
		order.sort(key == BY_CATEGORY ? Comparator.comparingInt(Device::getCategoryIndex).thenComparing(byName) : byName);
		arrange(places, order);
	}
}
