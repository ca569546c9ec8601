/*
 * Input is trimmed before both the lookup and the new entry, and only new, non-blank names reach
 * the library table model.
 */
package melneNor.ui;

import common.synth.table.AuthorEntry;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * "New Author..." of the author view: asks for a name and adds the author, undoably.
 */
final class NewAuthorAction implements ActionListener
{
    private final FactoryTable table;

    NewAuthorAction(final FactoryTable table)
    {
        this.table = table;
    }

    @Override
    public void actionPerformed(final ActionEvent e)
    {
        final String name = JOptionPane.showInputDialog(table.owner, "Name of the new author:", "New Author", JOptionPane.PLAIN_MESSAGE);
        // Cancel gives null, and input of only spaces counts as empty; either ends the action
        // without a message.
        if (name == null || name.trim().isEmpty()) return;
        // The lookup uses the trimmed name, so " Bass " matches an existing "Bass".
        if (table.database.getAuthors().find(name.trim()) != null)
        {
            JOptionPane.showMessageDialog(table.owner, "The author \"" + name.trim() + "\" already exists", "New Author", JOptionPane.ERROR_MESSAGE);
            return;
        }
        ((LibraryTableModel) table.model).addAuthor(new AuthorEntry(name.trim()), true);
    }
}
