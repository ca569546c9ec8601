package melneNor.ui;

import common.synth.SynthItem;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action on the selected rows of a library table: the devices of the rows are collected into
 * a SynthItem and handed to apply. Nothing happens when no row is selected.
 */
abstract class SelectionAction extends AbstractAction
{
    private final FactoryTable table;

    SelectionAction(final FactoryTable table)
    {
        this.table = table;
    }

    SelectionAction(final FactoryTable table, final String text)
    {
        super(text);
        this.table = table;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final int[] rows = table.getSelectedRows();
        if (rows.length == 0) return;
        final SynthItem items = new SynthItem();
        for (int row : rows) items.add(table.getDeviceAt(row));
        apply(items);
    }

    /** Acts on the selected devices. */
    protected abstract void apply(SynthItem items);
}
