package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import io.SynthMidiUtil;

/**
 * Tests the ports and timeout currently shown in the dialog, so the user does not need to apply
 * them first.
 */
final class MidiTestListener implements ActionListener
{
	private PreferencesDialog owner;
	
	MidiTestListener(PreferencesDialog prefPanel)
	{
		owner = prefPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		
    	// get name of port to be tested
    	// An empty port list selects nothing (-1); the test then reports the missing port.
    	String inPort = owner.inputPortCombo.getSelectedIndex() < 0 ? "" : owner.inPortNames[owner.inputPortCombo.getSelectedIndex()];
    	String outPort = owner.outputPortCombo.getSelectedIndex() < 0 ? "" : owner.outPortNames[owner.outputPortCombo.getSelectedIndex()];
		// current timeout
		
		SynthMidiUtil.testMidiInterface(owner, inPort, outPort, owner.deviceTypeCombo.getSelectedIndex(), owner.timeoutModel.getNumber().intValue(), true);
	}
}
