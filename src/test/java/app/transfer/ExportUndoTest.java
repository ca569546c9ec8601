package app.transfer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import common.FileType;
import common.synth.Device;
import common.synth.SynthSettings;
import io.SynthMidiUtil;
import melneNor.SynthFile;
import patch.BankSlot;

/** Undo of an export to memory puts back what the synth window held before. */
class ExportUndoTest
{
	private String in, out;

	@BeforeEach
	void pointAtTheStandIn()
	{
		in = SynthSettings.inputPort;
		out = SynthSettings.outputPort;
		SynthSettings.inputPort = "Summit Stand-in";
		SynthSettings.outputPort = "Summit Stand-in";
		SynthMidiUtil.configureMidi();
	}

	@AfterEach
	void restore()
	{
		SynthSettings.inputPort = in;
		SynthSettings.outputPort = out;
		SynthMidiUtil.configureMidi();
	}

	@Test
	void undoRestoresTheSynthWindow()
	{
		Vector patches = new Vector();
		patches.add(BankSlot.A);
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, patches, null, false);
		file.getPatchBank(BankSlot.A).getPatch(3).setName("Exported");
		SynthFile synth = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		synth.getPatchBank(BankSlot.A).getPatch(3).setName("Was There");
		ExportPatches export = new ExportPatches(null, synth, new Device[] {file.getPatchBank(BankSlot.A).getPatch(3)});
		export.redo();
		assertEquals("Exported", synth.getPatchBank(BankSlot.A).getPatch(3).getName());
		export.undo();
		assertEquals("Was There", synth.getPatchBank(BankSlot.A).getPatch(3).getName());
	}
}
