/*
 * Checks that SynthSettings.save writes the bank, model and port fields to its preferences node
 * and that load reads them back over changed values. The test points the static node at a fresh,
 * uniquely named node, and its finally block removes that node and restores every field it
 * touched.
 */
package common.synth;

import static org.junit.jupiter.api.Assertions.*;

import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;

class SynthSettingsTest
{
	@Test
	void settingsSavedComeBackOnLoad() throws Exception
	{
		Preferences saved = SynthSettings.node;
		// System.nanoTime keeps the node name apart from other runs and from the real settings.
		Preferences node = Preferences.userRoot().node("summit.factory.test." + System.nanoTime());
		boolean bank = SynthSettings.newFilePatchBankB;
		int model = SynthSettings.synthModel;
		String port = SynthSettings.outputPort;
		try
		{
			SynthSettings.node = node;
			SynthSettings.newFilePatchBankB = false;
			SynthSettings.synthModel = 0;
			SynthSettings.outputPort = "Synth Out";
			SynthSettings.save();

			SynthSettings.newFilePatchBankB = true;
			SynthSettings.synthModel = 1;
			SynthSettings.outputPort = "";
			SynthSettings.load();

			assertFalse(SynthSettings.newFilePatchBankB);
			assertEquals(0, SynthSettings.synthModel);
			assertEquals("Synth Out", SynthSettings.outputPort);
		}
		finally
		{
			node.removeNode();
			SynthSettings.node = saved;
			SynthSettings.newFilePatchBankB = bank;
			SynthSettings.synthModel = model;
			SynthSettings.outputPort = port;
		}
	}
}
