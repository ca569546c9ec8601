/*
 * Runs as a background task owned by the table and shows, in a non-modal dialog, the list that the
 * library's getCompatible returns for the selected entry. The label reads either "<name>" is used
 * by or "<name>" is not used, depending on whether that list is empty. Nothing is shown when no
 * device is found at the selected row.
 */
package melneNor.ui;

import common.BackgroundTask;
import common.MainFrame;
import common.synth.Device;
import common.synth.library.LibraryEntry;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;

final class ListUsageTask extends BackgroundTask
{
    private ListUsageAction owner;

    /**
     * The table is given to BackgroundTask as its owner. The selection is read through the owning
     * action.
     */
    ListUsageTask(final ListUsageAction owner, final FactoryTable table)
    {
        super(table);
        this.owner = owner;
    }

    @Override
    public void execute()
    {
        final Device device = owner.table.getDeviceAt(owner.table.getSelectedRow());

        if (device != null)
        {
            final String name = new String(device.getName());

            // The entry must be a LibraryEntry for getCompatible; the returned Vector goes into
            // the JList as it is, with each element shown through its toString.
            final Vector list = owner.table.database.getCompatible((LibraryEntry) device);

            final String pattern;

            if (list.size() > 0)
                pattern = "\" is used by     ";
            else
                pattern = "\" is not used      ";

            final JDialog dialog = new JDialog(owner.table.owner.getFrame(), "List File Usage");
            // The dialog is disposed when closed, so each run builds a fresh one, placed at the
            // table owner's screen position.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            final JList display = new JList(list);
            final JScrollPane pane = new JScrollPane(display);
            final JLabel label = new JLabel("\"" + name + pattern);
            MainFrame.setHelpTopic(dialog.getRootPane(), "EditList");

            dialog.getContentPane().add(label, BorderLayout.NORTH);
            dialog.getContentPane().add(pane, BorderLayout.CENTER);
            dialog.setLocation(owner.table.owner.getLocationOnScreen());
            dialog.pack();
            dialog.setVisible(true);
            dialog.toFront();
        }
    }

    @Override
    public void cleanup()
    {
    }
}
