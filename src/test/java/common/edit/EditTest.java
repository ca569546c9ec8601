/*
 * Runs sort, initialise and renumber edits on a Summit file with patch bank A, multi bank B and
 * settings, checking each result and that undo and redo through the fixture's manager restore it.
 * run applies each edit once with redo and then posts it, so the manager only ever holds edits
 * that have already been applied.
 */
package common.edit;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;


import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import app.renumber.peak.RenumberMultiBankCommand;
import common.FileType;
import common.synth.SynthItem;
import melneNor.SynthFile;
import multi.MultiBank;
import patch.BankSlot;
import patch.PatchBank;

/** Sort, initialise and renumber, each undone and redone as the main window does. */
class EditTest extends UndoFixture
{
	private SynthFile file;

	@BeforeEach
	void setUp()
	{
		Vector patches = new Vector();
		patches.add(BankSlot.A);
		Vector multis = new Vector();
		multis.add(multi.BankSlot.B);
		file = new SynthFile(null, FileType.SUMMIT_SYX, patches, multis, true);
	}

	/** Runs the edit and posts it, as the table and tree actions do. */
	private void run(Edit edit)
	{
		edit.redo();
		support.postEdit(edit);
	}

	private String names(PatchBank bank, int count)
	{
		StringBuilder b = new StringBuilder();
		for(int i = 0; i < count; ++i) b.append(i == 0 ? "" : ",").append(bank.getPatch(i).getName());
		return b.toString();
	}

	@Test
	void sortByNameAndByCategory()
	{
		PatchBank bank = file.getPatchBank(BankSlot.A);
		String[] names = {"Pad b", "lead", "Bass", "Pad a"};
		int[] categories = {9, 7, 2, 9};
		for(int i = 0; i < 4; ++i)
		{
			bank.getPatch(i).setName(names[i]);
			bank.getPatch(i).setCategoryIndex(categories[i]);
		}
		run(new SortCommand(bank, 0, 4, SortCommand.BY_NAME));
		// The name sort ignores case: lowercase lead falls between Bass and Pad a.
		assertEquals("Bass,lead,Pad a,Pad b", names(bank, 4));
		undo.undo();
		assertEquals("Pad b,lead,Bass,Pad a", names(bank, 4));
		run(new SortCommand(bank, 0, 4, SortCommand.BY_CATEGORY));
		// The category sort gives 2, 7, 9, 9, and the two category 9 patches come out as Pad a
		// before Pad b, although Pad b came first.
		assertEquals("Bass,lead,Pad a,Pad b", names(bank, 4));
		assertEquals(9, bank.getPatch(3).getCategoryIndex());
		// Sorting an already ordered sub-range, then two undos and one redo, leaves the category
		// sort in place.
		run(new SortCommand(bank, 1, 3, SortCommand.BY_NAME));
		undo.undo();
		undo.undo();
		undo.redo();
		assertEquals("Bass,lead,Pad a,Pad b", names(bank, 4));
	}

	@Test
	void initialiseSelection()
	{
		PatchBank bank = file.getPatchBank(BankSlot.A);
		bank.getPatch(2).setName("Keep");
		bank.getPatch(3).setName("Gone");
		MultiBank multis = file.getMultiBank(multi.BankSlot.B);
		multis.getPatch(0).setName("Split");
		SynthItem selection = new SynthItem();
		selection.add(bank.getPatch(3));
		selection.add(multis.getPatch(0));
		// The selection mixes a patch and a multi; each is reset to its own initial name, and the
		// unselected slot 2 keeps its name.
		run(new InitialiseEdit(selection));
		assertEquals("Init Patch", bank.getPatch(3).getName());
		assertEquals("Init Multi", multis.getPatch(0).getName());
		assertEquals("Keep", bank.getPatch(2).getName());
		undo.undo();
		assertEquals("Gone", bank.getPatch(3).getName());
		assertEquals("Split", multis.getPatch(0).getName());
	}

	@Test
	void renumberMultiBank()
	{
		MultiBank multis = file.getMultiBank(multi.BankSlot.B);
		run(new RenumberMultiBankCommand(multis, multi.BankSlot.D));
		// Renumbering moves the same bank object to slot D, where the file now finds it.
		assertSame(multis, file.getMultiBank(multi.BankSlot.D));
		undo.undo();
		assertSame(multi.BankSlot.B, multis.getBank());
		undo.redo();
		assertSame(multi.BankSlot.D, multis.getBank());
	}
}
