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
    	String inPort = owner.inPortNames[owner.inputPortCombo.getSelectedIndex()];
    	// Both selected indexes are used directly to index the port name arrays.
    	String outPort = owner.outPortNames[owner.outputPortCombo.getSelectedIndex()];
		// current timeout
		
		SynthMidiUtil.testMidiInterface(owner, inPort, outPort, owner.deviceTypeCombo.getSelectedIndex(), owner.timeoutModel.getNumber().intValue(), true);
	}
}
