/*
 * Builds a PatchTable through SynthTreeFactory.createListPanel with the support and undo inherited
 * from UndoFixture, and drives it on the event thread. Double clicks and popup items switch views,
 * setValueAt edits cells, and popup and header clicks sort. Popup items also insert, delete and
 * initialise patches and add, renumber and remove banks. Each change is checked on the SynthFile
 * itself and then undone through undo. The static helpers build mouse events from cell rectangles
 * and search popup menus and submenus.
 */
package melneNor.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Vector;

import java.lang.reflect.InvocationTargetException;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.Test;

import common.FileType;
import common.edit.UndoFixture;
import common.synth.Device;
import common.synth.SynthTableType;
import melneNor.SynthFile;
import patch.BankSlot;
import patch.PatchBank;
import patch.SinglePatch;
import patch.VoiceCategory;

/** The synth file table as its window builds it: views, cell edits, sorting and the popup. */
class PatchTableTest extends UndoFixture
{
	/** Runs the steps on the event thread, as the program's actions run. */
	static void onEdt(Runnable steps) throws Exception
	{
		// Unwraps InvocationTargetException so a failed assertion (an Error) or an exception from
		// the steps reaches JUnit with its own type.
		try {
			SwingUtilities.invokeAndWait(steps);
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof Error)
				throw (Error) e.getCause();
			throw (Exception) e.getCause();
		}
	}

	/** The table of the file, made by the window's view factory. */
	private PatchTable table(SynthFile file)
	{
		PatchTable table = (PatchTable) new SynthTreeFactory(null, file, null, null, support).createListPanel();
		// The table is never shown, so it gets a size here; this gives the columns widths for the
		// header rectangles and click points used below.
		table.setSize(400, 4000);
		return table;
	}

	private static SynthFile synth()
	{
		// With no file, the all-data view of this type has 3 rows and its patch collection 4
		// banks.
		return new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
	}

	private static SynthTableType view(PatchTable t)
	{
		return t.getTableModel().getTableType();
	}

	private static String[] columns(PatchTable t)
	{
		String[] names = new String[t.getColumnCount()];
		for (int i = 0; i < names.length; i++)
			names[i] = t.getColumnName(i);
		return names;
	}

	private static MouseEvent click(PatchTable t, int row, int count, int modifiers)
	{
		Rectangle r = t.getCellRect(row, 0, true);
		// Clicks 2 pixels inside the row's first cell, with the given click count and modifiers
		// such as ALT_DOWN_MASK.
		return new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, modifiers, r.x + 2, r.y + 2, count, false);
	}

	/** The popup for a right click on the row, which is selected first. */
	static JPopupMenu popup(PatchTable t, int row)
	{
		// Selects the row first, so the menu is built for it, then passes a popup-trigger press
		// inside the row.
		t.changeSelection(row, 0, false, false);
		Rectangle r = t.getCellRect(row, 0, true);
		return t.createPopupMenu(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, 0, 0, r.x + 2, r.y + 2, 1, true));
	}

	/** The item with the text, in the menu or its submenus; a longer path names the submenus. */
	static JMenuItem item(Component menu, String... path)
	{
		// A one-element path is searched depth-first through all submenus. A longer path must
		// match a JMenu's text at each step, so ("Add Patch Bank", "C") finds the menu "Add Patch
		// Bank" and then the item "C" inside it. null means not found.
		Component[] parts = menu instanceof JMenu ? ((JMenu) menu).getMenuComponents() : ((JPopupMenu) menu).getComponents();
		for (Component c : parts) {
			if (path.length == 1 && c instanceof JMenuItem && path[0].equals(((JMenuItem) c).getText()))
				return (JMenuItem) c;
			if (c instanceof JMenu) {
				boolean named = path.length > 1 && path[0].equals(((JMenu) c).getText());
				JMenuItem found = named ? item(c, java.util.Arrays.copyOfRange(path, 1, path.length)) : path.length == 1 ? item(c, path) : null;
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static SinglePatch patch(SynthFile f, BankSlot bank, int i)
	{
		return f.getPatchBank(bank).getPatch(i);
	}

	@Test
	void eachViewShowsItsRowsAndColumns() throws Exception
	{
		onEdt(() -> {
			PatchTable t = table(synth());
			// The starting view has one column and 3 rows, one per section of the synth.
			assertEquals(SynthTableType.ALL_DATA_TABLE, view(t));
			assertArrayEquals(new String[] {"Data"}, columns(t));
			assertEquals(3, t.getRowCount());
	
			// double click down: collection, then bank
			t.mouseClicked(click(t, 0, 2, 0));
			assertEquals(SynthTableType.PATCH_ALL_BANKS_TABLE, view(t));
			assertArrayEquals(new String[] {"Patch Bank"}, columns(t));
			// The collection holds 4 banks, and row 1 is bank B, so its double click opens the
			// bank B view of 128 patches.
			assertEquals(4, t.getRowCount());
			assertEquals("Bank B", t.getValueAt(1, 0));
			t.mouseClicked(click(t, 1, 2, 0));
			assertEquals(SynthTableType.PATCH_BANK_B_TABLE, view(t));
			assertArrayEquals(new String[] {"Number", "Category", "Name"}, columns(t));
			assertEquals(128, t.getRowCount());
	
			// Alt+double click up: patch to its banks, bank to all data
			t.mouseClicked(click(t, 5, 2, InputEvent.ALT_DOWN_MASK));
			assertEquals(SynthTableType.PATCH_ALL_BANKS_TABLE, view(t));
			t.mouseClicked(click(t, 0, 2, InputEvent.ALT_DOWN_MASK));
			assertEquals(SynthTableType.ALL_DATA_TABLE, view(t));
	
			// the popup's Show items
			item(popup(t, 0), "All Multi Banks").doClick();
			assertEquals(SynthTableType.MULTI_ALL_BANKS_TABLE, view(t));
			assertArrayEquals(new String[] {"Multi Bank"}, columns(t));
			item(popup(t, 0), "Multi Bank C").doClick();
			assertEquals(SynthTableType.MULTI_BANK_C_TABLE, view(t));
			assertArrayEquals(new String[] {"Number", "Name", "Mode", "Split Point"}, columns(t));
			assertEquals(128, t.getRowCount());
			item(popup(t, 0), "Show All Data").doClick();
			assertEquals(SynthTableType.ALL_DATA_TABLE, view(t));
		});
	}

	@Test
	void anEditBufferBankGivesItsOnePatch() throws Exception
	{
		onEdt(() -> {
			Vector<BankSlot> slots = new Vector<BankSlot>();
			slots.add(BankSlot.A);
			slots.add(BankSlot.CURRENT);
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, slots, null, false);
			PatchTable t = table(file);
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_ALL_BANKS_TABLE);
			t.selectAll();
			Device[] selected = t.getSelectedObjects();
			// Slots A and CURRENT give 128 + 1 = 129 selected objects, all patches, so the CURRENT
			// bank adds one patch.
			assertEquals(129, selected.length);
			for (Device d : selected)
				assertTrue(d instanceof SinglePatch);
		});
	}

	@Test
	void cellEditsRenameAndRecategoriseUndoably() throws Exception
	{
		onEdt(() -> {
			SynthFile file = synth();
			PatchTable t = table(file);
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			SinglePatch p = patch(file, BankSlot.A, 3);
			String oldName = p.getName();
			int oldCategory = p.getCategoryIndex();
	
			// Column 0, the number, is read-only, while category and name can be edited.
			assertTrue(t.isCellEditable(3, 2) && t.isCellEditable(3, 1) && !t.isCellEditable(3, 0));
			t.setValueAt("Bright Lead", 3, 2);
			// The category is set by its display name and stored as index 4.
			t.setValueAt(VoiceCategory.getName(4), 3, 1);
			assertEquals("Bright Lead", p.getName());
			assertEquals(4, p.getCategoryIndex());
			assertEquals("Bright Lead", t.getValueAt(3, 2));
			assertEquals(VoiceCategory.getName(4), t.getValueAt(3, 1));
	
			// Undo takes the edits back newest first, category then name; redo puts the name back.
			undo.undo();
			assertEquals(oldCategory, p.getCategoryIndex());
			undo.undo();
			assertEquals(oldName, p.getName());
			undo.redo();
			assertEquals("Bright Lead", p.getName());
	
			// a multi's name, in its column 1
			((SummitTableModel) t.model).setTableType(SynthTableType.MULTI_BANK_A_TABLE);
			t.setValueAt("Split Pad", 0, 1);
			assertEquals("Split Pad", file.getMultiBank(multi.BankSlot.A).getPatch(0).getName());
			undo.undo();
			// After undo the multi no longer has the new name.
			assertNotEquals("Split Pad", file.getMultiBank(multi.BankSlot.A).getPatch(0).getName());
		});
	}

	private static byte[] bytes(SinglePatch p) throws Exception
	{
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		// The patch's serialized bytes, used to compare whole patches before and after an edit.
		p.writeData(out);
		return out.toByteArray();
	}

	@Test
	void aLongNameTypedInACellKeepsItsFirst16CharactersAndNoOtherByteChanges() throws Exception
	{
		onEdt(() -> {
			try {
				SynthFile file = synth();
				PatchTable t = table(file);
				((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
				SinglePatch p = patch(file, BankSlot.A, 3);
				byte[] before = bytes(p);
				t.setValueAt("Twenty Characters 20", 3, 2);
				byte[] after = bytes(p);
				// A 20-character name keeps its first 16 bytes. Bytes 16 up to 510 are compared to
				// show that nothing else changed.
				assertEquals("Twenty Character", new String(after, 0, 16));
				assertArrayEquals(java.util.Arrays.copyOfRange(before, 16, 510), java.util.Arrays.copyOfRange(after, 16, 510));

				((SummitTableModel) t.model).setTableType(SynthTableType.MULTI_BANK_A_TABLE);
				multi.MultiPatch m = file.getMultiBank(multi.BankSlot.A).getPatch(0);
				String mode = m.getModeName();
				before = bytes(m.getFirstLayer());
				t.setValueAt("A Multi Name Of Twenty", 0, 1);
				after = bytes(m.getFirstLayer());
				// The first 16 characters, "A Multi Name Of ", end in a space, which getName does
				// not return. The mode and the first layer's bytes from 411 up to 510 stay as they
				// were.
				assertEquals("A Multi Name Of", m.getName());
				assertEquals(mode, m.getModeName());
				assertArrayEquals(java.util.Arrays.copyOfRange(before, 411, 510), java.util.Arrays.copyOfRange(after, 411, 510));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	@Test
	void sortingByPopupAndHeaderIsUndoable() throws Exception
	{
		onEdt(() -> {
			SynthFile file = synth();
			PatchTable t = table(file);
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			PatchBank bank = file.getPatchBank(BankSlot.A);
			String[] before = new String[128];
			for (int i = 0; i < 128; i++) {
				// Names run from N127 at index 0 down to N000 at index 127, so sorting by name
				// reverses the bank. Categories cycle 0, 1, 2.
				bank.getPatch(i).setName(String.format("N%03d", 127 - i));
				bank.getPatch(i).setCategoryIndex(i % 3);
				before[i] = bank.getPatch(i).getName();
			}
	
			item(popup(t, 0), "Sort by Name").doClick();
			// Sorting moves the patches within the bank itself, not only in the view.
			assertEquals("N000", bank.getPatch(0).getName());
			assertEquals("N127", bank.getPatch(127).getName());
			undo.undo();
			for (int i = 0; i < 128; i++)
				assertEquals(before[i], bank.getPatch(i).getName());
	
			item(popup(t, 0), "Sort by Category").doClick();
			// Only a non-decreasing category order is checked, not how patches with equal
			// categories are arranged.
			for (int i = 1; i < 128; i++)
				assertTrue(bank.getPatch(i - 1).getCategoryIndex() <= bank.getPatch(i).getCategoryIndex());
			undo.undo();
	
			// a click on the Name header sorts by name
			Rectangle header = t.getTableHeader().getHeaderRect(2);
			t.getTableHeader().dispatchEvent(new MouseEvent(t.getTableHeader(), MouseEvent.MOUSE_CLICKED, 0, 0, header.x + 2, 2, 1, false, MouseEvent.BUTTON1));
			assertEquals("N000", bank.getPatch(0).getName());
			// The header click is its own undo step with its own presentation name.
			assertEquals("sort Patches by Name", undo.getPresentationName());
		});
	}

	@Test
	void popupEditsInsertDeleteAndInitialise() throws Exception
	{
		onEdt(() -> {
			SynthFile file = synth();
			PatchTable t = table(file);
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_BANK_A_TABLE);
			PatchBank bank = file.getPatchBank(BankSlot.A);
			for (int i = 0; i < 128; i++)
				bank.getPatch(i).setName("P" + i);
	
			// Insert puts "Init Patch" at 5 and shifts 5 to 126 down by one, so P127 drops out and
			// the bank keeps 128 patches.
			item(popup(t, 5), "Insert").doClick();
			assertEquals("Init Patch", bank.getPatch(5).getName());
			assertEquals("P5", bank.getPatch(6).getName());
			assertEquals("P126", bank.getPatch(127).getName());
			undo.undo();
			assertEquals("P5", bank.getPatch(5).getName());
			assertEquals("P127", bank.getPatch(127).getName());
	
			// Delete shifts the rest up and fills slot 127 with "Init Patch".
			item(popup(t, 5), "Delete").doClick();
			assertEquals("P6", bank.getPatch(5).getName());
			assertEquals("Init Patch", bank.getPatch(127).getName());
			undo.undo();
			assertEquals("P5", bank.getPatch(5).getName());
	
			item(popup(t, 7), "Initialise").doClick();
			assertEquals("Init Patch", bank.getPatch(7).getName());
			undo.undo();
			assertEquals("P7", bank.getPatch(7).getName());
		});
	}

	@Test
	void popupAddsAndRemovesBanksAndSections() throws Exception
	{
		onEdt(() -> {
			Vector<BankSlot> slots = new Vector<BankSlot>();
			slots.add(BankSlot.A);
			SynthFile file = new SynthFile(null, FileType.SUMMIT_SYX, slots, null, false);
			PatchTable t = table(file);
			// Only patch bank A exists and there are no multi banks, so the all-data view has one
			// row.
			assertEquals(1, t.getRowCount());
	
			// the all-data popup adds a whole section
			item(popup(t, 0), "Multi Banks").doClick();
			assertTrue(file.hasMultiBanks());
			assertEquals(2, t.getRowCount());
			undo.undo();
			assertFalse(file.hasMultiBanks());
	
			// a bank in a free slot, then renumbered into another free slot
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_ALL_BANKS_TABLE);
			// The bank is added through the "Add Patch Bank" submenu; the view stays on all banks,
			// with row 0 bank A and row 1 the new bank C.
			item(popup(t, 0), "Add Patch Bank", "C").doClick();
			assertTrue(file.getPatchBanks().hasBank(BankSlot.C));
			assertEquals(SynthTableType.PATCH_ALL_BANKS_TABLE, view(t));
			assertEquals(2, t.getRowCount());
			// Renumber lists slots as a submenu, and D is offered while it is free.
			JMenuItem renumber = item(popup(t, 1), "Renumber", "D");
			assertNotNull(renumber);
			renumber.doClick();
			assertTrue(file.getPatchBanks().hasBank(BankSlot.D));
			assertFalse(file.getPatchBanks().hasBank(BankSlot.C));
			undo.undo();
			assertTrue(file.getPatchBanks().hasBank(BankSlot.C));
	
			// Delete takes a bank out of its collection
			((SummitTableModel) t.model).setTableType(SynthTableType.PATCH_ALL_BANKS_TABLE);
			// Row 1 is bank C again after the undo, and Delete on it removes the bank from the
			// collection.
			item(popup(t, 1), "Delete").doClick();
			assertFalse(file.getPatchBanks().hasBank(BankSlot.C));
			undo.undo();
			assertTrue(file.getPatchBanks().hasBank(BankSlot.C));
		});
	}
}
