/*
 * Drives the library window of a running MelneNor app through the same popups, key actions,
 * dialogs and menus a user would use, then checks the SummitLibrary, the FactoryTable and any
 * synth windows it opens. openLibraryWindow builds every test's starting point: settings under the
 * temporary directory, a fresh app, a library that has finished loading its default folder, one
 * patch bank and one multi bank of an in-memory bank.syx added as entries, and the library view
 * opened. Swing work runs on the event thread through onEdt. Results that arrive later are polled
 * with waitFor, whose lambdas return null until their condition holds. close() ends each test with
 * closeAll.
 */
package melneNor.ui;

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
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.prefs.Preferences;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import app.transfer.ImportFromEditBuffer;
import common.FileType;
import common.RowAllocator;
import common.synth.SynthItem;
import common.synth.SynthSettings;
import common.synth.SynthTableType;
import common.synth.table.FileEntry;
import io.SynthMidiUtil;
import melneNor.MelneNor;
import melneNor.SynthFile;
import patch.BankSlot;
import patch.PatchBank;
import summit.factory.PatchEntry;
import summit.factory.SummitLibrary;

/**
 * The library table as the library window shows it, driven through its popup, keys and dialogs.
 */
class FactoryTableTest
{
	/**
	 * JUnit gives each test a fresh directory; it holds the app's settings as well as the .syx
	 * files the tests create.
	 */
	@TempDir
	Path dir;

	/**
	 * Settings node returned by useOwnSettings and handed back to closeAll after the test.
	 */
	private Preferences node;
	private MelneNor app;
	private SummitLibrary library;
	/**
	 * Found in the content pane once the Library Window view has been opened, and used by every
	 * helper below.
	 */
	private FactoryTable table;
	/**
	 * The file whose two banks become library entries; several tests also open it as a synth
	 * window and paste into it.
	 */
	private SynthFile synth;

	@BeforeEach
	void openLibraryWindow() throws Exception
	{
		node = useOwnSettings(dir.toString());
		// These are static fields, so they are set before the app is built and keep their values
		// into later tests unless reset.
		SynthSettings.historyEnabled = true;
		SynthSettings.libraryAddAction = 0;
		// onEdt runs the constructor on the event thread and returns what it built.
		app = onEdt(MelneNor::new);
		library = onEdt(app::getLibrary);
		// loaded once LibraryLoadTask has added the default folder
		waitFor(() -> library.getDefaultFolder());

		Vector<Object> patchSlots = new Vector<Object>();
		patchSlots.add(BankSlot.A);
		Vector<Object> multiSlots = new Vector<Object>();
		multiSlots.add(multi.BankSlot.A);
		synth = new SynthFile(new File(dir.toFile(), "bank.syx"), FileType.SUMMIT_SYX, patchSlots, multiSlots, false);
		PatchBank bank = synth.getPatchBank(BankSlot.A);
		bank.getPatch(3).setName("Warm Pad");
		bank.getPatch(7).setName("Deep Bass");
		synth.getMultiBank(multi.BankSlot.A).getPatch(2).setName("Big Split");
		// Both banks go into one SynthItem, so a single addItems call adds them.
		SynthItem items = new SynthItem();
		items.add(bank);
		items.add(synth.getMultiBank(multi.BankSlot.A));
		onEdt(() -> {
			library.addItems(null, items);
			return null;
		});

		// waitFor keeps polling until find returns a FactoryTable from the content pane.
		clickMenu(app, "View", "Library Window");
		table = waitFor(() -> (FactoryTable) find(app.getContentPane(), c -> c instanceof FactoryTable));
	}

	@AfterEach
	void close() throws Exception
	{
		closeAll(node);
	}

