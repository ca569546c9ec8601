package common.synth.table;

import common.synth.library.LibraryCategory;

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

	@Override
	public String getTypeName()
	{
		return "File";
	}
}
