package melneNor.ui;

import common.synth.Device;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Cell renderer of the library table. A column given a tool tip shows it on every cell; one
 * without shows the full cell text, so cut-off names and paths can be read. Rows of modified
 * entries are drawn red.
 */
final class ToolTipRenderer extends DefaultTableCellRenderer
{
    private final FactoryTable table;
    private String tip;

    ToolTipRenderer(final FactoryTable table)
    {
        this.table = table;
    }

    @Override
    public void setToolTipText(final String text)
    {
        tip = text;
        super.setToolTipText(text);
    }

    @Override
    public Component getTableCellRendererComponent(final JTable t, final Object value, final boolean selected, final boolean focused, final int row, final int column)
    {
        super.getTableCellRendererComponent(t, value, selected, focused, row, column);
        if (tip == null) super.setToolTipText(value == null ? null : value.toString());
        final Device device = table.getDeviceAt(row);
        if (!selected) setForeground(device != null && device.isModified() ? Color.red : t.getForeground());
        return this;
    }
}
