package common.synth;

import common.EditFrame;
import common.synth.library.SynthLibrary;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Transfer handler of a library tree. The selected node is copied out through createTransferable;
 * data dropped or pasted on the tree is added to the library the tree shows.
 */
public abstract class TransferHandlerBase extends TransferHandler
{
    /** The frame hosting the tree. */
    protected final EditFrame host;
    protected final JTree control;
    /** The node last copied out, handed to exportDone. */
    private Device exported;

    protected TransferHandlerBase(final EditFrame host, final JTree control)
    {
        this.host = host;
        this.control = control;
    }

    /** True when data of the flavor may be dropped on the tree. */
    protected abstract boolean canImport(DataFlavor flavor);

    /** The data to copy for the node, or null when it cannot be copied. */
    protected abstract Transferable createTransferable(Device value);

    /** Called once the transfer of the node has ended; action is "Copy", "Move" or "None". */
    protected abstract void exportDone(Device data, String action);

    @Override
    public int getSourceActions(final JComponent c)
    {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(final JComponent c)
    {
        final TreePath path = control.getSelectionPath();
        if (path == null) return null;
        exported = (Device) path.getLastPathComponent();
        return createTransferable(exported);
    }

    @Override
    protected void exportDone(final JComponent source, final Transferable data, final int action)
    {
        if (exported == null) return;
        exportDone(exported, action == MOVE ? "Move" : action == COPY ? "Copy" : "None");
        exported = null;
    }

    @Override
    public boolean canImport(final TransferHandler.TransferSupport support)
    {
        for (DataFlavor flavor : support.getDataFlavors())
        {
            if (canImport(flavor)) return true;
        }
        return false;
    }

    /** Adds the dropped or pasted devices to the library at the root of the tree. */
    @Override
    public boolean importData(final TransferHandler.TransferSupport support)
    {
        final Transferable data = support.getTransferable();
        for (DataFlavor flavor : data.getTransferDataFlavors())
        {
            if (!canImport(flavor)) continue;
            try
            {
                final Object value = data.getTransferData(flavor);
                // addItems takes the patches and multis out of banks, collections and files
                final SynthItem item = (value instanceof SynthItem) ? (SynthItem) value : new SynthItem();
                if (item != value) item.add((Device) value);
                ((SynthLibrary) control.getModel().getRoot()).addItems(host.getFrame(), item);
                return true;
            }
            catch (UnsupportedFlavorException | IOException e)
            {
                return false;
            }
        }
        return false;
    }
}
