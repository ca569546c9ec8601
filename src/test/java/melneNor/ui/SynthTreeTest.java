/*
 * Checks the tree panel that SynthTreeFactory builds for a SynthFile. The tree model mirrors the
 * file's sections and banks. The popup items add sections, sort, delete and export, and each
 * registers an edit with the undo manager that UndoFixture provides. Every test body runs on the
 * event dispatch thread through PatchTableTest.onEdt. Each popup is built after its node is
 * selected, so the actions see the selection a right click would give.
 */
package melneNor.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import common.FileType;
import common.edit.UndoFixture;
import common.synth.Device;
import common.synth.SynthSettings;
import io.SynthMidiUtil;
import melneNor.SynthFile;
import patch.BankSlot;
import patch.PatchBank;

/** The synth file tree as its window builds it: the nodes and the actions of its popup. */
class SynthTreeTest extends UndoFixture
{
	private SynthTree tree(SynthFile file)
	{
		// Only the file and the fixture's undo support are passed; the factory's other arguments
		// are null.
		return (SynthTree) new SynthTreeFactory(null, file, null, null, support).createTreePanel();
	}

	static TreePath path(Device d)
	{
		// Recurses up the parent chain so the path runs root first; a device with no parent
		// becomes a one-element path, which matches a tree whose root is the SynthFile itself.
		return d.getParent() == null ? new TreePath(d) : path(d.getParent()).pathByAddingChild(d);
	}

	/** The popup for the node, selected first as a right click does. */
	private static JPopupMenu popup(SynthTree t, Device node)
	{
		// The selection is set before createPopupMenu because the popup's actions are tested as if
		// a right click had selected this node.
		t.setSelectionPath(path(node));
		return t.createPopupMenu(node);
	}

	@Test
	void theTreeShowsTheFileAndFollowsItsChanges() throws Exception
	{
		PatchTableTest.onEdt(() -> {
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
			SynthTree t = tree(file);
			assertSame(file, t.getModel().getRoot());
			// A fresh SUMMIT_SYNTHESIZER file shows three sections under the root, and a patch
			// bank shows all 128 patches.
			assertEquals(3, t.getModel().getChildCount(file));
			PatchBank bank = file.getPatchBank(BankSlot.A);
			assertEquals(128, t.getModel().getChildCount(bank));
	
			// the Add menu of the file node adds a section, undoably
			Vector<BankSlot> slots = new Vector<BankSlot>();
			slots.add(BankSlot.A);
			// Only bank slot A is given and settings are left out, so the file node starts with
			// one child and its Add menu has a Settings item.
			SynthFile small = new SynthFile(null, FileType.SUMMIT_SYX, slots, null, false);
			SynthTree s = tree(small);
			PatchTableTest.item(popup(s, small), "Settings").doClick();
			assertTrue(small.hasSettings());
			// The model must report the added section straight away, and report its removal after
			// the undo.
			assertEquals(2, s.getModel().getChildCount(small));
			undo.undo();
			assertFalse(small.hasSettings());
			assertEquals(1, s.getModel().getChildCount(small));
		});
	}

	@Test
	void popupActionsSortAndDelete() throws Exception
	{
		PatchTableTest.onEdt(() -> {
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
			SynthTree t = tree(file);
			PatchBank bank = file.getPatchBank(BankSlot.B);
			// Index i is named N(127-i), so the bank runs N127 down to N000; indices 0 to 63 (N127
			// to N064) get category 1 and the rest get category 2.
			for (int i = 0; i < 128; i++) {
				bank.getPatch(i).setName(String.format("N%03d", 127 - i));
				bank.getPatch(i).setCategoryIndex(127 - i < 64 ? 2 : 1);
			}
	
			// The popup is opened on patch 4, yet the whole bank is sorted, so N000 moves to index
			// 0.
			PatchTableTest.item(popup(t, bank.getPatch(4)), "Sort by Name").doClick();
			assertEquals("N000", bank.getPatch(0).getName());
			assertTrue(undo.getPresentationName().startsWith("sort Patch"));
			undo.undo();
			assertEquals("N127", bank.getPatch(0).getName());
	
			// Category 1 comes first, and within it N064 leads rather than N127, so patches of
			// equal category end up ordered by name.
			PatchTableTest.item(popup(t, bank.getPatch(4)), "Sort by Category").doClick();
			assertEquals(1, bank.getPatch(0).getCategoryIndex());
			assertEquals(2, bank.getPatch(127).getCategoryIndex());
			assertEquals("N064", bank.getPatch(0).getName());
			undo.undo();
	
			// Deleting index 4 (N123) shifts later patches up by one, so N122 moves into index 4
			// and the freed last slot becomes "Init Patch".
			PatchTableTest.item(popup(t, bank.getPatch(4)), "Delete").doClick();
			assertEquals("N122", bank.getPatch(4).getName());
			assertEquals("Init Patch", bank.getPatch(127).getName());
			undo.undo();
			assertEquals("N123", bank.getPatch(4).getName());
	
			// The popup on the patch-banks section node deletes the whole section from the file.
			PatchTableTest.item(popup(t, file.getPatchBanks()), "Delete").doClick();
			assertFalse(file.hasPatchBanks());
			undo.undo();
			assertTrue(file.hasPatchBanks());
		});
	}

	@Test
	void exportToMemoryFromTheTreeIsUndoable() throws Exception
	{
		// The ports are static settings shared with other tests, so they are saved here and
		// restored in finally, and configureMidi runs again after each change.
		String in = SynthSettings.inputPort, out = SynthSettings.outputPort;
		SynthSettings.inputPort = SynthSettings.outputPort = "Summit Stand-in";
		SynthMidiUtil.configureMidi();
		try {
			PatchTableTest.onEdt(() -> {
				SynthFile file = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
				PatchTableTest.item(popup(tree(file), file.getPatchBank(BankSlot.A).getPatch(3)), "Export to Summit Memory").doClick();
				// Only the undo entry is checked: the export must leave an edit whose name starts
				// with "export Patch".
				assertTrue(undo.canUndo());
				assertTrue(undo.getPresentationName().startsWith("export Patch"));
			});
		} finally {
			SynthSettings.inputPort = in;
			SynthSettings.outputPort = out;
			SynthMidiUtil.configureMidi();
		}
	}
}
