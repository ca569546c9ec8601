/*
 * Background task that sends the patches collected from a given file as an ExportPatches edit,
 * applied at once with redo. Unlike the read task, it reads MelneNor.synth directly.
 */
package melneNor;

import app.transfer.ExportPatches;

import common.BackgroundTask;
import common.synth.SynthData;

import io.SynthMidiUtil;

final class SynthWriteTask extends BackgroundTask {
	SynthWriteTask(MelneNor aControl, MelneNor aCommandHandler, SynthData file) {
		super(aCommandHandler);

		this.control = aControl;
		this.file = file;
	}

	@Override
	public final void execute() {
		SynthFile synthFile = (SynthFile) this.file;

		// MelneNor.synth is read directly, without the lazy creation that getSynth performs.
		ExportPatches undo = new ExportPatches(this.control, MelneNor.synth, SynthMidiUtil.collectNodePatches(synthFile));
		undo.redo();

		// Undo is recorded only when the written file is not the shared synth itself and the edit
		// is significant, so writing the shared synth leaves no undo entry.
		if (synthFile != MelneNor.synth) {
			if (undo.isSignificant()) {
				this.control.undoSupport.postEdit(undo);
			}
		}
	}

	@Override
	public final void cleanup() {
	}

	private MelneNor control;

	private SynthData file;
}
