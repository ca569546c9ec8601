/*
 * Forwards every MIDI message it receives to the synth port. Channel messages are first moved onto
 * the chosen output channel. A channel of 0 passes messages unchanged, while 1..16 become MIDI
 * channels 0..15. Errors while rewriting or sending are logged and do not stop later messages.
 */
package melneNor.ui;

import javax.sound.midi.InvalidMidiDataException;
import javax.sound.midi.MidiMessage;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.ShortMessage;

import common.AppLog;
import common.synth.midi.MidiOutputPort;

final class RoutingReceiver
implements Receiver

{
  private MidiRouter       router;
  private MidiOutputPort          synth;
  private int                     channel;

  public RoutingReceiver(
    MidiRouter  router,
    MidiOutputPort synth,
    int         channel)
  {
    this.router = router;
    this.synth = synth;
    this.channel = channel;
  }

  /**
   * Does nothing, because the output port is closed by the worker rather than here.
   */
  public final void close()
  {
  }

  public final void send(MidiMessage m, long timestamp)
  {
    // Filter input channel
    if ((m instanceof ShortMessage) &&
        (m.getStatus() & 0xF0) != 0xF0 &&
        channel != 0)
    {
      byte[] message = m.getMessage();
      byte data1 = 0;
      byte data2 = 0;
      // For example, note-on 0x93 with channel 10 keeps command 0x90 and is rewritten to channel
      // 9, giving 0x99.
      int command = message[0] & 0xF0;
      if (message.length > 1)
        data1 = message[1];
      if (message.length > 2)
        data2 = message[2];
      try
      {
        ((ShortMessage)m).setMessage(
          command, channel - 1, data1, data2);
      }
      catch (InvalidMidiDataException mde)
      {
        AppLog.error("Application Error", mde);
      }
    }

    // Send it on to the synth
    try
    {
      synth.send(m);
    }
    catch (MidiUnavailableException mue)
    {
      AppLog.error("Application Error", mue);
    }
  }
}
