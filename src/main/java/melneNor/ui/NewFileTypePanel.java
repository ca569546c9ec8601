package melneNor.ui;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import common.synth.SynthSettings;

/**
 * The model a new file is made for, as the New File dialog's type index: 0 Peak, 1 Summit.
 */
@SuppressWarnings("serial")
final class NewFileTypePanel extends JPanel
{
	private final JComboBox typeCombo = new JComboBox(new String[] {"Peak", "Summit"});

	NewFileTypePanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "New File Type"));
		typeCombo.setSelectedIndex(SynthSettings.newFileTypeIndex);
		add(typeCombo);
	}

	/** The chosen type's index. */
	public final int getTypeIndex()
	{
		return typeCombo.getSelectedIndex();
	}
}
