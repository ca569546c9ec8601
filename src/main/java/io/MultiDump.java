package io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import multi.MultiPatch;

/**
 * The dump of one multi, to the multi edit buffer (kind 2) or to a multi bank slot (kind 3).
 */
public class MultiDump extends SysexMessage
{
	public MultiDump()
	{
	}

	public MultiDump(BufferedInputStream in, int blockSize) throws IOException
	{
		super(in, blockSize);
	}

	/** The multi at its own place: its bank and slot, or the edit buffer for the edit buffer bank. */
	public final void writePatch(MultiPatch multi) throws IOException
	{
		writePatch(multi, false);
	}

	/**
	 * @param editBuffer true to address the multi edit buffer whatever the multi's place
	 */
	public final void writePatch(MultiPatch multi, boolean editBuffer) throws IOException
	{
		int bank = editBuffer ? 0 : multi.getBankNumber();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		multi.save(data);
		build(bank == 0 ? 2 : 3, bank, editBuffer ? 0 : multi.getIndex(), data.toByteArray());
	}
}
