package common.synth;

import common.FileType;

import java.io.File;
import java.io.IOException;

/**
 * A document of synth data that the main window can save, export or exchange with the synth.
 */
public interface SynthData
{
	/** The file it was read from or is saved to; null for the synth's own memory. */
	File getFile();

	void setFile(File file);

	FileType getFileType();

	boolean isModified();

	/** Writes the document to its file. */
	void save() throws IOException;
}
