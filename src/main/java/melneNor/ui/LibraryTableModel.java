/*
 * Table model that shows one of four lists of a SummitLibrary at a time: patches, multis, files or
 * authors. The current tableType drives every method. Each one switches on it to choose the column
 * names, the list that supplies rows and cells, which cells may be edited and which setter an edit
 * calls. The column index getters must agree with the name arrays, because they name positions in
 * those arrays. The constructor registers the model with the library, and setTableType swaps the
 * view and rebuilds the columns.
 */
package melneNor.ui;

import common.RowAllocator;
import common.synth.Device;
import common.synth.SynthTableType;
import common.synth.table.AbstractSynthTableModel;
import common.synth.table.AuthorEntry;
import common.synth.table.FileEntry;
import patch.VoiceCategory;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;
import summit.factory.SummitLibrary;

import javax.swing.undo.UndoableEditSupport;

public final class LibraryTableModel extends AbstractSynthTableModel {
    /**
     * Current view, starting as PATCH_TABLE. A null value gives an empty table in the count and
     * column index getters, but the other switches assume it is set.
     */
    private SynthTableType tableType;
    private SummitLibrary library;
    /**
     * Column names per view. Their order fixes the col values used in getValueAt, isCellEditable,
     * setValueAt and the column index getters.
     */
    private final String[] patchColumns = {"Category", "Name", "Type", "Rating", "Comment", "Author", "Source"};
    private final String[] multiColumns = {"Name", "Mode", "Rating", "Comment", "Author", "Source"};
    private final String[] fileColumns = {"File Name", "Rating", "Comment", "Author", "Path"};
    private final String[] authorColumns = {"Author", "Rating", "Comment"};
    /**
     * The four views in a fixed order. indexOfTableType reports positions in this array, so
     * PATCH_TABLE is 0 and AUTHOR_TABLE is 3.
     */
    private SynthTableType[] tableTypes = new SynthTableType[4];

    public LibraryTableModel(SummitLibrary library, UndoableEditSupport undoSupport) {
        super(library, undoSupport);
        tableTypes[0] = SynthTableType.PATCH_TABLE;
        tableTypes[1] = SynthTableType.MULTI_TABLE;
        tableTypes[2] = SynthTableType.FILE_TABLE;
        tableTypes[3] = SynthTableType.AUTHOR_TABLE;
        tableType = tableTypes[0];
        this.library = library;
        // Done last, after tableType is set, so the model is complete when the library receives
        // it.
        this.library.setTableModel(this);
    }

    @Override
    public final Class getColumnClass(int col) {
        return String.class;
    }

    @Override
    public final SynthTableType getTableType() {
        return this.tableType;
    }

    public final SynthTableType[] getTableTypes() {
        // Returns the field itself, not a copy, so changing an element also changes what
        // indexOfTableType compares against.
        return this.tableTypes;
    }

    /**
     * Compares by identity in array order. Returns -1 when tableType is null or is not one of the
     * four.
     */
    public final int indexOfTableType() {
        for (int i = 0; i < this.tableTypes.length; ++i) {
            if (this.tableTypes[i] == this.tableType) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public final int getColumnCount() {
        // A null view has no columns. Each other view gives the length of its name array, for
        // example 7 for patches and 3 for authors.
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return this.patchColumns.length;
                case MULTI_TABLE:
                    return this.multiColumns.length;
                case FILE_TABLE:
                    return this.fileColumns.length;
                case AUTHOR_TABLE:
                    return this.authorColumns.length;
                default:
                    return 0;
            }
        }
    }

    @Override
    public final String getColumnName(int col) {
        // Assumes tableType is set. col must lie within the current name array; in the author
        // view, col 3 already falls outside it.
        switch (this.tableType) {
            case PATCH_TABLE:
                return this.patchColumns[col];
            case MULTI_TABLE:
                return this.multiColumns[col];
            case FILE_TABLE:
                return this.fileColumns[col];
            case AUTHOR_TABLE:
                return this.authorColumns[col];
            default:
                return "*** Error";
        }
    }

    public final int tableTypeCount() {
        return this.tableTypes.length;
    }

