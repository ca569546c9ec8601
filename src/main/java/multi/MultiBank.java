/*
 * Holds one bank of multi patches as a transferable, sortable list. A storable slot gets 128 fresh
 * MultiPatch entries and the edit buffer a single one. The slot decides the bank's message id, its
 * display name and its offset in a flat patch list.
 */
package multi;

import common.SortableList;
import common.synth.Device;

import java.awt.datatransfer.DataFlavor;

public class MultiBank extends SortableList {

    public static final DataFlavor MULTI_BANK_FLAVOR = new DataFlavor(MultiBank.class, "Summit Multi Bank");
    private BankSlot bank;

    public MultiBank(Device owner, int index, BankSlot slot) {
        super(owner, index, true);
        flavors[0] = MULTI_BANK_FLAVOR;
        bank = slot;
        // A bank holds 128 patches, matching the 128-step offsets in BankSlot.getOffset. The edit
        // buffer holds just one.
        int cap = 128;
        if (bank == BankSlot.CURRENT) {
            cap = 1;
        }

        for (int i = 0; i < cap; i++) {
            MultiPatch mp = new MultiPatch(this, i);
            super.add(mp);
        }

        reset();
        refresh();
    }

    @Override
    public Object clone() {
        // The clone is built with its own fresh patches before copyTo runs. bank is set again
        // afterwards.
        MultiBank clone = new MultiBank(device, index, bank);
        super.copyTo(clone);
        clone.bank = this.bank;
        return clone;
    }

    @Override
    public final String getTypeName() {
        return "Multi Bank";
    }

    @Override
    public final boolean isTransferable() {
        return true;
    }

    public final MultiPatch getPatch(int n) {
        return (MultiPatch) get(n);
    }

    @Override
    public boolean equals(Object obj) {
        if (!super.equals(obj)) {
            return false;
        }
        return true;
    }

    public final BankSlot getBank() {
        return this.bank;
    }

    public final void setBank(BankSlot slot) {
        this.bank = slot;
    }

    /**
     * Only A to D have message ids, 135 to 138 in slot order. CURRENT and ERROR fall through to
     * -1.
     */
    public final int getMessageId() {
        switch (bank) {
            case A:
                return 135;
            case B:
                return 136;
            case C:
                return 137;
            case D:
                return 138;
        }
        return -1;
    }

    @Override
    public String toString() {
        return "Bank " + bank.toString();
    }

    public final int getOffset() {
        return BankSlot.getOffset(bank);
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    @Override
    public final int getKind() {
        return 1;
    }


}
