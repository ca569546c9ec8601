package melneNor.ui;

import common.synth.SynthItem;
import common.synth.table.AuthorEntry;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

/**
 * "Edit Author..." of the library table: gives every selected entry the author chosen in a
 * dialog, as one undoable edit.
 */
final class AuthorAction extends SelectionAction
{
    private final FactoryTable table;

    AuthorAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }

    @Override
    protected void apply(final SynthItem items)
    {
        final JComboBox<String> box = new JComboBox<String>();
        for (int i = 0; i < table.database.getAuthors().size(); i++) box.addItem(table.database.getAuthors().get(i).getName());
        if (box.getItemCount() == 0)
        {
            JOptionPane.showMessageDialog(table.owner, "There are no authors yet; add one in the Authors view", "Edit Author", JOptionPane.ERROR_MESSAGE);
            return;
        }
        final int answer = JOptionPane.showConfirmDialog(table.owner, box, "Edit Author", JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);

        if (answer == JOptionPane.OK_OPTION)
        {
            final AuthorEntry author = table.database.getAuthors().get(box.getSelectedIndex());
            final LibraryTableModel model = (LibraryTableModel) table.model;
            table.undoSupport.beginUpdate();
            for (int row : table.getSelectedRows())
            {
                // authors have no author of their own
                if (!(model.getItemAt(table.toModelRow(row)) instanceof AuthorEntry)) model.setAuthor(table.toModelRow(row), author.getKey());
            }
            table.undoSupport.endUpdate();
        }

        // The selection is cleared even when the dialog was cancelled, as in the other edits.
        table.clearSelection();
    }
}
