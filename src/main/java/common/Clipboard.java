package common;

import common.synth.Device;
import common.synth.SynthItem;

import java.awt.Point;

import javax.swing.JComponent;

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
	private static JComponent owner;
	private static Point dropLocation;
	private static int dropRow = -1;
	private static boolean dropAccepted;
	private static boolean sameWindowDrag;

	private Clipboard() {}

	/**
	 * Puts the transferred object (a Device, or a SynthItem selection) on the clipboard.
	 * dragAndDrop is true for a drag, false for a cut, copy or paste through the menus.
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
	public static synchronized Device getSource()
	{
		if(contents instanceof SynthItem) return ((SynthItem) contents).getSynthFile();
		if(contents instanceof Device) return ((Device) contents).getSynthFile();
		return null;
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
		dropRow = -1;
		dropAccepted = false;
		sameWindowDrag = false;
	}

	/** Makes view the one the clipboard works with and redraws it without drop feedback. */
	public static synchronized void setOwner(JComponent view)
	{
		owner = view;
		dropRow = -1;
		if(view != null) view.repaint();
	}

	/** The view the clipboard works with, or null. */
	public static synchronized JComponent getOwner() {return owner;}

	/** The last location a drag was seen at, or null. */
	public static synchronized Point getDropLocation() {return dropLocation;}

	/**
	 * Records where a drag is and whether a drop there is accepted, and redraws the view.
	 * insertAfter places the drop after the row; inClipboard tells that the view takes the
	 * clipboard's kind of data at all; sameWindow marks a move within one window.
	 */
	public static synchronized void showDropHint(Point location, JComponent view, int row, boolean insertAfter, boolean inClipboard, boolean accept, boolean sameWindow)
	{
		dropLocation = location;
		dropAccepted = inClipboard && accept;
		sameWindowDrag = sameWindow;
		dropRow = dropAccepted ? (insertAfter ? row + 1 : row) : -1;
		owner = view;
		if(view != null) view.repaint();
	}

	/** True if a drop at the last drag location is accepted. */
	public static synchronized boolean isDropAccepted() {return dropAccepted;}

	/** True if the last drag seen is a move within the window it started in. */
	public static synchronized boolean isSameWindowDrag() {return sameWindowDrag;}

	/** The row a drop would go to, or -1 when none is accepted. */
	public static synchronized int getDropRow() {return dropRow;}
}
