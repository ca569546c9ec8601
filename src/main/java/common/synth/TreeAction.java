package common.synth;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.TreePath;

import common.edit.Edit;

/**
 * Base of the tree actions: collects the selected nodes and applies the action's edit to them,
 * undoably.
 */
public abstract class TreeAction extends AbstractAction
{
	protected final TreeView tree;
	/** The document of the tree. */
	protected final SynthContext document;
	/** Name of the edit in the Undo menu; set by perform before execute, or null. */
	protected String description;

	protected TreeAction(TreeView tree)
	{
		this(tree, null);
	}

	protected TreeAction(TreeView tree, String text)
	{
		super(text);
		this.tree = tree;
		this.document = tree.context;
		this.description = text;
	}

	/** Runs perform on the selected nodes; a null event keeps the last one. */
	@Override
	public void actionPerformed(ActionEvent event)
	{
		if (event != null)
			tree.lastEvent = event;
		SynthItem item = new SynthItem();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths != null)
			for (TreePath path : paths)
				item.add((Device) path.getLastPathComponent());
		perform(item);
		tree.repaint();
	}

	/** Does the action on the selected nodes. */
	protected abstract void perform(SynthItem item);

	/**
	 * Applies the edits in turn and posts them to the tree's undo support as one step, under the
	 * description if set.
	 */
	protected void execute(Edit... edits)
	{
		SynthTableAction.post(tree.undoSupport, description, edits);
	}
}
