/*
 * Tree action that exports the patches of every selected tree path. perform first checks, on the
 * node of the lead selection, whether memory can be transferred. If so, it builds an ExportPatches
 * edit from all selected paths and runs that edit through the base class's execute.
 */
package melneNor.ui;

import javax.swing.tree.TreePath;

import app.transfer.ExportPatches;
import common.edit.Edit;
import common.synth.Device;
import common.synth.SynthItem;
import common.synth.TreeAction;
import io.SynthMidiUtil;
import melneNor.MelneNor;

//========================================================================================
/**
* Exports the patches of the selected tree items.
*/
//----------------------------------------------------------------------------------------

    final class ExportMemoryAction
        extends TreeAction
    {

//	========================================================================================
//	CLASS VARIABLES
//----------------------------------------------------------------------------------------

	 	private SynthTree   owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        ExportMemoryAction(SynthTree owner)
        {

            super(owner);

            this.owner      = owner;

        }

//----------------------------------------------------------------------------------------
//	perform
//----------------------------------------------------------------------------------------

        @Override
        protected void
        perform(SynthItem item)
        {

            // The last component of the lead selection is cast to Device without a check, so there
            // must be a selection and its node must be a Device, or this line throws.
            Device device = (Device) owner.getSelectionPath().getLastPathComponent();
			TreePath[] tp = owner.getSelectionPaths();

			// Only the lead node goes through this check, and a false result returns before any
			// edit is built.
			if (!owner.canTransferMemory(device, true))
			{

				return;

			}

			// collectSelectedPatches receives every selected path, not only the lead one, so a
			// multi-selection is exported as a single edit.
			Edit t = new ExportPatches(owner.getParent(), MelneNor.getSynth(), SynthMidiUtil.collectSelectedPatches(tp));
			// execute performs the export immediately and posts it for undo.
			execute(t);

        }

    }

//========================================================================================
