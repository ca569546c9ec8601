/*
 * Wraps multi bank selections, given as tree paths or as a collection plus indices, in a SynthItem
 * labelled "Multi Bank" that carries this class's data flavor.
 */
package melneNor.transfer;

import java.awt.datatransfer.DataFlavor;

import javax.swing.tree.TreePath;

import common.synth.SynthItem;
import multi.MultiBankCollection;

public class MultiBankTransferable extends SynthItem {
	/**
	 * The flavor's representation class is this class, so DataFlavor.equals tells it apart from
	 * the other transfer flavors.
	 */
	public static final DataFlavor flavor = new DataFlavor(MultiBankTransferable.class, "Summit Multi Bank Selection");

	public MultiBankTransferable() {
		super("Multi Bank");
		flavors[0] = flavor;
	}

	public MultiBankTransferable(TreePath[] paths) {
		super("Multi Bank", paths);
		flavors[0] = flavor;
	}

	public MultiBankTransferable(MultiBankCollection bank, int[] indices) {
		super("Multi Bank", bank, indices);
		flavors[0] = flavor;
	}
}
