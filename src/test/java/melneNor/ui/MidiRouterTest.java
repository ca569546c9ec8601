/*
 * Tests the MIDI router two ways: through the dialog that MidiRouter.show opens on a live app, and
 * directly through RoutingReceiver and RouterWorker with no window. Each test changes static
 * SynthSettings port names and keyboardChannel, which SynthMidiUtil.configureMidi applies. reset()
 * clears them and reconfigures after each test, so later tests start without these routes.
 */
package melneNor.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static melneNor.GuiSupport.button;
import static melneNor.GuiSupport.closeAll;
import static melneNor.GuiSupport.find;
import static melneNor.GuiSupport.useOwnSettings;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.sound.midi.MidiMessage;
import javax.sound.midi.ShortMessage;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import common.synth.SynthSettings;
import common.synth.midi.MidiOutputPort;
import common.synth.midi.MidiPort;
import io.SynthMidiUtil;
import melneNor.MelneNor;

/**
 * The MIDI router (Tools, MIDI Settings...): routes the keyboard port to the synth port of its
 * route, rewriting the channel when one is chosen, until it is closed.
 */
class MidiRouterTest
{
	/**
	 * Used as both the keyboard port and the synth port, so the route leads from one port name to
	 * the same name.
	 */
	private static final String STAND_IN = "Summit Stand-in";

	@TempDir
	Path dir;

	private Preferences node;

	@BeforeEach
	void settings()
	{
		node = useOwnSettings(dir.toString());
	}

	@AfterEach
	void reset() throws Exception
	{
		SynthSettings.keyboardPort = "";
		SynthSettings.outputPort = "";
		SynthSettings.secondaryOutputName = "";
		SynthSettings.keyboardChannel = 0;
		SynthMidiUtil.configureMidi();
		closeAll(node);
	}

	@Test
	void routerShowsTheRouteAndStopsOnClose() throws Exception
	{
		MelneNor[] app = new MelneNor[1];
		// The one-element array lets the lambda hand the app built on the event thread back to the
		// test.
		SwingUtilities.invokeAndWait(() -> app[0] = new MelneNor());
		SynthSettings.keyboardPort = STAND_IN;
		SynthSettings.outputPort = STAND_IN;
		SynthSettings.keyboardChannel = 5;
		SynthMidiUtil.configureMidi();

		// as MelneNor.showSettings does
		MidiRouter router = new MidiRouter();
		// show runs later on the event thread. The loop polls for up to 10 seconds until the
		// dialog is showing and the router has picked its synth port.
		SwingUtilities.invokeLater(() -> router.show(app[0], MidiPort.PRIMARY));
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end && (router.routerDialog == null || !router.routerDialog.isShowing() || router.synth == null))
			Thread.sleep(50);
		assertEquals("Summit MIDI Router", router.routerDialog.getTitle());
		// keyboardChannel 5 appears in the label as "Channel 5".
		String route = "through to \"" + STAND_IN + "\", using Channel 5";
		assertNotNull(find(router.routerDialog, c -> c instanceof JLabel && route.equals(((JLabel) c).getText())));
		assertEquals(STAND_IN, router.synth.getName());

		// Close Channel must both stop the router and dispose of its dialog, so the dialog is no
		// longer displayable.
		SwingUtilities.invokeAndWait(() -> button(router.routerDialog, "Close Channel").doClick());
		assertFalse(router.running);
		assertFalse(router.routerDialog.isDisplayable());
	}

	@Test
	void channelMessagesGoToTheChosenChannelAndTheRoutesPort() throws Exception
	{
		List<MidiMessage> sent = new ArrayList<MidiMessage>();
		// An anonymous port records each message instead of sending it, so the rewritten message
		// can be inspected.
		MidiOutputPort synth = new MidiOutputPort("capture")
		{
			@Override
			public void send(MidiMessage m)
			{
				sent.add(m);
			}
		};
		// With channel 5, a note on channel 0 leaves on channel 4 with its command and data bytes
		// unchanged. With channel 0, a note on channel 2 keeps channel 2. So the setting counts
		// from 1, and 0 means no rewrite.
		new RoutingReceiver(new MidiRouter(), synth, 5).send(new ShortMessage(ShortMessage.NOTE_ON, 0, 60, 100), -1);
		new RoutingReceiver(new MidiRouter(), synth, 0).send(new ShortMessage(ShortMessage.NOTE_ON, 2, 61, 90), -1);
		ShortMessage moved = (ShortMessage) sent.get(0);
		assertEquals(ShortMessage.NOTE_ON, moved.getCommand());
		assertEquals(4, moved.getChannel());
		assertEquals(60, moved.getData1());
		assertEquals(100, moved.getData2());
		assertEquals(2, ((ShortMessage) sent.get(1)).getChannel());

		SynthSettings.secondaryOutputName = "Second Synth";
		MidiRouter router = new MidiRouter();
		router.running = false;
		// For the SECONDARY port, the worker takes the synth port from secondaryOutputName.
		new RouterWorker(router, null, MidiPort.SECONDARY).execute();
		assertEquals("Second Synth", router.synth.getName());
	}
}
