package common.synth;

/**
 * Settings of the library window.
 */
public final class Settings
{
	/** Offer "Export to Edit Buffer" for library entries. */
	public static boolean allowEditBuffer = true;

	private Settings() {}
}
