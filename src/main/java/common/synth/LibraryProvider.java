package common.synth;

import common.FileType;

/**
 * Something that keeps library entries of one file type.
 */
public interface LibraryProvider
{
	/** The file type of the library. */
	FileType getFileType();
}
