package common.synth;

/**
 * A list of library objects of one kind (entries, files, authors or folders), in display order.
 */
public class EntryList<T extends Device> extends Device
{
	/** The name shown for the list. */
	protected String label;

	public EntryList(Device parent, int index, String label)
	{
		super(parent, index);
		this.label = label;
		this.name = label;
	}

	/** The object at position i, or null when there is none. */
	@SuppressWarnings("unchecked")
	public T get(int i)
	{
		return (i >= 0 && i < items.size()) ? (T) items.get(i) : null;
	}

	public int size()
	{
		return items.size();
	}

	/** The first object with the given name, or null. */
	@SuppressWarnings("unchecked")
	public T find(String name)
	{
		for (Device d : items)
		{
			if (d.getName() != null && d.getName().equals(name)) return (T) d;
		}
		return null;
	}

	/** Appends an object without marking the list changed, as when the store is read. */
	public void add(T item)
	{
		item.setParent(this);
		items.add(item);
	}

	/** Removes every object. */
	public void clear()
	{
		items.clear();
	}

	@Override
	public String getTypeName()
	{
		return label;
	}

	@Override
	public String toString()
	{
		return label;
	}
}
