package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The "List File Usage ..." item of the library table: lists the entries that use the selected
 * entry, in the background.
 */
final class ListUsageAction implements ActionListener
{
    /** The table whose selected row is listed; ListUsageTask reads it. */
    final FactoryTable table;

    ListUsageAction(final FactoryTable table)
    {
        this.table = table;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        new ListUsageTask(this, table).launch();
    }
}
