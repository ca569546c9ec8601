package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.util.ArrayList;
import java.util.List;

import javax.swing.tree.TreePath;

/**
 * A selection of objects of one file or library, in the order they were chosen. It is what
 * actions work on and what cut, copy and drag carry: the subclasses put their own flavor into
 * flavors[0]. The selected objects are its children, but they stay where they are: the
 * selection is not their parent.
 */
public class SynthItem extends Device
{
	public static final DataFlavor flavor = new DataFlavor(SynthItem.class, "Summit Selection");

	private final String label;
	private final List<Device> selected = new ArrayList<Device>();

	public SynthItem()
	{
		this(null);
	}

	/** An empty selection; label names the kind of its objects. */
	public SynthItem(String label)
	{
		super(null, 0);
		this.label = label;
		flavors[0] = flavor;
	}

	/** The objects at the ends of the given tree paths. */
	public SynthItem(String label, TreePath[] paths)
	{
		this(label);
		if(paths != null)
		{
			for(TreePath path : paths)
			{
				Object o = path.getLastPathComponent();
				if(o instanceof Device) selected.add((Device) o);
			}
		}
	}

	/** The children of container at the given indices. */
	public SynthItem(String label, Device container, int[] indices)
	{
		this(label);
		if(indices != null)
		{
			for(int index : indices) selected.add(container.getChild(index));
		}
	}

	public void add(Device item)
	{
		selected.add(item);
	}

	public Device getItem(int i) {return selected.get(i);}

	public int getCount() {return selected.size();}

	@Override
	public int getChildCount() {return selected.size();}

	@Override
	public Device getChild(int i) {return selected.get(i);}

	/** The first object, or null when the selection is empty. */
	public Device getFirst() {return selected.isEmpty() ? null : selected.get(0);}

	/** The name of the kind of objects held, such as "Patch". */
	@Override
	public String getTypeName()
	{
		if(label != null) return label;
		Device first = getFirst();
		return first == null ? "" : first.getTypeName();
	}

	/** The list that holds the first object. */
	public Device getContainer()
	{
		Device first = getFirst();
		return first == null ? null : first.getParent();
	}

	/** The file the objects belong to. */
	@Override
	public DataFile getSynthFile()
	{
		Device first = getFirst();
		return first == null ? null : first.getSynthFile();
	}

	/** The lowest position of the objects in their list. */
	public int getFirstPosition()
	{
		int first = Integer.MAX_VALUE;
		for(Device d : selected) first = Math.min(first, d.getIndex());
		return selected.isEmpty() ? -1 : first;
	}

	/** The highest position of the objects in their list. */
	public int getLastPosition()
	{
		int last = -1;
		for(Device d : selected) last = Math.max(last, d.getIndex());
		return last;
	}
}
