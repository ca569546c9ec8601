/*
 * Runs the routing on a background task. It finds and opens the source input named for the given
 * port and picks the matching output port. It then hands the source's transmitter a
 * RoutingReceiver and sleeps in 50 ms steps until router.running is false. Open or connect
 * failures are only logged, and the loop still runs, so the dialog can be closed as usual. Both
 * ends are closed when the loop exits.
 */
package melneNor.ui;

import javax.sound.midi.MidiDevice;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Receiver;
import javax.sound.midi.Transmitter;
import javax.swing.JFrame;

import common.AppLog;
import common.BackgroundTask;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiPort;

/**
 * Opens the source device, connects its transmitter to a RoutingReceiver and keeps the connection
 * open until router.running is cleared.
 */
final class RouterWorker
extends BackgroundTask
{
  private MidiRouter      router;
  private MidiPort        mode;

  RouterWorker(
    MidiRouter router,
    JFrame parentFrame,
    MidiPort mode)
  {
    super(parentFrame);
    this.router = router;
    this.mode = mode;
  }

  @Override
  public final void execute()
  {
    MidiDevice fromDevice = null;

    // Open source device
    try
    {
      // Any mode other than PRIMARY uses the secondary input name.
      if (mode == MidiPort.PRIMARY)
        fromDevice = MidiRouter.findDevice(SynthSettings.keyboardPort);
      else
        fromDevice = MidiRouter.findDevice(SynthSettings.secondaryInputName);
      // findDevice gives null when no transmitting device has that name. Nothing is then routed,
      // but the loop below still waits for close.
      if (fromDevice != null)
        fromDevice.open();
    }
    catch (MidiUnavailableException mue)
    {
      AppLog.error("Application Error", mue);
    }

    // Select destination port
    if (mode == MidiPort.PRIMARY)
      router.synth = ConnectionFactory.getPrimaryPort();
    else
      router.synth = ConnectionFactory.getSecondaryPort();
    // The receiver copies router.channel now. Its synth reference is the port just chosen, which
    // may be null.
    Receiver toDevice =
      new RoutingReceiver(router, router.synth, router.channel);

    // Connect devices
    Transmitter transmitter;
    try
    {
      if (fromDevice != null)
      {
        transmitter = fromDevice.getTransmitter();
        transmitter.setReceiver(toDevice);
      }
      if (router.synth != null)
        router.synth.open();
    }
    catch (MidiUnavailableException mue)
    {
      AppLog.error("Application Error", mue);
      if (fromDevice != null)
        fromDevice.close();
    }

    // Route data until user pushes close button
    while (router.running)
    {
      try
      {
        // Polling lets the close listeners stop routing just by clearing the flag. An interrupt is
        // ignored, and the flag is checked again.
        Thread.sleep(50);
      }
      catch (InterruptedException ie)
      {
      }
    }

    // Cleanup and exit
    if (fromDevice != null)
      fromDevice.close();
    if (router.synth != null)
      router.synth.close();
  }

  /**
   * Nothing to release here, because execute closes both ports before returning.
   */
  @Override
  public final void cleanup()
  {
  }
}
