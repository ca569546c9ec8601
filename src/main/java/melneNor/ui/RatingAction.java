/*
 * Asks for a rating in a dialog and applies it to the items handed to apply through one
 * RatingEdit, which is run at once with redo and then posted so it can be undone. The selection is
 * cleared whether or not the dialog was cancelled.
 */
package melneNor.ui;

import common.dialog.RatingDialog;
import common.edit.Edit;
import common.edit.RatingEdit;
import common.synth.SynthItem;

import summit.factory.SummitLibrary;

import melneNor.MelneNor;

final class RatingAction extends SelectionAction
{
    private FactoryTable table;
    
    RatingAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }
    
    @Override
    protected void apply(final SynthItem items)
    {
        SummitLibrary library = ((MelneNor) this.table.owner.getFrame()).getLibrary();

        RatingDialog dialog = new RatingDialog(this.table.owner.getFrame());
        dialog.setVisible(true);

        if (!dialog.isCancelled())
        {
            int rating = dialog.getRating();
            Edit edit = new RatingEdit(library, items, rating);
            edit.redo();
            table.undoSupport.postEdit(edit);
        }

        this.table.clearSelection();
    }
}
