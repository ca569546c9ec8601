/*
 * Tree action that wraps the selected tree items in one InitialiseEdit and runs it through
 * TreeAction.execute.
 */
package melneNor.ui;

import common.edit.InitialiseEdit;
import common.synth.SynthItem;
import common.synth.TreeAction;

final class InitialiseAction extends TreeAction {
    private SynthTree tree;

    InitialiseAction(SynthTree tree) {
        super(tree);
        this.tree = tree;
    }

    /**
     * Takes a text for TreeAction; otherwise the same as the one-argument constructor.
     */
    InitialiseAction(SynthTree tree, String text) {
        super(tree, text);
        this.tree = tree;
    }

    @Override
    protected final void perform(SynthItem synthItem) {
        // Wraps the item in an InitialiseEdit and runs it through TreeAction.execute.
        this.execute(new InitialiseEdit(synthItem));
    }
}
