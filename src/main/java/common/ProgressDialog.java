package common;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * A small window telling what a background task is doing. It shows itself when made; a task may
 * update and hide it from its own thread.
 */
@SuppressWarnings("serial")
public class ProgressDialog extends JDialog
{
	private final JLabel message;

	public ProgressDialog(MainFrame owner, String text)
	{
		super(owner, MainFrame.getAppName(), false);
		message = new JLabel(text);
		JProgressBar bar = new JProgressBar();
		bar.setIndeterminate(true);
		JPanel panel = new JPanel(new BorderLayout(8, 8));
		panel.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		panel.add(message, BorderLayout.NORTH);
		panel.add(bar, BorderLayout.CENTER);
		setContentPane(panel);
		setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		setSize(320, 110);
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void setMessage(String text)
	{
		SwingUtilities.invokeLater(() -> message.setText(text));
	}

	/** Shows or hides the window on the event thread; hiding also releases it. */
	@Override
	public void setVisible(boolean visible)
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(() -> setVisible(visible));
			return;
		}
		super.setVisible(visible);
		if (!visible)
			dispose();
	}
}
