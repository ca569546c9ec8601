/*
 * Asks for comment text in a dialog and writes it to the items handed to apply through one
 * CommentEdit, which is run with redo and then posted to the table's undo support. Cancelling
 * changes nothing but still clears the table's selection.
 */
package melneNor.ui;

import common.dialog.CommentDialog;
import common.edit.CommentEdit;
import common.edit.Edit;
import common.synth.SynthItem;

import summit.factory.SummitLibrary;

import melneNor.MelneNor;

final class CommentAction extends SelectionAction
{
    private FactoryTable table;

    CommentAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected void apply(final SynthItem items)
    {
        SummitLibrary library = ((MelneNor) this.table.owner.getFrame()).getLibrary();
        CommentDialog dialog = new CommentDialog(this.table.owner.getFrame());
        dialog.setVisible(true);

        if (!dialog.isCancelled())
        {
            String comment = dialog.getComment();
            Edit edit = new CommentEdit(library, items, comment);
            edit.redo();
            table.undoSupport.postEdit(edit);
        }

        this.table.clearSelection();
    }
}
