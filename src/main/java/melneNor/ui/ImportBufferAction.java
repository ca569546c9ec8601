package melneNor.ui;

import app.transfer.ImportFromEditBuffer;
import common.synth.Device;
import common.synth.SynthItem;

/**
 * Reads the synth's edit buffer into the selected patch or multi, undoably.
 */
final class ImportBufferAction extends TableActionHandler
{
	private final PatchTable owner;

	ImportBufferAction(PatchTable patchTable)
	{
		super(patchTable);
		this.owner = patchTable;
	}

	@Override
	protected void performAction(SynthItem item)
	{
		Device object = item.getFirst();
		if (object != null && owner.canImportObject(object, true))
			doEdit(new ImportFromEditBuffer(owner.getParent(), object));
	}
}
