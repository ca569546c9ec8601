package common.synth.table;

import common.synth.library.LibraryItem;

/**
 * A table of slots kept in the library: which library entry sits in which slot of a synth file.
 * SynthFile.copyFromLibrary builds a synth file from it.
 */
public abstract class LibraryTable extends LibraryItem
{
	/** The store id, -1 until the table is stored. */
	protected int id = -1;
	protected final SlotMap slots = new SlotMap();

	protected LibraryTable(String name)
	{
		super(name);
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	/** The slots of the table. */
	public SlotMap getSlotMap()
	{
		return slots;
	}
}
