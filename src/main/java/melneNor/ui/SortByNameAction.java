/*
 * Tree action that runs one SortCommand, keyed BY_NAME, over the whole child range of the chosen
 * item's container, marking the document modified first.
 */
package melneNor.ui;

import common.edit.SortCommand;
import common.synth.Device;
import common.synth.SynthItem;
import common.synth.TreeAction;

final class SortByNameAction extends TreeAction {
    private SynthTree tree;

    SortByNameAction(SynthTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(SynthItem item) {
        document.setModified(true);
        // For example, a type name of Multi gives "sort Multis by Name".
        this.description = "sort " + item.getTypeName() + "s by Name";
        Device container = item.getContainer();
        this.execute(new SortCommand(container, 0, container.getChildCount(), SortCommand.BY_NAME));
    }
}
