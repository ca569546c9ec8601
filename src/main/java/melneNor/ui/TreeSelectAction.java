package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import common.synth.Device;

final class TreeSelectAction extends AbstractAction {
    private SynthTree tree;

    TreeSelectAction(SynthTree tree) {
        this.tree = tree;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // Acts only on the last component of the lead path. With nothing selected, it does nothing.
        if (this.tree.getSelectionPath() == null) return;
        Device selected = (Device) this.tree.getSelectionPath().getLastPathComponent();
        this.tree.selectItem(selected);
    }
}
