/*
 * Adds the clipboard contents to the table's library as a background task owned by the frame. The
 * transferable only decides how the Clipboard contents are read, and a selected row is required,
 * although its position does not affect where the items go. cleanup then clears the clipboard and
 * ends the drop feedback.
 */
package melneNor.ui;

import common.AppLog;
import common.BackgroundTask;
import common.Clipboard;
import common.MainFrame;
import common.synth.Device;
import common.synth.SynthItem;

import java.awt.datatransfer.Transferable;

import javax.swing.JOptionPane;

import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.PatchTransferable;

final class PasteTask extends BackgroundTask
{
    private Transferable tr;
    private FactoryTable table;

    PasteTask(final FactoryTable table, final MainFrame owner, final Transferable tr)
    {
        super(owner);
        this.table = table;
        this.tr = tr;
    }

    @Override
    public void execute()
    {
        try
        {
            final int row = this.table.getSelectedRow();

            if (row == -1) return;

            SynthItem data;

            // Without a patch or multi transferable flavor, the clipboard holds a single Device,
            // which is wrapped in a new one-item SynthItem; with either flavor, it already holds a
            // SynthItem.
            if (!tr.isDataFlavorSupported(PatchTransferable.flavor) && !tr.isDataFlavorSupported(MultiPatchTransferable.flavor))
            {
                data = new SynthItem();
                Device entry = (Device) Clipboard.getContents();
                data.add(entry);
            }
            else
                data = (SynthItem) Clipboard.getContents();

            this.table.database.addItems(this.table.owner.getFrame(), data);
        }
        catch (OutOfMemoryError e)
        {
            JOptionPane.showMessageDialog(this.table.owner, "Out of Memory - the last operation probably failed", MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            AppLog.error("Application Error", e);
            return;
        }
    }

    @Override
    public void cleanup()
    {
        Clipboard.clear();
        Clipboard.endDropFeedback(table);
    }
}
