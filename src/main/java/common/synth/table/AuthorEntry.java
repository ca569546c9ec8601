package common.synth.table;

import common.synth.library.LibraryItem;

/**
 * An author of library entries and files. Entries name their author by its key.
 */
public class AuthorEntry extends LibraryItem
{
	/** The store id, -1 until the author is stored. */
	protected int key = -1;

	public AuthorEntry(String name)
	{
		super(name);
	}

	public int getKey()
	{
		return key;
	}

	public void setKey(int key)
	{
		this.key = key;
	}

	@Override
	public String getTypeName()
	{
		return "Author";
	}
}
