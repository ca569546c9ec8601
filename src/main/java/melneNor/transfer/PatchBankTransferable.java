/*
 * Wraps patch bank selections, as tree paths or as a patch bank collection plus indices, in a
 * SynthItem labelled "Patch Bank" with this class's flavor first.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import patch.PatchBankCollection;

public class PatchBankTransferable extends SynthItem {
	public static final DataFlavor flavor = new DataFlavor(PatchBankTransferable.class, "Summit Patch Bank Selection");

	public PatchBankTransferable() {
		super("Patch Bank");
		// Each constructor ends by putting this class's flavor in slot 0 of the inherited flavors
		// array.
		flavors[0] = flavor;
	}

	public PatchBankTransferable(TreePath[] paths) {
		super("Patch Bank", paths);
		flavors[0] = flavor;
	}

	public PatchBankTransferable(PatchBankCollection bank, int[] indices) {
		super("Patch Bank", bank, indices);
		flavors[0] = flavor;
	}
}
