/*
 * Tests DataImporter.importFolder on a folder that mixes two dumps with a text file and a
 * directory whose name ends in .syx. Before each test the static library directory is pointed into
 * the temporary folder. Afterwards the H2 database there is shut down with SQL SHUTDOWN before the
 * old directory is restored. The test builds the library in the order its loader uses, then checks
 * the import count and that both files and both patch names are found.
 */
package melneNor.dataImport;

import static org.junit.jupiter.api.Assertions.*;

import common.FileType;
import common.synth.SynthSettings;
import io.midifile.SynthFileHandler;
import melneNor.SynthFile;
import patch.BankSlot;
import summit.factory.SummitLibrary;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Vector;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DataImporterTest
{
	@TempDir
	File dir;

	private String oldDirectory;

	@BeforeEach
	void pointAtTempDir()
	{
		// A static setting, kept so restore can put it back.
		oldDirectory = SynthSettings.libraryDirectory;
		SynthSettings.libraryDirectory = new File(dir, "library").getPath();
	}

	@AfterEach
	void restore() throws Exception
	{
		// Connects to the H2 database named summit.factory in the library directory; SHUTDOWN
		// closes that database before the directory is changed back.
		try (Connection c = DriverManager.getConnection("jdbc:h2:" + new File(SynthSettings.libraryDirectory, "summit.factory").getAbsolutePath());
			Statement st = c.createStatement())
		{
			st.execute("SHUTDOWN");
		}
		SynthSettings.libraryDirectory = oldDirectory;
	}

	/** Saves a Summit dump of patch bank A with one named patch. */
	private static void dump(File file, String patchName) throws Exception
	{
		Vector<Object> patchSlots = new Vector<Object>();
		patchSlots.add(BankSlot.A);
		// Only bank A, with no multi banks or settings; patch 5 carries the name searched for
		// below.
		SynthFile synth = new SynthFile(file, FileType.SUMMIT_SYX, patchSlots, null, false);
		synth.getPatchBank(BankSlot.A).getPatch(5).setName(patchName);
		new SynthFileHandler(synth).save(file);
	}

	@Test
	void theDumpsOfAFolderAreImportedAndOtherFilesSkipped() throws Exception
	{
		File folder = new File(dir, "dumps");
		folder.mkdir();
		dump(new File(folder, "one.syx"), "First Lead");
		dump(new File(folder, "two.syx"), "Second Lead");
		Files.writeString(new File(folder, "notes.txt").toPath(), "not a dump");
		// A directory with a .syx name is created, and it must be skipped along with the .txt
		// file.
		new File(folder, "sub.syx").mkdir();

		// The library as LibraryLoadTask starts it.
		SummitLibrary library = new SummitLibrary();
		library.createStore();
		assertTrue(library.connect());
		library.readAll();
		library.initialize();

		// importFolder returns the number of files it brought in: the two dumps out of four
		// entries.
		assertEquals(2, new DataImporter().importFolder(library, folder));
		assertEquals(2, library.getFiles().size());
		assertNotNull(library.getFiles().find("one.syx"));
		assertNotNull(library.getFiles().find("two.syx"));
		assertNotNull(library.getPatches().find("First Lead"));
		assertNotNull(library.getPatches().find("Second Lead"));
	}
}
