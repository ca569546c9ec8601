package common.dialog;

import common.FormPanel;
import common.LimitedTextField;
import common.MainFrame;
import common.SettingsDialog;

/**
 * Asks for the comment of the selected library entries.
 */
@SuppressWarnings("serial")
public class CommentDialog extends SettingsDialog
{
	/** Comments are limited to 100 characters, as in the library table. */
	private final LimitedTextField field = new LimitedTextField(100);
	private String comment = "";

	public CommentDialog(MainFrame owner)
	{
		super(owner, MainFrame.getAppName() + " - Edit Comment");
		FormPanel panel = new FormPanel();
		panel.addRow("Comment", field);
		setContentPane(panel);
		MainFrame.setHelpTopic(getRootPane(), "EditComment");
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void applySettings()
	{
		comment = field.getText();
	}

	public String getComment()
	{
		return comment;
	}
}
