/*
 * Orders BankSlot values by enum declaration order, so CURRENT sorts before A, B, C, D, and ERROR
 * sorts last.
 */
package patch;

import java.util.Comparator;

public final class BankSlotComparator implements Comparator
{
	@Override
	public final boolean equals(Object obj)
	{
		return obj instanceof BankSlotComparator;
	}




	@Override
	public final int compare(Object obj1, Object obj2)
	{
		BankSlot b1 = (BankSlot)obj1;
		BankSlot b2 = (BankSlot)obj2;
		return(b1.ordinal() - b2.ordinal());
	}
}
