/*
 * Holds the Settings section of a synth file as a fixed 510-byte block that can be read from and
 * written to streams, cloned, and shown with a sum of its bytes.
 */
package app.settings;

import common.SortableList;
import common.synth.Device;

import java.awt.datatransfer.DataFlavor;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/// The Settings section of a synth file, held as a raw block of bytes.
public class SummitSettings extends SortableList
{
	/**
	 * This is 510 bytes after construction or reset, and readFrom and writeTo use its full length.
	 */
	private byte[] data;

	/**
	 * Copied by clone; nothing else here reads or sets these.
	 */
	private int version;
	private long serial;


	public SummitSettings(Device parent, boolean editable)
	{
		super(parent, 0, editable);
		// Puts the Settings flavor in the first slot of the inherited flavors array.
		flavors[0] = flavor;
		data = new byte[510];
		reset();
	}


	@Override
	public final void reset()
	{
		super.reset();
		// A freshly allocated Java array is zero-filled, so reset leaves every byte 0.
		data = new byte[510];
	}


	@Override
	public Object clone()
	{
		// The copy is built with the same device and editable flag, and data is then copied
		// element by element so the clone does not share the array.
		SummitSettings copy = new SummitSettings(device, editable);
	
		super.copyTo(copy);
		if(data != null)
		{
			copy.data = new byte[data.length];
			System.arraycopy(data, 0, copy.data, 0, data.length);
		}
		else
		{
			copy.data = null;
		}
		copy.version = version;
		copy.serial = serial;
		return copy;
	}


	@Override
	public final String getTypeName()
	{
		return "Settings";
	}

	@Override
	public final int getKind()
	{
		return 2;
	}

	// ---------------- Import/Export  ----------------
	
	public final void readFrom(InputStream stream) throws IOException
	{
		// readNBytes stops at end of stream, so a short stream fills only the front of the block
		// and leaves the rest as it was.
		stream.readNBytes(data, 0, data.length);
	}


	public final void writeTo(ByteArrayOutputStream stream) throws IOException
	{
		stream.write(data);
	}


	/// Title followed by the sum of the data bytes.
	@Override
	public String toString()
	{
		int sum = 0;
	
		// Bytes are signed, so the sum can be negative: bytes 127 and -128 add to -1.
		for(byte component : data) sum += component;
	
		return "Settings (" + sum + ")";
	}

	
	@Override
	public boolean equals(Object o)
	{
		// Only the inherited comparison is used, so the data bytes take no part in equality.
		if(!super.equals(o)) return false;
		return true;
	}

	
	@Override
	public final boolean isTransferable()
	{
		return false;
	}


	static public final DataFlavor flavor = new DataFlavor(SummitSettings.class, "Summit Settings");
}
