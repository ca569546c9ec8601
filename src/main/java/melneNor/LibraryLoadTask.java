/*
 * Background task that creates and fills MelneNor's shared library. execute builds the store and
 * connects, and only when the connection succeeds reads every entry, updating a progress dialog
 * between steps. cleanup then initializes the library and signals that it has loaded.
 */
package melneNor;

import common.BackgroundTask;
import common.ProgressDialog;

final class LibraryLoadTask extends BackgroundTask {

	LibraryLoadTask(MelneNor aControl, MelneNor aCommandHandler) {
		super(aCommandHandler);

		this.control = aControl;
	}

	@Override
	public final void execute() {
		ProgressDialog monitor = new ProgressDialog(this.control, "Creating Library");
		MelneNor.library.createStore();
		monitor.setMessage("Connecting to Library");

		if (MelneNor.library.connect()) {
			try {
				// A one-second pause comes before and after the read, and an exception during the
				// sleep is swallowed.
				Thread.sleep(1000);
			} catch (Exception ex) {
				// Ignored
			}

			monitor.setMessage("Reading Library");
			MelneNor.library.readAll();
			try {
				Thread.sleep(1000);
			} catch (Exception ex) {
				// Ignored
			}
		}

		// The dialog is hidden on both the connected path and the failed path.
		monitor.setVisible(false);
	}

	@Override
	public final void cleanup() {
		MelneNor.library.initialize();
		MelneNor.library.fireLoaded();
	}

	private MelneNor control;
}
