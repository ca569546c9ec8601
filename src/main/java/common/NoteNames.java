package common;

/**
 * Names of MIDI note numbers, with middle C (60) as C3.
 */
public final class NoteNames
{
	private static final String[] NAMES = {"C", "C#", "D", "D#", "E", "F", "F#", "G", "G#", "A", "A#", "B"};

	private NoteNames() {}

	/** The name of MIDI note n, e.g. 60 gives "C3" and 61 "C#3"; "?" outside 0 to 127. */
	public static String noteName(int n)
	{
		if(n < 0 || n > 127) return "?";
		return NAMES[n % 12] + (n / 12 - 2);
	}
}
