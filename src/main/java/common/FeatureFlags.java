package common;

/**
 * Switches for the parts of the program that can be turned off.
 */
public final class FeatureFlags
{
	/** Reading and writing synth memory over MIDI. */
	public static boolean synthAccess = true;
	/** Sending data to the synth over MIDI. */
	public static boolean midi = true;
	/** Exporting to the synth: to its memory, or to its edit buffer. */
	public static boolean export = true;
	/** Adding data to the library. */
	public static boolean library = true;
	/** Saving the library. */
	public static boolean librarySave = true;
	/** Select All in the tables. */
	public static boolean selectAll = true;

	private FeatureFlags() {}

	public static boolean synthAccessEnabled() {return synthAccess;}

	public static boolean isMidiEnabled() {return midi;}

	public static boolean isExportEnabled() {return export;}

	public static boolean isLibraryEnabled() {return library;}

	public static boolean librarySaveEnabled() {return librarySave;}

	public static boolean selectAllEnabled() {return selectAll;}
}
