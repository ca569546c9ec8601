package melneNor.ui;

import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import common.synth.SynthSettings;

/**
 * The choice of the Summit's default patch bank, A to D, as an index 0 to 3.
 */
@SuppressWarnings("serial")
final class SummitBankPanel extends JPanel
{
	private final JComboBox bankCombo = new JComboBox(new String[] {"Patch Bank A", "Patch Bank B", "Patch Bank C", "Patch Bank D"});

	SummitBankPanel()
	{
		super(new FlowLayout(FlowLayout.LEFT));
		setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Summit Bank"));
		bankCombo.setSelectedIndex(SynthSettings.summitBank);
		add(bankCombo);
	}

	/** The chosen bank's index. */
	public final int getBank()
	{
		return bankCombo.getSelectedIndex();
	}
}
