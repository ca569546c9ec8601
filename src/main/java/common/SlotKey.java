package common;

/**
 * A bank slot: A to D or the edit buffer.
 */
public interface SlotKey
{
	/** The 1-based slot number, 0 for the edit buffer. */
	int getValue();

	/** The 0-based bank index, -1 for the edit buffer. */
	int getIndex();
}
