package common.synth.midi;

/**
 * The two routes of the MIDI router: the primary synth port and the secondary one.
 */
public enum MidiPort
{
	PRIMARY,
	SECONDARY
}