	@Test
	void fourViewsShowTheirColumnsAndRows() throws Exception
	{
		// Only the two renamed patches appear as rows, though the bank holds 128 patches.
		assertEquals(List.of("Category", "Name", "Type", "Rating", "Comment", "Author", "Source"), showView("Show Patches"));
		assertEquals(2, table.getRowCount());
		int pad = row("Warm Pad");
		// In the Patches view, column 2 holds the type and column 6 the file the entry came from.
		assertEquals("Summit", onEdt(() -> table.getValueAt(pad, 2)));
		assertEquals("bank.syx", onEdt(() -> table.getValueAt(pad, 6)));

		assertEquals(List.of("Name", "Mode", "Rating", "Comment", "Author", "Source"), showView("Show Multis"));
		assertEquals(1, table.getRowCount());
		assertEquals("Big Split", onEdt(() -> table.getValueAt(0, 0)));

		assertEquals(List.of("File Name", "Rating", "Comment", "Author", "Path"), showView("Show Files"));
		assertEquals(1, table.getRowCount());
		assertEquals("bank.syx", onEdt(() -> table.getValueAt(0, 0)));

		// No author exists yet, so the Authors view has columns but no rows.
		assertEquals(List.of("Author", "Rating", "Comment"), showView("Show Authors"));
		assertEquals(0, table.getRowCount());

		// the library window has no file to save as: the library is kept in its database
		assertFalse(onEdt(() -> {
			// updateGUI refreshes the menu state before the enabled flag of Save As... in the
			// first menu is read; the loop throws if that item is missing.
			app.updateGUI();
			for (Component c : app.getJMenuBar().getMenu(0).getMenuComponents())
				if (c instanceof JMenuItem && "Save As...".equals(((JMenuItem) c).getText()))
					return ((JMenuItem) c).isEnabled();
			throw new AssertionError("no Save As");
		}));
	}

	@Test
	void findNextSelectAllAndSelectLastRow() throws Exception
	{
		showView("Show Patches");
		// The search text is static and shared, and "bass" finds "Deep Bass", so matching ignores
		// case.
		RowAllocator.setSearchText("bass");
		runKeyAction("findNextByName");
		assertEquals("Deep Bass", selectedName());
		// no further match: the selection stays
		runKeyAction("findNextByName");
		assertEquals("Deep Bass", selectedName());

		// the label also holds the category and the model
		RowAllocator.setSearchText("summit");
		// Clearing the selection makes the next search start with nothing selected. "summit" is
		// then in no name, so findNextByName leaves -1, while findNextByLabel finds row 0.
		onEdt(() -> {
			table.clearSelection();
			return null;
		});
		runKeyAction("findNextByName");
		assertEquals(-1, (int) onEdt(table::getSelectedRow));
		runKeyAction("findNextByLabel");
		assertEquals(0, (int) onEdt(table::getSelectedRow));

		showView("Show Files");
		// Upper-case "BANK" finds "bank.syx" in the Files view, so the search ignores case there
		// too.
		RowAllocator.setSearchText("BANK");
		runKeyAction("findNextByName");
		assertEquals(0, (int) onEdt(table::getSelectedRow));

		showView("Show Patches");
		runKeyAction("selectAll");
		// a refresh of the windows, as after each menu command, keeps the selection
		onEdt(() -> {
			app.refreshDisplay();
			return null;
		});
		assertEquals(2, (int) onEdt(table::getSelectedRowCount));
		// selectLastRow replaces the two-row selection with only the last row, index 1.
		runKeyAction("selectLastRow");
		assertEquals(1, (int) onEdt(table::getSelectedRow));
		assertEquals(1, (int) onEdt(table::getSelectedRowCount));
	}

	@Test
	void newAuthorAndEditAuthorChangeTheLibraryAndUndo() throws Exception
	{
		showView("Show Authors");
		// popupItem queues the click, because the New Author dialog is modal and would block an
		// onEdt call.
		popupItem("New Author...");
		JDialog ask = waitForDialog("New Author");
		onEdt(() -> {
			((JTextField) find(ask, c -> c instanceof JTextField)).setText("Ann");
			button(ask, "OK").doClick();
			return null;
		});
		// The lambda returns null until the author row appears, which keeps waitFor polling.
		waitFor(() -> table.getRowCount() == 1 ? true : null);
		assertEquals("Ann", onEdt(() -> table.getValueAt(0, 0)));

		showView("Show Patches");
		// The entry is fetched before the edit, so its author can be polled after the dialog
		// closes.
		PatchEntry pad = (PatchEntry) library.getPatches().find("Warm Pad");
		select(row("Warm Pad"));
		popupItem("Edit Author...");
		JDialog choose = waitForDialog("Edit Author");
		onEdt(() -> {
			((JComboBox<?>) find(choose, c -> c instanceof JComboBox)).setSelectedItem("Ann");
			button(choose, "OK").doClick();
			return null;
		});
		waitFor(() -> "Ann".equals(pad.getAuthor()) ? true : null);

		// Undo reverses the latest edit first: the assignment goes back to an empty author, then
		// the second Undo removes the author itself. Redo creates it again.
		clickMenu(app, "Edit", "Undo");
		waitFor(() -> "".equals(pad.getAuthor()) ? true : null);
		clickMenu(app, "Edit", "Undo");
		waitFor(() -> library.getAuthors().size() == 0 ? true : null);
		clickMenu(app, "Edit", "Redo");
		waitFor(() -> library.getAuthors().size() == 1 ? true : null);
	}

