package common;

import java.util.HexFormat;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.sound.midi.MidiMessage;

import common.synth.SynthSettings;

/**
 * The program's log.
 */
public final class AppLog
{
	private static final Logger LOG = Logger.getLogger("summit.factory");

	private AppLog() {}

	public static void info(String message)
	{
		LOG.info(message);
	}

	/** With MIDI logging set, logs a message sent to or received from the synth, its bytes in hex. */
	public static void midi(String direction, MidiMessage message)
	{
		if (SynthSettings.midiLogging)
			LOG.info("MIDI " + direction + " " + HexFormat.ofDelimiter(" ").withUpperCase().formatHex(message.getMessage(), 0, message.getLength()));
	}

	/** Logs an error with its cause. */
	public static void error(String message, Throwable cause)
	{
		LOG.log(Level.SEVERE, message, cause);
	}
}
