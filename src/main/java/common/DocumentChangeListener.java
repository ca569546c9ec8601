package common;

import common.synth.DataFile;

/**
 * Told when a frame's document is replaced by another, as after converting it to another format.
 */
public interface DocumentChangeListener
{
	void documentChanged(DataFile document);
}
