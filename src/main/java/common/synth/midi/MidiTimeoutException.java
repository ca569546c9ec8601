package common.synth.midi;

/**
 * The synth did not answer a request within the timeout.
 */
@SuppressWarnings("serial")
public class MidiTimeoutException extends Exception
{
	public MidiTimeoutException(String message)
	{
		super(message);
	}
}
