package app.renumber.summit;

import common.edit.Edit;
import common.synth.Device;
import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;

/**
 * Moves a patch bank to a free slot of its collection; undo puts it back in its old slot.
 */
public final class LegacyRenumberPatchCommand extends Edit
{
	private final PatchBank bank;
	private final BankSlot newSlot;
	private final BankSlot oldSlot;

	public LegacyRenumberPatchCommand(PatchBank bank, BankSlot slot)
	{
		super("renumber Patch Bank " + bank.getSlot() + " to " + slot);
		this.bank = bank;
		this.newSlot = slot;
		this.oldSlot = bank.getSlot();
		this.devices = new Device[] {bank};
	}

	private void renumber(BankSlot slot)
	{
		bank.setSlot(slot);
		bank.setModified(true);
		if(bank.getParent() instanceof PatchBankCollection) ((PatchBankCollection) bank.getParent()).sortBanks();
		bank.refresh();
	}

	@Override
	public void redo() {renumber(newSlot);}

	@Override
	public void undo() {renumber(oldSlot);}
}
