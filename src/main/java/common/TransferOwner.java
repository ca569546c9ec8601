package common;

/**
 * The window a view belongs to; cut, copy, paste and drops run for it.
 */
public interface TransferOwner
{
	/** The application frame, parent of the dialogs and background tasks of a transfer. */
	MainFrame getFrame();
}
