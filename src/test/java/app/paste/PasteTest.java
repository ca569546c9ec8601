/*
 * Pastes and drags patches, banks, bank collections, settings, multi banks and whole files between
 * Summit and Peak files, and checks each result and then its undo and redo through the UndoFixture
 * manager. Each test first puts something on the static Clipboard, with a flag that marks it as
 * dragged. It then asks the can-paste rules and calls a paste method with an action code and the
 * fixture's support, which posts the edit so that undo.undo() and undo.redo() can replay it. The
 * tests use action 1 for copies and 2 for moves. The first test shows that action 2 still copies
 * when the clipboard flag is false.
 */
package app.paste;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import common.Clipboard;
import common.FileType;
import common.edit.UndoFixture;
import melneNor.SynthFile;
import melneNor.transfer.PatchTransferable;
import multi.MultiBank;
import patch.BankSlot;
import patch.PatchBank;
import patch.SinglePatch;
import summit.factory.PatchEntry;
import summit.factory.PatchEntryRules;

/** Cut, copy, paste and drag of every kind through the paste classes, each undone and redone. */
class PasteTest extends UndoFixture
{
	/**
	 * Clipboard is static, so contents left by one test would feed the can-paste checks of the
	 * next; the fixture clears it before each test and this clears it after.
	 */
	@AfterEach
	void tearDown()
	{
		Clipboard.clear();
	}

	/** A new file as the New dialog makes it: the chosen banks, and settings for memory data. */
	static SynthFile newFile(FileType type, BankSlot... patchBanks)
	{
		// The constructor takes the slot lists as Vectors; multi bank A is always added, and true
		// asks for a settings section, so every file made here has settings to paste.
		Vector patches = new Vector();
		for(BankSlot s : patchBanks) patches.add(s);
		Vector multis = new Vector();
		multis.add(multi.BankSlot.A);
		return new SynthFile(null, type, patches, multis, true);
	}

	private static SinglePatch patch(SynthFile f, BankSlot bank, int i)
	{
		return f.getPatchBank(bank).getPatch(i);
	}

	private static void name(SynthFile f, BankSlot bank, int from, String... names)
	{
		for(int i = 0; i < names.length; ++i) patch(f, bank, from + i).setName(names[i]);
	}

	private static String names(SynthFile f, BankSlot bank, int from, int count)
	{
		StringBuilder b = new StringBuilder();
		// Joins names with commas and no spaces: slots 5 and 6 holding Lead and Bass give
		// "Lead,Bass", the form the assertions compare.
		for(int i = 0; i < count; ++i) b.append(i == 0 ? "" : ",").append(patch(f, bank, from + i).getName());
		return b.toString();
	}

