/*
 * Opens dumps through MelneNor.openFile and checks the result. One model with a named patch in
 * bank B is saved as .syx and then as .mid, and each must open in a frame titled by its file name.
 * A text file with a .syx name must instead give an error dialog and a null result. That call runs
 * through invokeLater because the modal dialog keeps openFile from returning, while the test
 * thread polls the window list and disposes the dialog.
 */
package melneNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static melneNor.GuiSupport.closeAll;
import static melneNor.GuiSupport.onEdt;
import static melneNor.GuiSupport.useOwnSettings;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicReference;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.EditFrame;
import common.FileType;
import patch.BankSlot;

/**
 * File, Open on a dump: a .syx or a .mid holding one opens in a window with what it holds; any
 * other file gives the error dialog.
 */
class OpenDumpTest
{
	@TempDir
	File dir;

	private Preferences node;
	private MelneNor app;

	@BeforeEach
	void start() throws Exception
	{
		// Each test gets its own preferences node, which stop passes to closeAll.
		node = useOwnSettings(dir.getPath());
		app = onEdt(MelneNor::new);
	}

	@AfterEach
	void stop() throws Exception
	{
		closeAll(node);
	}

	@Test
	void dumpsOpenInAWindowAndOtherFilesGiveTheErrorDialog() throws Exception
	{
		SynthFile dump = new SynthFile(null, FileType.SUMMIT_SYX, new Vector<Object>(List.of(BankSlot.B)), null, false);
		dump.getPatchBank(BankSlot.B).getPatch(4).setName("Opened Lead");
		for (String name : new String[] {"dump.syx", "dump.mid"})
		{
			File f = new File(dir, name);
			// setFile changes the target, so the same model is saved under each name in turn.
			dump.setFile(f);
			dump.save();
			AtomicReference<EditFrame> frame = new AtomicReference<EditFrame>();
			SwingUtilities.invokeAndWait(() -> frame.set(app.openFile(f, true, true, false, false)));
			SynthFile opened = (SynthFile) frame.get().getDataFile();
			assertEquals(name, frame.get().getTitle());
			assertEquals("Opened Lead", opened.getPatchBank(BankSlot.B).getPatch(4).getName());
			// The dump held only bank B, so only one patch bank is read back.
			assertEquals(1, opened.getPatchBanks().getChildCount());
		}

		File text = new File(dir, "readme.syx");
		Files.writeString(text.toPath(), "no dump here");
		AtomicReference<EditFrame> refused = new AtomicReference<EditFrame>(null);
		// A one-element array lets the lambda report that openFile returned, since a captured
		// local must be effectively final.
		boolean[] returned = new boolean[1];
		SwingUtilities.invokeLater(() -> {
			refused.set(app.openFile(text, true, true, false, false));
			returned[0] = true;
		});
		JDialog error = null;
		// Polls every 50 ms, up to 200 times, about 10 seconds, for a showing dialog titled
		// summit.factory; if none shows, error stays null and the next line throws.
		for (int i = 0; i < 200 && error == null; i++)
		{
			Thread.sleep(50);
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "summit.factory".equals(((JDialog) w).getTitle()))
					error = (JDialog) w;
		}
		// JOptionPane puts the option pane first in its dialog's content pane.
		JOptionPane pane = (JOptionPane) error.getContentPane().getComponent(0);
		assertEquals("readme.syx: Is not a supported File", pane.getMessage());
		JDialog shown = error;
		SwingUtilities.invokeAndWait(shown::dispose);
		// Disposing ends the modal wait. The empty task queued after the openFile task runs only
		// when that task has finished, so returned and refused can be read safely.
		SwingUtilities.invokeAndWait(() -> {});
		assertTrue(returned[0]);
		assertNull(refused.get());
	}
}
