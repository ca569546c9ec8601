package melneNor.ui;

import common.edit.MoveEdit;
import common.edit.InitialiseEdit;
import common.synth.Device;
import common.synth.SynthItem;

/**
 * Inserts a new patch or multi at the first selected row: the ones from there on move down by
 * one and the last one of the bank drops off.
 */
final class InsertAction extends TableActionHandler
{
	private final PatchTable owner;

	InsertAction(PatchTable patchTable)
	{
		super(patchTable, "Insert");
		this.owner = patchTable;
	}

	@Override
	protected void performAction(SynthItem item)
	{
		Device place = item.getFirst();
		if (place == null || !owner.canInsertObject(place, true))
			return;
		Device bank = place.getParent();
		Device last = bank.getChild(bank.getChildCount() - 1);
		SynthItem inserted = new SynthItem();
		inserted.add(place);
		editName = "insert " + place.getTypeName();
		// the last one is moved up to the place, which is then initialised
		doEdit(new MoveEdit(last, place), new InitialiseEdit(inserted));
	}
}
