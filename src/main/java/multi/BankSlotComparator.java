/*
 * Orders BankSlot values by enum declaration order: CURRENT first, then A to D, and ERROR last.
 */
package multi;

import java.util.Comparator;

public final class BankSlotComparator implements Comparator {

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof BankSlotComparator);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        BankSlot a = (BankSlot) o1;
        BankSlot b = (BankSlot) o2;
        return a.ordinal() - b.ordinal();
    }
}
