package common;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * A titled choice between two ways of filtering a column; 0 is the first, 1 the second.
 */
@SuppressWarnings("serial")
public class FilterChoicePanel extends JPanel
{
	private final JRadioButton first;
	private final JRadioButton second;

	public FilterChoicePanel(String title, String firstChoice, String secondChoice, int selection)
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), title));
		first = new JRadioButton(firstChoice, selection == 0);
		second = new JRadioButton(secondChoice, selection != 0);
		first.setOpaque(false);
		second.setOpaque(false);
		ButtonGroup group = new ButtonGroup();
		group.add(first);
		group.add(second);
		add(first);
		add(second);
	}

	/** The choice made: 0 or 1. */
	public int getSelection()
	{
		return first.isSelected() ? 0 : 1;
	}
}
