package common.synth.library;

import common.synth.Device;

/**
 * A row of the library the user rates and comments: an entry, a file or an author. Entries and
 * files name their author by its key.
 */
public abstract class LibraryItem extends Device
{
	protected int rating;
	protected String comment = "";
	/** The key of the author, -1 for none (an author has none). */
	protected int authorKey = -1;

	protected LibraryItem(String name)
	{
		super(null, -1);
		this.name = name;
	}

	/** The library holding this item, or null. */
	protected SynthLibrary getLibrary()
	{
		Device d = getParent();
		while (d != null && !(d instanceof SynthLibrary)) d = d.getParent();
		return (SynthLibrary) d;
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

	public int getAuthorKey()
	{
		return authorKey;
	}

	public void setAuthorKey(int authorKey)
	{
		this.authorKey = authorKey;
	}

	/** The name of the item's author, or "" when it has none. */
	public String getAuthor()
	{
		SynthLibrary library = getLibrary();
		return (library == null) ? "" : library.getAuthorName(authorKey);
	}
}
