package common.synth.library;

import common.synth.table.SlotMap;

/**
 * A slot table of the library that records where entries came from: each slot position (patches
 * from 0, multis from 640) holds the id of a library entry. Its slots are read from the store when
 * first needed. SynthFile.copyFromLibrary builds a synth file from it.
 */
public abstract class LibraryCategory extends LibraryItem
{
	/** The store id, -1 until the table is stored. */
	protected int id = -1;
	protected final SlotMap slots = new SlotMap();
	private boolean parsed;

	protected LibraryCategory(String name)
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

	/** Reads the slots from the store, once. */
	public void parse()
	{
		if (parsed) return;
		parsed = true;
		SynthLibrary library = getLibrary();
		if (library != null && id >= 0) library.readSlots(this, slots);
	}

	/** The slots of the table. */
	public SlotMap getSlotMap()
	{
		parse();
		return slots;
	}

	/** Places the entry with the given id at slot, in the store as well. */
	public void assign(int slot, int entryId) throws LibraryException
	{
		parse();
		slots.setEntryId(slot, entryId);
		SynthLibrary library = getLibrary();
		if (library != null) library.storeSlot(this, slot, entryId);
	}

	/** True when one of count slots from first holds the entry. */
	public boolean accepts(LibraryEntry entry, int first, int count)
	{
		return getSlotMap().contains(entry.getId(), first, count);
	}
}
