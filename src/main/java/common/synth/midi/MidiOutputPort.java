package common.synth.midi;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;

import common.AppLog;

/**
 * A named output port of the computer, such as the one that leads to the synth's MIDI input.
 */
public class MidiOutputPort
{
	private final String name;
	private MidiDevice device;
	private Receiver receiver;
	/** Set when the device was already open, by another user, before open. */
	private boolean shared;

	public MidiOutputPort(String name)
	{
		this.name = name;
	}

	public final String getName() {return name;}

	public void open() throws MidiUnavailableException
	{
		if (receiver != null)
			return;
		MidiDevice d = ConnectionFactory.findPort(name, false);
		if (d == null)
			throw new MidiUnavailableException("No MIDI output port named \"" + name + "\"");
		shared = d.isOpen();
		if (!shared)
			d.open();
		device = d;
		receiver = d.getReceiver();
	}

	/** Closes the receiver, and the device too unless someone else had it open. */
	public void close()
	{
		if (receiver != null)
			receiver.close();
		if (device != null && !shared)
			device.close();
		receiver = null;
		device = null;
	}

	public void send(MidiMessage message) throws MidiUnavailableException
	{
		if (receiver == null)
			throw new MidiUnavailableException("MIDI port \"" + name + "\" is not open");
		AppLog.midi("sent", message);
		receiver.send(message, -1);
	}
}
