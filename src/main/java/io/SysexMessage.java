package io;

import java.io.BufferedInputStream;
import java.io.IOException;

/**
 * A dump message with its header fields, read from a file or built by a writer.
 */
public class SysexMessage extends RawSysex
{
	public SysexMessage()
	{
	}

	/** Reads one whole message of the given length, from its F0 on. */
	public SysexMessage(BufferedInputStream in, int blockSize) throws IOException
	{
		byte[] m = new byte[blockSize];
		int n = 0;
		while (n < blockSize)
		{
			int r = in.read(m, n, blockSize - n);
			if (r < 0)
				break;
			n += r;
		}
		message = m;
	}

	/** The kind of the message (byte 8). */
	public final int getKind()
	{
		return message[8] & 0x7F;
	}

	/** The bank: 0 the edit buffer, 1 to 4 banks A to D (byte 12). */
	public final int getBankNumber()
	{
		return message[12];
	}

	/** The slot in the bank (byte 13). */
	public final int getPatchNumber()
	{
		return message[13];
	}
}
