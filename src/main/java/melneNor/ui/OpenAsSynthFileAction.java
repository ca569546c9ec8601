package melneNor.ui;

import common.FileType;
import common.synth.SynthItem;
import common.synth.TreeAction;
import common.synth.table.FileEntry;
import melneNor.MelneNor;
import melneNor.SynthFile;

/**
 * Class OpenAsSynthFileAction encapsulates the action of opening a
 * patch within a library as a synth file.
 */
final class OpenAsSynthFileAction extends TreeAction
{
	/** The FactoryTree to operate on. */
	private FactoryTree tree;
	
	/**
	 * Create a new OpenAsSynthFileAction.
	 * 
	 * @param tree the FactoryTree to operate on
	 */
	OpenAsSynthFileAction(FactoryTree tree)
	{
		super(tree);
		
		this.tree = tree;
	}

	/**
	 * Open the patch that is this TreeAction's target as a synth file.
	 * 
	 * @param item the item holding the patch
	 */
	@Override
	protected final void perform(SynthItem item)
	{
		// The item's value must be a FileEntry, or the cast throws.
		FileEntry patch = (FileEntry)item.getFirst();
		
		// Prepared before its file type is read and before it is loaded.
		patch.parse();

		// Load the patch into a new file and open that
		// file in its own frame.
		
		FileType model = FileType.forCode(patch.getFormatCode());
		
		// Created with no file, and with the type the patch itself reports.
		SynthFile synth = new SynthFile(null, model);

		// Loaded against the tree's library before the file gets its own frame.
		synth.copyFromLibrary(tree.library, patch);
		
		((MelneNor)tree.host.getFrame()).addSynthFrame(synth);
	}
}
