/*
 * Packages several selected database multi entries as one transferable; PatchTransferHandler
 * builds it from the tree's selection paths when more than one node is selected.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import summit.factory.SummitLibrary;

public class MultiSelectionTransferable extends SynthItem {
	public static final DataFlavor flavor = new DataFlavor(MultiSelectionTransferable.class, "Summit Database Multi Selection");

	public MultiSelectionTransferable() {
		super("Multi");
		flavors[0] = flavor;
	}

	public MultiSelectionTransferable(TreePath[] paths) {
		super("Multi", paths);
		flavors[0] = flavor;
	}

	public MultiSelectionTransferable(SummitLibrary library, int[] indices) {
		// The library must be non-null, since its multis collection is read here and passed on
		// with the indices.
		super("Multi", library.getMultis(), indices);
		flavors[0] = flavor;
	}
}
