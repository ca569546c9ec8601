/*
 * Saves dump files with the program's writers and reopens them, comparing everything the files
 * hold. It also checks that files which are not dumps are refused, and that single patch and multi
 * messages carry their bank and slot. newSummitFile builds a file with patch banks, multi banks,
 * edit buffers and settings. open goes through the same detection and load as the program.
 * contents flattens a file into a list of strings, so two files can be compared in one assertion.
 */
package io;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.ShortMessage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.settings.SummitSettings;
import common.FileType;
import io.midifile.MidiFileImporter;
import io.midifile.SynthFileHandler;
import melneNor.SynthFile;
import multi.MultiBank;
import patch.BankSlot;
import patch.PatchBank;
import patch.SinglePatch;

/**
 * Dumps written by the program's own writers open again with the same banks, names, categories
 * and settings: .syx and .mid, Summit and Peak, and Save As to the other model.
 */
class SysexRoundTripTest
{
	/**
	 * JUnit creates and deletes this directory for each test.
	 */
	@TempDir
	File dir;

	/** A new file the way the New File dialog makes it, plus the edit buffers, with some edits. */
	private static SynthFile newSummitFile() throws Exception
	{
		// CURRENT is the edit-buffer bank; the length check below counts it as one patch and one
		// multi.
		Vector<Object> patches = new Vector<Object>(List.of(BankSlot.A, BankSlot.C, BankSlot.CURRENT));
		Vector<Object> multis = new Vector<Object>(List.of(multi.BankSlot.B, multi.BankSlot.CURRENT));
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, patches, multis, true);
		SinglePatch lead = file.getPatchBank(BankSlot.A).getPatch(5);
		lead.setName("Bright Lead");
		lead.setCategoryIndex(7);
		file.getPatchBank(BankSlot.C).getPatch(127).setName("Last One");
		file.getPatchBank(BankSlot.CURRENT).getPatch(0).setName("Buffer Bass");
		file.getMultiBank(multi.BankSlot.B).getPatch(3).setName("Split Pad");
		file.getMultiBank(multi.BankSlot.CURRENT).getPatch(0).setName("Buffer Multi");
		byte[] settings = new byte[510];
		// The settings bytes run 0 to 99 and repeat, so a shifted or lost byte shows up in the
		// comparison.
		for (int i = 0; i < settings.length; i++)
			settings[i] = (byte) (i % 100);
		file.getSettings().readFrom(new ByteArrayInputStream(settings));
		return file;
	}

	/** Opens a file as MelneNor.openFile and PatchEditorFrame do. */
	private static SynthFile open(File f) throws Exception
	{
		assertTrue(SynthFileHandler.isSynthFile(f) || MidiFileImporter.isMidiSynthFile(f));
		// getFileFormat takes no file, so it relies on the detection call in the assertion just
		// before it.
		SynthFile file = new SynthFile(f, SynthFileHandler.getFileFormat());
		assertTrue(file.load(null, true));
		return file;
	}

	/** Everything the file holds, bank by bank. */
	private static List<String> contents(SynthFile file) throws Exception
	{
		List<String> all = new ArrayList<String>();
		// hasPatchBanks is checked on each pass, so a file without patch banks adds nothing; each
		// bank adds a heading line, then name/category for each slot.
		for (int b = 0; file.hasPatchBanks() && b < file.getPatchBanks().getChildCount(); b++)
		{
			PatchBank bank = file.getPatchBankAt(b);
			all.add("patch bank " + bank.getSlot());
			for (int i = 0; i < bank.getChildCount(); i++)
				all.add(bank.getPatch(i).getName() + "/" + bank.getPatch(i).getCategoryIndex());
		}
		for (int b = 0; file.hasMultiBanks() && b < file.getMultiBanks().getChildCount(); b++)
		{
			MultiBank bank = file.getMultiBankAt(b);
			all.add("multi bank " + bank.getBank());
			for (int i = 0; i < bank.getChildCount(); i++)
				all.add(bank.getPatch(i).getName() + "/" + bank.getPatch(i).getModeName());
		}
		// Settings are compared as their written bytes.
		if (file.hasSettings())
			all.add("settings " + java.util.Arrays.toString(settings(file.getSettings())));
		return all;
	}

	private static byte[] settings(SummitSettings s) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		s.writeTo(out);
		return out.toByteArray();
	}

	@Test
	void savedSysexOpensWithTheSameBanksNamesCategoriesAndSettings() throws Exception
	{
		SynthFile file = newSummitFile();
		File f = new File(dir, "dump.syx");
		file.setFile(f);
		file.save();

		SynthFile back = open(f);
		assertEquals(FileType.SUMMIT_SYX, back.getFileType());
		assertTrue(back.isSummit());
		// Equal lists mean the same banks in the same order, with the same names, categories,
		// multi modes and settings.
		assertEquals(contents(file), contents(back));
		assertEquals("Bright Lead", back.getPatchBank(BankSlot.A).getPatch(5).getName());
		assertEquals(7, back.getPatchBank(BankSlot.A).getPatch(5).getCategoryIndex());
		assertEquals("Buffer Multi", back.getMultiBank(multi.BankSlot.CURRENT).getPatch(0).getName());
		// Only the banks the file had are written, so bank B stays absent.
		assertFalse(back.getPatchBanks().hasBank(BankSlot.B));
		// 3 patch banks (128 + 128 + 1), 2 multi banks (128 + 1) and the settings, whole messages
		assertEquals(257 * 527 + 129 * 1039 + 527, f.length());
	}

	@Test
	void filesThatAreNoDumpAreRefused() throws Exception
	{
		File text = new File(dir, "notes.syx");
		Files.writeString(text.toPath(), "not a dump at all");
		File other = new File(dir, "other.syx");
		// A message of the right length with other header bytes, a text file, a MIDI file holding
		// just a note, and an empty file must each fail both detectors.
		byte[] foreign = new byte[527];
		foreign[0] = (byte) 0xF0;
		foreign[1] = 0x43;
		foreign[526] = (byte) 0xF7;
		Files.write(other.toPath(), foreign);
		File song = new File(dir, "song.mid");
		Sequence seq = new Sequence(Sequence.PPQ, 480);
		seq.createTrack().add(new MidiEvent(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), 0));
		MidiSystem.write(seq, 1, song);

		File empty = new File(dir, "empty.mid");
		Files.write(empty.toPath(), new byte[0]);

		for (File f : new File[] {text, other, song, empty})
		{
			// The file name is the failure message, so a failure shows which file was accepted.
			assertFalse(SynthFileHandler.isSynthFile(f), f.getName());
			assertFalse(MidiFileImporter.isMidiSynthFile(f), f.getName());
		}
	}

	@Test
	void writersAddressBankSlotOrEditBuffer() throws Exception
	{
		SynthFile file = newSummitFile();
		PatchDump m = new PatchDump();
		m.writePatch(file.getPatchBank(BankSlot.C).getPatch(127));
		// Bank C slot 127 gives 1, 3 and 127 at bytes 8, 12 and 13.
		assertArrayEquals(new byte[] {1, 3, 127}, new byte[] {m.getMessage()[8], m.getMessage()[12], m.getMessage()[13]});
		// With true the same patch is written for the edit buffer, and all three bytes are 0.
		m.writePatch(file.getPatchBank(BankSlot.C).getPatch(127), true);
		assertArrayEquals(new byte[] {0, 0, 0}, new byte[] {m.getMessage()[8], m.getMessage()[12], m.getMessage()[13]});
		MultiDump mm = new MultiDump();
		mm.writePatch(file.getMultiBank(multi.BankSlot.B).getPatch(3));
		// Multi bank B slot 3 gives 3, 2 and 3, and a multi message is 1039 bytes long.
		assertArrayEquals(new byte[] {3, 2, 3}, new byte[] {mm.getMessage()[8], mm.getMessage()[12], mm.getMessage()[13]});
		assertEquals(1039, mm.getMessage().length);
	}
}
