package common.synth;

import common.Actions;
import common.EditFrame;
import common.RowAllocator;
import common.StatusBar;
import common.synth.midi.MidiPort;

import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.TooManyListenersException;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JComboBox;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.TableModelEvent;
import javax.swing.undo.UndoableEditSupport;

/**
 * The table pane of a synth file window. It shows one view of the file at a time and offers the
 * popup menu, cut, copy, paste, drag and drop and header sorting of the view; the subclass fills
 * in what each does.
 */
public abstract class SynthTable extends JTable implements ListView
{
	/** The window the table is in; set when the table is added to it. */
	public EditFrame owner;
	public final DeviceTableModel model;
	/** Where the table's edits are posted. */
	public final UndoableEditSupport undoSupport;
	/** Runs the action of the table named by a menu item's action command, e.g. "cut". */
	protected final ActionListener listener;

	protected SynthTable(DeviceTableModel model, UndoableEditSupport undoSupport, Actions cutCopyPasteActions, Actions keyboardActions)
	{
		// the model is set once the fields are, as the subclass's tableChanged reads them
		super();
		this.model = model;
		this.undoSupport = undoSupport;
		listener = e -> {
			Action action = getActionMap().get(e.getActionCommand());
			if (action != null)
				action.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, e.getActionCommand()));
		};
		setModel(model);
		setFillsViewportHeight(true);
		setDragEnabled(true);
		setDropMode(DropMode.ON);
		getTableHeader().setReorderingAllowed(false);

		int menu = getToolkit().getMenuShortcutKeyMaskEx();
		Action cut = getCutAction();
		Action paste = getPasteAction();
		cutCopyPasteActions.add("cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, menu), cut != null ? cut : TransferHandler.getCutAction());
		cutCopyPasteActions.add("copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, menu), TransferHandler.getCopyAction());
		cutCopyPasteActions.add("paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, menu), paste != null ? paste : TransferHandler.getPasteAction());
		cutCopyPasteActions.install(this);
		keyboardActions.add("initialise", null, getInitialiseAction());
		keyboardActions.add("insert", KeyStroke.getKeyStroke(KeyEvent.VK_INSERT, 0), getInsertAction());
		keyboardActions.add("delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), getDeleteAction());
		keyboardActions.add("findDefaultName", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), findNext(false));
		keyboardActions.add("findDefaultCategory", KeyStroke.getKeyStroke(KeyEvent.VK_F3, KeyEvent.SHIFT_DOWN_MASK), findNext(true));
		keyboardActions.install(this);

		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {showPopup(e);}

			@Override
			public void mouseReleased(MouseEvent e) {showPopup(e);}

			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e))
					SynthTable.this.mouseClicked(e);
			}
		});
		getTableHeader().addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				if (SwingUtilities.isLeftMouseButton(e))
					sortByColumn(e);
			}
		});
	}

	/**
	 * A refresh of the rows keeps the selected ones selected; a new view of the table is shown
	 * in the status bar too.
	 */
	@Override
	public void tableChanged(TableModelEvent e)
	{
		boolean refresh = e.getType() == TableModelEvent.UPDATE && e.getFirstRow() == 0 && e.getLastRow() == Integer.MAX_VALUE;
		int[] selected = refresh ? getSelectedRows() : null;
		super.tableChanged(e);
		if (selected != null)
			for (int row : selected)
				if (row < getRowCount())
					addRowSelectionInterval(row, row);
		if (owner != null && owner.getFrame() != null && e.getFirstRow() == TableModelEvent.HEADER_ROW)
			SwingUtilities.invokeLater(() -> StatusBar.update(owner.getFrame()));
	}

	/** Finds the window the table is in and sets up cut, copy, paste and drag and drop for it. */
	@Override
	public void addNotify()
	{
		super.addNotify();
		EditFrame window = (EditFrame) SwingUtilities.getAncestorOfClass(EditFrame.class, this);
		if (window == null || window == owner)
			return;
		owner = window;
		setTransferHandler(createTransferHandler());
		DropTarget target = getDropTarget();
		if (target == null)
			return;
		try {
			target.addDropTargetListener(new DropTargetAdapter() {
				@Override
				public void dragOver(DropTargetDragEvent e) {
					int row = rowAtPoint(e.getLocation());
					if (row == -1) {
						// no row to drop on
						common.Clipboard.showDropHint(e.getLocation(), SynthTable.this, row, false, false, false, false);
						return;
					}
					SynthTransferHandler handler = (SynthTransferHandler) getTransferHandler();
					updateDropTarget(e, row, handler.isSupported(e.getCurrentDataFlavors()));
				}

				@Override
				public void drop(DropTargetDropEvent e) {
					// The paste itself runs in the transfer handler.
				}
			});
		} catch (TooManyListenersException ex) {
			throw new IllegalStateException(ex);
		}
	}

	/** Selects the next row after the selected one with a default name, or category. */
	private Action findNext(boolean category)
	{
		return new AbstractAction(category ? "Find Next Default Category" : "Find Next Default Name") {
			@Override
			public void actionPerformed(ActionEvent e) {
				int row = category ? model.findNextDefaultCategory(getSelectedRow()) : model.findNextDefaultName(getSelectedRow());
				if (row == -1)
					return;
				RowAllocator.setRowCount(getRowCount());
				RowAllocator.setRow(RowAllocator.getRowType(), row - 1);
				selectAndAddRow();
			}
		};
	}

	private void showPopup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		int row = rowAtPoint(e.getPoint());
		// A click on a row outside the selection selects that row first.
		if (row != -1 && !isRowSelected(row))
			changeSelection(row, 0, false, false);
		JPopupMenu menu = createPopupMenu(e);
		if (menu != null && menu.getComponentCount() > 0)
			menu.show(this, e.getX(), e.getY());
	}

	/** True if the mouse event lies on a selected row. */
	protected boolean isClickOnSelection(MouseEvent e)
	{
		int row = rowAtPoint(e.getPoint());
		return row != -1 && isRowSelected(row);
	}

	/** Scrolls the row into view. */
	protected void showRow(int row)
	{
		Rectangle cell = getCellRect(row, 0, true);
		scrollRectToVisible(cell);
	}

	/** True if something is selected to copy. */
	public boolean canCopy()
	{
		return getSelectedRowCount() > 0;
	}

	/** True if something is selected to cut. */
	public boolean canCut()
	{
		return getSelectedRowCount() > 0;
	}

	/** True if the clipboard holds data this table takes and a row is selected to paste on. */
	public boolean canPaste()
	{
		Object contents = common.Clipboard.getContents();
		if (!(contents instanceof Transferable) || getSelectedRowCount() == 0)
			return false;
		TransferHandler handler = getTransferHandler();
		return handler instanceof SynthTransferHandler
				&& ((SynthTransferHandler) handler).isSupported(((Transferable) contents).getTransferDataFlavors());
	}

	/** A triple click opens the MIDI router. */
	public void mouseClicked(MouseEvent e)
	{
		if (e.getClickCount() == 3)
			openMidiRouter(MidiPort.PRIMARY);
	}

	/**
	 * Pastes the data onto the row: every flavor it offers is tried in turn until importFlavor
	 * takes one.
	 */
	boolean paste(Transferable data, int row)
	{
		for (DataFlavor flavor : data.getTransferDataFlavors()) {
			if (importFlavor(flavor, row, TransferHandler.COPY))
				return true;
		}
		return false;
	}

	/** Gives feedback for a drag over targetRow; accepted tells that the data's kind is taken here. */
	protected abstract void updateDropTarget(DropTargetDragEvent event, int targetRow, boolean accepted);

	/** Pastes the data on the selected row; action is 2 for a move, 1 for a copy. */
	protected abstract boolean importTransferable(Transferable t, int action);

	/**
	 * Pastes the clipboard's data of the flavor onto the target row, as the paste action
	 * (1 a copy, 2 a move); false if the flavor does not fit or the paste rules refuse it.
	 */
	protected abstract boolean importFlavor(DataFlavor chosen, int targetIndex, int action);

	/** Sorts the view by the column whose header was clicked. */
	protected abstract void sortByColumn(MouseEvent e);

	/** True if the object can be read from or sent to the synth's edit buffer. */
	protected abstract boolean canImportObject(Device object, boolean showMessage);

	protected abstract Action getInitialiseAction();

	protected abstract Action getInsertAction();

	protected abstract Action getDeleteAction();

	/** The cut action, or null for the transfer handler's. */
	protected abstract Action getCutAction();

	/** The paste action, or null for the transfer handler's. */
	protected abstract Action getPasteAction();

	/** Selects the next free row and shows it. */
	public abstract boolean selectAndAddRow();

	/** The object shown in the row. */
	protected abstract Device getObjectAt(int row);

	/** Sends the object to the synth's edit buffer. */
	protected abstract void sendToEditBuffer(Device object);

	protected abstract SynthTransferHandler createTransferHandler();

	/** Adds the ranges of the view to the combo box. */
	public abstract void populateComboBox(JComboBox comboBox);

	/** The popup menu for a right click. */
	public abstract JPopupMenu createPopupMenu(MouseEvent e);

	/** Opens the MIDI router on the port. */
	public abstract void openMidiRouter(MidiPort port);
}
