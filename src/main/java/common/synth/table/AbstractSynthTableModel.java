package common.synth.table;

import common.edit.CategoryEdit;
import common.edit.CommentEdit;
import common.edit.Edit;
import common.edit.RatingEdit;
import common.synth.Device;
import common.synth.SynthItem;
import common.synth.SynthModel;
import common.synth.SynthTableType;
import common.synth.library.LibraryItem;
import common.synth.library.SynthLibrary;

import java.util.Objects;

import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the library table models. The cell setters change the entry of a row, store it in the
 * library and post the change as an undoable edit.
 */
public abstract class AbstractSynthTableModel extends AbstractTableModel implements SynthModel
{
    private static final int NAME = 0;
    private static final int AUTHOR = 4;

    private final SynthLibrary library;
    private final UndoableEditSupport undoSupport;

    protected AbstractSynthTableModel(final SynthLibrary library, final UndoableEditSupport undoSupport)
    {
        this.library = library;
        this.undoSupport = undoSupport;
    }

    @Override
    public abstract SynthTableType getTableType();

    /** Shows another view and tells the table its columns changed. */
    public abstract void setTableType(SynthTableType type);

    /** The entry shown in the row. */
    public abstract Device getItemAt(int row);

    public abstract int getNameColumn();

    public abstract int getRatingColumn();

    public abstract int getCommentColumn();

    /** The author column, or -1 when the view has none. */
    public abstract int getAuthorColumn();

    /** The source column, or -1 when the view has none. */
    public abstract int getSourceColumn();

    /** The first row after the given one whose name matches the search, or -1. */
    public abstract int findNextByName(int row);

    /** The first row after the given one whose label matches the search, or -1. */
    public abstract int findNextByLabel(int row);

    public void setCategory(final int row, final int category)
    {
        post(row, new CategoryEdit(library, entry(row), category));
    }

    public void setName(final int row, final String name)
    {
        change(row, NAME, name, "Rename");
    }

    public void setRating(final int row, final Integer rating)
    {
        post(row, new RatingEdit(library, entry(row), rating));
    }

    public void setComment(final int row, final String comment)
    {
        post(row, new CommentEdit(library, entry(row), comment));
    }

    /** The entry of the row, as the Edit Category, Rating and Comment dialogs hand theirs on. */
    private SynthItem entry(final int row)
    {
        final SynthItem items = new SynthItem();
        items.add(getItemAt(row));
        return items;
    }

    /** Does the edit, posts it and redraws the row. */
    private void post(final int row, final Edit edit)
    {
        edit.redo();
        undoSupport.postEdit(edit);
        fireTableRowsUpdated(row, row);
    }

    /** Gives the entry of the row the author with the key. */
    public void setAuthor(final int row, final int key)
    {
        change(row, AUTHOR, key, "Edit Author");
    }

    /** Renames the author of the row in the author view. */
    public void renameAuthor(final int row, final String name)
    {
        change(row, NAME, name, "Rename Author");
    }

    /**
     * Adds the author to the library unless it is there already. With undoable, the addition is
     * posted as an edit that removes the author again.
     */
    public void addAuthor(final AuthorEntry author, final boolean undoable)
    {
        if (library.getAuthors().indexOf(author) != -1) return;
        final Edit edit = new Edit("New Author")
        {
            @Override
            public void redo()
            {
                library.addAuthor(author);
                fireTableDataChanged();
            }

            @Override
            public void undo()
            {
                library.removeAuthor(author);
                fireTableDataChanged();
            }
        };
        edit.redo();
        if (undoable) undoSupport.postEdit(edit);
    }

    private void change(final int row, final int field, final Object value, final String description)
    {
        final Device item = getItemAt(row);
        if (item == null) return;
        final Object before = read(item, field);
        if (Objects.equals(before, value)) return;
        final Edit edit = new Edit(description)
        {
            @Override
            public void redo()
            {
                write(item, field, value);
            }

            @Override
            public void undo()
            {
                write(item, field, before);
            }
        };
        edit.redo();
        undoSupport.postEdit(edit);
    }

    private static Object read(final Device item, final int field)
    {
        switch (field)
        {
            case NAME:
                return item.getName();
            default:
                return ((LibraryItem) item).getAuthorKey();
        }
    }

    /** Sets the value, stores the item and redraws its row. */
    private void write(final Device item, final int field, final Object value)
    {
        switch (field)
        {
            case NAME:
                item.setName((String) value);
                break;
            default:
                ((LibraryItem) item).setAuthorKey((Integer) value);
                break;
        }
        library.update(item);
        for (int row = 0; row < getRowCount(); row++)
        {
            if (getItemAt(row) == item) fireTableRowsUpdated(row, row);
        }
    }
}
