package melneNor.ui;

import app.transfer.ImportFromEditBuffer;
import common.synth.Device;
import common.synth.SynthItem;

/**
 * Reads the synth's edit buffer into the selected patch or multi, undoably. ExportBufferAction
 * transfers the other way.
 */
class ImportBufferAction extends TableActionHandler
{
	final PatchTable owner;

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
			transfer(object);
	}

	/** Transfers between the edit buffer and the object, which the edit buffer takes. */
	protected void transfer(Device object)
	{
		doEdit(new ImportFromEditBuffer(owner.getParent(), object));
	}
}
