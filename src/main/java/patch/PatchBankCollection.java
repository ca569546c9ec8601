package patch;

import common.SortableList;
import common.synth.Device;
import melneNor.SynthFile;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Vector;

/**
 * Banks of a file, kept in slot order by add.
 */
public class PatchBankCollection extends SortableList
{
	// constants
	public static final DataFlavor flavor = new DataFlavor(PatchBankCollection.class, "Summit Patch Bank Collection");
	
	/**
	 * Constructor
	 */
	public PatchBankCollection(SynthFile parent, boolean ed)
	{
		super(parent, 0, ed);
		
		// set name
		name = "Patch Banks";
		nameLength = name.length();
		flavors[0] = flavor;
	}
	
	/**
	 * Clone
	 */
	@Override
	public Object clone()
	{
		PatchBankCollection pbc = new PatchBankCollection((SynthFile)device, editable);
		copyTo(pbc);
		return pbc;
	}
	
	/**
	 * Return Bank in the given slot
	 */
	public final PatchBank getBank(BankSlot slot)
	{
		// Returns the first bank with the given slot, or null if there is none.
		int length = size();
		for (int i = 0; i < length; i++)
		{
			PatchBank pb = (PatchBank)get(i);
			if (pb.getSlot() == slot)
				return pb;
		}
		
		return null;
	}
	
	/**
	 * Return bank at index instead of name
	 */
	public final PatchBank getBankAt(int index)
	{
		return (PatchBank)super.get(index);
	}
	
	/**
	 * Return type name
	 */
	@Override
	public final String getTypeName() {return "Patch Banks";}
	
	/**
	 * Is Writable
	 */
	@Override
	public final boolean isWritable() {return true;}
	
	/**
	 * Find patch
	 */
	@Override
	public final Device findPatchByName(String name)
	{
		// Searches the banks in list order and returns the first patch found.
		for (int i = 0; i < size(); i++)
		{
			PatchBank pb = getBankAt(i);
			Device p = pb.findPatchByName(name);
			if (p != null)
				return p;
		}
		return null;
	}
	
	/**
	 * Does Bank exist
	 */
	public final boolean hasBank(BankSlot slot)
	{
		for (int i = 0; i < size(); i++)
		{
			PatchBank pb = (PatchBank)get(i);
			if (pb.getSlot() == slot)
				return true;
		}
		return false;
	}
	
	/**
	 * Add Bank
	 */
	public final PatchBank addBank(BankSlot  slot)
	{
		// The bank is built with index 0; its place in the list comes from the sort in add.
		PatchBank pb = new PatchBank(this, 0, slot, editable);
		add(pb);
		
		return pb;
	}
	
	/**
	 * Get Bank Slots
	 * <p>
	 * Return a list of all the bank slots currently in this collection
	 */
	public final Vector getBankSlots()
	{
		Vector slots = new Vector();
		for (int i = 0; i < size(); i++)
		{
			PatchBank b = getBankAt(i);
			slots.add(b.getSlot());
		}

		return slots;
	}
	
	/**
	 * Sort patch banks
	 */
	public final void sortBanks()
	{
		// Sorts by slot, then tells listeners about both the change and the new order.
		if(items != null)
		{
			Collections.sort(items, new PatchBankComparator());
			refresh();
			updateIndices();
		}

	}


	/**
	 * Get all the patches from the various banks
	 */
	public final Device[] getAllPatches()
	{
		Vector v = new Vector();
		
		// Always walks slots A to D in order and puts 128 empty entries in place of each absent
		// bank. A full result has 512 entries, and patch i of bank B sits at 128 + i, matching
		// BankSlot.getOffset. The edit buffer is never included.
		Vector<BankSlot> slots = BankSlot.listBankSlots();
		for (BankSlot s : slots)
		{
			if (hasBank(s))
			{
				PatchBank pb = getBank(s);
				v.addAll(pb.getPatches());
			}
			else
				addEmpty(v, 128);
		}
		
		// convert to array
		Device[] items = new Device[v.size()];
		items = (Device[])v.toArray(items);
		
		return items;
	}
	
	/**
	 * Return bank slots that are missing
	 */
	public final Vector getMissingSlots()
	{
		// Starts from slots A-D and removes those present, so the edit buffer is never reported
		// missing.
		Vector v = BankSlot.listBankSlots();
		
		for (int i = 0; i < this.size(); i++)
		{
			PatchBank pb = getBankAt(i);
			BankSlot s = pb.getSlot();
			for (int j = 0; j < v.size(); j++)
			{
				BankSlot slot = (BankSlot)v.get(j);
				if (slot.equals(s))
					v.remove(j);
			}
		}

		return v;
		
	}
	
	@Override
	public final int getKind() {return 0;}
	
	
	@Override
	public final void add(Device object)
	{
		super.add(object);
		// Sorting after every add keeps banks in slot order whatever order they are added in.
		Collections.sort(items,new PatchBankComparator());
		updateIndices();
	}
}
