package common.synth;

import common.synth.library.LibraryEntry;

/**
 * A collection of the library: the patch or multi entries, or (in a ReferenceCollection) the
 * files that refer to them and the folders they are filed under. The key names the kind of its
 * rows in the store.
 */
public class DeviceCollection<T extends Device> extends EntryList<T>
{
	/** The library holding the collection. */
	protected Device owner;
	protected int labelLength;
	private final String key;

	public DeviceCollection(Device parent, int index, String key)
	{
		super(parent, index, key);
		this.owner = parent;
		this.key = key;
	}

	/** The kind of the collection's rows in the store, such as "PATCHES". */
	public String getKey()
	{
		return key;
	}

	/** Sets the label to the key; subclasses set their own label after this. */
	public void initialize()
	{
		label = key;
		labelLength = label.length();
	}

	public String getDisplayName()
	{
		return label;
	}

	public boolean isLeaf()
	{
		return false;
	}

	/**
	 * A new entry of this collection from the columns of a store row; its data is read when first
	 * used. Only entry collections make entries.
	 */
	public LibraryEntry createEntry(
		int id,
		String name,
		String notes,
		int categoryId,
		int folderId,
		int mode,
		int bankIndex,
		int entryIndex,
		String checksum,
		int dataType,
		boolean history)
	{
		throw new UnsupportedOperationException(label + " holds no library entries");
	}

	/** The entry with the given store id, or null when there is none. */
	@SuppressWarnings("unchecked")
	public T find(int id)
	{
		for (Device d : items)
		{
			if (d instanceof LibraryEntry && ((LibraryEntry) d).getId() == id) return (T) d;
		}
		return null;
	}

	/** Makes this collection hold copies of the children of source, under its label. */
	@SuppressWarnings("unchecked")
	public void copyFrom(DeviceCollection<?> source)
	{
		items.clear();
		for (int i = 0; i < source.getChildCount(); i++)
		{
			add((T) source.getChild(i).clone());
		}
		label = source.label;
		labelLength = source.labelLength;
	}
}
