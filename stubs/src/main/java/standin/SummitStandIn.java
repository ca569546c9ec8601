// STAND-IN for the Novation Summit synthesizer (a device, not rebuilt): its memory. Patch banks A-D
// of 128, multi banks A-D of 128, the patch and multi edit buffers and the settings. Each dump it
// receives is stored at the bank and slot the message names; each request (kind + 0x40) is
// answered with the stored dump in the same message format.
package standin;

import java.util.Arrays;

public final class SummitStandIn
{
	static final SummitStandIn MEMORY = new SummitStandIn();

	private static final int HEADER = 16;
	private static final int PATCH = 510;
	private static final int MULTI = 1022;
	private static final int REQUEST = 0x40;

	/** [bank 0 = edit buffer, 1-4 = A-D][slot] */
	private final byte[][][] patches = new byte[5][128][];
	private final byte[][][] multis = new byte[5][128][];
	private byte[] settings = new byte[PATCH];

	private SummitStandIn()
	{
		for (int b = 0; b < 5; b++)
		{
			for (int s = 0; s < 128; s++)
			{
				patches[b][s] = initPatch(false);
				multis[b][s] = new byte[MULTI];
				System.arraycopy(initPatch(true), 0, multis[b][s], 0, PATCH);
				System.arraycopy(initPatch(false), 0, multis[b][s], PATCH + 2, PATCH);
			}
		}
	}

	private static byte[] initPatch(boolean multiName)
	{
		byte[] p = new byte[PATCH];
		Arrays.fill(p, 0, 16, (byte) ' ');
		Arrays.fill(p, 395, 411, (byte) ' ');
		System.arraycopy("Init Patch".getBytes(), 0, p, 0, 10);
		if (multiName)
			System.arraycopy("Init Multi".getBytes(), 0, p, 395, 10);
		return p;
	}

	/** Handles one whole message sent to the stand-in. */
	synchronized void receive(byte[] m)
	{
		if (m.length < HEADER + 1 || (m[0] & 0xFF) != 0xF0 || m[1] != 0x00 || m[2] != 0x20 || m[3] != 0x29)
			return;
		int kind = m[8] & 0x7F;
		int bank = m[12];
		int slot = m[13];
		if (bank < 0 || bank > 4 || slot < 0 || slot > 127)
			return;
		if (kind >= REQUEST)
		{
			answer(m, kind - REQUEST, bank, slot);
			return;
		}
		byte[] data = Arrays.copyOfRange(m, HEADER, m.length - 1);
		switch (kind)
		{
		case 0:
			patches[0][0] = fit(data, PATCH);
			break;
		case 1:
			patches[bank][slot] = fit(data, PATCH);
			break;
		case 2:
			multis[0][0] = fit(data, MULTI);
			break;
		case 3:
			multis[bank][slot] = fit(data, MULTI);
			break;
		case 4:
			settings = fit(data, PATCH);
			break;
		default:
			break;
		}
	}

	private static byte[] fit(byte[] data, int size)
	{
		return Arrays.copyOf(data, size);
	}

	/** Sends the stored dump the request asks for, with the request's model id. */
	private void answer(byte[] request, int kind, int bank, int slot)
	{
		byte[] data;
		switch (kind)
		{
		case 0:
			data = patches[0][0];
			bank = 0;
			slot = 0;
			break;
		case 1:
			data = patches[bank][slot];
			break;
		case 2:
			data = multis[0][0];
			bank = 0;
			slot = 0;
			break;
		case 3:
			data = multis[bank][slot];
			break;
		case 4:
			data = settings;
			bank = 0;
			slot = 0;
			break;
		default:
			return;
		}
		byte[] reply = new byte[HEADER + data.length + 1];
		System.arraycopy(request, 0, reply, 0, 8);
		reply[8] = (byte) kind;
		reply[9] = request[9];
		reply[12] = (byte) bank;
		reply[13] = (byte) slot;
		System.arraycopy(data, 0, reply, HEADER, data.length);
		reply[reply.length - 1] = (byte) 0xF7;
		StandInPort.answer(reply);
	}
}
