/*
 * Drives the main window end to end. Each test builds a fresh MelneNor on the event dispatch
 * thread, with a temporary directory and its own preferences node. It then clicks menus, fills in
 * the dialogs that appear and checks the frames, files and settings that result. GuiSupport
 * supplies the driving calls: clickMenu, waitForDialog, waitFor, and onEdt, which runs a call on
 * the event thread and returns its result. SynthSettings fields are static and outlive a test, so
 * several tests restore the ones they change in finally blocks. The helpers at the end make a full
 * Summit file, run Save As through the chooser, and collect marked devices, desktop frames and
 * buttons.
 */
package melneNor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static melneNor.GuiSupport.button;
import static melneNor.GuiSupport.clickMenu;
import static melneNor.GuiSupport.closeAll;
import static melneNor.GuiSupport.find;
import static melneNor.GuiSupport.onEdt;
import static melneNor.GuiSupport.useOwnSettings;
import static melneNor.GuiSupport.waitFor;
import static melneNor.GuiSupport.waitForDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JInternalFrame;
import javax.swing.JMenuBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.EditFrame;
import common.FileType;
import common.MainFrame;
import common.synth.SynthSettings;
import patch.BankSlot;

/**
 * The main window as a user meets it: started, then driven through its menus and dialogs.
 */
class MainWindowTest
{
	/**
	 * JUnit makes a new directory for each test; start hands its path to useOwnSettings and to the
	 * settings' temp and startup directories.
	 */
	@TempDir
	Path dir;

	/**
	 * The node returned by useOwnSettings; tests read keys from it directly to see what was
	 * persisted, and stop passes it to closeAll.
	 */
	private Preferences node;
	/**
	 * Some tests replace this by constructing MelneNor again, to see what a new start does with
	 * the saved settings.
	 */
	private MelneNor app;

	@BeforeEach
	void start() throws Exception
	{
		node = useOwnSettings(dir.toString());
		// These static fields are set before the window is built, so its construction already sees
		// the temporary directory.
		SynthSettings.tempDir = dir.toString();
		SynthSettings.startupDirectory = dir.toString();
		// Built through onEdt because Swing components belong on the event dispatch thread; onEdt
		// hands the constructed window back.
		app = onEdt(MelneNor::new);
	}

	@AfterEach
	void stop() throws Exception
	{
		closeAll(node);
	}

	@Test
	void startsWithMenusToolBarStatusBarAndDesktop() throws Exception
	{
		// The title joins the name MainFrame.getAppName reports, checked at the end of this test,
		// with the librarian's name.
		assertEquals("summit.factory - Novation Peak/Summit Librarian", app.getTitle());
		assertTrue(app.isVisible());
		JMenuBar bar = app.getJMenuBar();
		List<String> menus = new ArrayList<>();
		for (int i = 0; i < bar.getMenuCount(); i++)
			menus.add(bar.getMenu(i).getText());
		assertEquals(List.of("File", "Edit", "View", "Tools", "Help"), menus);
		assertNotNull(find(app.getContentPane(), c -> c instanceof JDesktopPane));
		assertNotNull(find(app.getContentPane(), c -> c instanceof common.StatusBar && c.isVisible()));
		assertNotNull(find(app.getContentPane(), c -> c instanceof javax.swing.JToolBar && c.isVisible()));
		// the library is created and loaded in the background
		assertNotNull(MelneNor.library);
		assertEquals("summit.factory", MainFrame.getAppName());
	}

