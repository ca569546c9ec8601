package common.synth.table;

import java.util.Map;
import java.util.TreeMap;

/**
 * The slots of a library table: for each slot position the id of the library entry placed there.
 * Patch slots count from 0, multi slots from 640, 128 to a bank.
 */
public class SlotMap
{
	private final Map<Integer, Integer> slots = new TreeMap<Integer, Integer>();

	/** The entry id at slot, or -1 for an empty slot. */
	public int getEntryId(int slot)
	{
		Integer id = slots.get(slot);
		return (id == null) ? -1 : id;
	}

	/** Places the entry with the given id at slot; an id of -1 empties the slot. */
	public void setEntryId(int slot, int entryId)
	{
		if (entryId == -1) slots.remove(slot);
		else slots.put(slot, entryId);
	}

	/** True when one of count slots from first holds the entry with the given id. */
	public boolean contains(int entryId, int first, int count)
	{
		for (Map.Entry<Integer, Integer> e : slots.entrySet())
		{
			int slot = e.getKey();
			if (slot >= first && slot < first + count && e.getValue() == entryId) return true;
		}
		return false;
	}

	/** Empties every slot that holds the entry with the given id. */
	public void removeEntry(int entryId)
	{
		slots.values().removeIf(id -> id == entryId);
	}

	public Map<Integer, Integer> getSlots()
	{
		return slots;
	}
}
