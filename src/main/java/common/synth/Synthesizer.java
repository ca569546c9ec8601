package common.synth;

/**
 * The model of a synth's memory, which can bring the synth up to date with its changes.
 */
public interface Synthesizer
{
	/** Sends the changed objects to the synth, when sending is switched on. */
	void update();
}
