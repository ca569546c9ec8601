/*
 * Orders MultiBank objects by the declaration order of their BankSlot: CURRENT first, then A to D,
 * and ERROR last.
 */
package multi;

import java.util.Comparator;

public final class BankComparator implements Comparator {

    @Override
    public final boolean equals(Object obj) {
        return (obj instanceof BankComparator);
    }

    @Override
    public final int compare(Object o1, Object o2) {
        MultiBank b1 = (MultiBank) o1;
        MultiBank b2 = (MultiBank) o2;
        BankSlot s1 = b1.getBank();
        BankSlot s2 = b2.getBank();
        return s1.ordinal() - s2.ordinal();
    }
}