	@Test
	void copyPatchesBetweenFilesUndoRedo()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		SynthFile b = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		name(a, BankSlot.A, 0, "Lead", "Bass");
		PatchTransferable t = new PatchTransferable(a.getPatchBank(BankSlot.A), new int[] {0, 1});
		// false marks the contents as copied, not dragged.
		Clipboard.setContents(t, false);
		SinglePatch target = patch(b, BankSlot.A, 5);
		assertTrue(PatchDataSource.canPasteList(b, target));
		// Both checks pass because the target is in another file, so the two patches cannot run
		// into their own source.
		assertTrue(PatchDataSource.canMoveList(b, target, 1));
		// a plain paste copies even when a move is asked for
		PatchDataSource.pasteItems(b, 2, t, target, support);
		assertEquals("Lead,Bass", names(b, BankSlot.A, 5, 2));
		assertEquals("Lead,Bass", names(a, BankSlot.A, 0, 2));
		// Undo brings slots 5 and 6 of b back to the names a new file gives them.
		undo.undo();
		assertEquals("Init Patch,Init Patch", names(b, BankSlot.A, 5, 2));
		undo.redo();
		assertEquals("Lead,Bass", names(b, BankSlot.A, 5, 2));
	}

	@Test
	void dragMovesPatchesWithinAndBetweenBanks()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A, BankSlot.B);
		name(a, BankSlot.A, 0, "P0", "P1", "P2", "P3");
		PatchTransferable t = new PatchTransferable(a.getPatchBank(BankSlot.A), new int[] {0});
		// true marks the selection as dragged, so action 2 below moves instead of copying.
		Clipboard.setContents(t, true);
		// within a bank: P0 moves down onto slot 2 and P1, P2 shift up
		PatchDataSource.pasteItems(a, 2, t, patch(a, BankSlot.A, 2), support);
		// P0 leaves slot 0, P1 and P2 close the gap, and P0 lands at the target slot 2; P3 in slot
		// 3 is untouched.
		assertEquals("P1,P2,P0,P3", names(a, BankSlot.A, 0, 4));
		undo.undo();
		assertEquals("P0,P1,P2,P3", names(a, BankSlot.A, 0, 4));
		undo.redo();
		assertEquals("P1,P2,P0,P3", names(a, BankSlot.A, 0, 4));
		// into another bank: the place it came from is initialised
		t = new PatchTransferable(a.getPatchBank(BankSlot.A), new int[] {3});
		Clipboard.setContents(t, true);
		// The target is now slot 0 of bank B; the source slot 3 of bank A is reset instead of
		// closed up, so the other patches of bank A keep their places.
		PatchDataSource.pasteItems(a, 2, t, patch(a, BankSlot.B, 0), support);
		assertEquals("P3", patch(a, BankSlot.B, 0).getName());
		assertEquals("Init Patch", patch(a, BankSlot.A, 3).getName());
		// One undo reverses both the write into bank B and the reset in bank A.
		undo.undo();
		assertEquals("P3", patch(a, BankSlot.A, 3).getName());
		assertEquals("Init Patch", patch(a, BankSlot.B, 0).getName());
	}

	@Test
	void pasteRulesRefuse()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		SynthFile peak = newFile(FileType.PEAK_SYX, BankSlot.A);
		PatchTransferable t = new PatchTransferable(a.getPatchBank(BankSlot.A), new int[] {5, 6, 7});
		// The selection is slots 5, 6 and 7 of bank A, flagged as dragged.
		Clipboard.setContents(t, true);
		// onto the selection itself, and a copy that would run into it
		assertFalse(PatchDataSource.canMoveList(a, patch(a, BankSlot.A, 6), 2));
		// Three patches copied from slot 3 fill slots 3, 4 and 5, and slot 5 is in the selection,
		// so this is refused; from slot 2 they fill slots 2 to 4 and stop short of 5.
		assertFalse(PatchDataSource.canMoveList(a, patch(a, BankSlot.A, 3), 1));
		assertTrue(PatchDataSource.canMoveList(a, patch(a, BankSlot.A, 2), 1));
		// three patches do not fit from slot 126 of another bank
		assertFalse(PatchDataSource.canMoveList(peak, patch(peak, BankSlot.A, 126), 1));
		// a bank onto a patch, and banks between a Summit and a Peak file
		Clipboard.setContents(a.getPatchBank(BankSlot.A), false);
		// A whole bank on the clipboard goes only onto a bank, and a Peak file's bank refuses a
		// Summit bank.
		assertFalse(PatchDataSource.canPastePatchBank(a, patch(a, BankSlot.A, 0)));
		assertFalse(PatchDataSource.canPastePatchBank(peak, peak.getPatchBank(BankSlot.A)));
		// a library entry is only copied, and only onto a patch of its own format
		Clipboard.setContents(new PatchEntry(patch(a, BankSlot.A, 0)), false);
		// Action 1 places the entry; action 2 is refused because the entry can only be copied, and
		// a Peak patch refuses a Summit entry.
		assertTrue(PatchEntryRules.canPlacePatch(a, patch(a, BankSlot.A, 1), 1));
		assertFalse(PatchEntryRules.canPlacePatch(a, patch(a, BankSlot.A, 1), 2));
		assertFalse(PatchEntryRules.canPlacePatch(peak, patch(peak, BankSlot.A, 1), 1));
	}

	@Test
	void libraryEntryIntoSlot()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		SinglePatch live = patch(a, BankSlot.A, 0);
		live.setName("Stored");
		PatchEntry entry = new PatchEntry(live);
		Clipboard.setContents(entry, false);
		// The entry keeps the patch it was made from, so pasting it with action 1 writes Stored
		// into slot 9.
		PatchDataSource.pasteItems(a, 1, entry, patch(a, BankSlot.A, 9), support);
		assertEquals("Stored", patch(a, BankSlot.A, 9).getName());
		undo.undo();
		assertEquals("Init Patch", patch(a, BankSlot.A, 9).getName());
	}

	@Test
	void copyBankAndCollectionUndoRedo()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A, BankSlot.C);
		SynthFile b = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		name(a, BankSlot.C, 0, "InC");
		PatchBank bankC = a.getPatchBank(BankSlot.C);
		Clipboard.setContents(bankC, false);
		assertTrue(PatchDataSource.canPastePatchBank(b, b.getPatchBank(BankSlot.A)));
		// A bank pasted onto a bank replaces the target's patches: b's bank A takes bank C's
		// contents, so its slot 0 reads InC.
		PatchDataSource.pasteBanks(b, 1, bankC, b.getPatchBank(BankSlot.A), support);
		assertEquals("InC", patch(b, BankSlot.A, 0).getName());
		undo.undo();
		assertEquals("Init Patch", patch(b, BankSlot.A, 0).getName());
		// the whole collection: b gets bank C as well
		Clipboard.setContents(a.getPatchBanks(), false);
		assertTrue(PatchDataSource.canPasteBankItem(b, b.getPatchBanks()));
		PatchDataSource.pasteBankGroup(b, 1, a.getPatchBanks(), b.getPatchBanks(), support);
		assertTrue(b.getPatchBanks().hasBank(BankSlot.C));
		assertEquals("InC", patch(b, BankSlot.C, 0).getName());
		// Undo removes the bank C that the paste added, not just its patches.
		undo.undo();
		assertFalse(b.getPatchBanks().hasBank(BankSlot.C));
		undo.redo();
		assertEquals("InC", patch(b, BankSlot.C, 0).getName());
	}

	@Test
	void settingsAndWholeSynth()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A, BankSlot.B);
		SynthFile b = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		name(a, BankSlot.B, 4, "Far");
		Clipboard.setContents(a.getSettings(), false);
		assertTrue(SettingsPasteActions.canPasteSettings(b, b.getSettings()));
		SettingsPasteActions.pasteSettings(b, 1, a.getSettings(), b.getSettings(), support);
		// Only checks that the settings paste posted an undoable edit; the settings contents are
		// not compared.
		assertTrue(undo.canUndo());
		// dragging the whole synth moves it: b takes a's sections, a loses them
		Clipboard.setContents(a, true);
		SynthPasteActions.pasteSynth(b, 2, a, support);
		assertEquals("Far", patch(b, BankSlot.B, 4).getName());
		// a loses its patch banks and its settings, while b now holds a's bank B.
		assertFalse(a.hasPatchBanks());
		assertFalse(a.hasSettings());
		undo.undo();
		assertTrue(a.hasPatchBanks());
		assertEquals("Far", patch(a, BankSlot.B, 4).getName());
		// After undo b has no bank B, so the move added the bank to b rather than filling one b
		// already had.
		assertFalse(b.getPatchBanks().hasBank(BankSlot.B));
		undo.redo();
		assertFalse(a.hasPatchBanks());
		assertEquals("Far", patch(b, BankSlot.B, 4).getName());
	}

	@Test
	void multiCollectionIntoFileWithoutOne()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.A);
		// null slot lists and false give a file with no banks and no settings, so the paste has to
		// create the multi bank collection.
		SynthFile b = new SynthFile(null, FileType.SUMMIT_SYX, null, null, false);
		a.getMultiBank(multi.BankSlot.A).getPatch(3).setName("Duo");
		Clipboard.setContents(a.getMultiBanks(), false);
		SynthPasteActions.pasteSynth(b, 1, a.getMultiBanks(), support);
		assertEquals("Duo", b.getMultiBank(multi.BankSlot.A).getPatch(3).getName());
		undo.undo();
		// Undo removes the whole multi collection, not just the renamed multi.
		assertFalse(b.hasMultiBanks());
	}

	@Test
	void dragMultiBankOntoAnother()
	{
		Vector multis = new Vector();
		multis.add(multi.BankSlot.A);
		multis.add(multi.BankSlot.C);
		// A file with multi banks A and C only, no patch banks and no settings.
		SynthFile a = new SynthFile(null, FileType.SUMMIT_SYX, null, multis, false);
		MultiBank bankA = a.getMultiBank(multi.BankSlot.A);
		MultiBank bankC = a.getMultiBank(multi.BankSlot.C);
		bankA.getPatch(0).setName("FromA");
		bankC.getPatch(0).setName("FromC");
		Clipboard.setContents(bankA, true);
		// A multi bank can be dropped onto another multi bank but not onto itself.
		assertTrue(BankPasteActions.canPasteMultiBank(a, bankC));
		assertFalse(BankPasteActions.canPasteMultiBank(a, bankA));
		// Dragging bank A onto bank C swaps their contents: each bank object keeps its slot and
		// ends up with the other bank's patches.
		BankPasteActions.pasteBanks(a, 2, bankA, bankC, support);
		assertEquals("FromC", bankA.getPatch(0).getName());
		assertEquals("FromA", bankC.getPatch(0).getName());
		// bankC still answers slot C, so the swap moves patch contents and not the bank objects.
		assertSame(multi.BankSlot.C, bankC.getBank());
		undo.undo();
		assertEquals("FromA", bankA.getPatch(0).getName());
		assertEquals("FromC", bankC.getPatch(0).getName());
	}

	@Test
	void renumberAndAddBankMenus()
	{
		SynthFile a = newFile(FileType.SUMMIT_SYX, BankSlot.B, BankSlot.D);
		PatchBank bankB = a.getPatchBank(BankSlot.B);
		JPopupMenu menu = new JPopupMenu();
		// Bank B of a file holding B and D; the renumber submenu lists A and C, the slots next to
		// B, and leaves out D because it is taken.
		PatchDataSource.addRenumberMenu(bankB, menu, null);
		JMenu renumber = (JMenu) menu.getComponent(0);
		assertEquals(2, renumber.getItemCount()); // A below, C above; D is used
		// Each renumber item carries its target slot in the "Bank Number" client property; the
		// first one is A.
		assertSame(BankSlot.A, ((JMenuItem) renumber.getItem(0)).getClientProperty("Bank Number"));
		menu = new JPopupMenu();
		PatchDataSource.addPatchBankMenu(a.getPatchBanks(), menu, null);
		// The Add Patch Bank submenu is the second component of the menu and offers two slots for
		// this file.
		assertEquals("Add Patch Bank", ((JMenu) menu.getComponent(1)).getText());
		assertEquals(2, ((JMenu) menu.getComponent(1)).getItemCount());
	}
}
