package app.renumber.peak;

import common.edit.Edit;
import common.synth.Device;
import multi.BankSlot;
import multi.MultiBank;
import multi.MultiBankCollection;

/**
 * Moves a multi bank to a free slot of its collection; undo puts it back in its old slot.
 */
public final class RenumberMultiBankCommand extends Edit
{
	private final MultiBank bank;
	private final BankSlot newSlot;
	private final BankSlot oldSlot;

	public RenumberMultiBankCommand(MultiBank bank, BankSlot slot)
	{
		super("renumber Multi Bank " + bank.getBank() + " to " + slot);
		this.bank = bank;
		this.newSlot = slot;
		this.oldSlot = bank.getBank();
		this.devices = new Device[] {bank};
	}

	private void renumber(BankSlot slot)
	{
		bank.setBank(slot);
		bank.setModified(true);
		if(bank.getParent() instanceof MultiBankCollection) ((MultiBankCollection) bank.getParent()).sortBanks();
		bank.refresh();
	}

	@Override
	public void redo() {renumber(newSlot);}

	@Override
	public void undo() {renumber(oldSlot);}
}
