/*
 * Deletes the items handed to apply from the frame's library with a single delete call. In the
 * file view nothing is asked; in the other views, each item that SummitLibrary reports as
 * referenced must be confirmed first. The second constructor passes its text on to
 * SelectionAction.
 */
package melneNor.ui;

import common.synth.SynthItem;
import common.synth.SynthTableType;
import common.synth.Device;
import common.synth.library.SynthLibrary;

import summit.factory.SummitLibrary;

import javax.swing.JOptionPane;

import melneNor.MelneNor;

final class LibraryDeleteAction extends SelectionAction
{
    private FactoryTable table;
    
    LibraryDeleteAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }

    LibraryDeleteAction(final FactoryTable table, final String text)
    {
        super(table, text);
        this.table = table;
    }
    
    @Override
    protected void apply(final SynthItem items)
    {
        SynthLibrary synthLibrary = ((MelneNor) this.table.owner.getFrame()).getLibrary();

        if (((LibraryTableModel) this.table.model).getTableType() == SynthTableType.FILE_TABLE)
            synthLibrary.delete(items);
        else
        {
            // ask before deleting any item that is referenced in the database
            for (int i = 0; i < items.getCount(); i++)

            {
                Device item = items.getItem(i);

                if (SummitLibrary.isReferenced(item))
                {
                    String message = "The " + item.getTypeName() + " \"" + item.getName() + "\" is referenced in the database\n" + "Are you sure that you wish to delete the entry?";
                    String title = "fs.factory" + " - Delete " + item.getTypeName();

                    int button = JOptionPane.showConfirmDialog(this.table.owner, message, title, JOptionPane.YES_NO_OPTION);

                    // Answering No, or closing the dialog, for any entry cancels the whole deletion
                    // and leaves the selection.
                    if (button != JOptionPane.YES_OPTION) return;
                }
            }

            // This point is reached only after every referenced item was confirmed. With three
            // items of which two are referenced, two dialogs appear, and all three are deleted
            // only if both get Yes; unreferenced items need no answer.
            synthLibrary.delete(items);
        }

        this.table.clearSelection();
    }
}
