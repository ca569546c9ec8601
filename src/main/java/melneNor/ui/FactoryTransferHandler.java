/*
 * Builds what a copy or drag out of the library table carries, from the rows currently selected in
 * the source table. The drag and clipboard entry points set the dragging flag before calling
 * Swing's TransferHandler, which then calls createTransferable. That method reads the flag when it
 * stores the result in the shared clipboard.
 */
package melneNor.ui;

import common.Clipboard;
import common.synth.Device;
import common.synth.LibraryTableTransferHandler;

import java.awt.Component;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;

import melneNor.transfer.MultiSelectionTransferable;
import melneNor.transfer.PatchSelectionTransferable;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;

/**
 * Transfer handler of the library table. Entries are copied out, never moved: one row as the
 * entry itself, several as a patch or multi selection. Drops and pastes go to the table.
 */
final class FactoryTransferHandler extends LibraryTableTransferHandler
{
    private final FactoryTable source;
    /** True while the export is a drag rather than a copy. */
    private boolean dragging;

    /**
     * Rows and devices are always read from source; table and owner only go to the superclass.
     */
    FactoryTransferHandler(final FactoryTable table, final Component owner, final FactoryTable source)
    {
        super(owner, table);
        this.source = source;
    }

    @Override
    public int getSourceActions(final JComponent c)
    {
        // Only COPY is offered, so a drag never asks for the entries to be removed.
        return COPY;
    }

    @Override
    public void exportAsDrag(final JComponent comp, final InputEvent e, final int action)
    {
        dragging = true;
        super.exportAsDrag(comp, e, action);
    }

    @Override
    public void exportToClipboard(final JComponent comp, final java.awt.datatransfer.Clipboard clip, final int action)
    {
        dragging = false;
        super.exportToClipboard(comp, clip, action);
    }

    @Override
    protected Transferable createTransferable(final JComponent c)
    {
        final int[] rows = source.getSelectedRows();
        // With no selected row there is nothing to transfer, and null cancels the export.
        if (rows.length == 0) return null;
        final Device first = source.getDeviceAt(rows[0]);
        final Transferable data;
        // A single patch or multi row goes out as the entry object itself; any other count, such
        // as three patch rows, becomes a selection of model-row indices.
        if (rows.length == 1 && (first instanceof PatchEntry || first instanceof MultiEntry)) data = first;
        else
        {
            final int[] indices = new int[rows.length];
            for (int i = 0; i < rows.length; i++) indices[i] = source.toModelRow(rows[i]);
            // The first row's type decides for the whole selection; a first row that is neither a
            // patch nor a multi gives null.
            if (first instanceof PatchEntry) data = new PatchSelectionTransferable(source.database, indices);
            else if (first instanceof MultiEntry) data = new MultiSelectionTransferable(source.database, indices);
            else return null;
        }
        // The data goes to the application's clipboard for both copies and drags.
        Clipboard.setContents(data, dragging);
        return data;
    }
}
