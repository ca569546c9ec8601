/*
 * Asks for a category in a dialog and applies it to the items handed to apply as one undoable
 * CategoryEdit on the frame's SummitLibrary. The table selection is cleared whether or not the
 * dialog was cancelled.
 */
package melneNor.ui;

import common.dialog.CategoryDialog;
import common.edit.CategoryEdit;
import common.edit.Edit;
import common.synth.SynthItem;

import summit.factory.SummitLibrary;

import melneNor.MelneNor;

final class CategoryAction extends SelectionAction
{
    private FactoryTable table;
    
    CategoryAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected void apply(final SynthItem items)
    {
        SummitLibrary library = ((MelneNor) this.table.owner.getFrame()).getLibrary();
        CategoryDialog dialog = new CategoryDialog(this.table.owner.getFrame());
        dialog.setVisible(true);

        if (!dialog.isCancelled())
        {
            int category = dialog.getCategory();
            System.out.println("Category " + category);
            Edit edit = new CategoryEdit(library, items, category);
            // redo makes the change take effect now, and only then is the same edit posted to the
            // table's undo support so it can be undone later.
            edit.redo();
            table.undoSupport.postEdit(edit);
        }

        this.table.clearSelection();
    }
}
