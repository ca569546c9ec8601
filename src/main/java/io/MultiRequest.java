package io;

import multi.BankSlot;

/**
 * Asks the synth for one multi: the multi edit buffer, or a multi bank slot.
 */
public class MultiRequest extends RawSysex
{
	/** The multi in the edit buffer. */
	public MultiRequest()
	{
		build(REQUEST + 2, 0, 0, new byte[0]);
	}

	/** The multi at slot of bank (the edit buffer for CURRENT). */
	public MultiRequest(BankSlot bank, int slot)
	{
		build(REQUEST + (bank == BankSlot.CURRENT ? 2 : 3), bank.getValue(), slot, new byte[0]);
	}
}
