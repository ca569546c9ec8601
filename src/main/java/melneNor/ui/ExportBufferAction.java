package melneNor.ui;

import common.synth.Device;
import common.synth.SynthItem;

/**
 * Sends the selected patch or multi to the synth's edit buffer.
 */
final class ExportBufferAction extends TableActionHandler
{
	private final PatchTable owner;

	ExportBufferAction(PatchTable patchTable)
	{
		super(patchTable);
		this.owner = patchTable;
	}

	@Override
	protected void performAction(SynthItem item)
	{
		Device object = item.getFirst();
		if (object != null && owner.canImportObject(object, true))
			owner.deleteObject(object);
	}
}
