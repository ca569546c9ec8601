package common.synth.midi;

import java.io.IOException;

import javax.sound.midi.MidiUnavailableException;

/**
 * Something that can be sent to the synth over the open connection.
 */
public interface MidiWritable
{
	/** Send this to the synth. */
	void send() throws IOException, MidiUnavailableException;
}
