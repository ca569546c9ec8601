/*
 * Keeps the multi banks of one file in slot order by re-sorting with BankComparator and
 * renumbering after every add. Lookups by slot scan the list and take the first match.
 * getAllPatches lays banks A to D end to end and pads each absent bank with 128 empty entries.
 * getMissingSlots reports which of A to D are absent.
 */
package multi;

import common.SortableList;
import common.synth.Device;
import melneNor.SynthFile;

import java.awt.datatransfer.DataFlavor;
import java.util.Collections;
import java.util.Iterator;
import java.util.Vector;

public class MultiBankCollection extends SortableList {

    public static final DataFlavor MULTI_BANK_COLLECTION_FLAVOR = new DataFlavor(MultiBankCollection.class, "Summit Multi Bank Collection");

    public MultiBankCollection(SynthFile owner, boolean editable) {
        super(owner, 0, editable);
        name = "Multi Banks";
        nameLength = name.length();
        flavors[0] = MULTI_BANK_COLLECTION_FLAVOR;
    }

    @Override
    public Object clone() {
        MultiBankCollection collection = new MultiBankCollection((SynthFile) device, editable);
        copyTo(collection);
        return collection;
    }

    /**
     * Scans the list linearly and returns the first bank with that slot, or null when none is
     * present.
     */
    public final MultiBank findBank(BankSlot slot) {
        MultiBank bank;
        for (int i = 0; i < this.size(); i++) {
            bank = (MultiBank) get(i);
            if (bank.getBank() == slot) {
                return bank;
            }
        }
        return null;
    }

    public final MultiBank getBankAt(int n) {
        return (MultiBank) super.get(n);
    }

    @Override
    public final String getTypeName() {
        return "Multi Banks";
    }

    @Override
    public final boolean isWritable() {
        return true;
    }

    /**
     * Asks each bank in list order and returns the first non-null result of that bank's own
     * search.
     */
    @Override
    public final Device findPatchByName(String name) {
        MultiBank bank;
        Device found;
        for (int i = 0; i < size(); i++) {
            bank = getBankAt(i);
            found = bank.findPatchByName(name);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public final boolean hasBank(BankSlot slot) {
        MultiBank bank;
        for (int i = 0; i < size(); i++) {
            bank = (MultiBank) get(i);
            if (bank.getBank() == slot) {
                return true;
            }
        }
        return false;
    }

    /**
     * The new bank is created with index 0. The overriding add sorts it into slot order, and
     * updateIndices renumbers it.
     */
    public final MultiBank addBank(BankSlot slot) {
        MultiBank bank = new MultiBank(this, 0, slot);
        add(bank);
        return bank;
    }

    public final Vector getBankSlots() {
        Vector slots = new Vector();
        for (int i = 0; i < size(); i++) {
            MultiBank m = getBankAt(i);
            slots.add(m.getBank());
        }
        return slots;
    }

    /**
     * Indices are recomputed after sorting so they match the new positions; then listeners are told.
     */
    public final void sortBanks() {
        if (items != null) {
            Collections.sort(items, new BankComparator());
            updateIndices();
            refresh();
        }
    }

    /**
     * Walks A to D in slot order rather than list order. A file holding only B yields 128 empty
     * entries, then B's patches, then 256 more empty entries.
     */
    public final Device[] getAllPatches() {
        BankSlot slot;
        Vector patches = new Vector();
        Vector slots = BankSlot.listBankSlots();

        for (Iterator it = slots.iterator(); it.hasNext();) {
            slot = (BankSlot) it.next();
            if (hasBank(slot)) {
                MultiBank b = findBank(slot);
                patches.addAll(b.getPatches());
            } else {
                // fill the gap of a missing bank
                addEmpty(patches, 128);
            }
        }

        // toArray is given a sized Device array so it returns a typed array. A plain toArray would
        // return Object[], and the cast would fail.
        Device[] pArray = (Device[]) patches.toArray(new Device[patches.size()]);
        return pArray;
    }

    /**
     * Starts from A to D and removes each slot found in the list. A collection holding A and C
     * returns B and D. CURRENT is never in the result.
     */
    public final Vector getMissingSlots() {
        Vector slots = BankSlot.listBankSlots();
        for (int i = 0; i < size(); i++) {
            BankSlot slot = getBankAt(i).getBank();
            for (int j = 0; j < slots.size(); j++) {
                if (slots.get(j).equals(slot)) {
                    slots.remove(j);
                }
            }
        }

        return slots;
    }

    @Override
    public final int getKind() {
        return 1;
    }

    /**
     * Re-sorts and renumbers after every insertion so banks stay in slot order whatever order they are added in.
     */
    @Override
    public final void add(Device d) {
        super.add(d);
        Collections.sort(items, new BankComparator());
        updateIndices();
    }


}
