package melneNor.ui;

import java.awt.Point;
import java.awt.datatransfer.Transferable;

import javax.swing.tree.TreePath;

import common.BackgroundTask;
import common.Clipboard;
import common.EditFrame;
import common.MainFrame;
import common.StatusBar;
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

//========================================================================================
/**
* Pastes transferred data onto the tree node at the drop location or the selection.
*/
//----------------------------------------------------------------------------------------

    final class TreeDropAction
        extends BackgroundTask
    {
        /**
         * Set on every paste path, but only a drag-and-drop paste reads it.
         */
        private SynthTree               tree;
        private Point                   location;
        /**
         * Passed unchanged to whichever paste routine the target node selects.
         */
        private int                     index;
        private Transferable            transferable;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        TreeDropAction(SynthTree t, MainFrame f, Point l, int i, Transferable tt)
        {

            // The frame is handed to BackgroundTask. The fields below are fixed for the life of
            // this task.
            super(f);

            tree                = t;
            location            = l;
            index               = i;
            transferable        = tt;

        }

//----------------------------------------------------------------------------------------
//	cleanup
//----------------------------------------------------------------------------------------

        @Override
        public void
        cleanup()
        {

            // The clipboard state is reset before it is rebuilt from the tree. The clipboard and
            // status bar then reflect the tree as it stands after the paste.
            Clipboard.clear();

// UPDATE CLIPBOARD
            Clipboard.setOwner(tree);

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

            // Stays null when no row lies under the drop point, or when nothing is selected. In
            // that case nothing is pasted and nothing is refreshed.
            TreePath selectionPath      = null;

// SET SELECTION PATH
            if (Clipboard.isDragAndDrop())
            {

                // A drop targets the row under the cursor, which need not be the selected row.
                // JTree returns null when no row is at that point.
                selectionPath = tree.getPathForLocation(location.x, location.y);

            }
            else
            {

                // A menu or keyboard paste targets the lead selection instead.
                selectionPath = tree.getSelectionPath();

            }

            if (selectionPath != null)
            {

                // The type of the last path component picks the paste routine. Only the first
                // matching branch runs.
                Object device = selectionPath.getLastPathComponent();

                if (device instanceof SynthFile)
                {

                    SynthPasteActions.pasteSynth(tree.synth, index, transferable, tree.undoSupport);

                }

                else if (device instanceof PatchBankCollection)
                {

                    PatchDataSource.pasteBankGroup(tree.synth, index, transferable, (PatchBankCollection) device, tree.undoSupport);

                }

                else if (device instanceof PatchBank)
                {

                    PatchDataSource.pasteBanks(tree.synth, index, transferable, (PatchBank) device, tree.undoSupport);

                }

                else if (device instanceof SinglePatch)
                {

                    EditFrame document = tree.document;

                    PatchDataSource.pasteItems(tree.synth, index, transferable, (SinglePatch) device, tree.undoSupport);

                }

                else if (device instanceof MultiBankCollection)
                {

                    BankPasteActions.pasteBankGroup(tree.synth, index, transferable, (MultiBankCollection) device, tree.undoSupport);

                }

                else if (device instanceof MultiBank)
                {

                    BankPasteActions.pasteBanks(tree.synth, index, transferable, (MultiBank) device, tree.undoSupport);

                }

                else if (device instanceof MultiPatch)
                {

                    EditFrame document = tree.document;

                    BankPasteActions.pasteItems(tree.synth, index, transferable, (MultiPatch) device, tree.undoSupport);

                }

                else if (device instanceof SummitSettings)
                {

                    SettingsPasteActions.pasteSettings(tree.synth, index, transferable, (SummitSettings) device, tree.undoSupport);

                }

                // This runs after every paste attempt, including when no branch matched the node
                // type.
                Synthesizer synth = tree.synth;

                tree.document.getFrame();

                // The synthesizer is updated before the GUI, so the GUI redraws from the updated
                // state.
                synth.update();

                tree.document.getFrame().refreshDisplay();

            }

        }

    }

//========================================================================================
