/*
 * Builds SynthFile models directly, with no window, and checks their shape and bytes. The tests
 * cover which banks a new file holds and in what order, and how the arrays of all patches are
 * padded by slot. They also cover where names, categories and multi mode sit in the written data,
 * and how banks and whole collections are added and removed. The two helpers wrap arguments in the
 * Vector the constructor takes and capture a patch's written bytes.
 */
package melneNor;

import static org.junit.jupiter.api.Assertions.*;

import common.FileType;
import common.synth.Device;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.BankSlot;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import app.settings.SummitSettings;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The data model as SynthFile builds it: new synth files, files from chosen slots, patch and
 * multi bytes, banks added and removed.
 */
class SynthFileModelTest
{
	private static Vector<Object> slots(Object... s)
	{
		// The constructor takes slot lists as Vector<Object>.
		return new Vector<Object>(Arrays.asList(s));
	}

	private static byte[] bytes(SinglePatch p) throws Exception
	{
		// writeData's output is collected in memory so tests can read it by offset.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		p.writeData(out);
		return out.toByteArray();
	}

	@Test
	void newSynthFilesHoldAllBanksOfTheirModel()
	{
		SynthFile summit = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		SynthFile peak = new SynthFile(null, FileType.PEAK_SYNTHESIZER);
		// Built twice over (this() and again at the end): still one bank per slot.
		SynthFile rebuilt = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER, null, null, true);

		assertTrue(summit.isSummit());
		assertEquals("Novation Summit Synthesizer", summit.toString());
		assertFalse(peak.isSummit(), "a Peak synth must not turn into a Summit");
		assertEquals("Novation Peak Synthesizer", peak.toString());
		assertFalse(peak.getPatchBanks().getBankAt(0).getPatch(0).isEditable());

