/*
 * Names the edit buffer, the four storable multi banks and an error marker. It converts each slot
 * to and from several numberings: a value with CURRENT at 0 and A to D at 1 to 4, an index with A
 * to D at 0 to 3 and CURRENT at 4, table types, and offsets into a flat run of patches. Unknown
 * inputs map to ERROR or null.
 */
package multi;

import common.SlotKey;
import common.synth.SynthTableType;

import java.util.Vector;

public enum BankSlot implements SlotKey {

    CURRENT(0),
    A(1),
    B(2),
    C(3),
    D(4),
    ERROR(-1);
    private int value;

    private BankSlot(int value) {
        this.value = value;
    }

    public final int getValue() {
        return value;
    }

    public final int getIndex() {
        return value - 1;
    }

    /**
     * This is the inverse of getValue. Any number outside 0 to 4 gives ERROR rather than throwing.
     */
    public static BankSlot fromValue(int i) {
        switch (i) {
            case 0:
                return BankSlot.CURRENT;
            case 1:
                return BankSlot.A;
            case 2:
                return BankSlot.B;
            case 3:
                return BankSlot.C;
            case 4:
                return BankSlot.D;
            default:
                return BankSlot.ERROR;
        }

    }

    /**
     * Index 4 maps to CURRENT, so the four banks take 0 to 3 and the edit buffer follows them.
     */
    public static BankSlot fromIndex(int i) {
        switch (i) {
            case 0:
                return BankSlot.A;
            case 1:
                return BankSlot.B;
            case 2:
                return BankSlot.C;
            case 3:
                return BankSlot.D;
            case 4:
                return BankSlot.CURRENT;
            default:
                return BankSlot.ERROR;
        }

    }

    @Override
    public final String toString() {
        switch (this) {
            case A:
                return "A";
            case B:
                return "B";
            case C:
                return "C";
            case D:
                return "D";
            case CURRENT:
                return "Edit Buffer";
            default:
                return "** ERROR";
        }

    }

    /**
     * ERROR has no table type, so it returns null.
     */
    public static SynthTableType toTableType(BankSlot slot) {
        switch (slot) {
            case A:
                return SynthTableType.MULTI_BANK_A_TABLE;
            case B:
                return SynthTableType.MULTI_BANK_B_TABLE;
            case C:
                return SynthTableType.MULTI_BANK_C_TABLE;
            case D:
                return SynthTableType.MULTI_BANK_D_TABLE;
            case CURRENT:
                return SynthTableType.MULTI_BANK_EDIT_TABLE;
            default:
                return null;
        }
    }

    /**
     * Any other table type yields null rather than ERROR. A null argument throws
     * NullPointerException from the switch.
     */
    public static BankSlot fromTableType(SynthTableType t) {
        switch (t) {
            case MULTI_BANK_A_TABLE:
                return A;
            case MULTI_BANK_B_TABLE:
                return B;
            case MULTI_BANK_C_TABLE:
                return C;
            case MULTI_BANK_D_TABLE:
                return D;
            case MULTI_BANK_EDIT_TABLE:
                return CURRENT;
            default:
                return null;
        }
    }

    /**
     * Holds only the four storable banks, in slot order. CURRENT and ERROR are left out.
     */
    public static Vector<BankSlot> listBankSlots() {
        Vector<BankSlot> v = new Vector<BankSlot>();
        v.add(BankSlot.A);
        v.add(BankSlot.B);
        v.add(BankSlot.C);
        v.add(BankSlot.D);
        return v;
    }

    /**
     * Each bank spans 128 patches, so offsets step by 128. D starts at 3 * 128 = 384 and the edit
     * buffer at 512, right after the four banks. ERROR gives -1.
     */
    public static int getOffset(BankSlot slot) {
        switch (slot) {
            case A:
                return 0;
            case B:
                return 128;
            case C:
                return 256;
            case D:
                return 384;
            case CURRENT:
                return 512;
            default:
                return -1;
        }
    }
}
