/*
 * Wraps selected multis, from a multi bank plus indices or from tree paths, in a SynthItem
 * labelled "Multi" whose first flavor is this class's flavor.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import multi.MultiBank;

public class MultiPatchTransferable extends SynthItem {
	public static final DataFlavor flavor = new DataFlavor(MultiPatchTransferable.class, "Summit Multi Selection");

	public MultiPatchTransferable() {
		super("Multi");
		// This runs after super returns, so slot 0 holds this flavor once construction ends.
		flavors[0] = flavor;
	}

	public MultiPatchTransferable(MultiBank bank, int[] indices) {
		super("Multi", bank, indices);
		flavors[0] = flavor;
	}

	public MultiPatchTransferable(TreePath[] paths) {
		super("Multi", paths);
		flavors[0] = flavor;
	}
}
