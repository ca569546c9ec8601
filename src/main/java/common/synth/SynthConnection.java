package common.synth;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

import common.AppLog;
import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiOutputPort;
import common.synth.midi.MidiTimeoutException;

/**
 * The MIDI link to the synth: the port to it, the port from it, and the dumps it sends back.
 * Sysex goes out in pieces of the transmit buffer size; pieces coming in are joined again.
 */
public class SynthConnection
{
	private String inName;
	private String outName;
	/** The ports the connection is open on, to notice a change of the settings. */
	private String openIn;
	private String openOut;
	private MidiOutputPort out;
	private MidiDevice in;
	private boolean inShared;
	private Transmitter transmitter;
	private final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<byte[]>();

	public SynthConnection(String inPort, String outPort)
	{
		inName = inPort;
		outName = outPort;
	}

	/** Sets the ports; they are used from the next open, or at once through update. */
	public final void setPorts(String inPort, String outPort)
	{
		inName = inPort;
		outName = outPort;
	}

	public void open() throws MidiUnavailableException
	{
		if (out != null)
			return;
		MidiOutputPort port = new MidiOutputPort(outName);
		port.open();
		try
		{
			MidiDevice d = ConnectionFactory.findPort(inName, true);
			if (d == null)
				throw new MidiUnavailableException("No MIDI input port named \"" + inName + "\"");
			inShared = d.isOpen();
			if (!inShared)
				d.open();
			in = d;
			transmitter = d.getTransmitter();
			transmitter.setReceiver(new ReplyReceiver());
		}
		catch (MidiUnavailableException e)
		{
			port.close();
			if (in != null && !inShared)
				in.close();
			in = null;
			throw e;
		}
		out = port;
		openIn = inName;
		openOut = outName;
		replies.clear();
	}

	public void close()
	{
		if (transmitter != null)
			transmitter.close();
		if (in != null && !inShared)
			in.close();
		if (out != null)
			out.close();
		transmitter = null;
		in = null;
		out = null;
	}

	/**
	 * Moves an open connection onto the ports set since it was opened. A failure is logged and
	 * leaves the connection closed.
	 */
	public void update()
	{
		if (out == null || (inName.equals(openIn) && outName.equals(openOut)))
			return;
		close();
		try
		{
			open();
		}
		catch (MidiUnavailableException e)
		{
			AppLog.error("Cannot reopen the MIDI connection", e);
		}
	}

	/** Sends one whole sysex message, F0 to F7. */
	public void send(byte[] sysex) throws MidiUnavailableException
	{
		if (out == null)
			throw new MidiUnavailableException("The MIDI connection is not open");
		int size = Math.max(1, ConnectionFactory.getBufferSize());
		try
		{
			for (int offset = 0; offset < sysex.length; offset += size)
			{
				int n = Math.min(size, sysex.length - offset);
				byte[] piece;
				if (offset == 0)
					piece = Arrays.copyOf(sysex, n);
				else
				{
					// a continuation piece starts with F7
					piece = new byte[n + 1];
					piece[0] = (byte) SysexMessage.SPECIAL_SYSTEM_EXCLUSIVE;
					System.arraycopy(sysex, offset, piece, 1, n);
				}
				out.send(new SysexMessage(piece, piece.length));
				if (offset + n < sysex.length)
					ConnectionFactory.pause(ConnectionFactory.getBufferDelay());
			}
		}
		catch (InvalidMidiDataException e)
		{
			throw new MidiUnavailableException("Not a sysex message: " + e.getMessage());
		}
	}

	/**
	 * Sends a request and returns the dump the synth answers with.
	 *
	 * @param timeout milliseconds to wait for the answer
	 */
	public byte[] request(byte[] sysex, int timeout) throws MidiUnavailableException, MidiTimeoutException
	{
		replies.clear();
		send(sysex);
		byte[] reply;
		try
		{
			reply = replies.poll(timeout, TimeUnit.MILLISECONDS);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
			reply = null;
		}
		if (reply == null)
			throw new MidiTimeoutException("No answer from \"" + openIn + "\" within " + timeout + " ms");
		return reply;
	}

	/** Joins incoming sysex pieces and keeps each whole message. */
	private final class ReplyReceiver implements Receiver
	{
		private ByteArrayOutputStream pending;

		@Override
		public void send(MidiMessage message, long timeStamp)
		{
			AppLog.midi("received", message);
			if (!(message instanceof SysexMessage))
				return;
			SysexMessage m = (SysexMessage) message;
			if (m.getStatus() == SysexMessage.SYSTEM_EXCLUSIVE)
			{
				pending = new ByteArrayOutputStream();
				pending.write(m.getMessage(), 0, m.getLength());
			}
			else if (pending != null)
				pending.write(m.getData(), 0, m.getData().length);
			if (pending == null)
				return;
			byte[] b = pending.toByteArray();
			if ((b[b.length - 1] & 0xFF) == ShortMessage.END_OF_EXCLUSIVE)
			{
				pending = null;
				replies.offer(b);
			}
		}

		@Override
		public void close()
		{
		}
	}
}
