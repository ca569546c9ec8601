/*
 * Shows a modal dialog while MIDI from an input device is forwarded to an output port. show picks
 * the port names and output channel, then builds and centres the dialog. It ties the Close button,
 * Escape and window closing to stopping, and launches a RouterWorker before making the dialog
 * visible. The package-private fields running, routerDialog, synth and channel are shared with the
 * worker, the receiver and the listeners. Clearing running is what ends the worker's loop.
 * findDevice looks up an input device by its exact name.
 */
package melneNor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiSystem;
import javax.sound.midi.MidiUnavailableException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.WindowConstants;

import common.MainFrame;
import common.gui.ContentPanel;
import common.synth.SynthSettings;
import common.synth.midi.MidiOutputPort;
import common.synth.midi.MidiPort;

public final class MidiRouter
{
  private JFrame     ownerFrame = null;

  /**
   * Package-private so the close listeners can hide and dispose it.
   */
  JDialog            routerDialog;
  private RouterWorker     worker;
  /**
   * The worker polls this every 50 ms, and each of the three close paths sets it false.
   */
  boolean            running    = true;
  /**
   * Assigned by the worker to the destination port, and closed by it when routing ends.
   */
  MidiOutputPort     synth;

  /**
   * Index 0 keeps the source channel and 1..16 name the output channel, so channel must stay
   * within 0..16 or building the channel label in show throws.
   */
  private String[]   channelNames =
    { "Source Channel",
      "Channel 1", "Channel 2", "Channel 3", "Channel 4",
      "Channel 5", "Channel 6", "Channel 7", "Channel 8",
      "Channel 9", "Channel 10", "Channel 11", "Channel 12",
      "Channel 13", "Channel 14", "Channel 15", "Channel 16" };
  /**
   * 0 keeps each message's own channel, and 1..16 force that output channel.
   */
  int channel;

  public final void show(MainFrame frame, MidiPort port)
  {
    ownerFrame = frame;
    // This is read once per show. The worker's receiver copies the value, so later changes do not
    // reach a running session.
    channel = io.SynthMidiUtil.getKeyboardChannel();
    String title;

    // "Close Channel" button
    JButton closeButton = new JButton("Close Channel");
    closeButton.addActionListener(new CloseButtonListener(this));

    // Messages
    String line1 = "Routing Midi data from \"" + SynthSettings.keyboardPort + "\"";
    String line2 = "through to \"" + SynthSettings.outputPort + "\"";
    String line3 = "Click \"Close Channel\" when finished.";
    // The secondary port swaps in its own input and output names, and line3 stays the same.
    if (port == MidiPort.SECONDARY)
    {
      line1 = "Routing Midi data from \"" + SynthSettings.secondaryInputName + "\"";
      line2 = "through to \"" + SynthSettings.secondaryOutputName + "\"";
    }
    // With channel 10 this reads: through to "<output>", using Channel 10.
    String line4 = line2 + ", using " + channelNames[channel];

    JPanel messagePanel = new JPanel();
    messagePanel.setLayout(new BoxLayout(messagePanel, BoxLayout.Y_AXIS));
    messagePanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
    messagePanel.add(Box.createVerticalStrut(10));
    messagePanel.add(new JLabel(line1));
    messagePanel.add(new JLabel(line4));
    messagePanel.add(Box.createVerticalStrut(10));
    messagePanel.add(new JLabel(line3));
    messagePanel.add(Box.createVerticalStrut(10));
    messagePanel.add(Box.createVerticalGlue());
    messagePanel.setOpaque(false);

    // Create Dialog
    title = io.SynthMidiUtil.currentModelName() + " MIDI Router";
    // Modal, so setVisible(true) below blocks the caller until the dialog closes.
    routerDialog = new JDialog(ownerFrame, title, true);
    // With DISPOSE_ON_CLOSE, the window listener still gets windowClosing and clears running.
    routerDialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    ContentPanel contentPanel = new ContentPanel();
    contentPanel.setLayout(new BorderLayout(10, 10));
    routerDialog.setContentPane(contentPanel);
    routerDialog.getContentPane().add(messagePanel, BorderLayout.CENTER);
    routerDialog.getContentPane().add(closeButton, BorderLayout.SOUTH);
    routerDialog.pack();
    routerDialog.setResizable(false);

    // Center in frame
    Dimension f = ownerFrame.getSize();
    Dimension d = routerDialog.getSize();
    // For example, a frame at x=100 and 800 wide with a 300-wide dialog gives 100 + (800-300)/2 =
    // 350. A dialog wider than the frame lands left of the frame's edge.
    int x = ownerFrame.getX() + (f.width - d.width) / 2;
    int y = ownerFrame.getY() + (f.height - d.height) / 2;
    routerDialog.setLocation(x, y);

    // Handle ESC key globally
    KeyStroke escape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
    // WHEN_IN_FOCUSED_WINDOW lets Escape fire wherever focus sits inside the dialog.
    InputMap inputMap = routerDialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW);
    inputMap.put(escape, "ESCAPE");
    routerDialog.getRootPane().getActionMap().put("ESCAPE", new EscapeAction(this));
    routerDialog.addWindowListener(new WindowCloseListener(this));
    MainFrame.setHelpTopic(routerDialog.getRootPane(), "Midi Channel");

    // Create and run worker, show dialog
    worker = new RouterWorker(this, frame, port);
    // The worker must start before setVisible, because the modal setVisible blocks this thread
    // until the dialog is closed.
    worker.launch();
    routerDialog.setVisible(true);
  }

  /**
   * Returns the first device whose name matches exactly and that offers transmitters, or null if
   * none does. MidiUnavailableException from getMidiDevice propagates to the caller.
   */
  protected static MidiDevice findDevice(String name)
  throws MidiUnavailableException
  {
    MidiDevice returnValue = null;

    // loop through available devices looking for match
    for (MidiDevice.Info info : MidiSystem.getMidiDeviceInfo())
    {
      MidiDevice device = MidiSystem.getMidiDevice(info);
      // getMaxTransmitters returns -1 for unlimited, so that also passes. Output-only devices
      // report 0 and are skipped.
      if (device.getMaxTransmitters() != 0)
      {
        String deviceName = device.getDeviceInfo().getName();
        if (deviceName.equals(name))
        {
          returnValue = device;
          break;
        }
      }
    }
    return returnValue;
  }
}
