/*
 * Keeps the preferences dialog's device-dependent text in step with the device type combo. It
 * retitles the MIDI tab and relabels three MIDI controls from deviceTypes, and it shows the multi
 * bank panel only for index 1.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DeviceTypeListener implements ActionListener
{
	private PreferencesDialog owner;
	
	public DeviceTypeListener(PreferencesDialog prefPanel)
	{
		owner = prefPanel;
	}
	
    @Override
    public final void actionPerformed(ActionEvent e)
    {
    	// Tab index 3 is the MIDI tab; the selected index must lie within deviceTypes, which holds
    	// two entries.
    	owner.tabs.setTitleAt(3, owner.deviceTypes[owner.deviceTypeCombo.getSelectedIndex()] + " MIDI Preferences");
    	owner.readMidiCheck.setText("Read " + owner.deviceTypes[owner.deviceTypeCombo.getSelectedIndex()] + " MIDI Data On summit.factory Startup");
    	owner.autoUpdateCheck.setText("Automatically Update " + owner.deviceTypes[owner.deviceTypeCombo.getSelectedIndex()] + " after Synth Window Edit");
    	owner.testButton.setText("Test " + owner.deviceTypes[owner.deviceTypeCombo.getSelectedIndex()] + " MIDI Settings");
    	
    	owner.multiBankPanel.setVisible(owner.deviceTypeCombo.getSelectedIndex() == 1);
    }
}
