package io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import patch.SinglePatch;

/**
 * The dump of one single patch, to the edit buffer (kind 0) or to a bank slot (kind 1).
 */
public class PatchDump extends SysexMessage
{
	public PatchDump()
	{
	}

	public PatchDump(BufferedInputStream in, int blockSize) throws IOException
	{
		super(in, blockSize);
	}

	/** The patch at its own place: its bank and slot, or the edit buffer for the edit buffer bank. */
	public final void writePatch(SinglePatch patch) throws IOException
	{
		writePatch(patch, false);
	}

	/**
	 * @param editBuffer true to address the edit buffer whatever the patch's place
	 */
	public final void writePatch(SinglePatch patch, boolean editBuffer) throws IOException
	{
		int bank = editBuffer ? 0 : patch.getBankNumber();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		patch.writeData(data);
		build(bank == 0 ? 0 : 1, bank, editBuffer ? 0 : patch.getIndex(), data.toByteArray());
	}
}
