package io.midifile;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiFileFormat;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

import app.paste.SysexMessageType;
import app.paste.SysexParser;
import app.settings.SummitSettings;
import common.FileType;
import io.MultiDump;
import io.SettingsDump;
import io.PatchDump;
import melneNor.SynthFile;
import multi.MultiBank;
import multi.MultiBankCollection;
import patch.PatchBank;
import patch.PatchBankCollection;

/**
 * Reads and writes a synth file as a dump: a .syx file of whole sysex messages, or a .mid file
 * holding them as events. readSysexFile surveys a file (the counts and flags below), load reads
 * it into the synth file, save writes the synth file's banks and settings.
 */
public class SynthFileHandler extends SysexParser
{
	public SynthFileHandler(SynthFile synth)
	{
		super(synth);
	}

	// ---------------- Survey ----------------

	/** True if the file starts with a Peak or Summit dump message. */
	public static boolean isSynthFile(File file) throws IOException
	{
		resetCounts();
		return isSupportedSysex(file);
	}

	/** True if the bytes start with a Peak or Summit dump message; sets the model found. */
	static boolean isSynthData(byte[] dump) throws IOException
	{
		resetCounts();
		return readHeaderType(new BufferedInputStream(new ByteArrayInputStream(dump))) != SysexMessageType.UNKNOWN;
	}

	/** Counts the messages of the file by kind and bank, up to the first one that is not a dump. */
	public static void readSysexFile(File file) throws IOException
	{
		resetCounts();
		try (BufferedInputStream in = open(file))
		{
			while (readHeaderType(in) != SysexMessageType.UNKNOWN)
			{
				countHeader(in);
				skipBlock(in);
			}
		}
	}

	public static boolean isPeak() {return getPeakMarker();}

	/** PEAK_SYX or SUMMIT_SYX, by the model of the last file surveyed. */
	public static FileType getFileFormat() {return getSyxFormat();}

	public static boolean hasPatches() {return getSawTypeTwo();}

	public static boolean hasPatchEditBuffer() {return getSawTypeOne();}

	public static int getPatchCountA() {return getTypeOneCount();}

	public static int getPatchCountB() {return getTypeTwoCount();}

	public static int getPatchCountC() {return getTypeThreeCount();}

	public static int getPatchCountD() {return getTypeFourCount();}

	public static boolean hasMultis() {return getSawSubType();}

	public static boolean hasMultiEditBuffer() {return getSawTypeThree();}

	public static int getMultiCountA() {return getSubOneCount();}

	public static int getMultiCountB() {return getSubTwoCount();}

	public static int getMultiCountC() {return getSubThreeCount();}

	public static int getMultiCountD() {return getSubFourCount();}

	public static boolean hasSettings() {return getSawTypeFive();}

	/** The dump bytes of a .mid file, or the file itself. */
	private static BufferedInputStream open(File file) throws IOException
	{
		byte[] dump = MidiFileImporter.readSysex(file);
		if (dump != null)
			return new BufferedInputStream(new ByteArrayInputStream(dump));
		return new BufferedInputStream(new FileInputStream(file));
	}

	// ---------------- Load and save ----------------

	/**
	 * Reads every message of the file into the banks and settings readSysexFile found.
	 *
	 * @return true if anything was read
	 */
	public boolean load(File file) throws IOException
	{
		boolean loaded = false;
		MidiFileFormat format = midiFormat(file);
		if (format != null)
			synth.setMidiFormat(format);
		try (BufferedInputStream in = open(file))
		{
			SysexMessageType type;
			while ((type = readHeaderType(in)) != SysexMessageType.UNKNOWN)
			{
				switch (type)
				{
				case TYPE_ONE:
				case TYPE_TWO:
					readPatch(in);
					break;
				case TYPE_THREE:
				case SUB_TYPE:
					readMulti(in);
					break;
				case TYPE_FIVE:
				default:
					readSettings(in);
					break;
				}
				loaded = true;
			}
		}
		return loaded;
	}

	/** The format of a MIDI file, or null for any other file. */
	private static MidiFileFormat midiFormat(File file) throws IOException
	{
		try
		{
			return MidiSystem.getMidiFileFormat(file);
		}
		catch (InvalidMidiDataException | EOFException e)
		{
			return null;
		}
	}

	/**
	 * Writes every patch, multi and the settings as whole messages: a MIDI file, in the synth
	 * file's MIDI format, for a .mid name, else a sysex file.
	 */
	public void save(File file) throws IOException
	{
		List<byte[]> messages = new ArrayList<byte[]>();
		boolean peak = !synth.isSummit();
		PatchBankCollection patchBanks = synth.getPatchBanks();
		for (int b = 0; patchBanks != null && b < patchBanks.getChildCount(); b++)
		{
			PatchBank bank = patchBanks.getBankAt(b);
			for (int i = 0; i < bank.getChildCount(); i++)
			{
				PatchDump m = new PatchDump();
				m.setPeak(peak);
				m.writePatch(bank.getPatch(i));
				messages.add(m.getMessage());
			}
		}
		MultiBankCollection multiBanks = synth.getMultiBanks();
		for (int b = 0; multiBanks != null && b < multiBanks.getChildCount(); b++)
		{
			MultiBank bank = multiBanks.getBankAt(b);
			for (int i = 0; i < bank.getChildCount(); i++)
			{
				MultiDump m = new MultiDump();
				m.setPeak(peak);
				m.writePatch(bank.getPatch(i));
				messages.add(m.getMessage());
			}
		}
		SummitSettings settings = synth.getSettings();
		if (settings != null)
		{
			SettingsDump m = new SettingsDump();
			m.setPeak(peak);
			m.writeSettings(settings);
			messages.add(m.getMessage());
		}
		if (file.getName().toLowerCase().endsWith(FileType.extensionFor(FileType.MID)))
		{
			writeMidiFile(messages, file);
			return;
		}
		try (OutputStream out = new BufferedOutputStream(new FileOutputStream(file)))
		{
			for (byte[] m : messages)
				out.write(m);
		}
	}

	/** One track with one sysex event per message, a tick apart. */
	private void writeMidiFile(List<byte[]> messages, File file) throws IOException
	{
		MidiFileFormat format = synth.getMidiFormat();
		try
		{
			Sequence sequence = new Sequence(format.getDivisionType(), format.getResolution());
			Track track = sequence.createTrack();
			long tick = 0;
			for (byte[] m : messages)
				track.add(new MidiEvent(new SysexMessage(m, m.length), tick++));
			MidiSystem.write(sequence, format.getType() == 0 ? 0 : 1, file);
		}
		catch (InvalidMidiDataException e)
		{
			throw new IOException(file.getName() + ": " + e.getMessage());
		}
	}
}
