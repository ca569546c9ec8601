/*
 * Runs a renumber command for the bank attached to the menu item that fired the tree's last event.
 * The item's "Bank" client property picks the command, and its "Bank Number" property supplies the
 * slot.
 */
package melneNor.ui;

import javax.swing.JMenuItem;

import app.renumber.peak.RenumberMultiBankCommand;
import app.renumber.summit.LegacyRenumberPatchCommand;
import common.synth.SynthItem;
import common.synth.TreeAction;
import multi.MultiBank;
import patch.PatchBank;

final class BankMenuAction extends TreeAction {
    private SynthTree tree;

    BankMenuAction(SynthTree tree) {
        super(tree);
        this.tree = tree;
    }

    @Override
    protected final void perform(SynthItem synthItem) {
        JMenuItem source;
        Object clientProperty;
        // The event source must be a JMenuItem, or the cast fails. A "Bank" value that is neither
        // a PatchBank nor a MultiBank runs nothing.
        if ((clientProperty = (source = (JMenuItem) this.tree.lastEvent.getSource()).getClientProperty("Bank")) instanceof PatchBank) {
            PatchBank patchBank = (PatchBank) source.getClientProperty("Bank");
            patch.BankSlot patchSlot = (patch.BankSlot) source.getClientProperty("Bank Number");
            this.execute(new LegacyRenumberPatchCommand(patchBank, patchSlot));
        } else if (clientProperty instanceof MultiBank) {
            MultiBank multiBank = (MultiBank) source.getClientProperty("Bank");
            multi.BankSlot multiSlot = (multi.BankSlot) source.getClientProperty("Bank Number");
            this.execute(new RenumberMultiBankCommand(multiBank, multiSlot));
        }
    }
}
