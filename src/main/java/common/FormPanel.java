package common;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * A panel of rows, each a label and a control.
 */
@SuppressWarnings("serial")
public class FormPanel extends JPanel
{
	private int rows;

	public FormPanel()
	{
		super(new GridBagLayout());
		setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
	}

	/** Adds a row of the label text and the control. */
	public void addRow(String label, JComponent control)
	{
		addLabelRow(new JLabel(label), control);
	}

	/** Adds a row of the label and the control. */
	public void addLabelRow(JLabel label, JComponent control)
	{
		GridBagConstraints c = new GridBagConstraints();
		c.gridy = rows++;
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		c.gridx = 0;
		add(label, c);
		c.gridx = 1;
		c.weightx = 1;
		c.fill = GridBagConstraints.HORIZONTAL;
		add(control, c);
	}
}
