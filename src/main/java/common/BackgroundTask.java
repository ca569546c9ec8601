package common;

import java.awt.Component;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A piece of work run off the event thread, followed by a clean-up step on the event thread.
 */
public abstract class BackgroundTask {
	/** The component the task works for; errors are reported over it. */
	private final Component owner;

	protected BackgroundTask(Component owner) {
		this.owner = owner;
	}

	/** The work, run on a background thread. */
	public abstract void execute();

	/** Runs on the event thread once execute has returned, also after a failure. */
	public abstract void cleanup();

	/** Starts the task on its own thread and returns at once. */
	public void launch() {
		Thread worker = new Thread(() -> {
			try {
				execute();
			} catch (RuntimeException ex) {
				AppLog.error("Background Task Error", ex);
				SwingUtilities.invokeLater(() -> JOptionPane.showMessageDialog(owner, "Run Time Error: " + ex.getMessage(), MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE));
			} finally {
				SwingUtilities.invokeLater(this::cleanup);
			}
		}, getClass().getSimpleName());
		worker.setDaemon(true);
		worker.start();
	}
}
