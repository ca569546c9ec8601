/*
 * Sends patches, multis, settings and edit buffers between files and the synth over the MIDI ports
 * named STAND_IN, then checks that what is read back matches what was sent and that each
 * transfer's undo puts back what it replaced. SynthSettings keeps the ports, the delay and the
 * system-settings flag as static fields. So each test saves them, points both ports at STAND_IN
 * and restores them afterwards, calling configureMidi each time so the MIDI layer takes the new
 * values. The transfers are ExportPatches, ImportPatches, ExportToEditBuffer and
 * ImportFromEditBuffer edits, driven directly with redo() and undo() and no undo manager.
 */
package app.transfer;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import common.FileType;
import common.synth.Device;
import common.synth.SynthSettings;
import io.SynthMidiUtil;
import melneNor.SynthFile;
import multi.MultiPatch;
import patch.BankSlot;
import patch.SinglePatch;

/**
 * Transfers to and from the synth's memory and edit buffers, through the stand-in synth on the
 * MIDI ports the settings name.
 */
class SynthMemoryTransferTest
{
	/**
	 * Port name used for both input and output, and by the interface test as the port that
	 * answers.
	 */
	private static final String STAND_IN = "Summit Stand-in";
	/**
	 * Copies of the static settings taken before each test, so restore can put them back even
	 * after a failed assertion, since JUnit runs AfterEach methods either way.
	 */
	private String in, out;
	private int delay;
	private boolean system;

	@BeforeEach
	void pointAtTheStandIn()
	{
		in = SynthSettings.inputPort;
		out = SynthSettings.outputPort;
		delay = SynthSettings.objectDelay;
		system = SynthSettings.includeSystemSettings;
		SynthSettings.inputPort = STAND_IN;
		SynthSettings.outputPort = STAND_IN;
		SynthSettings.objectDelay = 0;
		SynthSettings.includeSystemSettings = true;
		// Called after the fields change, so the MIDI layer picks up the new port names and delay.
		SynthMidiUtil.configureMidi();
	}

	@AfterEach
	void restore()
	{
		SynthSettings.inputPort = in;
		SynthSettings.outputPort = out;
		SynthSettings.objectDelay = delay;
		SynthSettings.includeSystemSettings = system;
		SynthMidiUtil.configureMidi();
	}

	/** The synth's memory as the synth window holds it (MelneNor.createSynth). */
	private static SynthFile synth()
	{
		// A synthesizer-type file, filled by initialize() as the synth window is; the undo checks
		// below expect its slots to read Init Patch and Init Multi.
		SynthFile synth = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		synth.initialize();
		return synth;
	}

	private static byte[] settings(SynthFile f) throws Exception
	{
		// Writes the settings out with writeTo, so two settings can be compared as byte arrays.
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		f.getSettings().writeTo(b);
		return b.toByteArray();
	}

	@Test
	void exportToMemoryThenImportFromMemoryGivesTheSamePatchesMultisAndSettings() throws Exception
	{
		// Patch banks A and D and multi bank C only, so the export covers just these sections; the
		// edits sit at both ends of a bank, slots 0 and 127.
		Vector<Object> patches = new Vector<Object>(List.of(BankSlot.A, BankSlot.D));
		Vector<Object> multis = new Vector<Object>(List.of(multi.BankSlot.C));
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, patches, multis, true);
		file.getPatchBank(BankSlot.A).getPatch(0).setName("Export A0");
		file.getPatchBank(BankSlot.D).getPatch(127).setName("Export D127");
		file.getPatchBank(BankSlot.D).getPatch(127).setCategoryIndex(3);
		file.getMultiBank(multi.BankSlot.C).getPatch(64).setName("Export Multi");
		// The settings are read from a zero array with byte 17 set to 42, so the comparison after
		// import shows they were carried across and not left as they were.
		byte[] values = new byte[510];
		values[17] = 42;
		file.getSettings().readFrom(new ByteArrayInputStream(values));

		// Exports every node that collectNodePatches gathers from the file, with null as the synth
		// window, so no window is updated.
		new ExportPatches(null, null, SynthMidiUtil.collectNodePatches(file)).redo();

