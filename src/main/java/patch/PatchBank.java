package patch;

import common.SortableList;
import common.synth.Device;

import java.awt.datatransfer.DataFlavor;

/**
 * Patches of one bank slot. The edit buffer slot holds a single patch and every other slot holds
 * 128.
 */
public class PatchBank extends SortableList
{
	// constants
	public static final DataFlavor flavor = new DataFlavor(PatchBank.class, "Summit Patch Bank");

	
	// data members
	private BankSlot slot;
	
	/**
	 * Constructor
	 */
	public PatchBank(Device parent, int indx, BankSlot slot, boolean ed)
	{
		// call the superclass
		super(parent, indx, ed);
		
		// add flavors
		flavors[0] = flavor;
		
		// set variables
		this.slot = slot;
		
		// load the basics
		int count = 128;
		if(slot == BankSlot.CURRENT)
			count = 1;
		for (int i = 0; i < count; i++)
			super.add(new SinglePatch(this, i, ed));
		
		reset();
		refresh();
	}
	
	/**
	 * Clone
	 */
	@Override
	public Object clone()
	{
		PatchBank pb = new PatchBank(device, index, slot, editable);
		super.copyTo(pb);
		// Sets the slot again after copyTo so the clone ends up with this bank's slot.
		pb.slot = slot;
		
		return pb;
	}
	
	/**
	 * Return readable type name
	 */
	@Override
	public final String getTypeName() {return "Patch Bank";}
	
	/**
	 * Is transferable class
	 */
	@Override
	public final boolean isTransferable() {return true;}
	
	/**
	 * Get patch
	 */
	public final SinglePatch getPatch(int index)
	{
		return (SinglePatch)get(index);

	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(!super.equals(obj))return false;
		return true;
	}
	
	/**
	 * Get slot
	 */
	public final BankSlot getSlot() {return slot;}
	
	/**
	 * Set Slot
	 */
	public final void setSlot(BankSlot slot)
	{
		this.slot = slot;
	}
	
	/**
	 * Get Sysex ID
	 */
	public final int getSysexId()
	{
		// Banks A-D use sysex IDs 130-133; the edit buffer and error slots give -1.
		switch(slot)
		{
			case A: return 130;
			case B: return 131;
			case C: return 132;
			case D: return 133;
			default: return -1;
		}
	}
	
	/**
	 * Returns a reader friendly name
	 */
	@Override
	public String toString()
	{
		return "Bank " + slot.toString();
	}
	
	/**
	 * Return offset
	 */
	public final int getOffset() {return BankSlot.getOffset(slot);}
	
	@Override
	public final boolean isWritable() {return true;}
	
	@Override
	public final int getKind() {return 0;}
	
}
