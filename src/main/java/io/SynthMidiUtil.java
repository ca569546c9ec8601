package io;

import java.awt.Component;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

import app.settings.SummitSettings;
import common.AppLog;
import common.synth.Device;
import common.synth.SynthConnection;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiTimeoutException;
import melneNor.SynthFile;
import multi.MultiPatch;
import patch.SinglePatch;

/**
 * MIDI helpers: the MIDI set-up at start, the model names, the objects a transfer covers, and the
 * test of the MIDI ports.
 */
public final class SynthMidiUtil
{
	private SynthMidiUtil() {}

	/** Hands the MIDI settings to ConnectionFactory and notes whether there are MIDI ports. */
	public static void configureMidi()
	{
		ConnectionFactory.setKeyboardChannel(SynthSettings.keyboardChannel);
		ConnectionFactory.setDeviceId(SynthSettings.deviceId);
		ConnectionFactory.setDeviceType(SynthSettings.synthModel);
		ConnectionFactory.setMultisMode(SynthSettings.multisMode);
		ConnectionFactory.setTimeout(SynthSettings.timeout);
		ConnectionFactory.setBufferSize(SynthSettings.transmitBufferSize);
		ConnectionFactory.setBufferDelay(SynthSettings.bufferDelay);
		ConnectionFactory.setObjectDelay(SynthSettings.objectDelay);
		try
		{
			SynthSettings.midiAvailable = ConnectionFactory.availableOutputPorts().length > 0 || ConnectionFactory.availableInputPorts().length > 0;
		}
		catch (MidiUnavailableException e)
		{
			SynthSettings.midiAvailable = false;
			AppLog.error("MIDI Configuration Error", e);
		}
		// each port on its own, so a port that is gone does not keep the others from being set
		setPort(ConnectionFactory::setKeyboardPort, SynthSettings.keyboardPort);
		setPort(ConnectionFactory::setInputPort, SynthSettings.inputPort);
		setPort(ConnectionFactory::setOutputPort, SynthSettings.outputPort);
	}

	private interface PortSetting
	{
		void apply(String name) throws MidiUnavailableException;
	}

	private static void setPort(PortSetting setting, String name)
	{
		try
		{
			setting.apply(name);
		}
		catch (MidiUnavailableException e)
		{
			AppLog.error("MIDI Configuration Error", e);
		}
	}

	/** "Peak" for model 0, else "Summit". */
	public static String modelName(int model)
	{
		return model == 0 ? "Peak" : "Summit";
	}

	/** The name of the model chosen in the MIDI settings. */
	public static String currentModelName()
	{
		return modelName(SynthSettings.synthModel);
	}

	/** 0 keeps the source channel, 1 to 16 rewrite to that channel. */
	public static int getKeyboardChannel()
	{
		return ConnectionFactory.getKeyboardChannel();
	}

	/**
	 * Every patch of a file, its multis when multis are included in bulk transfers, and its
	 * settings when those are included.
	 */
	public static Device[] collectNodePatches(SynthFile file)
	{
		Vector<Device> v = new Vector<Device>();
		addNode(file, v);
		return v.toArray(new Device[0]);
	}

	/** The patches, multis and settings in or under the selected nodes, each once. */
	public static Device[] collectSelectedPatches(TreePath[] paths)
	{
		Vector<Device> v = new Vector<Device>();
		for (TreePath p : paths)
		{
			addNode((Device) p.getLastPathComponent(), v);
		}
		Set<Device> seen = Collections.newSetFromMap(new IdentityHashMap<Device, Boolean>());
		Vector<Device> once = new Vector<Device>();
		for (Device d : v)
		{
			if (seen.add(d))
				once.add(d);
		}
		return once.toArray(new Device[0]);
	}

	private static void addNode(Device d, Vector<Device> v)
	{
		if (d instanceof SinglePatch || d instanceof MultiPatch || d instanceof SummitSettings)
		{
			v.add(d);
		}
		else if (d instanceof SynthFile)
		{
			SynthFile file = (SynthFile) d;
			if (file.hasPatchBanks())
				addNode(file.getPatchBanks(), v);
			if (file.hasMultiBanks() && SynthSettings.includeMultis)
				addNode(file.getMultiBanks(), v);
			if (file.hasSettings() && SynthSettings.includeSystemSettings)
				v.add(file.getSettings());
		}
		else
		{
			for (int i = 0; i < d.getChildCount(); i++)
				addNode(d.getChild(i), v);
		}
	}

	/**
	 * Asks the synth on the given ports for its settings and tells whether it answered.
	 *
	 * @param model 0 Peak, 1 Summit
	 * @param timeout milliseconds to wait for the answer
	 * @param showResult show the outcome in a message box
	 */
	public static boolean testMidiInterface(Component parent, String inPort, String outPort, int model, int timeout, boolean showResult)
	{
		SynthConnection connection = new SynthConnection(inPort, outPort);
		boolean ok = false;
		String text;
		try
		{
			connection.open();
			SettingsRequest request = new SettingsRequest();
			request.setPeak(model == 0);
			byte[] reply = connection.request(request.getMessage(), timeout);
			ok = reply.length > 8 && reply[8] == 4;
			text = ok ? "The " + modelName(model) + " answered on \"" + inPort + "\" and \"" + outPort + "\"." : "An unexpected answer came from \"" + inPort + "\".";
		}
		catch (MidiUnavailableException | MidiTimeoutException e)
		{
			text = "MIDI test failed: " + e.getMessage();
		}
		finally
		{
			connection.close();
		}
		if (showResult)
			JOptionPane.showMessageDialog(parent, text, modelName(model) + " MIDI Test", ok ? JOptionPane.INFORMATION_MESSAGE : JOptionPane.ERROR_MESSAGE);
		return ok;
	}
}
