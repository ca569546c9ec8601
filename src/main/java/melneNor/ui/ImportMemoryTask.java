/*
 * Background task behind ImportMemoryAction that builds an ImportPatches edit from the patches
 * selected in the tree, applies it as one undoable step, then updates the synth and redraws the
 * main frame. It reaches the tree, its selection and its document through the action it was given.
 */
package melneNor.ui;

import javax.swing.tree.TreePath;

import app.transfer.ImportPatches;
import common.BackgroundTask;
import common.MainFrame;
import common.edit.Edit;
import common.synth.Device;
import common.synth.Synthesizer;
import io.SynthMidiUtil;
import melneNor.MelneNor;

final class ImportMemoryTask extends BackgroundTask {
    private ImportMemoryAction action;

    ImportMemoryTask(ImportMemoryAction action, MainFrame frame) {
        super(frame);
        this.action = action;
    }

    @Override
    public final void execute() {
        // Repaints the whole tree at once, so it is fully drawn before the work below runs.
        this.action.tree.paintAll(this.action.tree.getGraphics());
        TreePath[] selectionPaths = this.action.tree.getSelectionPaths();
        // Only the first selected path is checked. If canTransferMemory refuses it, the task ends
        // with no edit.
        if (!this.action.tree.canTransferMemory((Device) selectionPaths[0].getLastPathComponent(), true)) {
            return;
        }

        Edit edit = new ImportPatches(this.action.tree.getParent(), MelneNor.getSynth(), SynthMidiUtil.collectSelectedPatches(selectionPaths));
        // The edit is applied with redo before it is posted, so the undo support receives an edit
        // whose effect is already in place.
        edit.redo();
        this.action.tree.undoSupport.postEdit(edit);
        Synthesizer synth = this.action.tree.synth;
        synth.update();
        this.action.tree.document.getFrame().refreshDisplay();
    }

    @Override
    public final void cleanup() {
    }
}
