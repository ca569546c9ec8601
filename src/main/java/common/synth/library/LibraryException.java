package common.synth.library;

/**
 * A library operation failed: the store could not be reached or refused a change.
 */
public class LibraryException extends Exception
{
	private static final long serialVersionUID = 1L;

	public LibraryException(String message)
	{
		super(message);
	}

	public LibraryException(String message, Throwable cause)
	{
		super(message, cause);
	}
}
