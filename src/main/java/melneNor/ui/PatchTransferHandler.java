package melneNor.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import common.EditFrame;
import common.synth.Device;
import common.synth.TransferHandlerBase;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import melneNor.SynthFile;
import melneNor.transfer.MultiBankTransferable;
import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchBankTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import melneNor.transfer.PatchTransferable;

/**
 * Class PatchTransferHandler manages the abstracted data transfer logic
 * for the system specific drag and drop mechanism.
 */
final class PatchTransferHandler extends TransferHandlerBase
{
	/** The tree to which the transfer handler is attached. */
	private FactoryTree tree;
	
	/**
	 * Create a new PatchTransferHandler.
	 * 
	 * @param tree the tree to which the transfer handler is attached
	 * @param host the frame hosting the tree
	 * @param control the tree the transfers are performed on
	 */
	public PatchTransferHandler(FactoryTree tree, EditFrame host, FactoryTree control)
	{
		// Only control goes to the base class. The tree field is the one whose selection
		// createTransferable reads.
		super(host, control);
		
		this.tree = tree;
	}

	/**
	 * Indicates whether a component will accept an import of the given
	 * DataFlavor prior to the actual drop operation.
	 * 
	 * @param flavor the data format to test for import
	 * 
	 * @return true if data can be imported; false otherwise
	 */
	@Override
	protected final boolean canImport(DataFlavor flavor)
	{
		// These eleven flavors are the only ones accepted. They cover whole files, bank
		// collections, banks and single patches or multis. The PatchSelectionTransferable and
		// MultiSelectionTransferable flavors are not among them.
		if (flavor.equals(SynthFile.FLAVOR) ||
			flavor.equals(PatchBankCollection.flavor) ||
			flavor.equals(PatchBank.flavor) ||
			flavor.equals(PatchBankTransferable.flavor) ||
			flavor.equals(SinglePatch.flavor) ||
			flavor.equals(PatchTransferable.flavor) ||
			flavor.equals(MultiBankCollection.MULTI_BANK_COLLECTION_FLAVOR) ||
			flavor.equals(MultiBank.MULTI_BANK_FLAVOR) ||
			flavor.equals(MultiBankTransferable.flavor) ||
			flavor.equals(MultiPatch.MULTI_FLAVOR) ||
			flavor.equals(MultiPatchTransferable.flavor))
			return true;

		return false;
	}
	
	/**
	 * Creates a Transferable to use as the source for a data transfer.
	 *
	 * @param value the item to be transferred
	 * 
	 * @return the representation of the data to be transferred or null if the
	 * item cannot be transferred
	 */
	@Override
	protected final Transferable createTransferable(Device value)
	{
		// With one node selected, the entry is itself the Transferable. With several, the whole
		// selection is wrapped.
		if (tree.getSelectionCount() == 1)
		{
			if (value instanceof PatchEntry || value instanceof MultiEntry)
				return value;
		}
		else
		{
			// The type of the node passed in picks the wrapper, even when the selection mixes
			// patches and multis.
			if (value instanceof PatchEntry)
				return new PatchSelectionTransferable(tree.getSelectionPaths());
			else if (value instanceof MultiEntry)
				return new MultiSelectionTransferable(tree.getSelectionPaths());
		}

		// Nodes that are neither patch nor multi entries cannot be dragged.
		return null;
	}

    /**
     * Cleans up after a successful or failed drag and drop operation.
     * 
     * @param data the item to be transferred
     * @param action the transfer action requested by the source of the
     * transfer
     */
	@Override
	protected final void exportDone(Device data, String action)
    {
    }
}
