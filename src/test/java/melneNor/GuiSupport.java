package melneNor;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import common.synth.SynthSettings;

/**
 * What the tests of the running program share: settings of their own, the event thread, and
 * finding the program's menus, dialogs and components.
 */
public final class GuiSupport
{
	private GuiSupport() {}

	/**
	 * Points the settings at a new preferences node and the library at dir, with no tips and no
	 * MIDI read at start; returns the node.
	 */
	public static Preferences useOwnSettings(String dir)
	{
		Preferences node = Preferences.userRoot().node("summit.factory.test." + System.nanoTime());
		SynthSettings.node = node;
		SynthSettings.libraryDirectory = dir;
		SynthSettings.showTipsAtStartup = false;
		SynthSettings.readMidiOnStartup = false;
		return node;
	}

	/** Closes every window, then drops the preferences node. */
	public static void closeAll(Preferences node) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		node.removeNode();
	}

	/** Clicks the first menu item whose text starts with item later, as a modal dialog it opens blocks the event. */
	public static void clickMenu(JFrame app, String menu, String item) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> {
			JMenuBar bar = app.getJMenuBar();
			for (int i = 0; i < bar.getMenuCount(); i++)
			{
				JMenu m = bar.getMenu(i);
				if (!m.getText().equals(menu))
					continue;
				for (Component c : m.getMenuComponents())
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().startsWith(item))
					{
						SwingUtilities.invokeLater(((JMenuItem) c)::doClick);
						return;
					}
			}
			throw new AssertionError("no menu item " + menu + " > " + item);
		});
	}

	public static JDialog waitForDialog(String title) throws Exception
	{
		return waitFor(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle()))
					return (JDialog) w;
			return null;
		});
	}

	/** The first answer of probe, asked on the event thread, that is not null. */
	public static <T> T waitFor(Callable<T> probe) throws Exception
	{
		for (int i = 0; i < 200; i++)
		{
			T found = onEdt(probe);
			if (found != null)
				return found;
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	public static <T> T onEdt(Callable<T> call) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		AtomicReference<Exception> failure = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try
			{
				result.set(call.call());
			}
			catch (Exception e)
			{
				failure.set(e);
			}
		});
		if (failure.get() != null)
			throw failure.get();
		return result.get();
	}

	public static AbstractButton button(Container root, String text)
	{
		return (AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()));
	}

	/** The first component below root that passes the test, depth first. */
	public static Component find(Container root, Predicate<Component> test)
	{
		for (Component c : root.getComponents())
		{
			if (test.test(c))
				return c;
			if (c instanceof Container)
			{
				Component found = find((Container) c, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}
}
