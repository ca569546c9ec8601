package app.renumber.peak;

import common.SlotKey;
import common.edit.Edit;
import common.synth.Device;
import multi.MultiBank;
import multi.MultiBankCollection;
import patch.PatchBank;
import patch.PatchBankCollection;

import java.util.ArrayList;
import java.util.List;

/**
 * After banks moved within or between two bank collections, gives the bank at each position the
 * slot that position had before: fromSlots for the first collection, toSlots for the second.
 * Undo gives every bank its slot back.
 */
public final class RenumberBanksCommand extends Edit
{
	private final Device[] collections;
	private final SlotKey[][] slots;
	/** Each bank and the slot it had before redo. */
	private final List<Device> banks = new ArrayList<Device>();
	private final List<SlotKey> previous = new ArrayList<SlotKey>();

	public RenumberBanksCommand(Device from, Device to, SlotKey[] fromSlots, SlotKey[] toSlots)
	{
		super("renumber banks");
		this.collections = new Device[] {from, to};
		this.slots = new SlotKey[][] {fromSlots, toSlots};
		this.devices = collections;
	}

	private static SlotKey slotOf(Device bank)
	{
		if(bank instanceof PatchBank) return ((PatchBank) bank).getSlot();
		return ((MultiBank) bank).getBank();
	}

	private static void setSlot(Device bank, SlotKey slot)
	{
		if(bank instanceof PatchBank) ((PatchBank) bank).setSlot((patch.BankSlot) slot);
		else ((MultiBank) bank).setBank((multi.BankSlot) slot);
	}

	private static void apply(Device collection, SlotKey[] layout)
	{
		for(int i = 0; i < collection.getChildCount() && i < layout.length; ++i)
		{
			if(slotOf(collection.getChild(i)) != layout[i]) setSlot(collection.getChild(i), layout[i]);
		}
		sort(collection);
	}

	private static void sort(Device collection)
	{
		if(collection instanceof PatchBankCollection) ((PatchBankCollection) collection).sortBanks();
		else if(collection instanceof MultiBankCollection) ((MultiBankCollection) collection).sortBanks();
		collection.refresh();
	}

	@Override
	public void redo()
	{
		banks.clear();
		previous.clear();
		for(Device collection : collections)
		{
			for(int i = 0; i < collection.getChildCount(); ++i)
			{
				banks.add(collection.getChild(i));
				previous.add(slotOf(collection.getChild(i)));
			}
		}
		for(int c = 0; c < 2; ++c) apply(collections[c], slots[c]);
	}

	@Override
	public void undo()
	{
		for(int i = 0; i < banks.size(); ++i) setSlot(banks.get(i), previous.get(i));
		for(Device collection : collections) sort(collection);
	}
}
