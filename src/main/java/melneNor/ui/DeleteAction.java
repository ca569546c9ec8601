package melneNor.ui;

import java.util.ArrayList;
import java.util.List;

import common.edit.Edit;
import common.edit.MoveEdit;
import common.edit.RemoveEdit;
import common.edit.InitialiseEdit;
import common.synth.Device;
import common.synth.SynthItem;
import multi.MultiPatch;
import patch.SinglePatch;

/**
 * Deletes the selected rows. A patch or multi leaves its bank: the ones after it move up by one
 * and the last place of the bank is initialised. A bank, collection or the settings is taken
 * out of the file.
 */
final class DeleteAction extends TableActionHandler
{
	private final PatchTable owner;

	DeleteAction(PatchTable patchTable)
	{
		super(patchTable, "Delete");
		this.owner = patchTable;
	}

	@Override
	protected void performAction(SynthItem item)
	{
		Device first = item.getFirst();
		if (first == null || !owner.canDeleteObject(first, true))
			return;
		editName = "delete " + first.getTypeName();
		doEdit(deleteEdits(item));
		owner.clearSelection();
	}

	/** The edits that delete the objects, the one lowest in its list first. */
	static Edit[] deleteEdits(SynthItem item)
	{
		List<Device> objects = new ArrayList<Device>();
		for (int i = 0; i < item.getCount(); i++)
			objects.add(item.getItem(i));
		// deleting from the end keeps the places of the others
		objects.sort((a, b) -> Integer.compare(b.getIndex(), a.getIndex()));
		List<Edit> edits = new ArrayList<Edit>();
		for (Device d : objects) {
			if (d instanceof SinglePatch || d instanceof MultiPatch) {
				Device bank = d.getParent();
				Device last = bank.getChild(bank.getChildCount() - 1);
				SynthItem cleared = new SynthItem();
				cleared.add(last);
				edits.add(new MoveEdit(d, last));
				edits.add(new InitialiseEdit(cleared));
			} else {
				edits.add(new RemoveEdit(d, true));
			}
		}
		return edits.toArray(new Edit[0]);
	}
}
