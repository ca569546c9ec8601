package common.synth;

import common.TransferOwner;

import java.awt.Point;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;

import javax.swing.JComponent;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Cut, copy, paste, drag and drop of a synth file view. What leaves the view is also put on the
 * program's clipboard, where the paste rules read it; a cut then takes the objects out of the
 * view. The subclass says which flavors the view takes, what a selection exports and how
 * arriving data is pasted.
 */
public abstract class SynthTransferHandler extends TransferHandler
{
	/** The window of the view. */
	protected final TransferOwner owner;
	/** The table or tree the data leaves from and arrives in. */
	protected final JComponent view;
	/** The object the last export started from. */
	private Device exported;
	private boolean dragging;
	private boolean cutting;

	protected SynthTransferHandler(TransferOwner owner, JComponent view)
	{
		this.owner = owner;
		this.view = view;
	}

	/** True if data of the flavor may be pasted or dropped on the view. */
	protected abstract boolean isSupported(DataFlavor flavor);

	/** The data the selection exports, the selected object standing first; null if none. */
	protected abstract Transferable exportItem(Device device);

	/** Takes the cut selection out of deviceParent, as an edit named text. */
	protected abstract void removeCutItem(Device deviceParent, String text);

	/**
	 * Pastes the data on the view: dropped at location, or on the selection when location is
	 * null. A table drops on the row under location and pastes on the selected row.
	 */
	protected boolean importTransfer(Transferable data, Point location, int action)
	{
		SynthTable table = (SynthTable) view;
		if (location == null) {
			int row = table.getSelectedRow();
			boolean pasted = row != -1 && table.paste(data, row);
			// the paste is over, so its target no longer blocks the next one
			common.Clipboard.clear();
			return pasted;
		}
		int row = table.rowAtPoint(location);
		if (row == -1)
			return false;
		table.changeSelection(row, 0, false, false);
		return table.importTransferable(data, action);
	}

	/** True if one of the flavors may be pasted or dropped on the view. */
	public boolean isSupported(DataFlavor[] flavors)
	{
		for (DataFlavor flavor : flavors) {
			if (isSupported(flavor))
				return true;
		}
		return false;
	}

	@Override
	public int getSourceActions(JComponent c)
	{
		return COPY_OR_MOVE;
	}

	@Override
	public void exportAsDrag(JComponent comp, InputEvent e, int action)
	{
		dragging = true;
		super.exportAsDrag(comp, e, action);
	}

	@Override
	public void exportToClipboard(JComponent comp, Clipboard clip, int action)
	{
		dragging = false;
		cutting = action == MOVE;
		super.exportToClipboard(comp, clip, action);
	}

	@Override
	protected Transferable createTransferable(JComponent c)
	{
		exported = selectedDevice();
		if (exported == null)
			return null;
		Transferable data = exportItem(exported);
		// a cut object is taken out of its place, so the clipboard keeps a copy of it
		if (cutting && data instanceof SynthItem)
			data = copyOf((SynthItem) data);
		else if (cutting && data instanceof Device)
			data = (Transferable) ((Device) data).clone();
		if (data != null)
			common.Clipboard.setContents(data, dragging);
		return data;
	}

	/** A selection of the same kind that holds copies of the objects. */
	private static SynthItem copyOf(SynthItem item)
	{
		TreePath[] paths = new TreePath[item.getCount()];
		for (int i = 0; i < paths.length; i++)
			paths[i] = new TreePath(item.getItem(i).clone());
		try {
			return item.getClass().getConstructor(TreePath[].class).newInstance((Object) paths);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException(ex);
		}
	}

	private Device selectedDevice()
	{
		if (view instanceof JTree) {
			TreePath path = ((JTree) view).getSelectionPath();
			return path == null ? null : (Device) path.getLastPathComponent();
		}
		SynthTable table = (SynthTable) view;
		int row = table.getSelectedRow();
		return row == -1 ? null : table.getObjectAt(row);
	}

	@Override
	protected void exportDone(JComponent source, Transferable data, int action)
	{
		// A drag moves its objects in the paste itself; a cut takes them out here.
		if (action == MOVE && !dragging && exported != null)
			removeCutItem(exported.getParent(), "cut " + exported.getTypeName());
		exported = null;
		dragging = false;
		cutting = false;
	}

	/** The paste rules read the program's clipboard, so it must hold the data. */
	@Override
	public boolean canImport(TransferSupport support)
	{
		if (common.Clipboard.getContents() == null || !isSupported(support.getDataFlavors()))
			return false;
		// a table takes a drop where its drag feedback accepted it
		return !support.isDrop() || !(view instanceof SynthTable) || common.Clipboard.isDropAccepted();
	}

	@Override
	public boolean importData(TransferSupport support)
	{
		if (!canImport(support))
			return false;
		Object contents = common.Clipboard.getContents();
		if (!support.isDrop()) {
			common.Clipboard.setContents(contents, false);
			return importTransfer(support.getTransferable(), null, COPY);
		}
		common.Clipboard.setContents(contents, true);
		return importTransfer(support.getTransferable(), support.getDropLocation().getDropPoint(), support.getDropAction());
	}
}
