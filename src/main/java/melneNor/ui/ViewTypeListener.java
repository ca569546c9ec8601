/*
 * Switches the table's model to the SynthTableType stored under the ViewNumber client property of
 * the clicked menu item, then refreshes the status bar. FactoryTable's popup menu sets that
 * property on each view item.
 */
package melneNor.ui;

import common.synth.SynthTableType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

final class ViewTypeListener implements ActionListener
{
    private FactoryTable table;

    ViewTypeListener(final FactoryTable table)
    {
        this.table = table;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e)
    {
        JMenuItem item = (JMenuItem) e.getSource();
        
        SynthTableType type = (SynthTableType) item.getClientProperty("ViewNumber");
        
        this.table.model.setTableType(type);
        
        this.table.statusBar.refresh();
    }
}
