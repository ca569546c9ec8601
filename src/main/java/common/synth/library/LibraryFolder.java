package common.synth.library;

import common.synth.Device;

/**
 * A folder of the library; entries and files name the folder they are filed under by its id.
 */
public class LibraryFolder extends Device
{
	/** The store id, -1 until the folder is stored. */
	int id = -1;

	public LibraryFolder(String name)
	{
		super(null, -1);
		this.name = name;
	}

	public int getId()
	{
		return id;
	}

	@Override
	public String getTypeName()
	{
		return "Folder";
	}
}
