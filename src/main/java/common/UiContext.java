package common;

import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;

/**
 * The desktop of the application window; the document frames live on it.
 */
@SuppressWarnings("serial")
public class UiContext extends JDesktopPane
{
	/** Brings the frame to the front and selects it. */
	public void select(JInternalFrame frame)
	{
		try
		{
			if (frame.isIcon())
				frame.setIcon(false);
			frame.setSelected(true);
		}
		catch (java.beans.PropertyVetoException ex)
		{
			// the frame keeps its state
		}
		frame.toFront();
	}
}
