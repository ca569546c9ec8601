package patch;

import common.SynthItem;
import common.synth.Device;
import app.paste.PatchDataSource;

import java.awt.datatransfer.DataFlavor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A single patch held as a 510-byte block. The name is in bytes 0-15, the category number at 16, a
 * second name at 395-410, and raw settings at 413 and 414.
 */
public class SinglePatch extends SynthItem
{
	// constants
	public static final DataFlavor flavor = new DataFlavor(SinglePatch.class, "Summit Patch");

	
	/**
	 * Constructor
	 */
	public SinglePatch(Device d, int indx, boolean edit)
	{
		// send request up to base
		super(d, indx, edit, 510);
		
		// add device supported flavors
		flavors[0] = flavor;
		
		// get the data
		reset();
		
		// set our attributes immediately
		if (edit)
			status = 1;
		else
			status = 0;
	}
	
	/**
	 * Reload ourselves
	 */
	@Override
	public final void reset()
	{
		// call super
		super.reset();
		
		// reload the data block
		byte[] d = PatchDataSource.load(this);
		// Only as many bytes as the loader returns are copied; any later bytes of the block keep
		// their earlier values.
		System.arraycopy(d, 0, data, 0, d.length);
		
		// examine data block and determine other attributes
		getName();
		// Caches the name and category number from the block just copied.
		getCategoryIndex();
		
		// reset the valid flag
		valid = false;
	}
	
	/**
	 * Make a new Patch with current one's attributes
	 */
	@Override
	public Object clone()
	{
		// make the new patch
		SinglePatch sp = new SinglePatch(device, index, isEditable());
		copyTo(sp);
		getCategoryIndex();
		
		return sp;
	}
	
	/**
	 * Read data block
	 */
	public final void readData(InputStream in) throws IOException
	{
		in.readNBytes(data, 0, data.length);
		
		// re-read settings
		getCategoryIndex();
	}
	
	/**
	 * Write data block
	 */
	public final void writeData(OutputStream out) throws IOException
	{
		out.write(data);
	}
	
	/**
	 * Return the name of this type of object for display to user
	 */
	@Override
	public final String getTypeName() {return "Patch";}

	/**
	 * Is the class transferable
	 */
	@Override
	public final boolean isTransferable() {return true;}
	
	/**
	 * Return display string
	 */
	@Override
	public String toString()
	{
		// Gives location, name and category, e.g. "007: Warm (Pad)" for index 7 in a bank with
		// category 9.
		StringBuffer sb = new StringBuffer(100);
		sb.append(getLocation());
		sb.append(": ");
		sb.append(getName());

		sb.append(" (");
		sb.append(VoiceCategory.getName(getCategoryIndex()));
		sb.append(")");

		return sb.toString();
	}
	
	/**
	 * Return location. This is a string representation of
	 * where the patch is located
	 */
	@Override
	public final String getLocation()
	{
		int n = getIndex();
		StringBuffer sb = new StringBuffer(50);
		// Inside a bank the index is zero-padded to three digits (7 gives "007", 42 gives "042");
		// elsewhere index 0 is "A" and any other index is "B".
		if (getParent() instanceof PatchBank)
		{
			if (n < 10)
				sb.append("0");
			if (n < 100)
				sb.append("0");
			sb.append(n);
		}
		else
		{
			if (n == 0)
				sb.append("A");
			else
				sb.append("B");
		}
		
		return sb.toString();
	}
	
	/**
	 * Is class writable
	 */
	@Override
	public final boolean isWritable() {return true;}
	
	/**
	 * Get a Bank Slot indicator
	 */
	public final int getBankNumber()
	{
		if(device != null)
		{
			// Expects the owning device to be a PatchBank; any other non-null device throws
			// ClassCastException.
			PatchBank pb = (PatchBank)device;
			return pb.getSlot().getValue();
		}
		
		else
		{
			return 0;
		}
		
	}
	
	/**
	 * Get a reference to this patches PatchBank
	 */
	public final PatchBank getBank()
	{
		if(device != null)
		{
			return (PatchBank)device;
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Get valid name
	 */
	@Override
	public final String getName()
	{
		// The name is the first 16 bytes; the space padding is trimmed off.
		name = new String(data, 0, 16).trim();
		return name;
	}
	
	/**
	 * Set the name
	 */
	@Override
	public final void setName(String name)
	{
		// the name field holds 16 bytes
		name = name.substring(0, Math.min(16, name.length()));
		// deal with ending spaces
		Pattern p = Pattern.compile("\\s+$");
		Matcher m = p.matcher(name);
		this.name = m.replaceAll("");
		
		// copy the bytes
		System.arraycopy(name.getBytes(), 0, data, 0, name.length());
		
		// set remainder to whitespace
		int x = 0 + name.length();
		// Fills the rest of the 16-byte field with spaces so no bytes of a longer earlier name
		// remain.
		while (x < 16)
			data[x++] = 0x20;
		
		// set flags
		modified = true;
		// Marks the patch as changed and not yet valid.
		valid = false;
	}
	
	/**
	 * Get category number
	 */
	@Override
	public final int getCategoryIndex()
	{
		// The byte is signed, so stored values 128-255 read back negative, which
		// VoiceCategory.getName reports as out of range.
		number = data[16];
		return number;
	}

	
	/**
	 * Set the category number
	 */
	@Override
	public final void setCategoryIndex(int num)
	{
		number = num;
		// Only the low 8 bits are stored, e.g. 257 is stored as 1 while number keeps 257.
		data[16] = (byte)num;
		modified = true;
		valid = false;
	}
	
	public final String getCategoryName()
	{
		return VoiceCategory.getName(getCategoryIndex());
	}
	
	/**
	 * Read the second name, 16 bytes at offset 395
	 */
	public final String getSecondName()
	{
		// The second name spans bytes 395-410 and is trimmed like the first.
		String name = new String(data, 395, 16).trim();
		return name;
	}
	
	// raw byte at offset 413
	public final int getSettingA()
	{
		return data[413];
	}
	
	// raw byte at offset 414
	public final int getSettingB()
	{
		return data[414];
	}
	
	/**
	 * Write the second name at offset 395, padded with spaces up to offset 411
	 */
	public final void setSecondName(String name)
	{
		name = name.substring(0, Math.min(16, name.length()));
		// deal with ending spaces
		Pattern p = Pattern.compile("\\s+$");
		Matcher m = p.matcher(name);
		name = m.replaceAll("");
		
		// copy the bytes
		System.arraycopy(name.getBytes(), 0, data, 395, name.length());
		
		// set remainder to whitespace
		int x = 395 + name.length();
		// Pads through byte 410, keeping the field at 16 bytes.
		while (x < 411)
			data[x++] = 0x20;
		
		// set flags
		modified = true;
		valid = false;
	}

}
