package common.synth;

import common.synth.library.SynthTable;

import java.awt.Component;
import java.awt.datatransfer.Transferable;

import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Transfer handler of a library table: drops and pastes go to the table's import hooks, at the
 * row under the drop or the selected row.
 */
public abstract class LibraryTableTransferHandler extends TransferHandler
{
    /** The component dialogs of a transfer are shown over. */
    protected final Component owner;
    protected final SynthTable table;

    protected LibraryTableTransferHandler(final Component owner, final SynthTable table)
    {
        this.owner = owner;
        this.table = table;
    }

    private int targetRow(final TransferHandler.TransferSupport support)
    {
        if (support.isDrop()) return ((JTable.DropLocation) support.getDropLocation()).getRow();
        return table.getSelectedRow();
    }

    @Override
    public boolean canImport(final TransferHandler.TransferSupport support)
    {
        // A drop is taken as a copy whenever the source allows one.
        if (support.isDrop() && (support.getSourceDropActions() & COPY) != 0) support.setDropAction(COPY);
        final int action = support.isDrop() ? support.getDropAction() : COPY;
        return table.canDrop(support.getDataFlavors(), targetRow(support), action);
    }

    @Override
    public boolean importData(final TransferHandler.TransferSupport support)
    {
        if (!canImport(support)) return false;
        final Transferable data = support.getTransferable();
        return table.drop(data, targetRow(support));
    }
}
