package common.synth.midi;

import java.awt.Component;
import java.util.Vector;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequencer;
import javax.sound.midi.Synthesizer;
import javax.swing.JOptionPane;

import common.AppLog;
import common.MainFrame;
import common.synth.SynthConnection;
import common.synth.SynthSettings;

/**
 * The MIDI settings in use and the one connection to the synth. open and close nest: the ports
 * close at the last close, and stay open while MainFrame.sharedConnection is set.
 */
public final class ConnectionFactory
{
	private static String keyboardPort = "";
	private static String inputPort = "";
	private static String outputPort = "";
	private static int keyboardChannel;
	private static int deviceId;
	/** 0 Peak, 1 Summit: the model the messages are addressed to. */
	private static int deviceType = 1;
	private static boolean multisMode;
	private static int timeout = 5000;
	private static int bufferSize = 1024;
	private static int bufferDelay = 20;
	private static int objectDelay = 100;

	private static SynthConnection connection;
	private static int openCount;

	private ConnectionFactory() {}

	// ---------------- Ports ----------------

	/** Names of the ports MIDI can be sent to (the software synth and sequencer left out). */
	public static String[] availableOutputPorts() throws MidiUnavailableException
	{
		return portNames(false);
	}

	/** Names of the ports MIDI can be received from. */
	public static String[] availableInputPorts() throws MidiUnavailableException
	{
		return portNames(true);
	}

	private static String[] portNames(boolean input) throws MidiUnavailableException
	{
		Vector<String> names = new Vector<String>();
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			MidiDevice d = MidiSystem.getMidiDevice(info);
			if (isPort(d, input) && !names.contains(info.getName()))
				names.add(info.getName());
		}
		return names.toArray(new String[0]);
	}

	private static boolean isPort(MidiDevice d, boolean input)
	{
		if (d instanceof Sequencer || d instanceof Synthesizer)
			return false;
		return input ? d.getMaxTransmitters() != 0 : d.getMaxReceivers() != 0;
	}

	/**
	 * The port of the given name and direction, or null.
	 *
	 * @param input true for a port MIDI comes in from, false for one it goes out to
	 */
	public static MidiDevice findPort(String name, boolean input) throws MidiUnavailableException
	{
		for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
		{
			if (info.getName().equals(name))
			{
				MidiDevice d = MidiSystem.getMidiDevice(info);
				if (isPort(d, input))
					return d;
			}
		}
		return null;
	}

	private static void checkPort(String name, boolean input) throws MidiUnavailableException
	{
		if (name != null && name.length() > 0 && findPort(name, input) == null)
			throw new MidiUnavailableException("No MIDI port named \"" + name + "\"");
	}

	/** The route of the MIDI router to the synth's port. */
	public static MidiOutputPort getPrimaryPort()
	{
		return new MidiOutputPort(outputPort);
	}

	/** The route of the MIDI router to the secondary port. */
	public static MidiOutputPort getSecondaryPort()
	{
		return new MidiOutputPort(SynthSettings.secondaryOutputName);
	}

	// ---------------- Connection ----------------

	/** The connection to the synth on the ports set here. */
	public static SynthConnection getConnection()
	{
		if (connection == null)
			connection = new SynthConnection(inputPort, outputPort);
		return connection;
	}

	public static void open() throws MidiUnavailableException
	{
		getConnection().open();
		openCount++;
	}

	public static void close()
	{
		if (openCount > 0)
			openCount--;
		if (openCount == 0 && !MainFrame.sharedConnection && connection != null)
			connection.close();
	}

	/** Sends one whole sysex message over the open connection. */
	public static void send(byte[] sysex) throws MidiUnavailableException
	{
		getConnection().send(sysex);
	}

	/** Sends a request over the open connection and returns the synth's answer. */
	public static byte[] request(byte[] sysex) throws MidiUnavailableException, MidiTimeoutException
	{
		return getConnection().request(sysex, timeout);
	}

	public static void pause(int milliseconds)
	{
		if (milliseconds <= 0)
			return;
		try
		{
			Thread.sleep(milliseconds);
		}
		catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}

	/**
	 * Reports a failed transfer. With more objects to go the user chooses whether to go on.
	 *
	 * @return true to go on with the next object
	 */
	public static boolean askToContinue(Component parent, Exception ex, int count)
	{
		AppLog.error("MIDI Transfer Error", ex);
		if (count <= 1)
		{
			showError(parent, ex);
			return false;
		}
		int answer = JOptionPane.showConfirmDialog(parent, ex.getMessage() + "\nContinue with the other objects?", MainFrame.getAppName() + " Error", JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
		return answer == JOptionPane.YES_OPTION;
	}

	public static void showError(Component parent, Exception ex)
	{
		AppLog.error("MIDI Error", ex);
		JOptionPane.showMessageDialog(parent, ex.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
	}

	// ---------------- Settings ----------------

	public static void setKeyboardPort(String name) throws MidiUnavailableException
	{
		checkPort(name, true);
		keyboardPort = name;
	}

	public static void setInputPort(String name) throws MidiUnavailableException
	{
		checkPort(name, true);
		inputPort = name;
		getConnection().setPorts(inputPort, outputPort);
		connection.update();
	}

	public static void setOutputPort(String name) throws MidiUnavailableException
	{
		checkPort(name, false);
		outputPort = name;
		getConnection().setPorts(inputPort, outputPort);
		connection.update();
	}

	public static void setKeyboardChannel(int channel) {keyboardChannel = channel;}

	/** 0 keeps the source channel, 1 to 16 rewrite to that channel. */
	public static int getKeyboardChannel() {return keyboardChannel;}

	public static void setDeviceId(int id) {deviceId = id;}

	public static int getDeviceId() {return deviceId;}

	public static void setDeviceType(int type) {deviceType = type;}

	public static int getDeviceType() {return deviceType;}

	public static void setMultisMode(boolean mode) {multisMode = mode;}

	public static void setTimeout(int milliseconds) {timeout = milliseconds;}

	public static int getTimeout() {return timeout;}

	public static void setBufferSize(int size) {bufferSize = size;}

	public static int getBufferSize() {return bufferSize;}

	public static void setBufferDelay(int milliseconds) {bufferDelay = milliseconds;}

	public static int getBufferDelay() {return bufferDelay;}

	public static void setObjectDelay(int milliseconds) {objectDelay = milliseconds;}

	public static int getObjectDelay() {return objectDelay;}
}
