package melneNor.ui;

import common.synth.SynthItem;
import common.synth.TreeAction;

/**
 * Deletes the selected tree nodes, as a cut does: patches and multis leave their bank, banks
 * their collection.
 */
final class TreeDeleteAction extends TreeAction
{
	TreeDeleteAction(SynthTree tree, String text)
	{
		super(tree, text);
	}

	@Override
	protected void perform(SynthItem item)
	{
		if (item.getCount() > 0)
			execute(DeleteAction.deleteEdits(item));
	}
}
