/*
 * Offers ratings 0 to 5 in one combo box and keeps the chosen one, which getRating returns after
 * applySettings runs.
 */
package common.dialog;

import javax.swing.JComboBox;

import common.FormPanel;
import common.ItemRenderer;
import common.MainFrame;
import common.SettingsDialog;

/**
 * Asks for the rating, 0 to 5, of the selected library entries.
 */
@SuppressWarnings("serial")
public class RatingDialog extends SettingsDialog
{
	/**
	 * The items run 0 to 5 in order, so each item's position equals its value.
	 */
	private final JComboBox<Integer> box = new JComboBox<>(new Integer[] {0, 1, 2, 3, 4, 5});
	private int rating;

	public RatingDialog(MainFrame owner)
	{
		super(owner, MainFrame.getAppName() + " - Edit Rating");
		box.setRenderer(new ItemRenderer());
		FormPanel panel = new FormPanel();
		panel.addRow("Rating", box);
		setContentPane(panel);
		MainFrame.setHelpTopic(getRootPane(), "EditRating");
		pack();
		setLocationRelativeTo(owner);
	}

	@Override
	public void applySettings()
	{
		// Choosing 3 selects index 3, so rating is 3.
		rating = box.getSelectedIndex();
	}

	public int getRating()
	{
		return rating;
	}
}
