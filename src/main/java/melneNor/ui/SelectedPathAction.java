package melneNor.ui;

import common.synth.SynthItem;
import common.synth.TreeAction;
import summit.factory.BaseEntry;

/**
 * Class SelectedPathAction encapsulates the action of opening the
 * selected JTree path.
 */
final class SelectedPathAction extends TreeAction
{
	/** The FactoryTree to operate on. */
	private FactoryTree tree;
	
	/**
	 * Create a new SelectedPathAction.
	 * 
	 * @param tree the FactoryTree to operate on
	 */
	SelectedPathAction(FactoryTree tree)
	{
		super(tree);
		
		this.tree = tree;
	}

	/**
	 * Open the entry at the current selection in the JTree.
	 * 
	 * @param item the item the action was invoked on
	 */
	@Override
	protected final void perform(SynthItem item)
	{
		// The passed item is not used. The entry comes from the tree's current selection, and the
		// cast throws unless that node is a BaseEntry.
		BaseEntry entry = (BaseEntry)tree.getSelectionPath().getLastPathComponent();

		tree.open(entry);
	}
}
