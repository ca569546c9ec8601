// STAND-IN for the Novation Summit synthesizer (a device, not rebuilt): its two MIDI ports. TO_SYNTH
// takes what the program sends (receivers) and hands each whole sysex message to the stand-in's
// memory; FROM_SYNTH sends the stand-in's answers to the program (transmitters).
package standin;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.Receiver;
import javax.sound.midi.SysexMessage;
import javax.sound.midi.Transmitter;

public final class StandInPort implements MidiDevice
{
	public static final String NAME = "Summit Stand-in";

	static final StandInPort FROM_SYNTH = new StandInPort(true);
	static final StandInPort TO_SYNTH = new StandInPort(false);

	private final boolean fromSynth;
	private final Info info;
	private boolean open;
	private final List<Receiver> receivers = new CopyOnWriteArrayList<Receiver>();
	private final List<Transmitter> transmitters = new CopyOnWriteArrayList<Transmitter>();

	private StandInPort(boolean fromSynth)
	{
		this.fromSynth = fromSynth;
		this.info = new Info(NAME, "stand-in", fromSynth ? "MIDI out of the stand-in synth" : "MIDI in of the stand-in synth", "1.0") {};
	}

	@Override public Info getDeviceInfo() {return info;}

	@Override public synchronized void open() {open = true;}

	@Override
	public synchronized void close()
	{
		open = false;
		for (Receiver r : receivers)
			r.close();
		for (Transmitter t : transmitters)
			t.close();
	}

	@Override public synchronized boolean isOpen() {return open;}

	@Override public long getMicrosecondPosition() {return -1;}

	@Override public int getMaxReceivers() {return fromSynth ? 0 : -1;}

	@Override public int getMaxTransmitters() {return fromSynth ? -1 : 0;}

	@Override
	public Receiver getReceiver()
	{
		// This port throws IllegalStateException when it has no receivers to give, where the
		// MidiDevice contract names MidiUnavailableException for a receiver that is not available;
		// getTransmitter below does the same for the other port.
		if (fromSynth)
			throw new IllegalStateException("The stand-in's MIDI out has no receivers");
		Receiver r = new ToSynth();
		receivers.add(r);
		return r;
	}

	@Override public List<Receiver> getReceivers() {return List.copyOf(receivers);}

	@Override
	public Transmitter getTransmitter()
	{
		if (!fromSynth)
			throw new IllegalStateException("The stand-in's MIDI in has no transmitters");
		Transmitter t = new FromSynth();
		transmitters.add(t);
		return t;
	}

	@Override public List<Transmitter> getTransmitters() {return List.copyOf(transmitters);}

	/** Sends one whole sysex message out of the stand-in, to every open transmitter. */
	static void answer(byte[] message)
	{
		if (!FROM_SYNTH.isOpen())
			return;
		try
		{
			SysexMessage m = new SysexMessage(message, message.length);
			for (Transmitter t : FROM_SYNTH.transmitters)
			{
				Receiver r = t.getReceiver();
				if (r != null)
					r.send(m, -1);
			}
		}
		catch (InvalidMidiDataException e)
		{
			throw new IllegalStateException(e);
		}
	}

	/** Joins sysex pieces (F7 continuations) into whole messages for the memory. */
	private final class ToSynth implements Receiver
	{
		private ByteArrayOutputStream pending;

		@Override
		public void send(MidiMessage message, long timeStamp)
		{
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
			if ((b[b.length - 1] & 0xFF) == 0xF7)
			{
				pending = null;
				SummitStandIn.MEMORY.receive(b);
			}
		}

		@Override
		public void close()
		{
			receivers.remove(this);
		}
	}

	private final class FromSynth implements Transmitter
	{
		private volatile Receiver receiver;

		@Override public void setReceiver(Receiver receiver) {this.receiver = receiver;}

		@Override public Receiver getReceiver() {return receiver;}

		@Override
		public void close()
		{
			transmitters.remove(this);
		}
	}
}
