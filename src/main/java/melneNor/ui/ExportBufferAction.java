package melneNor.ui;

import common.synth.Device;

/**
 * Sends the selected patch or multi to the synth's edit buffer.
 */
final class ExportBufferAction extends ImportBufferAction
{
	ExportBufferAction(PatchTable patchTable)
	{
		super(patchTable);
	}

	@Override
	protected void transfer(Device object)
	{
		owner.sendToEditBuffer(object);
	}
}
