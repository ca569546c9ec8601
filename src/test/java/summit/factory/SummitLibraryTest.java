/*
 * Tests SummitLibrary against a real H2 database under a temporary directory. Each test opens a
 * library through open() and adds banks or patches from the SynthFile that synthFile() builds.
 * Many tests then shut the database down and reopen it, to check that entries, edits, deletions
 * and the history file's slot map were stored on disk. The static SynthSettings fields for
 * directory, history and add action are saved before each test and restored after it, and the
 * database is shut down first. Edits run either through LibraryTableModel with the fixture's undo
 * support or through Edit objects called directly.
 */
package summit.factory;

import static org.junit.jupiter.api.Assertions.*;

import common.FileType;
import common.edit.CategoryEdit;
import common.edit.CommentEdit;
import common.edit.Edit;
import common.edit.RatingEdit;
import common.edit.UndoFixture;
import common.synth.SynthItem;
import common.synth.SynthSettings;
import common.synth.library.LibraryEntry;
import common.synth.table.AuthorEntry;
import common.synth.table.FileEntry;
import melneNor.SynthFile;
import melneNor.ui.LibraryTableModel;
import multi.MultiPatch;
import patch.BankSlot;
import patch.PatchBank;
import patch.SinglePatch;
import patch.VoiceCategory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SummitLibraryTest extends UndoFixture
{
	@TempDir
	File dir;

	private String oldDirectory;
	private boolean oldHistory;
	private int oldAddAction;

	@BeforeEach
	void pointAtTempDir()
	{
		oldDirectory = SynthSettings.libraryDirectory;
		oldHistory = SynthSettings.historyEnabled;
		oldAddAction = SynthSettings.libraryAddAction;
		// Each test gets its own empty library directory, with history on and libraryAddAction 0;
		// in the test of that setting, 0 lets an object already in the library be added again.
		SynthSettings.libraryDirectory = new File(dir, "library").getPath();
		SynthSettings.historyEnabled = true;
		SynthSettings.libraryAddAction = 0;
	}

	@AfterEach
	void restore() throws Exception
	{
		// Shutdown must come before the directory is restored, because it builds the database path
		// from SynthSettings.libraryDirectory.
		shutdown();
		SynthSettings.libraryDirectory = oldDirectory;
		SynthSettings.historyEnabled = oldHistory;
		SynthSettings.libraryAddAction = oldAddAction;
	}

	/** Starts a library as LibraryLoadTask does. */
	private static SummitLibrary open()
	{
		SummitLibrary library = new SummitLibrary();
		// The calls run in a fixed order: create the store, connect, read all entries, initialize,
		// then fire loaded; connect must return true or the test fails here.
		library.createStore();
		assertTrue(library.connect());
		library.readAll();
		library.initialize();
		library.fireLoaded();
		return library;
	}

	/** Closes the database, so the next open reads it from disk. */
	private void shutdown() throws Exception
	{
		// Connects to the database file "summit.factory" in the library directory; SHUTDOWN closes
		// that database, so the next open reads it back from disk.
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + new File(SynthSettings.libraryDirectory, "summit.factory").getAbsolutePath());
			Statement st = c.createStatement())
		{
			st.execute("SHUTDOWN");
		}
	}

	/** A Summit file with patch bank A and multi bank A, as File > New makes it, some named. */
	private SynthFile synthFile()
	{
		Vector<Object> patchSlots = new Vector<Object>();
		patchSlots.add(BankSlot.A);
		Vector<Object> multiSlots = new Vector<Object>();
		multiSlots.add(multi.BankSlot.A);
		// The file is named bank.syx, which becomes each entry's source and the name of the
		// history file entry.
		SynthFile synth = new SynthFile(new File(dir, "bank.syx"), FileType.SUMMIT_SYX, patchSlots, multiSlots, false);
		PatchBank bank = synth.getPatchBank(BankSlot.A);
		bank.getPatch(3).setName("Warm Pad");
		bank.getPatch(7).setName("Deep Bass");
		synth.getMultiBank(multi.BankSlot.A).getPatch(2).setName("Big Split");
		return synth;
	}

	private static SynthItem items(Object... devices)
	{
		SynthItem item = new SynthItem();
		// Each argument is cast to Device, so passing anything else throws ClassCastException.
		for (Object d : devices) item.add((common.synth.Device) d);
		return item;
	}

	private static byte[] bytes(SinglePatch p) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The patch's serialised bytes are compared instead of its fields, so any difference in
		// stored data fails the test.
		p.writeData(out);
		return out.toByteArray();
	}

	private static PatchEntry patchNamed(SummitLibrary library, String name)
	{
		return (PatchEntry) library.getPatches().find(name);
	}

	@Test
	void addedEntriesAreReadBackAfterReopening() throws Exception
	{
		SynthFile synth = synthFile();
		SummitLibrary library = open();
		library.addItems(null, items(synth.getPatchBank(BankSlot.A), synth.getMultiBank(multi.BankSlot.A)));

		// Init Patch and Init Multi are skipped.
		assertEquals(2, library.getPatches().getChildCount());
		assertEquals(1, library.getMultis().getChildCount());
		byte[] pad = bytes(synth.getPatchBank(BankSlot.A).getPatch(3));

		shutdown();
		library = open();

		assertEquals(2, library.getPatches().getChildCount());
		assertEquals(1, library.getMultis().getChildCount());
		PatchEntry entry = patchNamed(library, "Warm Pad");
		assertEquals("bank.syx", entry.getSource());
		// After the reopen, the stored patch data must equal the original byte for byte.
		assertArrayEquals(pad, bytes(entry.getData()));
		assertEquals("Big Split", library.getMultis().getMulti(0).getData().getName());

		// The history file records the slots: patches from 0, multis from 640.
		FileEntry file = library.getFiles().find("bank.syx");
		assertEquals(entry.getId(), file.getSlotMap().getEntryId(3));
		// Multi slot 2 is looked up under key 640 + 2 = 642, while patch slot 3 is under key 3.
		assertEquals(library.getMultis().getMulti(0).getId(), file.getSlotMap().getEntryId(640 + 2));
		// Slot 0 held an Init Patch that was not stored, so its slot reads -1.
		assertEquals(-1, file.getSlotMap().getEntryId(0));
	}

	@Test
	void objectAlreadyInTheLibraryIsNotAddedAgainWhenSettingsSaySo()
	{
		SynthFile synth = synthFile();
		SummitLibrary library = open();
		library.addItems(null, items(synth.getPatchBank(BankSlot.A)));
		// With libraryAddAction 1, adding the same bank again adds nothing and the count stays at
		// 2.
		SynthSettings.libraryAddAction = 1;
		library.addItems(null, items(synth.getPatchBank(BankSlot.A)));
		assertEquals(2, library.getPatches().getChildCount());
		SynthSettings.libraryAddAction = 0;
		// Back at 0, the already stored patch 3 is added again as a third entry.
		library.addItems(null, items(synth.getPatchBank(BankSlot.A).getPatch(3)));
		assertEquals(3, library.getPatches().getChildCount());
	}

	@Test
	void historyOffAddsNoFile()
	{
		SynthSettings.historyEnabled = false;
		SummitLibrary library = open();
		library.addItems(null, items(synthFile().getPatchBank(BankSlot.A)));
		assertEquals(2, library.getPatches().getChildCount());
		// With history off, the patches are still stored but no file entry is recorded.
		assertEquals(0, library.getFiles().size());
	}

	@Test
	void editsAndTheirUndoAreStored() throws Exception
	{
		SummitLibrary library = open();
		library.addItems(null, items(synthFile().getPatchBank(BankSlot.A)));
		PatchEntry entry = patchNamed(library, "Warm Pad");

		// Cell edits of the table go through its undo support, with the edits of the Edit dialogs.
		joinUndo();
		LibraryTableModel model = new LibraryTableModel(library, support);
		int row = library.getPatches().indexOf(entry);
		// The category column takes a category name, which the entry stores as index 9.
		model.setValueAt(VoiceCategory.getName(9), row, 0);
		model.setValueAt(4, row, model.getRatingColumn());
		model.setValueAt("lush", row, model.getCommentColumn());
		assertEquals(9, entry.getCategoryIndex());
		assertEquals(4, entry.getRating());
		assertEquals("lush", entry.getComment());
		// The comment was the last cell edit, so it sits on top of the undo stack.
		assertEquals("Undo edit Comment", undo.getUndoPresentationName());
		model.setValueAt("Soft Pad", row, model.getNameColumn());
		AuthorEntry author = new AuthorEntry("Ann");
		// The author is added to the model before the author cell is set to that name.
		model.addAuthor(author, true);
		model.setValueAt("Ann", row, model.getAuthorColumn());
		assertEquals("Ann", entry.getAuthor());

		shutdown();
		library = open();
		entry = patchNamed(library, "Soft Pad");
		// A rename before the data was read keeps the new name and gives it to the patch.
		joinUndo();
		model = new LibraryTableModel(library, support);
		// After the reopen the rename also reaches the patch data, so getData returns a patch
		// named "Pad".
		model.setValueAt("Pad", library.getPatches().indexOf(entry), model.getNameColumn());
		assertEquals("Pad", entry.getData().getName());
		// A single undo reverts only this rename: the category, rating, comment and author set
		// earlier keep their values, and the data name returns to "Soft Pad".
		undo.undo();
		assertEquals(9, entry.getCategoryIndex());
		assertEquals(4, entry.getRating());
		assertEquals("lush", entry.getComment());
		assertEquals("Ann", entry.getAuthor());
		assertEquals("Soft Pad", entry.getData().getName());

		SynthItem selection = items(entry);
		// Each Edit is redone and undone directly, outside the undo manager; after the reopen
		// below the earlier values must be back, so the undo is stored as well.
		Edit category = new CategoryEdit(library, selection, 2);
		category.redo();
		category.undo();
		assertEquals(9, entry.getCategoryIndex());
		Edit rating = new RatingEdit(library, selection, 1);
		rating.redo();
		rating.undo();
		Edit comment = new CommentEdit(library, selection, "thin");
		comment.redo();
		comment.undo();

		shutdown();
		library = open();
		entry = patchNamed(library, "Soft Pad");
		assertNotNull(entry);
		assertEquals(9, entry.getCategoryIndex());
		assertEquals(4, entry.getRating());
		assertEquals("lush", entry.getComment());
	}

	@Test
	void deleteEmptiesTheSlotsThatReferredToTheEntry() throws Exception
	{
		SummitLibrary library = open();
		library.addItems(null, items(synthFile().getPatchBank(BankSlot.A)));
		PatchEntry entry = patchNamed(library, "Deep Bass");
		// Slot 7 of the history file points at this entry, which makes it referenced.
		assertTrue(SummitLibrary.isReferenced(entry));

		library.delete(items(entry));
		assertNull(patchNamed(library, "Deep Bass"));
		// Deleting the entry sets slot 7 to -1, and after the reopen it is still -1 on disk.
		assertEquals(-1, library.getFiles().find("bank.syx").getSlotMap().getEntryId(7));

		shutdown();
		library = open();
		assertNull(patchNamed(library, "Deep Bass"));
		// Only "Warm Pad" remains of the two patches that were added.
		assertEquals(1, library.getPatches().getChildCount());
		assertEquals(-1, library.getFiles().find("bank.syx").getSlotMap().getEntryId(7));

		// A deleted file takes its slots; the entries stay, no longer referenced.
		PatchEntry pad = patchNamed(library, "Warm Pad");
		// Deleting the file entry removes it from the files, while the patch entry stays but is no
		// longer referenced.
		library.delete(items(library.getFiles().find("bank.syx")));
		assertEquals(0, library.getFiles().size());
		assertFalse(SummitLibrary.isReferenced(pad));
	}

	@Test
	void compatibleCategoriesAreTheFilesThatHoldTheEntry()
	{
		SummitLibrary library = open();
		SynthFile synth = synthFile();
		library.addItems(null, items(synth.getPatchBank(BankSlot.A), synth.getMultiBank(multi.BankSlot.A)));
		FileEntry file = library.getFiles().find("bank.syx");

		// Only bank.syx holds "Warm Pad", so exactly one compatible file is found.
		assertEquals(1, library.getCompatible(patchNamed(library, "Warm Pad")).size());
		assertSame(file, library.getCompatible(library.getMultis().getMulti(0)).get(0));

		// A patch entry is looked for in the patch slots only.
		PatchEntry loose = new PatchEntry((SinglePatch) synth.getPatchBank(BankSlot.A).getPatch(0).clone());
		// A clone of the unstored Init Patch is held by no file's patch slots, so the list is
		// empty.
		assertTrue(library.getCompatible(loose).isEmpty());
	}

	@Test
	void extractedFileHoldsTheSamePatches() throws Exception
	{
		SynthFile synth = synthFile();
		SummitLibrary library = open();
		library.addItems(null, items(synth.getPatchBank(BankSlot.A), synth.getMultiBank(multi.BankSlot.A)));
		shutdown();
		library = open();

		FileEntry file = library.getFiles().find("bank.syx");
		// The file entry is parsed before its format code and slots are read to build the new
		// file.
		file.parse();
		SynthFile extracted = new SynthFile(null, FileType.forCode(file.getFormatCode()));
		// The new file is filled from the library entries that the file's slot map points to.
		extracted.copyFromLibrary(library, file);

		PatchBank bank = extracted.getPatchBank(BankSlot.A);
		// The rebuilt bank has all 128 patches, and the named ones match the originals byte for
		// byte.
		assertEquals(128, bank.getChildCount());
		assertArrayEquals(bytes(synth.getPatchBank(BankSlot.A).getPatch(3)), bytes(bank.getPatch(3)));
		assertArrayEquals(bytes(synth.getPatchBank(BankSlot.A).getPatch(7)), bytes(bank.getPatch(7)));
		MultiPatch split = extracted.getMultiBank(multi.BankSlot.A).getPatch(2);
		assertEquals("Big Split", split.getName());
	}
}