	@Test
	void newFileGivesWindowWithTheChosenBanksAndCancelGivesNone() throws Exception
	{
		// The second combo entry is chosen, as newSummitFile does for a Summit file. Every None
		// button then clears the bank choices, so that only patch bank B and multi bank C end up
		// chosen.
		clickMenu(app, "File", "New...");
		JDialog dialog = waitForDialog("summit.factory New File Options");
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) find(dialog, c -> c instanceof JComboBox)).setSelectedIndex(1);
			// The dialog has more than one None button, so buttons collects all of them rather
			// than stopping at the first.
			for (AbstractButton none : buttons(dialog, "None"))
				none.doClick();
			button(dialog, "Patch Bank B").doClick();
			button(dialog, "Multi Bank C").doClick();
			button(dialog, "OK").doClick();
		});
		// Casting null is allowed, so the lambda yields null until a frame is selected.
		EditFrame frame = waitFor(() -> (EditFrame) app.selectedFrame());
		SynthFile file = (SynthFile) frame.getDataFile();
		assertEquals(1, file.getPatchBanks().getChildCount());
		assertNotNull(file.getPatchBank(BankSlot.B));
		assertEquals(1, file.getMultiBanks().getChildCount());
		assertNotNull(file.getMultiBank(multi.BankSlot.C));

		// Cancel and the window's close box must each leave the desktop as it was, with only the
		// frame made above.
		clickMenu(app, "File", "New...");
		JDialog cancelled = waitForDialog("summit.factory New File Options");
		SwingUtilities.invokeAndWait(() -> button(cancelled, "Cancel").doClick());
		clickMenu(app, "File", "New...");
		JDialog closed = waitForDialog("summit.factory New File Options");
		// WINDOW_CLOSING is the event the title bar's close button sends, so this covers leaving
		// the dialog without any of its buttons.
		SwingUtilities.invokeAndWait(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
		// No new frame is expected, so there is nothing to wait for; the pause gives a wrongly
		// made frame time to appear before counting.
		Thread.sleep(500);
		assertEquals(1, frames().size());
	}

	@Test
	void saveAsWritesTheFileOpenReadsItBackAndCloseAsksForUnsavedChanges() throws Exception
	{
		clickMenu(app, "File", "New...");
		JDialog dialog = waitForDialog("summit.factory New File Options");
		SwingUtilities.invokeAndWait(() -> {
			for (AbstractButton none : buttons(dialog, "None"))
				none.doClick();
			button(dialog, "Patch Bank D").doClick();
			button(dialog, "OK").doClick();
		});
		EditFrame created = waitFor(() -> (EditFrame) app.selectedFrame());
		// Kept to compare with the type of the file read back after Save As.
		FileType type = created.getFileType();

		// closing the unsaved file asks first: Cancel keeps it open
		SwingUtilities.invokeLater(created::doDefaultCloseAction);
		// the question, not the library's progress window, which has the same title
		JDialog ask = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && "summit.factory".equals(((JDialog) w).getTitle()) && button((JDialog) w, "Cancel") != null)
					return (JDialog) w;
			return null;
		});
		// The close action ran through invokeLater, so the pause lets it finish after Cancel
		// before the frame is checked.
		SwingUtilities.invokeAndWait(() -> button(ask, "Cancel").doClick());
		Thread.sleep(300);
		assertFalse(created.isClosed());

		// a name of no type the file is written as writes nothing and leaves the frame's file
		File before = created.getFile();
		File text = dir.resolve("notes.txt").toFile();
		chooseSaveAs(text, "Peak/Summit");
		// Nothing should be written, so the test pauses instead of waiting for the file to fill.
		Thread.sleep(300);
		assertFalse(text.exists());
		assertEquals(before, created.getFile());

		File file = dir.resolve("saved.syx").toFile();
		// saveAs returns only once the file has bytes, so the open below reads a finished file.
		saveAs(file, null);

		EditFrame opened = onEdt(() -> app.openFile(file, true, true, true, true));
		assertEquals(type, opened.getFileType());
		SynthFile read = (SynthFile) opened.getDataFile();
		assertEquals(1, read.getPatchBanks().getChildCount());
		assertNotNull(read.getPatchBank(BankSlot.D));

		// a saved file closes without asking
		SwingUtilities.invokeAndWait(() -> {
			// The frame openFile returned is added through the app and closed at once; this file
			// was just read from disk, so the close must finish without a question.
			app.addFrame(opened);
			opened.doDefaultCloseAction();
		});
		assertTrue(opened.isClosed());
	}

	@Test
	void saveAsWritesTheModelAndFormatOfTheFilterApprovedWith() throws Exception
	{
		EditFrame frame = newSummitFile();
		// Patch 7 of bank B gets a name and a category, so the round trip through each format can
		// be checked on them.
		patch.SinglePatch patch = ((SynthFile) frame.getDataFile()).getPatchBank(BankSlot.B).getPatch(7);
		onEdt(() -> {
			patch.setName("Kept Name");
			patch.setCategoryIndex(5);
			return null;
		});

		int model = SynthSettings.synthModel;
		// Set to 0 only for the two saves; finally puts the old value back because the field is
		// shared with later tests.
		SynthSettings.synthModel = 0;
		File syx = dir.resolve("peak.syx").toFile();
		File mid = dir.resolve("peak.mid").toFile();
		try
		{
			// the SysEx filter the dialog shows stands for the Peak now
			saveAs(syx, null);
			// The filter whose description starts with MIDI writes the same data as a MIDI file
			// instead of SysEx.
			saveAs(mid, "MIDI");
		}
		finally
		{
			SynthSettings.synthModel = model;
		}
		for (File file : new File[] {syx, mid})
		{
			// Both files must read back as non-Summit data with the name and category intact,
			// whatever their format.
			SynthFile read = (SynthFile) onEdt(() -> app.openFile(file, true, true, true, true)).getDataFile();
			assertFalse(read.isSummit(), file.getName());
			assertEquals("Kept Name", read.getPatchBank(BankSlot.B).getPatch(7).getName());
			assertEquals(5, read.getPatchBank(BankSlot.B).getPatch(7).getCategoryIndex());
		}
		// MidiSystem reports the Standard MIDI File type; 1 is the multi-track type.
		assertEquals(1, javax.sound.midi.MidiSystem.getMidiFileFormat(mid).getType());
	}

	@Test
	void afterASaveNothingIsMarkedChangedAndAnEditMarksOnlyWhatItChanged() throws Exception
	{
		EditFrame frame = newSummitFile();
		saveAs(dir.resolve("marks.syx").toFile(), null);
		SynthFile saved = (SynthFile) frame.getDataFile();
		// marked walks the whole file, so 0 means the save cleared every modified mark, on banks
		// and on the file itself.
		assertEquals(0, onEdt(() -> marked(saved).size()));

		melneNor.ui.PatchTable table = (melneNor.ui.PatchTable) find(frame, c -> c instanceof melneNor.ui.PatchTable);
		onEdt(() -> {
			((melneNor.ui.SummitTableModel) table.getTableModel()).setTableType(common.synth.SynthTableType.PATCH_BANK_A_TABLE);
			table.setValueAt("Marked", 3, 2);
			return null;
		});
		// Exactly one device is marked: the edited patch, and neither its bank nor the file above
		// it.
		assertEquals(List.of(saved.getPatchBank(BankSlot.A).getPatch(3)), onEdt(() -> marked(saved)));
	}

	@Test
	void anEditInTheSynthWindowIsSentToTheSynthWhenAutoUpdateIsOn() throws Exception
	{
		// The old ports and delay are kept here; finally restores them together with autoUpdate
		// and runs configureMidi again with them.
		String in = SynthSettings.inputPort, out = SynthSettings.outputPort;
		int delay = SynthSettings.objectDelay;
		SynthSettings.inputPort = SynthSettings.outputPort = "Summit Stand-in";
		SynthSettings.objectDelay = 0;
		SynthSettings.autoUpdate = true;
		// configureMidi applies the changed port settings before the synth window opens.
		io.SynthMidiUtil.configureMidi();
		try
		{
			clickMenu(app, "View", "Synth Window");
			SynthFile synth = (SynthFile) waitFor(() -> app.selectedFrame()).getDataFile();
			patch.SinglePatch patch = synth.getPatchBank(BankSlot.C).getPatch(20);
			// as the synth table renames a patch
			SwingUtilities.invokeAndWait(() -> {
				// The edit is done first and then posted, as the synth table does; with autoUpdate
				// on, posting is what sends the patch.
				common.edit.Edit edit = new common.synth.DeviceTableModel.NameEdit(patch, "Window Sent", 0);
				edit.redo();
				app.undoSupport.postEdit(edit);
			});
			// A patch that was sent is no longer marked modified.
			assertFalse(patch.isModified());
			SynthFile memory = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
			// A new Summit file imports patch C/20 back from the port; it must hold the new name,
			// which shows the synth received it.
			new app.transfer.ImportPatches(null, null, new common.synth.Device[] {memory.getPatchBank(BankSlot.C).getPatch(20)}).redo();
			assertEquals("Window Sent", memory.getPatchBank(BankSlot.C).getPatch(20).getName());

			// a send to a port that has gone shows the error and keeps the patch marked to be sent
			common.synth.midi.ConnectionFactory.getConnection().setPorts("Summit Stand-in", "No Such Port");
			// invokeLater, not invokeAndWait: the modal error dialog holds the event task until OK
			// is clicked, and invokeAndWait would never return to click it.
			SwingUtilities.invokeLater(() -> {
				common.edit.Edit edit = new common.synth.DeviceTableModel.NameEdit(patch, "Not Sent", 0);
				edit.redo();
				app.undoSupport.postEdit(edit);
			});
			JDialog error = waitForDialog("summit.factory Error");
			SwingUtilities.invokeAndWait(() -> button(error, "OK").doClick());
			// The failed send leaves isModified true, so the patch is still due to be sent.
			assertTrue(onEdt(patch::isModified));
		}
		finally
		{
			SynthSettings.autoUpdate = false;
			SynthSettings.inputPort = in;
			SynthSettings.outputPort = out;
			SynthSettings.objectDelay = delay;
			io.SynthMidiUtil.configureMidi();
		}
	}

	@Test
	void readMidiOnStartupReadsTheSynthsMemoryIntoTheSynth() throws Exception
	{
		String in = SynthSettings.inputPort, out = SynthSettings.outputPort;
		int delay = SynthSettings.objectDelay;
		SynthSettings.inputPort = SynthSettings.outputPort = "Summit Stand-in";
		SynthSettings.objectDelay = 0;
		io.SynthMidiUtil.configureMidi();
		try
		{
			// A dump of bank B only; patch 40 is renamed and exported to the port, so the synth
			// holds that name before the new window starts.
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, new Vector<Object>(List.of(BankSlot.B)), null, false);
			file.getPatchBank(BankSlot.B).getPatch(40).setName("Read At Start");
			new app.transfer.ExportPatches(null, null, new common.synth.Device[] {file.getPatchBank(BankSlot.B).getPatch(40)}).redo();
			SynthSettings.readMidiOnStartup = true;
			// The second MelneNor reads the synth with readMidiOnStartup set; the read can finish
			// after the constructor returns, so the test waits for the name.
			onEdt(MelneNor::new);
			waitFor(() -> "Read At Start".equals(MelneNor.getSynth().getPatchBank(BankSlot.B).getPatch(40).getName()) ? Boolean.TRUE : null);
		}
		finally
		{
			SynthSettings.readMidiOnStartup = false;
			SynthSettings.inputPort = in;
			SynthSettings.outputPort = out;
			SynthSettings.objectDelay = delay;
			io.SynthMidiUtil.configureMidi();
		}
	}

	@Test
	void theFileSavedLastIsOpenedAtStartOnlyWhenLoadLastFileIsSetAndItExists() throws Exception
	{
		newSummitFile();
		File file = dir.resolve("last.syx").toFile();
		// Saving records this file as the last one; SynthSettings.save below stores that setting.
		saveAs(file, null);
		// the program's exit keeps the settings; the next start reads them
		SynthSettings.save();
		// Cleared only in memory; each new start must take the last file from the stored settings.
		SynthSettings.lastFile = "";
		try
		{
			SynthSettings.loadLastFile = false;
			app = onEdt(MelneNor::new);
			// With loadLastFile off, no frame opens even though a last file is stored.
			assertEquals(List.of(), frames());
			SynthSettings.loadLastFile = true;
			// Saved so the stored settings carry the flag as well as the field.
			SynthSettings.save();
			app = onEdt(MelneNor::new);
			EditFrame opened = app.selectedFrame();
			assertEquals(file, opened.getFile());
			// The file was new, so bank A patch 0 still has its initial name, which shows the
			// contents were read and not only the path.
			assertEquals("Init Patch", ((SynthFile) opened.getDataFile()).getPatchBank(BankSlot.A).getPatch(0).getName());
			assertTrue(file.delete());
			// The stored file is gone now, so a start with loadLastFile on opens nothing.
			app = onEdt(MelneNor::new);
			assertEquals(List.of(), frames());
		}
		finally
		{
			SynthSettings.loadLastFile = false;
		}
	}

	@Test
	void preferencesOkIsKeptAfterReloadAndCancelChangesNothing() throws Exception
	{
		boolean before = SynthSettings.showStatusBar;
		clickMenu(app, "Edit", "Preferences...");
		JDialog cancel = waitForDialog("summit.factory Preferences");
		SwingUtilities.invokeAndWait(() -> {
			button(cancel, "View Status Bar").doClick();
			button(cancel, "Cancel").doClick();
		});
		// Cancel throws away the toggled check box: the field is unchanged and no showStatusBar
		// key was written.
		assertEquals(before, SynthSettings.showStatusBar);
		assertNull(node.get("showStatusBar", null));

		clickMenu(app, "Edit", "Preferences...");
		JDialog ok = waitForDialog("summit.factory Preferences");
		SwingUtilities.invokeAndWait(() -> {
			button(ok, "View Status Bar").doClick();
			button(ok, "OK").doClick();
		});
		assertEquals(!before, SynthSettings.showStatusBar);
		// the settings are written once the dialog has closed
		waitFor(() -> node.get("showStatusBar", null));
		// The field is reset by hand and then load reads the node; getting !before back proves OK
		// stored the new value.
		SynthSettings.showStatusBar = before;
		SynthSettings.load();
		assertEquals(!before, SynthSettings.showStatusBar);
	}

	@Test
	void helpOpensTheHelpSetAndTipsKeepTheirPlace() throws Exception
	{
		assertNotNull(MainFrame.helpSet);
		for (String id : new String[] {"Overview", "FileNew", "FileOpen", "FileSave", "Options", "EditList", "Midi Channel", "EditRename", "EditRating", "EditComment", "EditCategory", "LibraryImport", "SynthTree", "FactoryTree"})
			assertTrue(MainFrame.helpSet.getCombinedMap().isValidID(id, MainFrame.helpSet), id);
		clickMenu(app, "Help", "Help Contents");
		// The help viewer shows asynchronously, so the test waits for isDisplayed instead of
		// checking at once.
		assertTrue(waitFor(() -> MainFrame.helpBroker.isDisplayed() ? Boolean.TRUE : null));

		// From tip 0 with tips shown at startup, one Next Tip and a click on the check box must
		// leave tipIndex at 2 and the startup flag off.
		SynthSettings.tipIndex = 0;
		SynthSettings.showTipsAtStartup = true;
		clickMenu(app, "Help", "Tips...");
		JDialog tips = waitForDialog("summit.factory Tips and Tricks");
		SwingUtilities.invokeAndWait(() -> {
			button(tips, "Next Tip").doClick();
			button(tips, "Show tips at startup").doClick();
			button(tips, "Close").doClick();
		});
		waitFor(() -> SynthSettings.tipIndex == 2 ? Boolean.TRUE : null);
		assertFalse(SynthSettings.showTipsAtStartup);
	}

	// ---------------------------------------------------------------- helpers

	/** A new Summit file with every bank, through File > New. */
	private EditFrame newSummitFile() throws Exception
	{
		clickMenu(app, "File", "New...");
		JDialog dialog = waitForDialog("summit.factory New File Options");
		SwingUtilities.invokeAndWait(() -> {
			((JComboBox<?>) find(dialog, c -> c instanceof JComboBox)).setSelectedIndex(1);
			button(dialog, "OK").doClick();
		});
		return waitFor(() -> (EditFrame) app.selectedFrame());
	}

	/** File > Save As to the file, with the filter whose text starts with filter, or the one shown. */
	private void saveAs(File file, String filter) throws Exception
	{
		chooseSaveAs(file, filter);
		// Success is judged by the file having bytes, since the write can finish after the chooser
		// closes.
		waitFor(() -> file.length() > 0 ? Boolean.TRUE : null);
	}

	/**
	 * Selects and approves without waiting for a write; the test that expects nothing written
	 * calls this directly.
	 */
	private void chooseSaveAs(File file, String filter) throws Exception
	{
		clickMenu(app, "File", "Save As...");
		JDialog save = waitForDialog("summit.factory - Select the file to save to");
		SwingUtilities.invokeAndWait(() -> {
			JFileChooser chooser = (JFileChooser) find(save, c -> c instanceof JFileChooser);
			// With a null filter the loop changes nothing and the chooser keeps the filter it
			// opened with; if several descriptions match, the last one is kept.
			for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters())
				if (filter != null && f.getDescription().startsWith(filter))
					chooser.setFileFilter(f);
			chooser.setSelectedFile(file);
			// approveSelection acts as pressing the chooser's approve button, closing the dialog
			// with the selected file.
			chooser.approveSelection();
		});
	}

	/** d and the objects below it that are drawn as changed. */
	private static List<common.synth.Device> marked(common.synth.Device d)
	{
		// Depth first: a device comes before its children, so the list follows tree order.
		List<common.synth.Device> found = new ArrayList<>();
		if (d.isModified())
			found.add(d);
		for (int i = 0; i < d.getChildCount(); i++)
			found.addAll(marked(d.getChild(i)));
		return found;
	}

	private List<JInternalFrame> frames() throws Exception
	{
		// The desktop is found on the calling thread; only reading its frames is run through
		// onEdt.
		JDesktopPane desktop = (JDesktopPane) find(app.getContentPane(), c -> c instanceof JDesktopPane);
		return onEdt(() -> List.of(desktop.getAllFrames()));
	}

	private static List<AbstractButton> buttons(Container root, String text)
	{
		// Recurses through every nested container, checking root's descendants but not root
		// itself; it gives an empty list when no button's text matches.
		List<AbstractButton> all = new ArrayList<>();
		for (Component c : root.getComponents())
		{
			if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
				all.add((AbstractButton) c);
			if (c instanceof Container)
				all.addAll(buttons((Container) c, text));
		}
		return all;
	}
}
