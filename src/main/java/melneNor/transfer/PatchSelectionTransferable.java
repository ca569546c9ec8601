/*
 * Packages several selected database patch entries as one transferable; PatchTransferHandler
 * creates it from the selection paths when more than one tree node is selected.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import summit.factory.SummitLibrary;

public class PatchSelectionTransferable extends SynthItem {
	public static final DataFlavor flavor = new DataFlavor(PatchSelectionTransferable.class, "Summit Database Patch Selection");

	public PatchSelectionTransferable() {
		super("Patch");
		flavors[0] = flavor;
	}

	public PatchSelectionTransferable(TreePath[] paths) {
		super("Patch", paths);
		flavors[0] = flavor;
	}

	public PatchSelectionTransferable(SummitLibrary library, int[] indices) {
		// The library must be non-null, since its patches collection is read here and passed on
		// with the indices.
		super("Patch", library.getPatches(), indices);
		flavors[0] = flavor;
	}
}