		for (SynthFile f : List.of(summit, peak, rebuilt))
		{
			assertEquals(List.of(BankSlot.A, BankSlot.B, BankSlot.C, BankSlot.D), f.getPatchBanks().getBankSlots());
			assertEquals(List.of(multi.BankSlot.A, multi.BankSlot.B, multi.BankSlot.C, multi.BankSlot.D), f.getMultiBanks().getBankSlots());
			// The children always come in fixed order: patch banks, multi banks, settings.
			assertEquals(3, f.getChildCount());
			assertSame(f.getPatchBanks(), f.getChild(0));
			assertSame(f.getMultiBanks(), f.getChild(1));
			assertSame(f.getSettings(), f.getChild(2));
			assertEquals(128, f.getPatchBank(BankSlot.D).getChildCount());
			assertTrue(f.isMemoryData());
		}
	}

	@Test
	void newFileHoldsExactlyTheChosenBanksInSlotOrder()
	{
		// Slots given out of order come back in slot order: C then A is stored as A, C.
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYX, slots(BankSlot.C, BankSlot.A), slots(multi.BankSlot.D), true);

		assertEquals(List.of(BankSlot.A, BankSlot.C), f.getPatchBanks().getBankSlots());
		assertEquals(List.of(multi.BankSlot.D), f.getMultiBanks().getBankSlots());
		assertTrue(f.hasSettings());
		assertEquals(List.of(BankSlot.B, BankSlot.D), f.getPatchBanks().getMissingSlots());
		assertSame(f, f.getPatchBank(BankSlot.C).getPatch(3).getSynthFile());

		// An empty multi Vector and false give neither multi banks nor settings, so the patch
		// banks are the only child.
		SynthFile peak = new SynthFile(null, FileType.PEAK_SYX, slots(BankSlot.B), new Vector<Object>(), false);
		assertFalse(peak.isSummit());
		assertFalse(peak.hasMultiBanks());
		assertFalse(peak.hasSettings());
		assertEquals(1, peak.getChildCount());
	}

	@Test
	void allPatchesArePaddedSoEachPatchSitsAtItsSlotOffset()
	{
		// CURRENT comes with bank B; it holds one patch and is not among the four slots the arrays
		// and missing lists count.
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYX, slots(BankSlot.B, BankSlot.CURRENT), slots(multi.BankSlot.C), false);

		Device[] patches = f.getPatchBanks().getAllPatches();
		// Four slots of 128 give 512 entries, with null where a bank is absent: bank B fills 128
		// to 255.
		assertEquals(512, patches.length);
		assertNull(patches[0]);
		assertSame(f.getPatchBank(BankSlot.B).getPatch(0), patches[128]);
		assertSame(f.getPatchBank(BankSlot.B).getPatch(127), patches[255]);
		assertNull(patches[256]);
		assertEquals(List.of(BankSlot.A, BankSlot.C, BankSlot.D), f.getPatchBanks().getMissingSlots());
		assertEquals(1, f.getPatchBank(BankSlot.CURRENT).getChildCount());

		Device[] multis = f.getMultiBanks().getAllPatches();
		assertEquals(512, multis.length);
		// Multi bank C starts at 2 × 128 = 256, so its patch 5 sits at 261.
		assertSame(f.getMultiBank(multi.BankSlot.C).getPatch(5), multis[261]);
		assertEquals(List.of(multi.BankSlot.A, multi.BankSlot.B, multi.BankSlot.D), f.getMultiBanks().getMissingSlots());
	}

	@Test
	void patchNameAndCategoryAreWrittenToTheirBytes() throws Exception
	{
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		f.initialize();
		SinglePatch p = f.getPatchBank(BankSlot.B).getPatch(7);
		assertEquals("Init Patch", p.getName());
		assertFalse(p.isModified());

		p.setName("Warm Pad Strings");
		// The second name replaces the first entirely; the bytes pad it to 16 with spaces, and
		// getName drops the trailing space.
		p.setName("Bass ");
		p.setCategoryIndex(9);

		byte[] b = bytes(p);
		// A patch writes 510 bytes: the name in bytes 0 to 15 and the category index at 16.
		assertEquals(510, b.length);
		assertEquals("Bass            ", new String(b, 0, 16));
		assertEquals(9, b[16]);
		assertEquals("Bass", p.getName());
		assertEquals("Pad", p.getCategoryName());
		// toString joins the three-digit slot number, the name and the category name.
		assertEquals("007: Bass (Pad)", p.toString());
		assertTrue(p.isModified());

		// Read back from the bytes alone.
		SinglePatch q = f.getPatchBank(BankSlot.A).getPatch(0);
		// q is a different patch, so the name and category it gets come from the bytes alone.
		q.readData(new ByteArrayInputStream(b));
		assertEquals("Bass", q.getName());
		assertEquals(9, q.getCategoryIndex());
	}

	@Test
	void multiNameIsTheSecondNameOfItsFirstLayer() throws Exception
	{
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		MultiPatch m = f.getMultiBank(multi.BankSlot.A).getPatch(12);
		assertEquals("Init Multi", m.getName());

		m.setName("Big Stack");
		SinglePatch layer = m.getFirstLayer();
		byte[] b = bytes(layer);
		// The multi's name is written into its first layer at offset 395, padded to 16, while the
		// layer's own name stays.
		assertEquals("Big Stack       ", new String(b, 395, 16));
		assertEquals("Big Stack", m.getName());
		assertEquals("Init Patch", layer.getName(), "the layer keeps its own patch name");
		assertEquals("012", m.getLocation());
	}

	@Test
	void multiModeAndSplitNoteComeFromTheFirstLayer() throws Exception
	{
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYNTHESIZER);
		MultiBank bank = f.getMultiBank(multi.BankSlot.B);
		MultiPatch m = bank.getPatch(0);
		assertEquals("Layer", m.getModeName());
		assertEquals("", m.getSplitDescription());

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		m.save(out);
		byte[] b = out.toByteArray();
		// The saved multi is 1022 bytes. Setting byte 413 to 1 and byte 414 to 60 reads back as
		// Split at C3; byte 413 set to 2 reads as Dual with no split note.
		assertEquals(510 + 2 + 510, b.length);
		b[413] = 1;
		b[414] = 60;
		m.load(new ByteArrayInputStream(b));
		assertEquals("Split", m.getModeName());
		assertEquals("C3", m.getSplitDescription());
		assertEquals("000: Init Multi (Split, C3)", m.toString());

		b[413] = 2;
		m.load(new ByteArrayInputStream(b));
		assertEquals("Dual", m.getModeName());
		assertEquals("", m.getSplitDescription());
		assertEquals(2, m.updateMode());
	}

	@Test
	void banksAndCollectionsAddedAndRemovedKeepSlotOrder()
	{
		SynthFile f = new SynthFile(null, FileType.SUMMIT_SYX, slots(BankSlot.C), slots(multi.BankSlot.B), true);
		PatchBankCollection banks = f.getPatchBanks();
		// addBank and addChild both insert by slot: D goes after C and A before it, so D ends at
		// index 2.
		banks.addBank(BankSlot.D);
		banks.addChild(new PatchBank(banks, 0, BankSlot.A, true));
		assertEquals(List.of(BankSlot.A, BankSlot.C, BankSlot.D), banks.getBankSlots());
		assertEquals(2, banks.getBank(BankSlot.D).getIndex());

		// With C removed, B and C are both missing.
		assertTrue(banks.removeEntry(banks.getBank(BankSlot.C)));
		assertEquals(List.of(BankSlot.B, BankSlot.C), banks.getMissingSlots());
		assertFalse(banks.hasBank(BankSlot.C));

		// Removing and adding whole collections keeps the file's fields and order in step.
		MultiBankCollection multis = f.getMultiBanks();
		assertTrue(f.removeEntry(multis));
		assertFalse(f.hasMultiBanks());
		SummitSettings settings = f.getSettings();
		// Removing child 0 drops the patch banks, so settings moves to index 0.
		f.removeChild(0);
		assertFalse(f.hasPatchBanks());
		assertSame(settings, f.getChild(0));

		// Added back in reverse, they still take the order patch banks, multi banks, settings, and
		// the getters return the same objects.
		f.addChild(multis);
		f.addChild(banks);
		assertSame(banks, f.getChild(0));
		assertSame(multis, f.getChild(1));
		assertSame(settings, f.getChild(2));
		assertSame(banks, f.getPatchBanks());
		assertSame(multis, f.getMultiBanks());
	}

}