    @Override
    public final int getRowCount() {
        // Rows are the children of the library list that matches the view, so the count follows
        // that list as it changes.
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return this.library.getPatches().getChildCount();
                case MULTI_TABLE:
                    return this.library.getMultis().getChildCount();
                case FILE_TABLE:
                    return this.library.getFiles().getChildCount();
                case AUTHOR_TABLE:
                    return this.library.getAuthors().getChildCount();
                default:
                    return 0;
            }
        }
    }

    @Override
    public final Object getValueAt(int row, int col) {
        PatchEntry entry;
        MultiEntry multiEntry;
        FileEntry fileEntry;
        AuthorEntry authorEntry;
        switch (this.tableType) {
            case PATCH_TABLE:
                // A row with no entry yields a null cell in every column. An unknown col yields a
                // marker text instead of an exception.
                if ((entry = this.library.getPatches().getPatch(row)) == null) {
                    return null;
                }

                switch (col) {
                    case 0:
                        return entry.getCategoryName();
                    case 1:
                        return entry.getName();
                    case 2:
                        // Type code 0 shows as Peak and 1 as Summit; any other code shows the
                        // error text.
                        if (entry.getType() == 0) {
                            return "Peak";
                        } else if (entry.getType() == 1) {
                            return "Summit";
                        }
                        return "** ERROR";
                    case 3:
                        return entry.getRating();
                    case 4:
                        return entry.getComment();
                    case 5:
                        return entry.getAuthor();
                    case 6:
                        return entry.getSource();
                    default:
                        return "*** Invalid Column Number";
                }
            case MULTI_TABLE:
                if ((multiEntry = this.library.getMultis().getMulti(row)) == null) {
                    return null;
                }

                switch (col) {
                    case 0:
                        return multiEntry.getName();
                    case 1:
                        // Mode code 0 is Layer, 1 is Split and 2 is Dual. So a multi with code 2
                        // shows Dual, and code 3 would show the error text.
                        if (multiEntry.getType() == 0) {
                            return "Layer";
                        } else if (multiEntry.getType() == 1) {
                            return "Split";
                        } else if (multiEntry.getType() == 2) {
                            return "Dual";
                        }
                        return "** ERROR";
                    case 2:
                        return multiEntry.getRating();
                    case 3:
                        return multiEntry.getComment();
                    case 4:
                        return multiEntry.getAuthor();
                    case 5:
                        return multiEntry.getSource();
                    default:
                        return "*** Invalid Column Number";
                }
            case FILE_TABLE:
                if ((fileEntry = this.library.getFiles().get(row)) == null) {
                    return null;
                }

                switch (col) {
                    case 0:
                        return fileEntry.getName();
                    case 1:
                        return fileEntry.getRating();
                    case 2:
                        return fileEntry.getComment();
                    case 3:
                        return fileEntry.getAuthor();
                    case 4:
                        return fileEntry.getPath();
                    default:
                        return "*** Invalid Column Number";
                }
            case AUTHOR_TABLE:
                if ((authorEntry = this.library.getAuthors().get(row)) == null) {
                    return null;
                }

                switch (col) {
                    case 0:
                        return authorEntry.getName();
                    case 1:
                        return authorEntry.getRating();
                    case 2:
                        return authorEntry.getComment();
                    default:
                        return "*** Invalid Column Number";
                }
            default:
                return null;
        }
    }

    @Override
    public final boolean isCellEditable(int row, int col) {
        // Patches allow edits to Category, Name, Rating, Comment and Author (columns 0, 1, 3, 4
        // and 5), but not to Type or Source.
        switch (this.tableType) {
            case PATCH_TABLE:
                if (col == 1) {
                    return true;
                } else if (col == 0) {
                    return true;
                } else if (col == 4) {
                    return true;
                } else if (col == 3) {
                    return true;
                } else {
                    return col == 5;
                }
            case MULTI_TABLE:
                // Multis allow Name, Rating, Comment and Author; Mode and Source stay read-only.
                if (col == 0) {
                    return true;
                } else if (col == 3) {
                    return true;
                } else if (col == 2) {
                    return true;
                } else {
                    return col == 4;
                }
            case FILE_TABLE:
                // Files allow Rating, Comment and Author; the file name and path are read-only.
                if (col == 3) {
                    return true;
                } else if (col == 2) {
                    return true;
                } else {
                    return col == 1;
                }
            case AUTHOR_TABLE:
                // All three author columns may be edited.
                if (col == 0) {
                    return true;
                } else if (col == 2) {
                    return true;
                } else {
                    return col == 1;
                }
            default:
                return false;
        }
    }

    @Override
    public final void setValueAt(Object value, int row, int col) {
        AuthorEntry author;
        switch (this.tableType) {
            case PATCH_TABLE:
                switch (col) {
                    case 0:
                        // The category text is turned into an index with VoiceCategory.indexOf
                        // before it is stored.
                        this.setCategory(row, VoiceCategory.indexOf((String) value));
                        break;
                    case 1:
                        this.setName(row, (String) value);
                        break;
                    case 2:
                    default:
                        break;
                    case 3:
                        this.setRating(row, (Integer) value);
                        break;
                    case 4:
                        this.setComment(row, (String) value);
                        break;
                    case 5:
                        // The typed name must match an existing author; an unknown name leaves the
                        // row unchanged. A match is passed to addAuthor before the row is given
                        // the author's key.
                        if ((author = this.library.getAuthors().find((String) value)) != null) {
                            this.addAuthor(author, true);
                            this.setAuthor(row, author.getKey());
                        }
                }
                break;
            case MULTI_TABLE:
                switch (col) {
                    case 0:
                        this.setName(row, (String) value);
                        break;
                    case 1:
                    default:
                        break;
                    case 2:
                        this.setRating(row, (Integer) value);
                        break;
                    case 3:
                        this.setComment(row, (String) value);
                        break;
                    case 4:
                        // Same author lookup and linking as in the patch view.
                        if ((author = this.library.getAuthors().find((String) value)) != null) {
                            this.addAuthor(author, true);
                            this.setAuthor(row, author.getKey());
                        }
                }
                break;
            case FILE_TABLE:
                switch (col) {
                    case 0:
                    default:
                        break;
                    case 1:
                        this.setRating(row, (Integer) value);
                        break;
                    case 2:
                        this.setComment(row, (String) value);
                        break;
                    case 3:
                        if ((author = this.library.getAuthors().find((String) value)) != null) {
                            this.addAuthor(author, true);
                            this.setAuthor(row, author.getKey());
                        }
                }
                break;
            case AUTHOR_TABLE:
                switch (col) {
                    case 0:
                        // In the author view, column 0 renames the author itself instead of
                        // linking one.
                        this.renameAuthor(row, (String) value);
                        break;
                    case 1:
                        this.setRating(row, (Integer) value);
                        break;
                    case 2:
                        this.setComment(row, (String) value);
                        break;
                    default:
                        break;
                }
        }
    }

    @Override
    public final int getNameColumn() {
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return 1;
                case MULTI_TABLE:
                    return 0;
                case FILE_TABLE:
                    return 0;
                case AUTHOR_TABLE:
                    return 0;
                default:
                    return -1;
            }
        }
    }

    @Override
    public final int getRatingColumn() {
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return 3;
                case MULTI_TABLE:
                    return 2;
                case FILE_TABLE:
                    return 1;
                case AUTHOR_TABLE:
                    return 1;
                default:
                    return -1;
            }
        }
    }

    @Override
    public final int getCommentColumn() {
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return 4;
                case MULTI_TABLE:
                    return 3;
                case FILE_TABLE:
                    return 2;
                case AUTHOR_TABLE:
                    return 2;
                default:
                    return -1;
            }
        }
    }

    @Override
    public final int getAuthorColumn() {
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return 5;
                case MULTI_TABLE:
                    return 4;
                case FILE_TABLE:
                    return 3;
                default:
                    return -1;
            }
        }
    }

    @Override
    public final int getSourceColumn() {
        if (this.tableType == null) {
            return 0;
        } else {
            switch (this.tableType) {
                case PATCH_TABLE:
                    return 6;
                case MULTI_TABLE:
                    return 5;
                default:
                    return -1;
            }
        }
    }

    /**
     * Searches forward from the row after row to the end of the current list. It returns the first
     * child whose name RowAllocator.matches accepts, or -1. It does not wrap around, so row -1
     * searches the whole list and the last row finds nothing.
     */
    @Override
    public final int findNextByName(int row) {
        Device list;
        switch (this.tableType) {
            case PATCH_TABLE:
                list = this.library.getPatches();
                break;
            case MULTI_TABLE:
                list = this.library.getMultis();
                break;
            case FILE_TABLE:
                list = this.library.getFiles();
                break;
            case AUTHOR_TABLE:
                list = this.library.getAuthors();
                break;
            default:
                return -1;
        }

        for (int i = row + 1; i < list.getChildCount(); ++i) {
            if (RowAllocator.matches(list.getChild(i).getName())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Same forward search as findNextByName, but it tests each child's label.
     */
    @Override
    public final int findNextByLabel(int row) {
        Device list;
        switch (this.tableType) {
            case PATCH_TABLE:
                list = this.library.getPatches();
                break;
            case MULTI_TABLE:
                list = this.library.getMultis();
                break;
            case FILE_TABLE:
                list = this.library.getFiles();
                break;
            case AUTHOR_TABLE:
                list = this.library.getAuthors();
                break;
            default:
                return -1;
        }

        for (int i = row + 1; i < list.getChildCount(); ++i) {
            if (RowAllocator.matches(list.getChild(i).getLabel())) {
                return i;
            }
        }

        return -1;
    }

    /**
     * fireTableStructureChanged lets a JTable rebuild its columns for the new view before the
     * library is refreshed. Passing null empties the table through the null checks in the count
     * getters.
     */
    @Override
    public final void setTableType(SynthTableType tableType) {
        this.tableType = tableType;
        this.fireTableStructureChanged();
        this.library.refresh();
    }

    @Override
    public final Device getItemAt(int row) {
        switch (this.tableType) {
            case PATCH_TABLE:
                return this.library.getPatches().get(row);
            case MULTI_TABLE:
                return this.library.getMultis().get(row);
            case FILE_TABLE:
                return this.library.getFiles().get(row);
            case AUTHOR_TABLE:
                return this.library.getAuthors().get(row);
            default:
                return null;
        }
    }
}
