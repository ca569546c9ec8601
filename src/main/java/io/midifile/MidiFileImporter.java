package io.midifile;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiEvent;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.Sequence;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Track;

/**
 * Reads the sysex events of a MIDI file (.mid), in time order, as one dump.
 */
public final class MidiFileImporter
{
	private MidiFileImporter() {}

	/**
	 * True if the file is a MIDI file whose sysex events hold a Peak or Summit dump. Sets the
	 * model SynthFileHandler.getFileFormat reports.
	 */
	public static boolean isMidiSynthFile(File file) throws IOException
	{
		byte[] dump = readSysex(file);
		return dump != null && SynthFileHandler.isSynthData(dump);
	}

	/**
	 * The sysex events of a MIDI file joined into one byte stream, a split message (F7
	 * continuation events) joined again; null if the file is not a MIDI file.
	 */
	static byte[] readSysex(File file) throws IOException
	{
		Sequence sequence;
		try
		{
			sequence = MidiSystem.getSequence(file);
		}
		catch (InvalidMidiDataException | EOFException e)
		{
			// too short to be a MIDI file
			return null;
		}
		List<MidiEvent> events = new ArrayList<MidiEvent>();
		for (Track track : sequence.getTracks())
		{
			for (int i = 0; i < track.size(); i++)
			{
				if (track.get(i).getMessage() instanceof SysexMessage)
					events.add(track.get(i));
			}
		}
		// stable: events at the same tick keep their track order
		Collections.sort(events, Comparator.comparingLong(MidiEvent::getTick));
		ByteArrayOutputStream dump = new ByteArrayOutputStream();
		for (MidiEvent e : events)
		{
			SysexMessage m = (SysexMessage) e.getMessage();
			if (m.getStatus() == SysexMessage.SYSTEM_EXCLUSIVE)
				dump.write(m.getMessage(), 0, m.getLength());
			else
				dump.write(m.getData(), 0, m.getData().length);
		}
		return dump.toByteArray();
	}
}
