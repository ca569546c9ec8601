package io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.sound.midi.MidiUnavailableException;

import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiTimeoutException;
import common.synth.midi.MidiWritable;

/**
 * One whole sysex message, F0 to F7. Header: F0, the maker id 00 20 29, the model id (Peak 01 10
 * 00 7E, Summit 01 11 01 33), the kind at 8 (0 patch edit buffer, 1 patch in memory, 2 multi
 * edit buffer, 3 multi in memory, 4 settings; a request adds 0x40), the device id at 9, the bank
 * at 12 (0 edit buffer, 1 to 4 A to D) and the slot at 13. The data block starts at 16.
 */
public class RawSysex implements MidiWritable
{
	/** Where the data block starts. */
	public static final int HEADER_SIZE = 16;
	/** Added to the kind of a dump to ask for it. */
	public static final int REQUEST = 0x40;

	private static final byte[] PEAK_ID = {0x01, 0x10, 0x00, 0x7E};
	private static final byte[] SUMMIT_ID = {0x01, 0x11, 0x01, 0x33};

	protected byte[] message = new byte[0];
	/** Addressed to a Peak, else to a Summit; the connected model unless set. */
	private boolean peak = ConnectionFactory.getDeviceType() == 0;

	public RawSysex()
	{
	}

	/** Address the message to a Peak or a Summit. */
	public final void setPeak(boolean peak)
	{
		this.peak = peak;
		if (message.length >= HEADER_SIZE)
			System.arraycopy(peak ? PEAK_ID : SUMMIT_ID, 0, message, 4, 4);
	}

	/** Builds the message from its header fields and data block. */
	protected final void build(int kind, int bank, int slot, byte[] data)
	{
		byte[] m = new byte[HEADER_SIZE + data.length + 1];
		m[0] = (byte) 0xF0;
		m[1] = 0x00;
		m[2] = 0x20;
		m[3] = 0x29;
		System.arraycopy(peak ? PEAK_ID : SUMMIT_ID, 0, m, 4, 4);
		m[8] = (byte) kind;
		m[9] = (byte) (ConnectionFactory.getDeviceId() & 0x7F);
		m[12] = (byte) bank;
		m[13] = (byte) slot;
		System.arraycopy(data, 0, m, HEADER_SIZE, data.length);
		m[m.length - 1] = (byte) 0xF7;
		message = m;
	}

	/** The whole message. */
	public final byte[] getMessage()
	{
		return message;
	}

	/** The data block after the header. */
	public final InputStream getData()
	{
		int n = Math.max(0, message.length - HEADER_SIZE);
		return new ByteArrayInputStream(message, Math.min(HEADER_SIZE, message.length), n);
	}

	/** Sends the message over the open connection. */
	@Override
	public void send() throws IOException, MidiUnavailableException
	{
		ConnectionFactory.send(message);
	}

	/** Sends this request and keeps the synth's answer in reply. */
	public final void request(RawSysex reply) throws MidiTimeoutException, IOException, MidiUnavailableException
	{
		reply.message = ConnectionFactory.request(message);
	}
}
