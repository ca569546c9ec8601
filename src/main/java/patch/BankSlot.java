package patch;

import common.SlotKey;
import common.synth.SynthTableType;

import java.util.Vector;

/**
 * Bank slots. value is the 1-based slot number, with 0 for the edit buffer and -1 for error.
 */
public enum BankSlot implements SlotKey
{
	CURRENT(0), A(1),B(2),C(3),D(4), ERROR(-1);
	
	private int value;
	
	private BankSlot(int val)
	{
		this.value = val;
	}
	
	/**
	 * Returns a value which translates to a slot representation
	 * <p>
	 * This is NOT an index. Since indexing starts at zero, this
	 * routine returns index + 1.
	 */
	public final int getValue()
	{
		return value;
	}
	
	/**
	 * Return index value.
	 * <p>
	 * Since a slot is 1 based, while the index is 0 based this
	 * routine will return the translated value.
	 */
	public final int getIndex()
	{
		// A gives 0 and D gives 3, while CURRENT gives -1 and ERROR gives -2.
		return (value - 1);
	}
	
	/**
	 * Create BankSlot from slot value
	 */
	public static BankSlot fromValue(int i)
	{
		// Inverse of getValue; any unknown value maps to ERROR.
		switch(i)
		{
			case 0: return CURRENT;
			case 1: return A;
			case 2: return B;
			case 3: return C;
			case 4: return D;
			default: return ERROR;
		}
	}
	
	/**
	 * Create a BankSlot from an index value
	 * <p>
	 * Remember that index values are zero based
	 * slot values are one based.
	 * <p>
	 * The current buffer is always last in the bank list
	 */
	public static BankSlot fromIndex(int i)
	{
		// Index order puts the edit buffer at 4, after D, unlike getValue where it is 0.
		switch(i)
		{
			case 0: return A;
			case 1: return B;
			case 2: return C;
			case 3: return D;
			case 4: return CURRENT;
			default: return ERROR;
		}
	}
	
	/**
	 * Returns the string representation of a BankSlot
	 */
	@Override
	public final String toString()
	{
		switch(this)
		{
			case A: return "A";
			case B: return "B";
			case C: return "C";
			case D: return "D";
			case CURRENT: return "Edit Buffer";
			default: return "** ERROR";
		}
	}
	
	/**
	 * Converts a BankSlot value to a Synth Table type
	 */
	public static SynthTableType toTableType(BankSlot slot)
	{
		switch(slot)
		{
			case A: return SynthTableType.PATCH_BANK_A_TABLE;
			case B: return SynthTableType.PATCH_BANK_B_TABLE;
			case C: return SynthTableType.PATCH_BANK_C_TABLE;
			case D: return SynthTableType.PATCH_BANK_D_TABLE;
			case CURRENT: return SynthTableType.PATCH_BANK_EDIT_TABLE;
			default: return null;
		}
	}
	
	/**
	 * Converts a Table Type to a BANK Slot Type
	 */
	public static BankSlot fromTableType(SynthTableType pt)
	{
		// Table types that are not patch banks give null.
		switch(pt)
		{
			case PATCH_BANK_A_TABLE: return BankSlot.A;
			case PATCH_BANK_B_TABLE: return BankSlot.B;
			case PATCH_BANK_C_TABLE: return BankSlot.C;
			case PATCH_BANK_D_TABLE: return BankSlot.D;
			case PATCH_BANK_EDIT_TABLE: return BankSlot.CURRENT;
			default: return null;
		}
	}
	
	/**
	 * Lists the current bank slot list
	 * <p>
	 * Lists only banks A, B, C and D.
	 */
	public static Vector listBankSlots()
	{
		// A new vector is built on each call, so callers may change it.
		Vector v = new Vector();
		v.add(BankSlot.A);
		v.add(BankSlot.B);
		v.add(BankSlot.C);
		v.add(BankSlot.D);
		return v;
	}
	
	/**
	 * Returns bank offset
	 */
	public static int getOffset(BankSlot slot)
	{
		// Each bank holds 128 patches, so D starts at 3 x 128 = 384 and the edit buffer follows at
		// 512.
		switch(slot)
		{
			case A: return 0;
			case B: return 128;
			case C: return 256;
			case D: return 384;
			case CURRENT: return 512;
			default: return -1;
		}
	}
}
