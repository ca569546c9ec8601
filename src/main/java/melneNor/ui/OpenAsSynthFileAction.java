package melneNor.ui;

import common.FileType;
import common.synth.SynthItem;
import common.synth.TreeAction;
import common.synth.table.FileEntry;
import melneNor.MelneNor;
import melneNor.SynthFile;

/**
 * Class OpenAsSynthFileAction encapsulates the action of opening a
 * file entry within a library as a synth file.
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
	 * Open the file entry that is this TreeAction's target as a synth file.
	 * 
	 * @param item the item holding the file entry
	 */
	@Override
	protected final void perform(SynthItem item)
	{
		// The item's value must be a FileEntry, or the cast throws.
		FileEntry fileEntry = (FileEntry)item.getFirst();
		
		// Prepared before its file type is read and before it is loaded.
		fileEntry.parse();

		// Load the file entry into a new file and open that
		// file in its own frame.
		
		FileType model = FileType.forCode(fileEntry.getFormatCode());
		
		// Created with no file, and with the type the file entry itself reports.
		SynthFile synth = new SynthFile(null, model);

		// Loaded against the tree's library before the file gets its own frame.
		synth.copyFromLibrary(tree.library, fileEntry);
		
		((MelneNor)tree.host.getFrame()).addSynthFrame(synth);
	}
}
