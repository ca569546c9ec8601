package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ImportMemoryAction extends AbstractAction {
    final SynthTree tree;

    ImportMemoryAction(SynthTree tree) {
        this.tree = tree;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Starts an ImportMemoryTask tied to the main frame; the action itself does no other work.
        new ImportMemoryTask(this, this.tree.document.getFrame()).launch();
    }
}