	@Test
	void deleteAsksFirstForAReferencedEntry() throws Exception
	{
		showView("Show Patches");
		// The precondition of this test: the entry counts as referenced, which is the case in
		// which Delete asks first.
		assertTrue(SummitLibrary.isReferenced(library.getPatches().find("Deep Bass")));
		select(row("Deep Bass"));
		popupItem("Delete");
		JDialog ask = waitForDialog("fs.factory - Delete Patch Database Entry");
		onEdt(() -> {
			button(ask, "No").doClick();
			return null;
		});
		// After No there is nothing to wait for, so a fixed pause gives any deletion time to
		// happen before checking that none did.
		Thread.sleep(300);
		assertNotNull(library.getPatches().find("Deep Bass"));

		// closing the question deletes nothing either
		select(row("Deep Bass"));
		popupItem("Delete");
		JDialog closed = waitForDialog("fs.factory - Delete Patch Database Entry");
		onEdt(() -> {
			// WINDOW_CLOSING is the event a title-bar close sends.
			closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING));
			return null;
		});
		Thread.sleep(300);
		assertNotNull(library.getPatches().find("Deep Bass"));

		select(row("Deep Bass"));
		popupItem("Delete");
		JDialog again = waitForDialog("fs.factory - Delete Patch Database Entry");
		onEdt(() -> {
			button(again, "Yes").doClick();
			return null;
		});
		// After Yes, only "Warm Pad" is left, so the row count drops to 1.
		waitFor(() -> table.getRowCount() == 1 ? true : null);
		assertNull(library.getPatches().find("Deep Bass"));
	}

	@Test
	void libraryFileAndEntryOpenAsSynthWindows() throws Exception
	{
		// The tree is looked up from the table's top-level window, which holds both.
		FactoryTree tree = (FactoryTree) find(table.getTopLevelAncestor(), c -> c instanceof FactoryTree);
		// One popup-trigger press on the file node, then "Open as Synth File" from the popup it
		// shows.
		clickTree(tree, library.getFiles().find("bank.syx"), 1, true);
		treePopupItem("Open as Synth File");
		// openedFile(1) stays null until exactly one synth window exists.
		SynthFile file = waitFor(() -> openedFile(1));
		assertEquals("Big Split", file.getMultiBank(multi.BankSlot.A).getPatch(2).getName());

		// A plain double click on a patch entry opens a second window, with the patch at index 0
		// of the CURRENT bank.
		clickTree(tree, library.getPatches().find("Deep Bass"), 2, false);
		SynthFile opened = waitFor(() -> openedFile(2));
		assertEquals("Deep Bass", opened.getPatchBank(BankSlot.CURRENT).getPatch(0).getName());

		showView("Show Files");
		// Extract File opens the whole stored file as a third window, so "Warm Pad" is back at
		// index 3 of bank A.
		select(0);
		popupItem("Extract File");
		SynthFile extracted = waitFor(() -> openedFile(3));
		assertEquals("Warm Pad", extracted.getPatchBank(BankSlot.A).getPatch(3).getName());
	}

	@Test
	void fileUsageListsTheFilesHoldingTheEntry() throws Exception
	{
		showView("Show Patches");
		select(row("Warm Pad"));
		popupItem("List File Usage ...");
		JDialog list = waitForDialog("List File Usage");
		// The first element of the usage list is the one file holding the entry.
		assertEquals("bank.syx", onEdt(() -> ((JList<?>) find(list, c -> c instanceof JList)).getModel().getElementAt(0).toString()));

		FactoryTree tree = (FactoryTree) find(table.getTopLevelAncestor(), c -> c instanceof FactoryTree);
		// The same command on a multi node from the tree must open another showing dialog,
		// distinct from the first list.
		clickTree(tree, library.getMultis().getMulti(0), 1, true);
		treePopupItem("List File Usage ...");
		waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w != list && w.isShowing() && w instanceof JDialog && "List File Usage".equals(((JDialog) w).getTitle()))
					return w;
			return null;
		});
	}

	@Test
	void importedFileAddsItsPatchesToTheLibrary() throws Exception
	{
		File file = new File(dir.toFile(), "other.syx");
		// Uses the same patch bank slots as synth and no multi slots, and is saved so that the
		// import reads it from disk.
		SynthFile other = new SynthFile(file, FileType.SUMMIT_SYX, synth.getPatchBanks().getBankSlots(), new Vector<Object>(), false);
		other.getPatchBank(BankSlot.A).getPatch(0).setName("Imported");
		other.save();

		FactoryTree tree = (FactoryTree) find(table.getTopLevelAncestor(), c -> c instanceof FactoryTree);
		// The popup is opened on the library's own tree node.
		clickTree(tree, library, 1, true);
		treePopupItem("Import File...");
		// The import dialog is looked up by type among all windows, and the lambda returns null
		// until one is showing.
		JDialog ask = waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof common.ImportDialog && w.isShowing())
					return (JDialog) w;
			return null;
		});
		onEdt(() -> {
			JFileChooser chooser = (JFileChooser) find(ask, c -> c instanceof JFileChooser);
			chooser.setSelectedFile(file);
			// approveSelection acts as if the user chose the file in the chooser.
			chooser.approveSelection();
			return null;
		});
		// The cast and waitFor return the new entry once the import has added it.
		PatchEntry imported = (PatchEntry) waitFor(() -> library.getPatches().find("Imported"));
		// the file goes into the default folder and records the slot of each patch
		FileEntry entry = library.getFiles().find("other.syx");
		assertEquals(library.getDefaultFolder().getId(), entry.getFolderId());
		assertEquals(imported.getId(), entry.getSlotMap().getEntryId(0));
	}

	@Test
	void pastedPatchOfASynthWindowBecomesAnEntry() throws Exception
	{
		// The name is set before the synth window opens, so the window shows it.
		synth.getPatchBank(BankSlot.A).getPatch(9).setName("Pasted Lead");
		onEdt(() -> {
			app.addSynthFrame(synth);
			return null;
		});
		PatchTable patches = waitFor(() -> (PatchTable) find(app.getContentPane(), c -> c instanceof PatchTable));
		onEdt(() -> {
			((SummitTableModel) patches.getTableModel()).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			patches.setRowSelectionInterval(9, 9);
			// The copy goes through the TransferHandler's copy action on the PatchTable; Paste in
			// the library then turns it into an entry.
			javax.swing.TransferHandler.getCopyAction().actionPerformed(new ActionEvent(patches, ActionEvent.ACTION_PERFORMED, "copy"));
			return null;
		});
		showView("Show Patches");
		select(0);
		popupItem("Paste");
		// waitFor passes only once the pasted patch can be found as an entry by name.
		waitFor(() -> library.getPatches().find("Pasted Lead"));
	}

	@Test
	void copiedEntriesPasteIntoSlotsOfASynthWindow() throws Exception
	{
		onEdt(() -> {
			app.addSynthFrame(synth);
			return null;
		});
		PatchTable patches = waitFor(() -> (PatchTable) find(app.getContentPane(), c -> c instanceof PatchTable));
		showView("Show Patches");
		onEdt(() -> {
			// Both library rows are copied through the table's own "copy" action, then pasted at
			// row 20 of the bank A view.
			table.setRowSelectionInterval(0, 1);
			table.getActionMap().get("copy").actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "copy"));
			((SummitTableModel) patches.getTableModel()).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			patches.setRowSelectionInterval(20, 20);
			javax.swing.TransferHandler.getPasteAction().actionPerformed(new ActionEvent(patches, ActionEvent.ACTION_PERFORMED, "paste"));
			return null;
		});
		// Two entries fill consecutive slots from the selected one, in table order: row 0 into
		// slot 20, row 1 into slot 21.
		waitFor(() -> "Warm Pad".equals(synth.getPatchBank(BankSlot.A).getPatch(20).getName()) ? true : null);
		assertEquals("Deep Bass", synth.getPatchBank(BankSlot.A).getPatch(21).getName());
	}

	@Test
	void entriesPastedOneAfterAnotherEachFillTheirSlotAndAPeakEntryIsRefusedOnTheTree() throws Exception
	{
		// A PEAK_SYX file with only bank A and null multi slots provides an entry of another file
		// type.
		SynthFile peak = new SynthFile(new File(dir.toFile(), "peak.syx"), FileType.PEAK_SYX, new Vector<Object>(List.of(BankSlot.A)), null, false);
		peak.getPatchBank(BankSlot.A).getPatch(1).setName("Peak Lead");
		synth.getPatchBank(BankSlot.A).getPatch(9).setName("Soft Keys");
		// Only these two patches are added as entries here, on top of the two from setup.
		SynthItem items = new SynthItem();
		items.add(peak.getPatchBank(BankSlot.A).getPatch(1));
		items.add(synth.getPatchBank(BankSlot.A).getPatch(9));
		onEdt(() -> {
			library.addItems(null, items);
			app.addSynthFrame(synth);
			return null;
		});
		PatchTable patches = waitFor(() -> (PatchTable) find(app.getContentPane(), c -> c instanceof PatchTable));
		onEdt(() -> {
			((SummitTableModel) patches.getTableModel()).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			return null;
		});
		showView("Show Patches");
		String[] names = {"Warm Pad", "Deep Bass", "Soft Keys"};
		for (int i = 0; i < names.length; i++)
		{
			select(row(names[i]));
			runKeyAction("copy");
			// A fresh local for each pass lets the lambdas capture this pass's slot; the pastes go
			// to slots 30, 31 and 32.
			int slot = 30 + i;
			onEdt(() -> {
				patches.setRowSelectionInterval(slot, slot);
				javax.swing.TransferHandler.getPasteAction().actionPerformed(new ActionEvent(patches, ActionEvent.ACTION_PERFORMED, "paste"));
				return null;
			});
			String name = names[i];
			// Each paste is awaited before the next copy, so the clipboard holds one entry at a
			// time.
			waitFor(() -> name.equals(synth.getPatchBank(BankSlot.A).getPatch(slot).getName()) ? true : null);
		}
		for (int i = names.length - 1; i >= 0; i--)
		{
			// Undoing in reverse order resets only the latest slot to "Init Patch" while the slot
			// before it keeps its name, so each paste is one undo step.
			clickMenu(app, "Edit", "Undo");
			int slot = 30 + i;
			waitFor(() -> "Init Patch".equals(synth.getPatchBank(BankSlot.A).getPatch(slot).getName()) ? true : null);
			if (i > 0)
				assertEquals(names[i - 1], onEdt(() -> synth.getPatchBank(BankSlot.A).getPatch(slot - 1).getName()));
		}

		// the table refuses a Peak entry on a Summit slot, and so does the tree
		select(row("Peak Lead"));
		runKeyAction("copy");
		SynthTree tree = waitFor(() -> (SynthTree) find(app.getContentPane(), c -> c instanceof SynthTree));
		onEdt(() -> {
			// The tree selects patch 40 and pastes the PEAK_SYX entry through its own action map;
			// awaitTreePaste waits for that paste before the slot is checked to still be "Init
			// Patch".
			tree.selectItem(synth.getPatchBank(BankSlot.A).getPatch(40));
			tree.getActionMap().get("paste").actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "paste"));
			return null;
		});
		TransferTest.awaitTreePaste();
		assertEquals("Init Patch", onEdt(() -> synth.getPatchBank(BankSlot.A).getPatch(40).getName()));
	}

	@Test
	void doubleClickSendsTheEntryToTheEditBuffer() throws Exception
	{
		// Both port names are saved and set to one name, then applied by configureMidi. The
		// finally block restores them and reconfigures, so later tests keep their own ports.
		String in = SynthSettings.inputPort, out = SynthSettings.outputPort;
		SynthSettings.inputPort = SynthSettings.outputPort = "Summit Stand-in";
		SynthMidiUtil.configureMidi();
		try
		{
			showView("Show Patches");
			int pad = row("Warm Pad");
			select(pad);
			onEdt(() -> {
				java.awt.Rectangle r = table.getCellRect(pad, 1, true);
				// A MOUSE_CLICKED event with click count 2 in the name cell stands for a double
				// click.
				table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false, MouseEvent.BUTTON1));
				return null;
			});
			// Input and output use the same port name, so reading the edit buffer into patch 0 is
			// how the test sees what the double click sent.
			new ImportFromEditBuffer(null, synth.getPatchBank(BankSlot.A).getPatch(0)).redo();
			assertEquals("Warm Pad", synth.getPatchBank(BankSlot.A).getPatch(0).getName());
		}
		finally
		{
			SynthSettings.inputPort = in;
			SynthSettings.outputPort = out;
			SynthMidiUtil.configureMidi();
		}
	}

	// ---------------------------------------------------------------- helpers

	/** The file of the synth window opened after count others. */
	private SynthFile openedFile(int count)
	{
		// Collects the SynthFile of each edit frame on the desktop. It returns null until the
		// count matches, so waitFor keeps polling, and then returns the first frame's file in
		// getAllFrames order.
		List<SynthFile> files = new ArrayList<>();
		for (javax.swing.JInternalFrame f : ((javax.swing.JDesktopPane) find(app.getContentPane(), c -> c instanceof javax.swing.JDesktopPane)).getAllFrames())
			if (f instanceof common.EditFrame && ((common.EditFrame) f).getDataFile() instanceof SynthFile)
				files.add((SynthFile) ((common.EditFrame) f).getDataFile());
		return files.size() == count ? files.get(0) : null;
	}

	/** Selects the node and clicks it, or presses the popup button on it. */
	private void clickTree(FactoryTree tree, Object node, int clicks, boolean popup) throws Exception
	{
		onEdt(() -> {
			// The parent is expanded so the node has bounds, and the event is aimed 2 pixels
			// inside them.
			javax.swing.tree.TreePath path = SynthTreeTest.path((common.synth.Device) node);
			tree.expandPath(path.getParentPath());
			tree.setSelectionPath(path);
			java.awt.Rectangle r = tree.getPathBounds(path);
			// A popup uses a MOUSE_PRESSED with the popup-trigger flag and button 3; otherwise a
			// MOUSE_CLICKED with button 1 and the given click count.
			int id = popup ? MouseEvent.MOUSE_PRESSED : MouseEvent.MOUSE_CLICKED;
			tree.dispatchEvent(new MouseEvent(tree, id, System.currentTimeMillis(), 0, r.x + 2, r.y + 2, clicks, popup, popup ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1));
			return null;
		});
	}

	private void treePopupItem(String text) throws Exception
	{
		// The tree's popup is not inside the table, so every window is searched for a showing item
		// with the text.
		JMenuItem item = waitFor(() -> {
			for (Window w : Window.getWindows())
			{
				Component c = find(w, m -> m instanceof JMenuItem && m.isShowing() && text.equals(((JMenuItem) m).getText()));
				if (c != null)
					return (JMenuItem) c;
			}
			return null;
		});
		// invokeAndWait returns once the click is queued, so a modal dialog opened by the item
		// cannot block the test thread.
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(item::doClick));
	}

	/** Chooses the view from the popup and returns the column names it shows. */
	private List<String> showView(String item) throws Exception
	{
		// The popup click and the column read run in separate event-thread calls, so the view
		// change has been applied before the columns are read.
		onEdt(() -> {
			clickPopupItem(item);
			return null;
		});
		return onEdt(() -> {
			List<String> names = new ArrayList<>();
			for (int i = 0; i < table.getColumnCount(); i++)
				names.add(table.getColumnName(i));
			return names;
		});
	}

	/** The popup of a right click on the table, as the table builds it. */
	private JPopupMenu popup()
	{
		// A popup-trigger press at (5, 5); getPopupMenu builds the menu without showing it.
		MouseEvent e = new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3);
		return table.getPopupMenu(e);
	}

	private void clickPopupItem(String text)
	{
		// Only top-level items are searched; a missing item fails the test at once.
		for (Component c : popup().getComponents())
			if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
			{
				((JMenuItem) c).doClick();
				return;
			}
		throw new AssertionError("no popup item " + text);
	}

	/** Clicks the popup item later, as a modal dialog it opens blocks the event. */
	private void popupItem(String text) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> SwingUtilities.invokeLater(() -> clickPopupItem(text)));
	}

	private void runKeyAction(String name) throws Exception
	{
		onEdt(() -> {
			// Runs the named action from the table's action map, as its key binding would.
			table.getActionMap().get(name).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, name));
			return null;
		});
	}

	private int row(String name) throws Exception
	{
		return onEdt(() -> {
			// Column 1 is Name in the Patches view; a missing name fails the test.
			for (int i = 0; i < table.getRowCount(); i++)
				if (name.equals(table.getValueAt(i, 1)))
					return i;
			throw new AssertionError("no row " + name);
		});
	}

	private void select(int row) throws Exception
	{
		onEdt(() -> {
			table.setRowSelectionInterval(row, row);
			return null;
		});
	}

	private String selectedName() throws Exception
	{
		return onEdt(() -> (String) table.getValueAt(table.getSelectedRow(), 1));
	}
}
