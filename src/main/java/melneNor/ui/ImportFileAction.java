package melneNor.ui;

import common.ImportDialog;
import common.synth.SynthItem;
import common.synth.TreeAction;
import common.synth.table.FileEntry;

/**
 * Class ImportFileAction encapsulates the action of importing
 * an individual patch file into the current library.
 */
final class ImportFileAction extends TreeAction
{
	/** The FactoryTree to operate on. */
	private FactoryTree tree;
	
	/**
	 * Create a new ImportFileAction.
	 * 
	 * @param tree the FactoryTree to operate on
	 */
	ImportFileAction(FactoryTree tree)
	{
		super(tree);
		
		this.tree = tree;
	}

	/**
	 * Import a file chosen by the user into the library.
	 * 
	 * @param item the item the action was invoked on
	 */
	@Override
	protected final void perform(SynthItem item)
	{
		// Get a file name.
		
		ImportDialog dlg = new ImportDialog(tree.host.getFrame());

		dlg.setVisible(true);

		// A cancelled dialog adds nothing. Otherwise the chosen file always goes into the
		// library's default folder, whatever node the action was invoked on.
		if (!dlg.isCancelled())
		{
			// Add the chosen file to the library's default folder.
			
			FileEntry entry = new FileEntry(dlg.getFile());

			tree.library.addEntry(tree.library.getDefaultFolder(), entry);
		}
	}
}
