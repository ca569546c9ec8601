package melneNor.ui;

import common.FileType;
import common.synth.SynthItem;
import common.synth.TreeAction;
import common.synth.data.SynthPatch;
import melneNor.MelneNor;
import melneNor.SynthFile;

/**
 * Class SendPatchAction encapsulates the action of sending a
 * patch within a library to the synthesizer.
 */
final class SendPatchAction extends TreeAction
{
	/** The FactoryTree to operate on. */
	private FactoryTree tree;
	
	/**
	 * Create a new SendPatchAction.
	 * 
	 * @param tree the FactoryTree to operate on
	 */
	SendPatchAction(FactoryTree tree)
	{
		super(tree);
		
		this.tree = tree;
	}

	/**
	 * Send the patch that is this TreeAction's target.
	 * 
	 * @param item the item holding the patch
	 */
	@Override
	protected final void perform(SynthItem item)
	{
		// The item's value must be a SynthPatch, or the cast throws.
		SynthPatch patch = (SynthPatch)item.getValue();
		
		// Prepared before its file type is read and before it is loaded.
		patch.prepare();

		// Load the patch into a new file and open that
		// file in its own frame.
		
		FileType model = FileType.typeFor(patch.getFileType());
		
		// Created with no file, and with the type the patch itself reports.
		SynthFile synth = new SynthFile(null, model);

		// Loaded against the tree's library before the file gets its own frame.
		synth.load(tree.synth, patch);
		
		((MelneNor)tree.host.getParentFrame()).addSynthFrame(synth);
	}
}
