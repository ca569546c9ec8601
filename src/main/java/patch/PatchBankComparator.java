/*
 * Orders PatchBank objects by their slot's enum declaration order, CURRENT first;
 * PatchBankCollection uses it in add and sortBanks.
 */
package patch;

import java.util.Comparator;

public final class PatchBankComparator implements Comparator
{

	@Override
	public final boolean equals(Object obj)
	{
		return obj instanceof PatchBankComparator;
	}


	@Override
	public final int compare(Object obj1, Object obj2)
	{
		PatchBank pb1 = (PatchBank)obj1;
		PatchBank pb2 = (PatchBank)obj2;
		return(pb1.getSlot().ordinal() - pb2.getSlot().ordinal());
	}

}
