/*
 * Shows the entries of a SummitLibrary through a LibraryTableModel whose table type can be
 * patches, multis, files or authors. The current type decides which popup menu items are built,
 * which drops are accepted, and which editors and renderers each column gets; these are set again
 * after every structure change. Menu items hand the table to small action classes that read its
 * selection and library, and drops start a PasteTask that adds the clipboard contents to the
 * library. Double clicks on patch or multi rows send the entry to the synth edit buffer over a
 * MIDI connection that is opened and closed for each send.
 */
package melneNor.ui;

import common.Actions;
import common.AppLog;
import common.Clipboard;
import common.FeatureFlags;
import common.ItemRenderer;
import common.LimitedTextField;
import common.MainFrame;
import common.RatingRenderer;
import common.RowAllocator;
import common.synth.Device;
import common.synth.Settings;
import common.synth.SynthTableType;
import common.synth.LibraryTableTransferHandler;
import common.synth.library.LibraryEntry;
import common.synth.library.SynthTable;
import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiPort;

import summit.factory.BaseEntry;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;
import summit.factory.SummitLibrary;

import multi.MultiPatch;
import patch.SinglePatch;
import patch.VoiceCategory;

import java.awt.Point;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.event.MouseEvent;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.Action;
import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTable;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumn;
import javax.swing.undo.UndoableEditSupport;

import melneNor.transfer.MultiPatchTransferable;
import melneNor.transfer.PatchTransferable;

/**
 * The display table for library items.
 */
public final class FactoryTable extends SynthTable
{
    /**
     * Library backing this table. PasteTask, ExtractAction and ListUsageTask read it directly.
     * It may be null, in which case the author column gets no editor.
     */
    SummitLibrary database;

    public FactoryTable(final SummitLibrary database, final SummitTreeFactory owner, final UndoableEditSupport undoSupport,
                        final Actions actions, final Actions otherActions)
    {
        super(new LibraryTableModel(database, undoSupport), owner, undoSupport, actions, otherActions);
        this.database = database;
    }

