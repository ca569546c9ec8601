/*
 * Offers the owner's category names in one combo box and keeps the chosen position, which
 * getCategory returns after applySettings runs.
 */
package common.dialog;

import javax.swing.JComboBox;

import common.FormPanel;
import common.MainFrame;
import common.SettingsDialog;

/**
 * Asks for the category of the selected library entries, from the application's category names.
 */
@SuppressWarnings("serial")
public class CategoryDialog extends SettingsDialog
{
	private final JComboBox box;
	/**
	 * Stays 0 until applySettings runs.
	 */
	private int category;

	public CategoryDialog(MainFrame owner)
	{
		super(owner, MainFrame.getAppName() + " - Edit Category");
		box = new JComboBox(owner.getCategoryNames());
		FormPanel panel = new FormPanel();
		panel.addRow("Category", box);
		setContentPane(panel);
		MainFrame.setHelpTopic(getRootPane(), "EditCategory");
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void applySettings()
	{
		// The position in the names is the category number; it is -1 when nothing is selected.
		category = box.getSelectedIndex();
	}

	public int getCategory()
	{
		return category;
	}
}
