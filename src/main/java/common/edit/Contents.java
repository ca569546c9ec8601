package common.edit;

import app.settings.SummitSettings;
import common.synth.Device;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;
import summit.factory.MultiEntry;
import summit.factory.PatchEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

/**
 * What the edits do to the data: copy the contents of one object into another of the same kind,
 * take a detached copy to restore later, and initialise.
 */
final class Contents
{
	private Contents() {}

	/** The object a library entry stands for; any other object itself. */
	static Device resolve(Device d)
	{
		if(d instanceof PatchEntry) return ((PatchEntry) d).getData();
		if(d instanceof MultiEntry) return ((MultiEntry) d).getData();
		return d;
	}

	/**
	 * Makes the contents of to equal to those of from. to keeps its place: its parent, its
	 * position and, for a bank, its slot. Collections take the banks of from, adding and removing
	 * banks as needed.
	 */
	static void copy(Device from, Device to)
	{
		from = resolve(from);
		try
		{
			if(from instanceof SinglePatch && to instanceof SinglePatch)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((SinglePatch) from).writeData(out);
				((SinglePatch) to).readData(new ByteArrayInputStream(out.toByteArray()));
			}
			else if(from instanceof MultiPatch && to instanceof MultiPatch)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((MultiPatch) from).save(out);
				((MultiPatch) to).load(new ByteArrayInputStream(out.toByteArray()));
			}
			else if(from instanceof SummitSettings && to instanceof SummitSettings)
			{
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				((SummitSettings) from).writeTo(out);
				((SummitSettings) to).readFrom(new ByteArrayInputStream(out.toByteArray()));
			}
			else if(from instanceof PatchBankCollection && to instanceof PatchBankCollection)
			{
				copyBanks((PatchBankCollection) from, (PatchBankCollection) to);
			}
			else if(from instanceof MultiBankCollection && to instanceof MultiBankCollection)
			{
				copyBanks((MultiBankCollection) from, (MultiBankCollection) to);
			}
			else
			{
				// a bank, or any other list: child by child, as far as both reach
				int n = Math.min(from.getChildCount(), to.getChildCount());
				for(int i = 0; i < n; ++i) copy(from.getChild(i), to.getChild(i));
			}
		}
		catch(IOException e)
		{
			// the streams are in memory
			throw new UncheckedIOException(e);
		}
		to.setModified(true);
	}

	private static void copyBanks(PatchBankCollection from, PatchBankCollection to)
	{
		for(int i = 0; i < from.getChildCount(); ++i)
		{
			PatchBank bank = from.getBankAt(i);
			PatchBank target = to.getBank(bank.getSlot());
			if(target == null) target = to.addBank(bank.getSlot());
			copy(bank, target);
		}
		for(int i = to.getChildCount() - 1; i >= 0; --i)
		{
			if(!from.hasBank(to.getBankAt(i).getSlot())) to.removeChild(i);
		}
	}

	private static void copyBanks(MultiBankCollection from, MultiBankCollection to)
	{
		for(int i = 0; i < from.getChildCount(); ++i)
		{
			MultiBank bank = from.getBankAt(i);
			MultiBank target = to.findBank(bank.getBank());
			if(target == null) target = to.addBank(bank.getBank());
			copy(bank, target);
		}
		for(int i = to.getChildCount() - 1; i >= 0; --i)
		{
			if(!from.hasBank(to.getBankAt(i).getBank())) to.removeChild(i);
		}
	}

	/** A detached copy of d, to restore d from later with copy. */
	static Device snapshot(Device d)
	{
		d = resolve(d);
		Device s = (Device) d.clone();
		copy(d, s);
		return s;
	}

	/** Puts d back to the state a new object of its kind starts in. */
	static void initialise(Device d)
	{
		d.reset();
		d.setModified(true);
	}
}
