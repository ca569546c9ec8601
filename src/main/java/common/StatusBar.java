package common;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The status bar of the application window: the selected document and the views of its two panes.
 */
@SuppressWarnings("serial")
public class StatusBar extends JPanel
{
	private final JLabel info = new JLabel(" ");
	private final JLabel primary = new JLabel(" ");
	private final JLabel secondary = new JLabel(" ");

	public StatusBar()
	{
		super(new GridLayout(1, 3, 4, 0));
		for (JLabel label : new JLabel[] {info, primary, secondary})
		{
			label.setBorder(BorderFactory.createLoweredBevelBorder());
			add(label);
		}
	}

	/** Shows the text about the document; each call adds to the text shown since the last clear. */
	public void setInfo(String text)
	{
		if (text == null || text.isEmpty())
			return;
		String old = info.getText().trim();
		info.setText(old.isEmpty() ? text : old + " - " + text);
		info.setToolTipText(info.getText());
	}

	/** Shows the view of the first pane. */
	public void setPrimaryInfo(String text)
	{
		primary.setText(text);
	}

	/** Shows the view of the second pane. */
	public void setSecondaryInfo(String text)
	{
		secondary.setText(text);
	}

	/** Empties all three fields. */
	public void clear()
	{
		info.setText(" ");
		primary.setText(" ");
		secondary.setText(" ");
	}

	/** Brings this status bar up to date with the selected frame of its window. */
	public void refresh()
	{
		if (getTopLevelAncestor() instanceof MainFrame)
			update((MainFrame) getTopLevelAncestor());
	}

	/** Brings the status bar of the application up to date with its selected frame. */
	public static void update(MainFrame application)
	{
		application.showStatus(application.selectedFrame());
	}
}
