/*
 * Sends an entry to the edit buffer; FactoryTable.sendToEditBuffer ignores the item passed here
 * and uses the selected row.
 */
package melneNor.ui;

import common.synth.SynthItem;

final class ExportAction extends SelectionAction
{
    private FactoryTable table;
    
    ExportAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }
        
    @Override
    protected void apply(final SynthItem items)
    {
        this.table.sendToEditBuffer(items.getFirst());
    }
}
