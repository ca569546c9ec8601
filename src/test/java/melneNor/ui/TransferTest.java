/*
 * Drives the full MelneNor window, created once before all tests with its settings in a temporary
 * directory and disposed after them. Each test adds SynthFile frames and finds their PatchTable or
 * SynthTree by walking the component hierarchy. It fires the "copy", "cut", "paste" and "rename"
 * actions from the components' action maps, and undoes through the Edit menu's Undo item. UI work
 * runs inside PatchTableTest.onEdt. Tree pastes, MIDI imports and renames finish later, so the
 * tests poll with sleeps before asserting. The app, the Clipboard and the static SynthSettings
 * fields are shared across tests, so the clipboard is cleared and settings are restored in finally
 * blocks.
 */
package melneNor.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.nio.file.Path;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JTextField;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.Clipboard;
import common.FileType;
import common.synth.SynthSettings;
import common.synth.SynthTableType;
import io.SynthMidiUtil;
import melneNor.GuiSupport;
import melneNor.MelneNor;
import melneNor.SynthFile;
import patch.BankSlot;
import patch.PatchBank;

/** Cut, copy and paste between synth file windows of the running program, undone from its Edit menu. */
class TransferTest
{
	@TempDir
	static Path dir;
	private static MelneNor app;

	@BeforeAll
	static void start() throws Exception
	{
		// The settings location must be set before the window is constructed, or the app would
		// read its settings from elsewhere.
		GuiSupport.useOwnSettings(dir.toString());
		PatchTableTest.onEdt(() -> app = new MelneNor());
	}

	@AfterAll
	static void stop() throws Exception
	{
		PatchTableTest.onEdt(() -> app.dispose());
		// Runs after the window is disposed, removing the settings node the app used during the
		// tests.
		SynthSettings.node.removeNode();
	}

