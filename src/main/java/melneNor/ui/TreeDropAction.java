/*
 * Background task that pastes a Transferable onto a tree node, for both drag-and-drop and
 * clipboard pastes. execute takes the target path from the drop point during drag-and-drop, or
 * from the tree's selection otherwise. It asks canPaste whether the data offers a flavor the node
 * accepts and the matching rule allows it. It then passes the paste, with the tree's undo support,
 * to the helper for the node's type, updates the synth and refreshes the frame. cleanup clears the
 * clipboard, ends drop feedback and updates the status bar.
 */
package melneNor.ui;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import common.BackgroundTask;
import common.Clipboard;
import common.MainFrame;
import common.StatusBar;
import common.synth.Device;
import common.synth.Synthesizer;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import app.settings.SummitSettings;
import app.paste.BankPasteActions;
import app.paste.PatchDataSource;
import app.paste.SettingsPasteActions;
import app.paste.SynthPasteActions;
import melneNor.SynthFile;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;
import summit.factory.MultiEntry;
import summit.factory.MultiEntryRules;
import summit.factory.PatchEntry;
import summit.factory.PatchEntryRules;

//========================================================================================
/**
* Pastes transferred data onto the tree node at the drop location or the selection.
*/
//----------------------------------------------------------------------------------------

    final class TreeDropAction
        extends BackgroundTask
    {
        private SynthTree               tree;
        private Point                   location;
        /**
         * The drop action code, passed to every paste helper and to the move and placement rules
         * in canPaste.
         */
        private int                     action;
        /**
         * The data being pasted; canPaste asks it which flavors it offers, and the paste helpers
         * receive it unchanged.
         */
        private Transferable            transferable;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        TreeDropAction(SynthTree tree, MainFrame frame, Point location, int action, Transferable transferable)
        {

            super(frame);

            this.tree           = tree;
            this.location       = location;
            this.action         = action;
            this.transferable   = transferable;

        }

//----------------------------------------------------------------------------------------
//	cleanup
//----------------------------------------------------------------------------------------

        @Override
        public void
        cleanup()
        {

            // Clears the clipboard without checking whether execute actually pasted anything.
            Clipboard.clear();

// UPDATE CLIPBOARD
            Clipboard.endDropFeedback(tree);

// UPDATE STATUS BAR
			StatusBar.update(tree.document.getFrame());

        }

//----------------------------------------------------------------------------------------
//	execute
//----------------------------------------------------------------------------------------

        @Override
        public void
        execute()
        {

            // Stays null when no node is under the drop point or nothing is selected, and in that
            // case nothing is pasted.
            TreePath selectionPath      = null;

// SET SELECTION PATH
            if (Clipboard.isDragAndDrop())
            {

                // During drag-and-drop the target is the node under the drop point, not the
                // selection; getPathForLocation returns null over empty space.
                selectionPath = tree.getPathForLocation(location.x, location.y);

            }
            else
            {

                selectionPath = tree.getSelectionPath();

            }

            // A paste the table's rules refuse for the same data and target changes nothing.
            if (selectionPath != null && canPaste((Device) selectionPath.getLastPathComponent()))
            {

                // Any node that passed canPaste matches one of the branches below, because
                // canPaste returns false for every type that has no branch.
                Object device = selectionPath.getLastPathComponent();

                if (device instanceof SynthFile)
                {

                    SynthPasteActions.pasteSynth(tree.synth, action, transferable, tree.undoSupport);

                }

                else if (device instanceof PatchBankCollection)
                {

                    PatchDataSource.pasteBankGroup(tree.synth, action, transferable, (PatchBankCollection) device, tree.undoSupport);

                }

                else if (device instanceof PatchBank)
                {

                    PatchDataSource.pasteBanks(tree.synth, action, transferable, (PatchBank) device, tree.undoSupport);

                }

                else if (device instanceof SinglePatch)
                {

                    PatchDataSource.pasteItems(tree.synth, action, transferable, (SinglePatch) device, tree.undoSupport);

                }

                else if (device instanceof MultiBankCollection)
                {

                    BankPasteActions.pasteBankGroup(tree.synth, action, transferable, (MultiBankCollection) device, tree.undoSupport);

                }

                else if (device instanceof MultiBank)
                {

                    BankPasteActions.pasteBanks(tree.synth, action, transferable, (MultiBank) device, tree.undoSupport);

                }

                else if (device instanceof MultiPatch)
                {

                    BankPasteActions.pasteItems(tree.synth, action, transferable, (MultiPatch) device, tree.undoSupport);

                }

                else if (device instanceof SummitSettings)
                {

                    SettingsPasteActions.pasteSettings(tree.synth, action, transferable, (SummitSettings) device, tree.undoSupport);

                }

                // Runs after whichever branch was taken, so the synth is updated and the display
                // refreshed once for each accepted paste.
                Synthesizer synth = tree.synth;

                synth.update();

                tree.document.getFrame().refreshDisplay();

            }

        }

//----------------------------------------------------------------------------------------
//	canPaste
//----------------------------------------------------------------------------------------

        /**
         * The paste rules of the table, for the data's flavor on the node: whole files on a
         * file, a bank collection, a bank or a selection of banks on a bank, patches, multis,
         * library entries or selections of them on a patch or multi, and settings on settings.
         */
        private boolean
        canPaste(Device device)
        {

            // tree.synth is read once and passed as the synth to every rule below.
            SynthFile synth = tree.synth;

            if (device instanceof SynthFile)
                return SynthPasteActions.canPasteSynth(synth, device);

            // A collection accepts only its collection flavor. A bank accepts either
            // PatchBank.flavor, checked by canPastePatchBank, or PatchBankTransferable.flavor,
            // checked by canMoveBank together with the action.
            if (device instanceof PatchBankCollection)
                return has(PatchBankCollection.flavor) && PatchDataSource.canPasteBankItem(synth, device);

            if (device instanceof PatchBank)
                return has(PatchBank.flavor) && PatchDataSource.canPastePatchBank(synth, device)
                    || has(PatchBankTransferable.flavor) && PatchDataSource.canMoveBank(synth, device, action);

            // The four flavor-and-rule pairs are tested in order, and the first true result wins.
            // For example, data that offers only PatchEntry.flavor on a SinglePatch fails the
            // first two flavor tests and returns the result of canPlacePatch.
            if (device instanceof SinglePatch)
                return has(SinglePatch.flavor) && PatchDataSource.canPasteList(synth, device)
                    || has(PatchTransferable.flavor) && PatchDataSource.canMoveList(synth, device, action)
                    || has(PatchEntry.flavor) && PatchEntryRules.canPlacePatch(synth, device, action)
                    || has(PatchSelectionTransferable.flavor) && PatchEntryRules.canPlacePatchAtOffset(synth, device, action);

            if (device instanceof MultiBankCollection)
                return has(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR) && BankPasteActions.canPasteBankItem(synth, device);

            if (device instanceof MultiBank)
                return has(MultiBank.MULTI_BANK_FLAVOR) && BankPasteActions.canPasteMultiBank(synth, device)
                    || has(MultiBankTransferable.flavor) && BankPasteActions.canMoveBank(synth, device, action);

            // Multi patches use the same four-way test as single patches, with the multi flavors
            // and the multi rules.
            if (device instanceof MultiPatch)
                return has(MultiPatch.MULTI_FLAVOR) && BankPasteActions.canPasteList(synth, device)
                    || has(MultiPatchTransferable.flavor) && BankPasteActions.canMoveList(synth, device, action)
                    || has(MultiEntry.flavor) && MultiEntryRules.canPlaceMulti(synth, device, action)
                    || has(MultiSelectionTransferable.flavor) && MultiEntryRules.canPlaceMultiAtOffset(synth, device, action);

            // Any node that is none of the types above fails this instanceof test and returns
            // false.
            return device instanceof SummitSettings && has(SummitSettings.flavor) && SettingsPasteActions.canPasteSettings(synth, device);

        }

        /**
         * Each use in canPaste is the left side of an && with a rule, so a rule runs only when its
         * flavor is offered.
         */
        private boolean
        has(DataFlavor flavor)
        {

            return transferable.isDataFlavorSupported(flavor);

        }

    }

//========================================================================================