    /**
     * Returns true only when exactly one row is selected. With no selection it returns false
     * without a message; with two or more rows it shows an error naming the action, such as "Only
     * one object can be selected when exporting to the ... Edit Buffer", and returns false.
     */
    private boolean checkSingleSelection(final String action)
    {
        if (this.getSelectedRowCount() == 0) return false;
        if (this.getSelectedRowCount() == 1) return true;
        JOptionPane.showMessageDialog(this.owner, "Only one object can be selected when " + action, "fs.Factory", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    // only copy drops of patches or multis onto an existing row are accepted
    @Override
    protected boolean canImport(final DataFlavor flavor, final int row, final int action)
    {
        if (action != DnDConstants.ACTION_COPY) return false;
        if (row == -1) return false;

        // File, author and any other table types fall through to false, so only the patch and
        // multi views take drops, each accepting its own two flavors.
        switch (((LibraryTableModel) this.model).getTableType())
        {
            case PATCH_TABLE:
                if (flavor.equals(SinglePatch.flavor)) return true;
                if (flavor.equals(PatchTransferable.flavor)) return true;
                break;

            case MULTI_TABLE:
                if (flavor.equals(MultiPatch.MULTI_FLAVOR)) return true;
                if (flavor.equals(MultiPatchTransferable.flavor)) return true;
                break;

            default:
                break;
        }
        return false;
    }

    /**
     * Gets a context sensitive Menu according to the view and the selection of the Library table
     *
     * @return the table's JPopupMenu
     */
    @Override
    public JPopupMenu getPopupMenu(MouseEvent e)
    {

        // Items are added in a fixed order: the author view's New Author item, then, only for a
        // popup trigger, the edit, delete, export, usage and clipboard groups, and last the view
        // switcher when the model has more than one table type. A plain click on a non-author view
        // of a single-type model yields an empty menu.
        JMenuItem item;
        JPopupMenu menu = new JPopupMenu();
        SynthTableType type = ((LibraryTableModel) this.model).getTableType();

        if (type == SynthTableType.AUTHOR_TABLE)
        {
            item = new JMenuItem("New Author...");
            item.addActionListener(new NewAuthorAction(this));
            menu.add(item);

            if (!isPopupTrigger(e)) menu.addSeparator();
        }

        if (isPopupTrigger(e))
        {
            // One selected file row offers only Extract File; every other case, including several
            // selected file rows, gets the four Edit items instead.
            if (getSelectedRowCount() == 1 && type == SynthTableType.FILE_TABLE)
            {
                    item = new JMenuItem("Extract File");
                    item.addActionListener(new ExtractAction(this));
                    menu.add(item);
                    if (!isPopupTrigger(e)) menu.addSeparator();
            }
            else
            {
                item = new JMenuItem("Edit Category...");
                item.addActionListener(new CategoryAction(this));
                menu.add(item);
                item = new JMenuItem("Edit Rating...");
                item.addActionListener(new RatingAction(this));
                menu.add(item);
                item = new JMenuItem("Edit Comment...");
                item.addActionListener(new CommentAction(this));
                menu.add(item);
                item = new JMenuItem("Edit Author...");
                item.addActionListener(new AuthorAction(this));
                menu.add(item);
            }

            if (type != SynthTableType.FILE_TABLE)
            {
                item = new JMenuItem("Delete");
                item.addActionListener(new LibraryDeleteAction(this));
                menu.add(item);
            }

            Device d = this.getDeviceAt(this.getSelectedRow());
            // Export appears only when the selected entry is a patch or multi entry (canSelect
            // with alert false shows no dialog), Settings allows the edit buffer, the export
            // feature flag is on and exactly one row is selected.
            if (canSelect(d, false) && Settings.allowEditBuffer && FeatureFlags.isExportEnabled() && getSelectedRowCount() == 1)
            {
                menu.addSeparator();
                item = new JMenuItem("Export to Peak/Summit Edit Buffer");
                item.addActionListener(new ExportAction(this));
                menu.add(item);
            }
 
            Device usageDevice = this.getDeviceAt(this.getSelectedRow());

            this.reportUnselectable(usageDevice, false, "listing references");
            // List File Usage is offered only for a single selected row outside the file and
            // author views.
            if (getSelectedRowCount() == 1 && type != SynthTableType.FILE_TABLE && type != SynthTableType.AUTHOR_TABLE)
            {
                if (!SummitLibrary.isReferenced(usageDevice)) menu.addSeparator();
                item = new JMenuItem("List File Usage ...");
                item.addActionListener(new ListUsageAction(this));
                menu.add(item);
            }

            menu.addSeparator();

            item = new JMenuItem("Cut");
            // Each clipboard item uses the standard TransferHandler action name as its command and
            // the shared transferListener, and is enabled from canCut, canCopy or canPaste as they
            // stand when the menu is built.
            item.setActionCommand((String) TransferHandler.getCutAction().getValue(Action.NAME));
            item.addActionListener(this.transferListener);
            item.setEnabled(this.canCut());
            menu.add(item);

            item = new JMenuItem("Copy");
            item.setActionCommand((String) TransferHandler.getCopyAction().getValue(Action.NAME));
            item.addActionListener(this.transferListener);
            item.setEnabled(this.canCopy());
            menu.add(item);

            item = new JMenuItem("Paste");
            item.setActionCommand((String) TransferHandler.getPasteAction().getValue(Action.NAME));
            item.addActionListener(this.transferListener);
            item.setEnabled(this.canPaste());
            menu.add(item);
        }

        LibraryTableModel libraryModel = (LibraryTableModel) this.model;

        // The view switcher lists every table type of the model as a radio item; the separator
        // before it is added only after popup-trigger items, and only when the menu already has
        // components.
        if (libraryModel.tableTypeCount() > 1)
        {
            if (isPopupTrigger(e) && menu.getComponentCount() != 0) menu.addSeparator();
            final SynthTableType[] views = ((LibraryTableModel) this.model).getTableTypes();
            for (int i = 0; i < views.length; i++)
            {
                item = new JRadioButtonMenuItem("Show " + views[i].toString());
                // ViewTypeListener reads the SynthTableType back from this property to switch the
                // model.
                item.putClientProperty("ViewNumber", views[i]);
                item.addActionListener(new ViewTypeListener(this));
                // The item at the position given by indexOfTableType is checked; with four types
                // and index 2, the third item is shown as selected.
                if (i == libraryModel.indexOfTableType()) item.setSelected(true);
                menu.add(item);
            }
        }
        return menu;
    }

    // pressing the mouse does nothing on this table
    @Override
    protected void mousePressed(final MouseEvent e)
    {
    }

    @Override
    protected LibraryTableTransferHandler createHandler()
    {
        return new FactoryTransferHandler(this, this.owner, this);
    }

    @Override
    protected Action getDeleteAction()
    {
        return new LibraryDeleteAction(this);
    }

    @Override
    protected Action getExportAction()
    {
        return new ExportAction(this);
    }

    @Override
    protected Action getCopyAction()
    {
        // Returns null, so this table contributes no copy or paste Action of its own; the popup's
        // Copy and Paste items work through transferListener instead.
        return null;
    }
    
    @Override
    protected Action getPasteAction()
    {
        return null;
    }

    @Override
    protected Action getSelectAllAction()
    {
        return new SelectAllAction(this);
    }

    @Override
    protected Device getDeviceAt(final int row)
    {
        // The model is indexed by model row, so the view row goes through toModelRow first;
        // looking up the view row directly could return a different entry whenever view and model
        // order differ.
        final int index = this.toModelRow(row);
        return this.model.getItemAt(index);
    }

    @Override
    public boolean selectLastRow()
    {
        // The last row comes from RowAllocator's count rather than from this table. With 10 rows,
        // row 9 becomes the only selection (toggle and extend both false) and the view scrolls to
        // row 8; the result is always true.
        final int row = RowAllocator.getRowCount() - 1;

        this.changeSelection(row, 0, false, false); // equivalent to setRowSelectionInterval() and setColumnSelectionInterval()

        this.scrollToRow(row - 1);

        return true;
    }

    /**
     * Pastes the transferred items into the library in the background.
     *
     * @param tr
     * @param row the row of the cell under the cursor
     * @return true if successful
     */
    @Override
    protected boolean importTransferable(final Transferable tr, final int row)
    {
        // The task runs later in the background, so true means the paste was started, not that it
        // succeeded. PasteTask.cleanup ends the drop feedback again after clearing.
        Clipboard.endDropFeedback(this);
        // The frame becomes the task's owner, and the transferable is used only to decide how the
        // clipboard contents are read.
        new PasteTask(this, this.owner.getFrame(), tr).launch();
        return true;
    }

    @Override
    protected void dragOver(final DropTargetDragEvent dtde, final int row, final boolean after)
    {
        final Point point = dtde.getLocation();

        // The hint is redrawn only when the pointer has moved: an event at the stored drop
        // location returns at once, so repeated dragOver calls at one point do no drawing.
        if (point.equals(Clipboard.getDropLocation())) return;

        Clipboard.showDropHint(point, this, 0, after, false, false, false);
    }

    /**
     * Sets up the column editors and renderers when the table structure changes
     */
    @Override
    public void tableChanged(final TableModelEvent e)
    {
        super.tableChanged(e);

        // The status bar, when one is attached, is refreshed on every model event, not only on
        // structure changes.
        if (this.statusBar != null) this.statusBar.refresh();

        // Only a structure change gets through: fireTableStructureChanged sends an UPDATE event
        // for all columns with HEADER_ROW as its row. JTable by default rebuilds its columns then,
        // dropping their editors and renderers, so they are set again here after
        // super.tableChanged has created them; the column count check keeps an empty model away
        // from the fixed indexes below.
        if (e.getType() == TableModelEvent.UPDATE && e.getColumn() == TableModelEvent.ALL_COLUMNS && e.getFirstRow() == TableModelEvent.HEADER_ROW && this.getModel().getColumnCount() != 0)
            switch (((LibraryTableModel) model).getTableType())
            {
                case PATCH_TABLE:
                    // category column
                    TableColumn column = this.getColumnModel().getColumn(0);
                    
                    // The category editor lists the VoiceCategory names for indexes 0 up to count
                    // - 1, in index order.
                    JComboBox box = new JComboBox();
                    for (int i = 0; i < VoiceCategory.count; i++) box.addItem(VoiceCategory.getName(i));
                    column.setCellEditor(new DefaultCellEditor(box));
                    
                    ToolTipRenderer tt = new ToolTipRenderer(this);
                    tt.setToolTipText("Click to change the Category");
                    column.setCellRenderer(tt);

                    // Column indexes are fixed for each view and must match the model's column
                    // order; patch rows are category, name, type, rating, comment, author, then
                    // one column that only gets a tooltip renderer.
                    this.setupNameColumn(this.getColumnModel().getColumn(1));
                    
                    column = this.getColumnModel().getColumn(2); // Type column

                    JComboBox box1 = new JComboBox();
                    box1.addItem("Peak");
                    box1.addItem("Summit");
                    column.setCellEditor(new DefaultCellEditor(box1));
                    column.setCellRenderer(new ToolTipRenderer(this));

                    this.setupRatingColumn(this.getColumnModel().getColumn(3));

                    this.setupCommentColumn(this.getColumnModel().getColumn(4));
                    this.setupAuthorColumn(this.getColumnModel().getColumn(5));
                    this.setupRenderer(this.getColumnModel().getColumn(6));
                    break;

                case MULTI_TABLE:
                    // Multi rows use the patch layout without the category column: name, type,
                    // rating, comment, author, then the render-only column.
                    this.setupNameColumn(this.getColumnModel().getColumn(0));

                    column = this.getColumnModel().getColumn(1);

                    JComboBox box2 = new JComboBox();
                    box2.addItem("Peak");
                    box2.addItem("Summit");
                    column.setCellEditor(new DefaultCellEditor(box2));
                    column.setCellRenderer(new ToolTipRenderer(this));

                    this.setupRatingColumn(this.getColumnModel().getColumn(2));
                    this.setupCommentColumn(this.getColumnModel().getColumn(3));
                    this.setupAuthorColumn(this.getColumnModel().getColumn(4));
                    this.setupRenderer(this.getColumnModel().getColumn(5));
                    break;

                case FILE_TABLE:
                    // File rows have no name editor: columns 0 and 4 only get tooltip renderers,
                    // with rating, comment and author between them.
                    this.setupRenderer(this.getColumnModel().getColumn(0));
                    this.setupRatingColumn(this.getColumnModel().getColumn(1));
                    this.setupCommentColumn(this.getColumnModel().getColumn(2));
                    this.setupAuthorColumn(this.getColumnModel().getColumn(3));
                    this.setupRenderer(this.getColumnModel().getColumn(4));
                    break;

                case AUTHOR_TABLE:
                    this.setupNameColumn(this.getColumnModel().getColumn(0));
                    this.setupRatingColumn(this.getColumnModel().getColumn(1));
                    this.setupCommentColumn(this.getColumnModel().getColumn(2));
                    break;

                default:
                    break;
            }
    }

    private void setupNameColumn(final TableColumn column)
    {
        // The name editor is a LimitedTextField created with 50; the comment editor below uses
        // 100.
        LimitedTextField field = new LimitedTextField(50);
        column.setCellEditor(new DefaultCellEditor(field));
        ToolTipRenderer render = new ToolTipRenderer(this);
        render.setToolTipText("Click to edit the Name");
        column.setCellRenderer(render);
    }

    private static void setupRatingColumn(final TableColumn column)
    {
        // Ratings are the Integer values 0 to 5. ItemRenderer draws them in the drop-down and
        // RatingRenderer in the cells, and the value handed back from editing is the chosen
        // Integer.
        JComboBox box = new JComboBox();
        for (int i = 0; i < 6; i++) box.addItem(i);
        box.setRenderer(new ItemRenderer());
        column.setCellEditor(new DefaultCellEditor(box));
        column.setCellRenderer(new RatingRenderer());
    }

    private void setupRenderer(final TableColumn column)
    {
        column.setCellRenderer(new ToolTipRenderer(this));
    }

    private void setupAuthorColumn(final TableColumn column)
    {
        // Author names are copied into the editor when the columns are built, so authors added
        // later appear in it only after the next structure change. With no library, the column
        // keeps its default editor and renderer.
        if (this.database == null) return;
        JComboBox box = new JComboBox();
        for (int i = 0; i < this.database.getAuthors().size(); i++)
        {
            box.addItem(this.database.getAuthors().get(i).getName());
        }
        column.setCellEditor(new DefaultCellEditor(box));
        ToolTipRenderer renderer = new ToolTipRenderer(this);
        renderer.setToolTipText("Click to change the Author");
        column.setCellRenderer(renderer);
    }

    private void setupCommentColumn(final TableColumn column)
    {
        LimitedTextField field = new LimitedTextField(100);
        column.setCellEditor(new DefaultCellEditor(field));
        ToolTipRenderer renderer = new ToolTipRenderer(this);
        renderer.setToolTipText("Click to edit the Comment");
        column.setCellRenderer(renderer);
    }

    /**
     * This table needs no extra editor configuration.
     *
     * @param box the editable list to be configured
     */
    @Override
    public void configureEditor(final JComboBox box)
    {
    }

    @Override
    protected int getKeyColumn()
    {
        // In the patch view column 0 holds the category, so the name at column 1 is the key; every
        // other view uses column 0.
        switch (((LibraryTableModel) model).getTableType())
        {
            case PATCH_TABLE:
                return 1;
            default:
                return 0;
        }
    }

    @Override
    protected boolean canSelect(final Device device, final boolean alert)
    {
        // Only patch and multi entries can go to the edit buffer. Anything else, such as a file
        // entry, returns false and, when alert is true, also shows an error such as "<type
        // name>(s) cannot be selected for MIDI edit buffer import/export".
        if (device instanceof PatchEntry || device instanceof MultiEntry) return true;
        this.reportUnselectable(device, alert, "MIDI edit buffer import/export");
        return false;
    }

    private void reportUnselectable(final Object item, final boolean alert, final String action)
    {
        // Nothing is shown when alert is false; the item must be a Device, because its type name
        // goes into the message.
        if (alert) JOptionPane.showMessageDialog(this.owner, ((Device) item).getTypeName() + "(s) cannot be selected for " + action, "fs.Factory", JOptionPane.ERROR_MESSAGE);
    }

   /**
     * Method MouseClicked.
     * <li>
     * a double click sends the selected PatchEntry or MultiEntry to the edit buffer.
     * <li>
     * a triple click shows the MIDI router
     *
     * @param e
     */
    @Override
    public void mouseClicked(final MouseEvent e)
    {
        // A click outside every row returns here without doing anything.
        final int row = ((JTable) e.getSource()).rowAtPoint(e.getPoint());
        if (row == -1) return;

        if (((LibraryTableModel) this.model).getTableType() == SynthTableType.PATCH_TABLE)
        {
            // The entry is fetched from the library by the selected model row, not by the clicked
            // row, and only the patch and multi views react to clicks.
            PatchEntry item = this.database.getPatches().getPatch(this.getSelectedModelRow());

            // Swing reports a triple click as click counts 1, 2 and 3, so it first sends the entry
            // at count 2 and then opens the router for the primary port at count 3.
            if (e.getClickCount() == 2) this.sendToEditBuffer(item);

            if (e.getClickCount() == 3) this.showRouter(MidiPort.PRIMARY);
        }
        else if (((LibraryTableModel) this.model).getTableType() == SynthTableType.MULTI_TABLE)
        {
            MultiEntry item = this.database.getMultis().getMulti(this.getSelectedModelRow());

            if (e.getClickCount() == 2) this.sendToEditBuffer(item);

            if (e.getClickCount() == 3) this.showRouter(MidiPort.PRIMARY);
        }
    }

    /**
     * Displays the MIDI router
     */
    @Override
    public void showRouter(final MidiPort port)
    {
        // A new router is created on each call and shown over the frame for the given port.
        MidiRouter router = new MidiRouter();
        router.show(this.owner.getFrame(), port);
    }

    // the exported item is always taken from the selected row
    @Override
    protected void sendToEditBuffer(final Device device)
    {
        // The device argument is never read. The entry comes from the selected row, and the
        // single-selection and patch-or-multi checks both run, with alerts, before any MIDI work.
        final LibraryEntry item = (BaseEntry) this.getDeviceAt(this.getSelectedRow());
        if (!this.checkSingleSelection("exporting to the Peak/Summit Edit Buffer")) return;

        if (!this.canSelect(item, true)) return;

        try
        {
            // The connection is opened once per send and closed in finally, which also runs when
            // the MidiUnavailableException branch returns.
            ConnectionFactory.open();

            if (item instanceof PatchEntry)
            {
                try
                {
                    SummitLibrary.writePatchToEditBuffer((SinglePatch) item.getEntry());
                }
                catch (Exception e)
                {
                    AppLog.error("Application Error", e);
                }
            }
            else
            {
                // An entry that reaches this branch is a MultiEntry, because canSelect only lets
                // patch and multi entries through.
                try
                {
                    SummitLibrary.writeMultiToEditBuffer((MultiPatch) item.getEntry());
                }
                catch (Exception e)
                {
                    // A failing multi write is shown in an error dialog as well as logged, while a
                    // failing patch write is only logged.
                    JOptionPane.showMessageDialog(this.owner, e.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
                    AppLog.error("Application Error", e);
                }
            }
        }
        catch (MidiUnavailableException e)
        {
            JOptionPane.showMessageDialog(this.owner, e.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            AppLog.error("Application Error", e);
            return;
        }
        finally
        {
            ConnectionFactory.close();
        }
    }
}
