package common;

import java.awt.Component;
import java.awt.Cursor;

import javax.swing.SwingUtilities;

/**
 * The wait cursor over a window while a task runs.
 */
public final class WaitCursor
{
	private WaitCursor() {}

	public static void show(Component window)
	{
		SwingUtilities.invokeLater(() -> window.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
	}

	public static void hide(Component window)
	{
		SwingUtilities.invokeLater(() -> window.setCursor(Cursor.getDefaultCursor()));
	}
}
