/*
 * Any action event, whatever its source, makes the library table select all of its rows; the menu
 * text is fixed as Select All.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Selects every row of the library table.
 */
final class SelectAllAction extends AbstractAction
{
    private final FactoryTable table;

    SelectAllAction(final FactoryTable table)
    {
        super("Select All");
        this.table = table;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        table.selectAll();
    }
}
