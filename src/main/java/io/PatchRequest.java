package io;

import patch.BankSlot;

/**
 * Asks the synth for one single patch: the edit buffer, or a bank slot.
 */
public class PatchRequest extends RawSysex
{
	/** The patch in the edit buffer. */
	public PatchRequest()
	{
		build(REQUEST, 0, 0, new byte[0]);
	}

	/** The patch at slot of bank (the edit buffer for CURRENT). */
	public PatchRequest(BankSlot bank, int slot)
	{
		build(REQUEST + (bank == BankSlot.CURRENT ? 0 : 1), bank.getValue(), slot, new byte[0]);
	}
}
