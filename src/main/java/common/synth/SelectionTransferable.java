package common.synth;

import javax.swing.tree.TreePath;

/**
 * A selection of library entries, carried by cut, copy and drag. The entries are its children.
 */
public class SelectionTransferable extends SynthItem
{
	public SelectionTransferable(String label)
	{
		super(label);
	}

	public SelectionTransferable(String label, TreePath[] paths)
	{
		super(label, paths);
	}

	/** The entries of the collection at the given indices. */
	public SelectionTransferable(String label, Device collection, int[] indices)
	{
		super(label, collection, indices);
	}
}