		// A freshly initialised synth file knows nothing of the export, so whatever it reads can
		// only have come back over the port.
		SynthFile synth = synth();
		ImportPatches read = new ImportPatches(null, null, SynthMidiUtil.collectNodePatches(synth));
		read.redo();
		// Compares toString of every slot from 0 to 127 in each exported bank.
		for (int i = 0; i < 128; i++)
		{
			assertEquals(file.getPatchBank(BankSlot.A).getPatch(i).toString(), synth.getPatchBank(BankSlot.A).getPatch(i).toString());
			assertEquals(file.getPatchBank(BankSlot.D).getPatch(i).toString(), synth.getPatchBank(BankSlot.D).getPatch(i).toString());
			assertEquals(file.getMultiBank(multi.BankSlot.C).getPatch(i).toString(), synth.getMultiBank(multi.BankSlot.C).getPatch(i).toString());
		}
		assertEquals("Export D127", synth.getPatchBank(BankSlot.D).getPatch(127).getName());
		assertEquals(3, synth.getPatchBank(BankSlot.D).getPatch(127).getCategoryIndex());
		// The settings read back equal, byte for byte, the array read into the file before the
		// export.
		assertArrayEquals(values, settings(synth));

		// Undoing the import puts the synth file back to its initialised names.
		read.undo();
		assertEquals("Init Patch", synth.getPatchBank(BankSlot.D).getPatch(127).getName());
		assertEquals("Init Multi", synth.getMultiBank(multi.BankSlot.C).getPatch(64).getName());
	}

	@Test
	void editBufferExportAndImport() throws Exception
	{
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, new Vector<Object>(List.of(BankSlot.B)), new Vector<Object>(List.of(multi.BankSlot.A)), false);
		SinglePatch sent = file.getPatchBank(BankSlot.B).getPatch(3);
		sent.setName("To Buffer");
		// Sends slot 3 of bank B to the edit buffer, not to a memory slot.
		new ExportToEditBuffer(null, sent).redo();

		Device target = file.getPatchBank(BankSlot.B).getPatch(9);
		ImportFromEditBuffer read = new ImportFromEditBuffer(null, target);
		// A one-element array, so the lambda can count change events.
		int[] changes = {0};
		file.addChangeListener(e -> changes[0]++);
		// Reading the buffer into slot 9 has to fire the file's change listeners.
		read.redo();
		// the file's tree and table hear of the new patch
		assertTrue(changes[0] > 0);
		assertEquals("To Buffer", file.getPatchBank(BankSlot.B).getPatch(9).getName());
		read.undo();
		assertEquals("Init Patch", file.getPatchBank(BankSlot.B).getPatch(9).getName());

		MultiPatch mp = file.getMultiBank(multi.BankSlot.A).getPatch(0);
		mp.setName("Buffer Multi");
		new ExportToEditBuffer(null, mp).redo();
		// The same round trip for a multi: exported from slot 0, read into slot 5.
		new ImportFromEditBuffer(null, file.getMultiBank(multi.BankSlot.A).getPatch(5)).redo();
		assertEquals("Buffer Multi", file.getMultiBank(multi.BankSlot.A).getPatch(5).getName());

		// the edit buffer is not memory: bank B slot 3 of the synth is untouched
		SynthFile synth = synth();
		SinglePatch inMemory = synth.getPatchBank(BankSlot.B).getPatch(3);
		// Reads bank B slot 3 from memory, which must not show the name that was sent to the edit
		// buffer.
		new ImportPatches(null, null, new Device[] {inMemory}).redo();
		assertFalse("To Buffer".equals(synth.getPatchBank(BankSlot.B).getPatch(3).getName()));
	}

	@Test
	void undoOfASettingsImportPutsTheOldSettingsBackInTheirPlace()
	{
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, new Vector<Object>(List.of(BankSlot.A)), new Vector<Object>(List.of(multi.BankSlot.A)), true);
		Device old = file.getSettings();
		// Children 0 to 2 are kept to check that undo restores the same objects in the same order;
		// the settings sit at index 2.
		List<Device> before = List.of(file.getChild(0), file.getChild(1), file.getChild(2));
		assertEquals(2, old.getIndex());
		// Importing into the settings device replaces it with a new object at the same child index
		// rather than filling in the old one.
		ImportPatches read = new ImportPatches(null, null, new Device[] {old});
		read.redo();
		assertNotSame(old, file.getSettings());
		assertSame(file.getSettings(), file.getChild(2));

		// Undo puts the very same old object back, and redo again puts in a new one, leaving child
		// 0 untouched.
		read.undo();
		assertEquals(before, List.of(file.getChild(0), file.getChild(1), file.getChild(2)));
		assertSame(old, file.getSettings());
		read.redo();
		assertNotSame(old, file.getSettings());
		assertSame(file.getSettings(), file.getChild(2));
		assertSame(before.get(0), file.getChild(0));
	}

	@Test
	void undoOfAnExportRestoresTheSynthWindow()
	{
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, new Vector<Object>(List.of(BankSlot.A)), null, false);
		file.getPatchBank(BankSlot.A).getPatch(3).setName("Exported");
		SynthFile synth = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		synth.getPatchBank(BankSlot.A).getPatch(3).setName("Was There");
		// This time the synth window is given, so the export also writes into it, and undo
		// restores what the window held.
		ExportPatches export = new ExportPatches(null, synth, new Device[] {file.getPatchBank(BankSlot.A).getPatch(3)});
		export.redo();
		assertEquals("Exported", synth.getPatchBank(BankSlot.A).getPatch(3).getName());
		export.undo();
		assertEquals("Was There", synth.getPatchBank(BankSlot.A).getPatch(3).getName());
	}

	@Test
	void synthWindowKeepsModifiedPatchesWhenAutoUpdateIsOffAndMirrorsWhatIsRead() throws Exception
	{
		// sent when auto update is on: MainWindowTest
		boolean auto = SynthSettings.autoUpdate;
		SynthFile synth = synth();
		try
		{
			// autoUpdate is static; it is switched off only inside try, so finally restores it
			// whatever the assertion does.
			SynthSettings.autoUpdate = false;
			synth.getPatchBank(BankSlot.C).getPatch(10).setName("Not Sent");
			// With auto update off, update() leaves the edited patch still marked modified.
			synth.update();
			assertTrue(synth.getPatchBank(BankSlot.C).getPatch(10).isModified());
		}
		finally
		{
			SynthSettings.autoUpdate = auto;
		}
		// A second read of memory, used as the source of the import below.
		SynthFile other = synth();
		// read into a file, mirrored into the synth window: the mirror is nothing to send again
		SynthFile mirror = synth();
		mirror.getPatchBank(BankSlot.C).getPatch(10).setName("Not Sent");
		// With mirror as the synth window, the import overwrites mirror's edited slot with what
		// was read and clears its modified mark.
		new ImportPatches(null, mirror, new Device[] {other.getPatchBank(BankSlot.C).getPatch(10)}).redo();
		assertEquals(other.getPatchBank(BankSlot.C).getPatch(10).getName(), mirror.getPatchBank(BankSlot.C).getPatch(10).getName());
		assertNotEquals("Not Sent", mirror.getPatchBank(BankSlot.C).getPatch(10).getName());
		assertFalse(mirror.getPatchBank(BankSlot.C).getPatch(10).isModified());
	}

	@Test
	void midiLoggingWritesEachMessageToAndFromTheSynthInHexOnlyWhenSet()
	{
		List<String> logged = new ArrayList<String>();
		// Keeps only records that start with "MIDI ", so other output of the logger cannot break
		// the empty-list check.
		Handler handler = new Handler()
		{
			@Override
			public void publish(LogRecord r)
			{
				if (r.getMessage().startsWith("MIDI "))
					logged.add(r.getMessage());
			}

			@Override
			public void flush() {}

			@Override
			public void close() {}
		};
		// The handler sits on the summit.factory logger and is removed in finally, so it does not
		// reach into other tests.
		Logger.getLogger("summit.factory").addHandler(handler);
		boolean logging = SynthSettings.midiLogging;
		try
		{
			SynthFile synth = synth();
			SynthSettings.midiLogging = false;
			// With logging off, the whole import logs nothing.
			new ImportPatches(null, null, new Device[] {synth.getPatchBank(BankSlot.A).getPatch(0)}).redo();
			assertEquals(List.of(), logged);

			SynthSettings.midiLogging = true;
			new ImportPatches(null, null, new Device[] {synth.getPatchBank(BankSlot.A).getPatch(1)}).redo();
			// The first record is the request sent, as upper-case hex bytes from F0 to F7; some
			// received record must hold at least 500 bytes between them.
			assertTrue(logged.get(0).matches("MIDI sent F0( [0-9A-F]{2})* F7"), logged.get(0));
			assertTrue(logged.stream().anyMatch(m -> m.matches("MIDI received F0( [0-9A-F]{2}){500,} F7")), logged.toString());
		}
		finally
		{
			SynthSettings.midiLogging = logging;
			Logger.getLogger("summit.factory").removeHandler(handler);
		}
	}

	@Test
	void testMidiSettingsAnswersOnlyOnTheSynthsPorts()
	{
		// True on STAND_IN for both values of the fourth argument; a port name that does not exist
		// gives false.
		assertTrue(SynthMidiUtil.testMidiInterface(null, STAND_IN, STAND_IN, 1, 1000, false));
		assertTrue(SynthMidiUtil.testMidiInterface(null, STAND_IN, STAND_IN, 0, 1000, false));
		assertFalse(SynthMidiUtil.testMidiInterface(null, "No Such Port", STAND_IN, 1, 1000, false));
	}
}
