package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

/**
 * A modal dialog of settings with OK and Cancel: OK applies the settings, Cancel, Escape and the
 * close box leave them as they were.
 */
@SuppressWarnings("serial")
public abstract class SettingsDialog extends JDialog
{
	private boolean cancelled = true;
	private final JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));

	protected SettingsDialog(MainFrame owner, String title)
	{
		super(owner, title, true);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		JButton ok = new JButton("OK");
		ok.addActionListener(e -> {
			applySettings();
			cancelled = false;
			dispose();
		});
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		buttons.add(ok);
		buttons.add(cancel);
		getRootPane().setDefaultButton(ok);
		getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "cancel");
		getRootPane().getActionMap().put("cancel", new AbstractAction() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent e)
			{
				dispose();
			}
		});
	}

	/** Shows the content with the OK and Cancel buttons below it. */
	@Override
	public void setContentPane(Container content)
	{
		JPanel pane = new JPanel(new BorderLayout());
		pane.add(content, BorderLayout.CENTER);
		pane.add(buttons, BorderLayout.SOUTH);
		super.setContentPane(pane);
	}

	/** True unless the dialog was closed with OK. */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/** Writes the dialog's controls to the settings. */
	public abstract void applySettings();
}
