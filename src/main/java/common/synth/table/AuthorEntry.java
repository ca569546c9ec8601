package common.synth.table;

import common.synth.Device;

/**
 * An author of library entries and files. Entries name their author by its key.
 */
public class AuthorEntry extends Device
{
	/** The store id, -1 until the author is stored. */
	protected int key = -1;
	protected int rating;
	protected String comment = "";

	public AuthorEntry(String name)
	{
		super(null, -1);
		this.name = name;
	}

	public int getKey()
	{
		return key;
	}

	public void setKey(int key)
	{
		this.key = key;
	}

	public int getRating()
	{
		return rating;
	}

	public void setRating(int rating)
	{
		this.rating = rating;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	@Override
	public String getTypeName()
	{
		return "Author";
	}

	public String getDisplayName()
	{
		return "Author";
	}
}
