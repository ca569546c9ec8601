package common.synth;

/**
 * A document the tree and table views show: a synth file or the library.
 */
public interface SynthContext
{
	/** Marks the document as changed, or as saved when false. */
	void setModified(boolean modified);
}
