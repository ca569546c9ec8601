/*
 * Wraps selected patches, from a patch bank plus indices or from tree paths, in a SynthItem
 * labelled "Patche" whose first flavor is this class's flavor.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import patch.PatchBank;

public class PatchTransferable extends SynthItem {
	/**
	 * PatchTransferHandler.canImport accepts this flavor by comparing it with equals against this
	 * field.
	 */
	public static final DataFlavor flavor = new DataFlavor(PatchTransferable.class, "Summit Patch Selection");

	public PatchTransferable() {
		super("Patche");
		flavors[0] = flavor;
	}

	public PatchTransferable(PatchBank bank, int[] indices) {
		super("Patche", bank, indices);
		flavors[0] = flavor;
	}

	public PatchTransferable(TreePath[] paths) {
		super("Patche", paths);
		flavors[0] = flavor;
	}
}
