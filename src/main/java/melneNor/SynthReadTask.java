/*
 * Background task that imports the patches collected from a given synth file into the shared
 * synth. The import is an undoable ImportPatches edit, applied at once with redo and posted to the
 * main window's undo support only when it is significant.
 */
package melneNor;

import app.transfer.ImportPatches;

import common.BackgroundTask;
import common.synth.SynthData;

import io.SynthMidiUtil;

final class SynthReadTask extends BackgroundTask {
	SynthReadTask(MelneNor aControl, MelneNor aCommandHandler, SynthData file) {
		super(aCommandHandler);

		this.control = aControl;
		this.file = file;
	}

	@Override
	public final void execute() {
		SynthFile importFile = (SynthFile) this.file;

		// getSynth is used so that the target exists even if no synth has been created yet.
		ImportPatches undo = new ImportPatches(this.control, MelneNor.getSynth(), SynthMidiUtil.collectNodePatches(importFile));
		undo.redo();

		if (undo.isSignificant()) {
			this.control.undoSupport.postEdit(undo);
		}
	}

	@Override
	public final void cleanup() {
	}

	private MelneNor control;

	private SynthData file;
}
