package common;

import common.synth.DataFile;
import common.synth.Device;

import java.awt.Point;

import javax.swing.JComponent;
import javax.swing.JTable;

/**
 * The program's own clipboard: what is being cut, copied or dragged, where it came from, and the
 * state of the transfer under way. The transfer handlers put the object here both when it leaves
 * a view and when it arrives in one; the paste rules then read it from here.
 */
public final class Clipboard
{
	private static Object contents;
	private static boolean dragAndDrop;
	private static Device target;
	private static Object targetParent;
	private static Point dropLocation;
	private static boolean dropAccepted;

	private Clipboard() {}

	/**
	 * Puts the transferred object (a Device, or a SynthItem selection) on the clipboard.
	 * drag is true for a drag, false for a cut, copy or paste through the menus.
	 */
	public static synchronized void setContents(Object object, boolean drag)
	{
		contents = object;
		dragAndDrop = drag;
	}

	/** The transferred object, or null. */
	public static synchronized Object getContents() {return contents;}

	/** True while the transfer is a drag and drop. */
	public static synchronized boolean isDragAndDrop() {return dragAndDrop;}

	/** The file the contents came from, or null when the clipboard is empty. */
	public static synchronized DataFile getSource()
	{
		// a selection answers for the file of its objects
		return contents instanceof Device ? ((Device) contents).getSynthFile() : null;
	}

	/** True if the contents came from the given file. */
	public static synchronized boolean isFrom(Device file)
	{
		return file != null && getSource() == file;
	}

	/** Records the object a paste goes to and the file that holds it, while the paste runs. */
	public static synchronized void setTarget(Device pasteTarget, Object parent)
	{
		target = pasteTarget;
		targetParent = parent;
	}

	/** True while a paste into the given file has not finished, so a second one must wait. */
	public static synchronized boolean isBlocked(Object file)
	{
		return target != null && targetParent == file;
	}

	/**
	 * Ends the transfer under way: the drag, the paste target and the drop feedback. The
	 * contents stay, so what was cut or copied can be pasted again.
	 */
	public static synchronized void clear()
	{
		dragAndDrop = false;
		target = null;
		targetParent = null;
		dropLocation = null;
		dropAccepted = false;
	}

	/** Ends the drop feedback and redraws the view; the view itself is not kept. */
	public static synchronized void endDropFeedback(JComponent view)
	{
		dropLocation = null;
		dropAccepted = false;
		if(view != null) view.repaint();
	}

	/** The last location a drag was seen at, or null. */
	public static synchronized Point getDropLocation() {return dropLocation;}

	/**
	 * Records where a drag is and whether a drop there is accepted; a table scrolls the row
	 * the drop would go to (the next one with insertAfter) into view. inClipboard tells that the
	 * view takes the clipboard's kind of data at all; sameWindow marks a move within one window
	 * (the callers tell it; the feedback is the same).
	 */
	public static synchronized void showDropHint(Point location, JComponent view, int row, boolean insertAfter, boolean inClipboard, boolean accept, boolean sameWindow)
	{
		dropLocation = location;
		dropAccepted = inClipboard && accept;
		if(dropAccepted && view instanceof JTable)
		{
			JTable table = (JTable) view;
			int shown = Math.min(insertAfter ? row + 1 : row, table.getRowCount() - 1);
			if(shown >= 0) table.scrollRectToVisible(table.getCellRect(shown, 0, true));
		}
		if(view != null) view.repaint();
	}

	/** True if a drop at the last drag location is accepted. */
	public static synchronized boolean isDropAccepted() {return dropAccepted;}
}
