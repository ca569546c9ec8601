/*
 * Drag and paste support for SynthTree, built on SynthTransferHandler. owner and sourceTree go to
 * the superclass, while tree is the tree whose selection is exported and which is passed to
 * TreeDropAction. A single selection exports the device itself; any other selection count is
 * wrapped in a transferable that carries every selected path. Dropped data is not parsed here but
 * handed on with the drop location and action.
 */
package melneNor.ui;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import common.TransferOwner;
import common.synth.Device;
import common.synth.SynthTransferHandler;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import app.settings.SummitSettings;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;
import melneNor.SynthFile;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;

/**
 * Drag and drop for the synth file tree: which flavours may be dropped, what a drag exports and how a
 * drop is dispatched.
 */
final class TreeTransferHandler extends SynthTransferHandler {
    private SynthTree tree;

    public TreeTransferHandler(SynthTree tree, TransferOwner owner, SynthTree sourceTree) {
        super(owner, sourceTree);
        this.tree = tree;
    }

    @Override
    protected final boolean isSupported(DataFlavor flavor) {
        // Accepts sixteen flavours: files, collections, banks, patches and settings, the wrapper
        // transferables, and the PatchEntry and MultiEntry flavours of library entries. Any other
        // flavour returns false.
        if (flavor != null) {
            if (!flavor.equals(SynthFile.FLAVOR) && !flavor.equals(PatchBankCollection.flavor) && !flavor.equals(PatchBank.flavor) && !flavor.equals(PatchBankTransferable.flavor) && !flavor.equals(SinglePatch.flavor) && !flavor.equals(PatchTransferable.flavor) && !flavor.equals(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR) && !flavor.equals(MultiBank.MULTI_BANK_FLAVOR) && !flavor.equals(MultiBankTransferable.flavor) && !flavor.equals(MultiPatch.MULTI_FLAVOR) && !flavor.equals(MultiPatchTransferable.flavor) && !flavor.equals(SummitSettings.flavor) && !flavor.equals(PatchEntry.flavor) && !flavor.equals(PatchSelectionTransferable.flavor) && !flavor.equals(MultiEntry.flavor) && !flavor.equals(MultiSelectionTransferable.flavor)) {
                return false;
            } else {
                return true;
            }
        } else {
            // A null flavour is reported on standard output and refused.
            System.out.println("canImport() NULL Flavor");
            return false;
        }
    }

    @Override
    protected final Transferable exportItem(Device device) {
        // With exactly one node selected, eight device types are exported as themselves, since a
        // Device is itself a Transferable. Any other type exports nothing.
        if (this.tree.getSelectionCount() == 1) {

            if (device instanceof SynthFile || device instanceof PatchBankCollection || device instanceof PatchBank || device instanceof SinglePatch || device instanceof MultiBankCollection || device instanceof MultiBank || device instanceof MultiPatch || device instanceof SummitSettings) {
                return device;
            }
        } else if (device instanceof PatchBank) {
            return new PatchBankTransferable(this.tree.getSelectionPaths());
        } else if (device instanceof SinglePatch) {
            return new PatchTransferable(this.tree.getSelectionPaths());
        } else if (device instanceof MultiBank) {
            return new MultiBankTransferable(this.tree.getSelectionPaths());
        } else if (device instanceof MultiPatch) {
            return new MultiPatchTransferable(this.tree.getSelectionPaths());
        }

        return null;
    }

    @Override
    protected final void removeCutItem(Device deviceParent, String text) {
        // A cut from a SynthFile itself runs InitialiseAction, and a cut from anything else runs
        // TreeDeleteAction. Both are fired with a null event.
        if (deviceParent instanceof SynthFile) {
            (new InitialiseAction(this.tree, text)).actionPerformed(null);
        } else {
            (new TreeDeleteAction(this.tree, text)).actionPerformed(null);
        }

    }

    /** Pastes or drops in the background, on the node under location or the selected node. */
    @Override
    protected final boolean importTransfer(Transferable data, Point location, int action) {
        // With no document, the import is refused before any action starts.
        if (this.tree.document == null) {
            return false;
        }
        // The return value does not depend on what TreeDropAction does with the data; true reports
        // only that it was launched.
        new TreeDropAction(this.tree, this.owner.getFrame(), location, action, data).launch();
        return true;
    }
}