	/** The first component of the type in the window that shows file. */
	private static <T extends Component> T find(Container c, Class<T> type, SynthFile file)
	{
		for (Component child : c.getComponents()) {
			// The isInstance test comes first in the &&, so the cast to SynthTree is reached only
			// for components of the requested type; a table matches by its factory field and a
			// tree by its synth field, so the type must be PatchTable or SynthTree.
			if (type.isInstance(child) && (child instanceof PatchTable ? ((PatchTable) child).factory : ((SynthTree) child).synth) == file)
				return type.cast(child);
			// The search is depth-first and returns the first match in component order, or null if
			// no component matches.
			if (child instanceof Container) {
				T found = find((Container) child, type, file);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void run(JComponent view, String action)
	{
		// Fires the action directly with a synthetic event named after the key, so focus and key
		// bindings play no part; a key missing from the map gives null here and a
		// NullPointerException.
		view.getActionMap().get(action).actionPerformed(new ActionEvent(view, ActionEvent.ACTION_PERFORMED, action));
	}

	private static void undo()
	{
		// The Edit menu is found by its text; if no menu has that text, edit stays null and the
		// loop below throws.
		JMenu edit = null;
		for (int i = 0; i < app.getJMenuBar().getMenuCount(); i++)
			if ("Edit".equals(app.getJMenuBar().getMenu(i).getText()))
				edit = app.getJMenuBar().getMenu(i);
		// Every item whose text starts with "Undo" is clicked, so the undo goes through the same
		// menu path a user would take.
		for (Component c : edit.getMenuComponents())
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith("Undo"))
				((JMenuItem) c).doClick();
	}

	private static PatchBank bank(SynthFile f, BankSlot slot)
	{
		return f.getPatchBank(slot);
	}

	@Test
	void patchesGoFromOneWindowToAnotherByTableAndTree() throws Exception
	{
		SynthFile from = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		SynthFile to = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		PatchTable[] tables = new PatchTable[2];
		SynthTree[] trees = new SynthTree[1];
		PatchTableTest.onEdt(() -> {
			for (int i = 0; i < 128; i++)
				bank(from, BankSlot.A).getPatch(i).setName("From " + i);
			app.addSynthFrame(from);
			app.addSynthFrame(to);
			tables[0] = find(app.getContentPane(), PatchTable.class, from);
			tables[1] = find(app.getContentPane(), PatchTable.class, to);
			trees[0] = find(app.getContentPane(), SynthTree.class, to);
			// The source table must have a transfer handler, or copy and paste would have nothing
			// to carry the data.
			assertNotNull(tables[0].getTransferHandler());
			((SummitTableModel) tables[0].model).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			((SummitTableModel) tables[1].model).setTableType(SynthTableType.PATCH_BANK_B_TABLE);

			// copy and paste between the tables
			tables[0].changeSelection(3, 0, false, false);
			run(tables[0], "copy");
			tables[1].changeSelection(10, 0, false, false);
			// canPaste is checked before the paste, so a failure here points at the clipboard
			// state rather than at the paste itself.
			assertTrue(tables[1].canPaste());
			run(tables[1], "paste");
			assertEquals("From 3", bank(to, BankSlot.B).getPatch(10).getName());
		});
		// the Edit menu is brought up to date after each edit
		PatchTableTest.onEdt(() -> {
			// This runs in a new onEdt block, after the events queued by the paste have been
			// handled, so the Edit menu already lists the paste.
			undo();
			assertNotEquals("From 3", bank(to, BankSlot.B).getPatch(10).getName());

			// a cut takes the patch out of its bank, the paste still brings it
			tables[0].changeSelection(3, 0, false, false);
			// Cutting row 3 removes "From 3" and shifts the rest up, so row 3 now holds "From 4".
			run(tables[0], "cut");
			assertEquals("From 4", bank(from, BankSlot.A).getPatch(3).getName());
			tables[1].changeSelection(20, 0, false, false);
			run(tables[1], "paste");
			assertEquals("From 3", bank(to, BankSlot.B).getPatch(20).getName());
			tables[0].changeSelection(0, 0, false, false);
			// The extend flag stretches the selection from row 0 to row 1; after the first cut
			// these rows hold "From 0" and "From 1", and once they are cut "From 2" is at row 0.
			tables[0].changeSelection(1, 0, false, true);
			run(tables[0], "cut");
			assertEquals("From 2", bank(from, BankSlot.A).getPatch(0).getName());
			tables[1].changeSelection(40, 0, false, false);
			run(tables[1], "paste");
			// A two-row paste at row 40 fills rows 40 and 41 in the order the rows were cut.
			assertEquals("From 0", bank(to, BankSlot.B).getPatch(40).getName());
			assertEquals("From 1", bank(to, BankSlot.B).getPatch(41).getName());

			// copy from the table, paste on a patch node of the other window's tree
			tables[0].changeSelection(4, 0, false, false);
			// After both cuts bank A reads From 2, 4, 5, 6, 7, so row 4 holds "From 7", the name
			// the tree paste should bring.
			run(tables[0], "copy");
			trees[0].selectItem(bank(to, BankSlot.C).getPatch(30));
			// The tree pastes on another thread, so its result is awaited outside this block.
			run(trees[0], "paste");
		});
		// the tree pastes in the background
		for (int i = 0; i < 100 && !"From 7".equals(bank(to, BankSlot.C).getPatch(30).getName()); i++)
			Thread.sleep(50);
		// The loop above polls for up to 100 times 50 ms, about five seconds.
		assertEquals("From 7", bank(to, BankSlot.C).getPatch(30).getName());
		// An empty onEdt flushes any events the background paste queued before the undo runs.
		PatchTableTest.onEdt(() -> {});
		PatchTableTest.onEdt(() -> {
			undo();
			assertNotEquals("From 7", bank(to, BankSlot.C).getPatch(30).getName());
			// The Clipboard is static, so it is cleared to keep its content out of later tests.
			Clipboard.clear();
		});
	}

	@Test
	void theTreeRefusesAPeakBankOrFileOnASummitOneAndTakesASummitBank() throws Exception
	{
		SynthFile peak = new SynthFile(null, FileType.PEAK_SYNTHESIZER);
		SynthFile summit = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		SynthFile other = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		SynthTree[] trees = new SynthTree[3];
		PatchTableTest.onEdt(() -> {
			bank(peak, BankSlot.A).getPatch(0).setName("Peak A");
			bank(peak, BankSlot.B).getPatch(0).setName("Peak B");
			bank(other, BankSlot.A).getPatch(0).setName("Other A");
			SynthFile[] files = {peak, summit, other};
			for (int i = 0; i < 3; i++) {
				app.addSynthFrame(files[i]);
				trees[i] = find(app.getContentPane(), SynthTree.class, files[i]);
			}
		});
		// A bank from a PEAK_SYNTHESIZER file pasted on a bank of a SUMMIT_SYNTHESIZER file must
		// be refused.
		treePaste(trees[0], bank(peak, BankSlot.A), trees[1], bank(summit, BankSlot.A));
		// A whole peak file pasted on the summit file node must be refused too.
		treePaste(trees[0], peak, trees[1], summit);
		// A bank from another SUMMIT_SYNTHESIZER file is accepted, here into slot C.
		treePaste(trees[2], bank(other, BankSlot.A), trees[1], bank(summit, BankSlot.C));
		PatchTableTest.onEdt(() -> {
			assertNotEquals("Peak A", bank(summit, BankSlot.A).getPatch(0).getName());
			// Bank B is checked as well, because a file paste would bring both peak banks.
			assertNotEquals("Peak B", bank(summit, BankSlot.B).getPatch(0).getName());
			assertEquals("Other A", bank(summit, BankSlot.C).getPatch(0).getName());
			Clipboard.clear();
		});
	}

	/** Copies the node of one tree, pastes it on the target node of another and waits for the paste. */
	private static void treePaste(SynthTree from, common.synth.Device node, SynthTree to, common.synth.Device target) throws Exception
	{
		PatchTableTest.onEdt(() -> {
			// Selection and paste happen in one onEdt block so the target selection is set when
			// the paste action runs.
			from.selectItem(node);
			run(from, "copy");
			to.selectItem(target);
			run(to, "paste");
		});
		awaitTreePaste();
	}

	/** Waits for the tree's background paste and its clean-up. */
	static void awaitTreePaste() throws Exception
	{
		// Polls while any live thread is named "TreeDropAction", for up to 200 times 25 ms. If
		// that thread has not started yet, the loop ends at once and only the event flush below
		// follows.
		for (int i = 0; i < 200 && Thread.getAllStackTraces().keySet().stream().anyMatch(t -> "TreeDropAction".equals(t.getName())); i++)
			Thread.sleep(25);
		PatchTableTest.onEdt(() -> {});
	}

	@Test
	void thePopupReadsAndWritesTheSynthsEditBufferAndMemory() throws Exception
	{
		String in = SynthSettings.inputPort, out = SynthSettings.outputPort;
		// objectDelay is static as well and is set to zero for this test, then restored with the
		// ports in finally.
		int delay = SynthSettings.objectDelay;
		SynthSettings.inputPort = "Summit Stand-in";
		SynthSettings.outputPort = "Summit Stand-in";
		SynthSettings.objectDelay = 0;
		SynthMidiUtil.configureMidi();
		try {
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
			PatchTable[] table = new PatchTable[1];
			PatchTableTest.onEdt(() -> {
				bank(file, BankSlot.D).getPatch(2).setName("Buffer Out");
				app.addSynthFrame(file);
				table[0] = find(app.getContentPane(), PatchTable.class, file);
				((SummitTableModel) table[0].model).setTableType(SynthTableType.PATCH_BANK_D_TABLE);
				// The export from row 2 and the import into row 9 complete within this block,
				// since the name is asserted straight after the import.
				PatchTableTest.item(PatchTableTest.popup(table[0], 2), "Export to Summit Edit Buffer").doClick();
				PatchTableTest.item(PatchTableTest.popup(table[0], 9), "Import from Summit Edit Buffer").doClick();
				assertEquals("Buffer Out", bank(file, BankSlot.D).getPatch(9).getName());

				// the selected patches go to the synth's memory and come back from it
				bank(file, BankSlot.D).getPatch(5).setName("Memory D5");
				// The row is selected first because the memory export sends the selected patches.
				table[0].changeSelection(5, 0, false, false);
				PatchTableTest.item(PatchTableTest.popup(table[0], 5), "Export to Summit Memory").doClick();
			});
			// A fixed pause gives the memory export time to finish before the patch is read back.
			Thread.sleep(1500);
			PatchTableTest.onEdt(() -> {
				// Changing the name first means that seeing "Memory D5" again proves the import
				// overwrote the patch.
				bank(file, BankSlot.D).getPatch(5).setName("Changed");
				PatchTableTest.item(PatchTableTest.popup(table[0], 5), "Import from Summit Memory").doClick();
			});
			// Polls for up to 100 times 50 ms while the memory import fills in the patch.
			for (int i = 0; i < 100 && !"Memory D5".equals(bank(file, BankSlot.D).getPatch(5).getName()); i++)
				Thread.sleep(50);
			assertEquals("Memory D5", bank(file, BankSlot.D).getPatch(5).getName());
		} finally {
			// The ports and delay are restored even if an assertion failed, and configureMidi
			// applies them again.
			SynthSettings.inputPort = in;
			SynthSettings.outputPort = out;
			SynthSettings.objectDelay = delay;
			SynthMidiUtil.configureMidi();
		}
	}

	@Test
	void theTreesRenameDialogRenamesAndRecategorisesUndoably() throws Exception
	{
		SynthFile file = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		PatchTableTest.onEdt(() -> {
			app.addSynthFrame(file);
			SynthTree tree = find(app.getContentPane(), SynthTree.class, file);
			// The patch node must be selected, because the rename action works on the tree's
			// selection.
			tree.selectItem(bank(file, BankSlot.C).getPatch(5));
			// F2; the dialog is modal, so it is answered below
			SwingUtilities.invokeLater(() -> tree.getActionMap().get("rename").actionPerformed(null));
		});
		// Finds a showing JDialog whose title starts with "Rename", scanning all open windows; the
		// supplier returns null until such a dialog appears.
		JDialog shown = GuiSupport.waitFor(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getTitle().startsWith("Rename"))
					return (JDialog) w;
			return null;
		});
		PatchTableTest.onEdt(() -> {
			((JTextField) GuiSupport.find(shown.getContentPane(), c -> c instanceof JTextField)).setText("Renamed");
			((JComboBox<?>) GuiSupport.find(shown.getContentPane(), c -> c instanceof JComboBox)).setSelectedIndex(5);
			// Clicking OK ends the modal loop that the rename action started.
			GuiSupport.button(shown.getContentPane(), "OK").doClick();
		});
		// the rename goes on once the dialog's modal loop has ended
		for (int i = 0; i < 100 && !"Renamed".equals(bank(file, BankSlot.C).getPatch(5).getName()); i++)
			Thread.sleep(50);
		PatchTableTest.onEdt(() -> {
			// Both the new name and the category index 5 chosen in the combo box must reach the
			// patch.
			assertEquals("Renamed", bank(file, BankSlot.C).getPatch(5).getName());
			assertEquals(5, bank(file, BankSlot.C).getPatch(5).getCategoryIndex());
		});
		PatchTableTest.onEdt(() -> {
			// One undo must revert both the name and the category, so the dialog records them as a
			// single undo step.
			undo();
			assertNotEquals("Renamed", bank(file, BankSlot.C).getPatch(5).getName());
			assertNotEquals(5, bank(file, BankSlot.C).getPatch(5).getCategoryIndex());
		});
	}
}
