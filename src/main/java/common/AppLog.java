package common;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's log.
 */
public final class AppLog
{
	private static final Logger LOG = Logger.getLogger("summit.factory");

	private AppLog() {}

	public static void info(String message)
	{
		LOG.info(message);
	}

	/** Logs an error with its cause. */
	public static void error(String message, Throwable cause)
	{
		LOG.log(Level.SEVERE, message, cause);
	}
}
