/*
 * Builds a SUMMIT_SYX dump with patch bank A and multi bank A, and gives a few entries names that
 * need HTML, XML or CSV escaping. It saves the dump, reopens it through SynthFileHandler, runs the
 * HTML, spreadsheet and XML exporters on it, and checks their files by counted rows and exact
 * lines or attributes. A second test exports a SUMMIT_SYNTHESIZER file that has no file on disk
 * and checks that the CSV is named after the synth's string form. All output goes under the JUnit
 * temporary directory.
 */
package melneNor.export;

import static org.junit.jupiter.api.Assertions.*;

import common.FileType;
import io.midifile.SynthFileHandler;
import melneNor.SynthFile;
import patch.BankSlot;
import patch.SinglePatch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ExportTest
{
	/**
	 * JUnit gives each test a fresh directory, and the dump file and the export folder both live
	 * in it.
	 */
	@TempDir
	File dir;

	/** Saves a Summit dump with patch bank A and multi bank A and opens it as File > Open does. */
	private SynthFile openedDump() throws Exception
	{
		// The slot vectors choose the banks the new file gets: only patch bank A and multi bank A,
		// which is why each export below holds 128 patches and 128 multis.
		Vector<Object> patchSlots = new Vector<Object>();
		patchSlots.add(BankSlot.A);
		Vector<Object> multiSlots = new Vector<Object>();
		multiSlots.add(multi.BankSlot.A);
		File file = new File(dir, "bank.syx");
		SynthFile made = new SynthFile(file, FileType.SUMMIT_SYX, patchSlots, multiSlots, false);
		// Patch index 3 appears as location "A-003" in the HTML and "003" in the XML, so locations
		// are the index padded to three digits.
		SinglePatch pad = made.getPatchBank(BankSlot.A).getPatch(3);
		// The ampersand and angle brackets must come out as &amp;, &lt; and &gt; in the HTML, and
		// unchanged from an XML attribute.
		pad.setName("Warm & <Pad>");
		// The index set here is exported by category name, as "Pad", in both the HTML and the XML.
		pad.setCategoryIndex(9);
		// The comma and the double quotes force CSV quoting of this name.
		made.getPatchBank(BankSlot.A).getPatch(7).setName("Deep, \"Bass\"");
		made.getMultiBank(multi.BankSlot.A).getPatch(2).setName("Big Split");
		// Saving and reopening means the exporters see the file as it is read back from disk, not
		// the object built in memory.
		new SynthFileHandler(made).save(file);

		assertTrue(SynthFileHandler.isSynthFile(file));
		SynthFile opened = new SynthFile(file, SynthFileHandler.getFileFormat());
		// A failed load returns false and stops the test here, before any exporter runs.
		assertTrue(opened.load(null, true));
		return opened;
	}

	private static int count(String text, String part)
	{
		// Quoting makes the part a literal, and the limit -1 keeps trailing empty pieces so a
		// match at the very end still counts. For example, "a<tr>b<tr>" splits into "a", "b" and
		// "", giving 3 - 1 = 2.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	@Test
	void everyPatchAndMultiOfAnOpenedDumpIsExportedEachWay() throws Exception
	{
		SynthFile opened = openedDump();
		File out = new File(dir, "out");
		out.mkdir();
		// Each exporter names its file after the opened file, so bank.syx gives bank.html,
		// bank.csv and bank.xml in "out".
		new HtmlExporter().exportHtml(null, opened, out, dir);
		new SpreadsheetExporter().exportSpreadsheet(null, opened, out, dir);
		new XmlExporter().exportXml(null, opened, out, dir);

		String html = Files.readString(new File(out, "bank.html").toPath());
		// Two tables and 256 rows that open with a cell match the 128 patches plus the 128 multis.
		assertEquals(2, count(html, "<table"));
		assertEquals(256, count(html, "<tr><td>"));
		// Patch rows have three cells (location, escaped name, category), while multi rows have
		// four, the last one empty here.
		assertTrue(html.contains("<tr><td>A-003</td><td>Warm &amp; &lt;Pad&gt;</td><td>Pad</td></tr>"));
		assertTrue(html.contains("<tr><td>A-002</td><td>Big Split</td><td>Layer</td><td></td></tr>"));

		List<String> rows = Files.readAllLines(new File(out, "bank.csv").toPath(), StandardCharsets.UTF_8);
		// One header serves both kinds of row: patch rows leave Mode and Split empty and multi
		// rows leave Category empty, as the two rows checked below show.
		assertEquals("Type,Bank,Location,Name,Category,Mode,Split", rows.get(0));
		assertEquals(128, rows.stream().filter(r -> r.startsWith("Patch,A,")).count());
		assertEquals(128, rows.stream().filter(r -> r.startsWith("Multi,A,")).count());
		// A name with a comma or quote is quoted, its quotes doubled.
		assertTrue(rows.contains("Patch,A,007,\"Deep, \"\"Bass\"\"\",None,,"));
		assertTrue(rows.contains("Multi,A,002,Big Split,,Layer,"));

		// Parsing with the DOM parser also proves the XML is well formed, and it unescapes
		// attribute values, so the name compares equal to the raw string.
		org.w3c.dom.Document xml = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(out, "bank.xml"));
		NodeList patches = xml.getElementsByTagName("patch");
		NodeList multis = xml.getElementsByTagName("multi");
		assertEquals(128, patches.getLength());
		assertEquals(128, multis.getLength());
		// The fourth patch element in document order holds patch 3, so patches are written in slot
		// order from index 0.
		Element pad = (Element) patches.item(3);
		assertEquals("003", pad.getAttribute("location"));
		assertEquals("Warm & <Pad>", pad.getAttribute("name"));
		assertEquals("Pad", pad.getAttribute("category"));
		assertEquals("Big Split", ((Element) multis.item(2)).getAttribute("name"));
		// Patch elements sit inside an element whose slot attribute names their bank.
		assertEquals("A", ((Element) patches.item(0).getParentNode()).getAttribute("slot"));
	}

	@Test
	void theSynthWithoutAFileIsNamedAfterItselfAndExportsAllBanksAndSettings() throws Exception
	{
		SynthFile synth = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		// The synth type is filled by initialize() before export, since no file is loaded.
		synth.initialize();
		new SpreadsheetExporter().exportSpreadsheet(null, synth, dir, dir);

		// With no file, the CSV takes the synth's toString as its name. 512 rows of each kind is
		// four times the 128 of a single bank, and settings give exactly one row.
		List<String> rows = Files.readAllLines(new File(dir, synth + ".csv").toPath(), StandardCharsets.UTF_8);
		assertEquals(512, rows.stream().filter(r -> r.startsWith("Patch,")).count());
		assertEquals(512, rows.stream().filter(r -> r.startsWith("Multi,")).count());
		assertEquals(1, rows.stream().filter(r -> r.startsWith("Settings,")).count());
	}
}
