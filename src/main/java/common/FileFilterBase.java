package common;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter for the files of one extension and file type.
 */
public class FileFilterBase extends FileFilter
{
	private final String extension;
	private final String description;
	private final FileType type;

	/**
	 * @param extension the extension accepted, without its dot
	 * @param description the text the chooser shows
	 * @param type the file type of the files accepted
	 */
	public FileFilterBase(String extension, String description, FileType type)
	{
		this.extension = extension;
		this.description = description;
		this.type = type;
	}

	/** Accepts directories and the files with the extension. */
	@Override
	public boolean accept(File file)
	{
		return file.isDirectory() || extension.equals(extensionOf(file));
	}

	@Override
	public String getDescription()
	{
		return description;
	}

	/** The file type of the files this filter accepts. */
	public FileType getType()
	{
		return type;
	}

	/** The lower-case text after the last dot of the file name, or null when there is none. */
	public String extensionOf(File file)
	{
		String name = file.getName();
		int dot = name.lastIndexOf('.');
		if (dot <= 0 || dot == name.length() - 1)
			return null;
		return name.substring(dot + 1).toLowerCase();
	}
}
