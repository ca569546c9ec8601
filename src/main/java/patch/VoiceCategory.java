package patch;

/**
 * Maps the category number stored in a patch to a name; the number is the index into names.
 */
public class VoiceCategory
{

	// category names
	private static final String[] names = {"None", "ARP", "Bass", "Bell", "Classic",
		"DrumPerc", "Keyboard", "Lead", "Motion", "Pad", "Poly", "SFX", "String",
		"User 1", "User 2"};
	public static final int count = names.length;

	
	/**
	 * Return a voice category index
	 */
	public static int indexOf(String name)
	{
		for (int i = 0; i < names.length; i++)
		{
			if (names[i].equals(name))
				return i;
		}

		// Gives -1 for an unknown name; matching is case-sensitive.
		return -1;
	}
	
	/**
	 * Return the voice category name
	 */
	public static String getName(int indx)
	{
		assert indx >= 0 && indx < names.length;
		
		// With assertions off, an out-of-range number returns an error string instead of throwing.
		if (indx < 0 || indx >= names.length)
			return "!!! Error Voice Category Number out of bounds:" + indx;
		else
			return names[indx];
	}
	
	/**
	 * Return the list of names
	 */
	public static String[] getNames()
	{
		// Returns the shared array, so changes to it affect every lookup.
		return names;
	}
}
