package common.synth.table;

import common.synth.library.LibraryCategory;
import common.synth.library.SynthLibrary;

import java.io.File;

/**
 * A synth file known to the library: a file imported into it, or the file library entries were
 * added from. Its slots say which library entry sits in each slot of the file.
 */
public class FileEntry extends LibraryCategory
{
	protected String path;
	/** The FileType code of the file. */
	protected int formatCode;
	/** The folder the file is filed under, 0 for none. */
	protected int folderId;
	protected int rating;
	protected String comment = "";
	protected int authorKey = -1;

	/** A file to import, named after the file. */
	public FileEntry(File file)
	{
		this(file.getName(), file.getAbsolutePath(), 0);
	}

	public FileEntry(String name, String path, int formatCode)
	{
		super(name);
		this.path = path;
		this.formatCode = formatCode;
	}

	public String getPath()
	{
		return path;
	}

	/** The FileType code of the file; FileType.forCode gives the type. */
	public int getFormatCode()
	{
		return formatCode;
	}

	public void setFormatCode(int formatCode)
	{
		this.formatCode = formatCode;
	}

	public int getFolderId()
	{
		return folderId;
	}

	public void setFolderId(int folderId)
	{
		this.folderId = folderId;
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

	/** The name of the file's author, or "" when it has none. */
	public String getAuthor()
	{
		SynthLibrary library = getLibrary();
		return (library == null) ? "" : library.getAuthorName(authorKey);
	}

	@Override
	public String getTypeName()
	{
		return "File";
	}

	public String getDisplayName()
	{
		return "File";
	}
}
