package common.synth.library;

import common.Actions;
import common.EditFrame;
import common.RowAllocator;
import common.StatusBar;
import common.TreeFactoryBase;
import common.synth.Device;
import common.synth.ListView;
import common.synth.SynthModel;
import common.synth.LibraryTableTransferHandler;
import common.synth.midi.MidiPort;
import common.synth.table.AbstractSynthTableModel;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.undo.UndoableEditSupport;

/**
 * Base of the library tables: a JTable over an AbstractSynthTableModel with popup menu, drag and
 * drop, clipboard transfer, key actions and find next.
 */
public abstract class SynthTable extends JTable implements ListView
{
    /** The window holding this table; dialogs are shown over it. */
    public final EditFrame owner;
    public final AbstractSynthTableModel model;
    public final UndoableEditSupport undoSupport;
    /** The status bar of the frame, once the table is shown in one. */
    public StatusBar statusBar;
    /** Routes Cut, Copy and Paste menu items to this table's transfer handler by action name. */
    public final ActionListener transferListener;

    protected SynthTable(final AbstractSynthTableModel model, final TreeFactoryBase factory, final UndoableEditSupport undoSupport,
                         final Actions cutCopyPasteActions, final Actions keyboardActions)
    {
        this.model = model;
        this.owner = factory.getHost();
        this.undoSupport = undoSupport;
        this.transferListener = this::transfer;
        // Set after the fields, as the subclass reads them when the model's columns come in.
        setModel(model);

        setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        setFillsViewportHeight(true);
        setDragEnabled(true);
        setTransferHandler(createHandler());
        try
        {
            getDropTarget().addDropTargetListener(new DropTargetAdapter()
            {
                @Override
                public void dragOver(final DropTargetDragEvent e)
                {
                    final Point p = e.getLocation();
                    final int row = rowAtPoint(p);
                    final Rectangle r = row == -1 ? null : getCellRect(row, 0, true);
                    SynthTable.this.dragOver(e, row, r != null && p.y > r.y + r.height / 2);
                }

                @Override
                public void drop(final DropTargetDropEvent e)
                {
                    // The transfer handler takes the data; the drop hint is painted over.
                    repaint();
                }
            });
        }
        catch (TooManyListenersException e)
        {
            throw new IllegalStateException(e);
        }

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                if (isPopupTrigger(e)) showPopup(e);
                else SynthTable.this.mousePressed(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e)
            {
                if (isPopupTrigger(e)) showPopup(e);
            }

            @Override
            public void mouseClicked(final MouseEvent e)
            {
                // right clicks are for the popup only
                if (SwingUtilities.isLeftMouseButton(e)) SynthTable.this.mouseClicked(e);
            }
        });

        final int menu = getToolkit().getMenuShortcutKeyMaskEx();
        cutCopyPasteActions.add("copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, menu), transferAction(getCopyAction(), TransferHandler.getCopyAction()));
        cutCopyPasteActions.add("paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, menu), transferAction(getPasteAction(), TransferHandler.getPasteAction()));
        cutCopyPasteActions.install(this);
        keyboardActions.add("delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), getDeleteAction());
        keyboardActions.add("export", KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, InputEvent.SHIFT_DOWN_MASK), getExportAction());
        keyboardActions.add("selectAll", KeyStroke.getKeyStroke(KeyEvent.VK_A, menu), getSelectAllAction());
        keyboardActions.add("selectLastRow", KeyStroke.getKeyStroke(KeyEvent.VK_END, menu), new AbstractAction("Select Last Row")
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                // the rows this table is working on
                RowAllocator.setRowCount(getRowCount());
                selectLastRow();
            }
        });
        keyboardActions.add("find", KeyStroke.getKeyStroke(KeyEvent.VK_F, menu), new AbstractAction("Find...")
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                final String text = JOptionPane.showInputDialog(owner, "Find the next entry whose name holds:", "Find", JOptionPane.PLAIN_MESSAGE);
                if (text == null || text.isEmpty()) return;
                RowAllocator.setSearchText(text);
                if (!findNext(false)) getToolkit().beep();
            }
        });
        keyboardActions.add("findNextByName", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), new AbstractAction("Find Next by Name")
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                if (!findNext(false)) getToolkit().beep();
            }
        });
        keyboardActions.add("findNextByLabel", KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_DOWN_MASK), new AbstractAction("Find Next by Label")
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                if (!findNext(true)) getToolkit().beep();
            }
        });
        keyboardActions.install(this);
    }

    /** The given action, or the standard transfer action run with this table as its source. */
    private Action transferAction(final Action action, final Action standard)
    {
        if (action != null) return action;
        return new AbstractAction((String) standard.getValue(Action.NAME))
        {
            @Override
            public void actionPerformed(final ActionEvent e)
            {
                transfer(new ActionEvent(SynthTable.this, ActionEvent.ACTION_PERFORMED, (String) getValue(Action.NAME)));
            }
        };
    }

    private void transfer(final ActionEvent e)
    {
        final Action[] actions = {TransferHandler.getCutAction(), TransferHandler.getCopyAction(), TransferHandler.getPasteAction()};
        for (Action action : actions)
        {
            if (action.getValue(Action.NAME).equals(e.getActionCommand()))
                action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
        }
    }

    private void showPopup(final MouseEvent e)
    {
        final JPopupMenu menu = getPopupMenu(e);
        if (menu != null && menu.getComponentCount() > 0) menu.show(this, e.getX(), e.getY());
    }

    /** Selects and shows the next row whose name, or label, matches; false when there is none. */
    public boolean findNext(final boolean byLabel)
    {
        final int from = getSelectedRow() == -1 ? -1 : convertRowIndexToModel(getSelectedRow());
        final int row = byLabel ? model.findNextByLabel(from) : model.findNextByName(from);
        if (row == -1) return false;
        final int viewRow = convertRowIndexToView(row);
        changeSelection(viewRow, getKeyColumn(), false, false);
        scrollToRow(viewRow);
        return true;
    }

    public boolean isPopupTrigger(final MouseEvent e)
    {
        return e.isPopupTrigger();
    }

    /** Cut needs a selection and a handler that moves. */
    public boolean canCut()
    {
        return getSelectedRowCount() > 0 && (getTransferHandler().getSourceActions(this) & TransferHandler.MOVE) != 0;
    }

    public boolean canCopy()
    {
        return getSelectedRowCount() > 0 && (getTransferHandler().getSourceActions(this) & TransferHandler.COPY) != 0;
    }

    /** Paste needs a selected row and clipboard contents this table takes there. */
    public boolean canPaste()
    {
        if (getSelectedRow() == -1) return false;
        final Clipboard clipboard = getToolkit().getSystemClipboard();
        final Transferable contents;
        try
        {
            contents = clipboard.getContents(this);
        }
        catch (IllegalStateException e)
        {
            return false;
        }
        return contents != null && canDrop(contents.getTransferDataFlavors(), getSelectedRow(), DnDConstants.ACTION_COPY);
    }

    /** True when one of the flavors may be dropped or pasted on the row with the action. */
    public final boolean canDrop(final DataFlavor[] flavors, final int row, final int action)
    {
        for (DataFlavor flavor : flavors)
        {
            if (canImport(flavor, row, action)) return true;
        }
        return false;
    }

    /** Drops or pastes the data on the row. */
    public final boolean drop(final Transferable data, final int row)
    {
        return importTransferable(data, row);
    }

    /** A refresh of all rows (as MainFrame.refreshDisplay fires) keeps the selected rows selected. */
    @Override
    public void tableChanged(final TableModelEvent e)
    {
        final boolean refresh = e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE;
        final int[] selected = refresh ? getSelectedRows() : null;
        super.tableChanged(e);
        if (selected == null) return;
        for (int row : selected)
        {
            if (row < getRowCount()) addRowSelectionInterval(row, row);
        }
    }

    @Override
    public SynthModel getTableModel()
    {
        return model;
    }

    /** The model row of a view row. */
    public int toModelRow(final int row)
    {
        return row < 0 ? row : convertRowIndexToModel(row);
    }

    /** The model row of the lead selected row, or -1. */
    public int getSelectedModelRow()
    {
        return toModelRow(getSelectedRow());
    }

    public void scrollToRow(final int row)
    {
        if (row < 0 || row >= getRowCount()) return;
        scrollRectToVisible(getCellRect(row, 0, true));
    }

    /** A press that is no popup trigger takes the keyboard focus to the table. */
    protected void mousePressed(final MouseEvent e)
    {
        requestFocusInWindow();
    }

    /** A click below the last row clears the selection. */
    public void mouseClicked(final MouseEvent e)
    {
        if (rowAtPoint(e.getPoint()) == -1) clearSelection();
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        if (statusBar != null || owner == null || owner.getFrame() == null) return;
        for (Component c : owner.getFrame().getContentPane().getComponents())
        {
            if (c instanceof StatusBar) statusBar = (StatusBar) c;
        }
    }

    protected abstract boolean canImport(DataFlavor flavor, int row, int action);

    public abstract JPopupMenu getPopupMenu(MouseEvent e);

    protected abstract LibraryTableTransferHandler createHandler();

    protected abstract Action getDeleteAction();

    protected abstract Action getExportAction();

    protected abstract Action getCopyAction();

    protected abstract Action getPasteAction();

    protected abstract Action getSelectAllAction();

    protected abstract Device getDeviceAt(int row);

    public abstract boolean selectLastRow();

    protected abstract boolean importTransferable(Transferable data, int row);

    protected abstract void dragOver(DropTargetDragEvent event, int row, boolean after);

    /** Configures a combo box editor the table hands out. */
    public abstract void configureEditor(JComboBox box);

    /** The column rows are keyed by in the current view. */
    protected abstract int getKeyColumn();

    /** True when the device may be sent to the edit buffer; with alert, says why not. */
    protected abstract boolean canSelect(Device device, boolean alert);

    public abstract void showRouter(MidiPort port);

    protected abstract void sendToEditBuffer(Device device);
}
