package common;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

import common.synth.DataFile;
import common.synth.SynthData;
import common.synth.SynthSettings;
import common.synth.library.SynthLibrary;

/**
 * The application window: menus, tool bar, status bar and a desktop holding the document frames.
 * The application subclass fills in the hooks.
 */
@SuppressWarnings("serial")
public abstract class MainFrame extends JFrame
{
	/** The help set of the application, given to every document frame. */
	public static HelpSet helpSet;
	/** The help broker showing helpSet. */
	public static HelpBroker helpBroker;
	/** True while the synth connection is kept open for a run of requests. */
	public static boolean sharedConnection;

	/** The running application window. */
	private static MainFrame current;

	/** Every edit of the application is posted here; the Edit menu undoes and redoes them. */
	public final UndoableEditSupport undoSupport = new UndoableEditSupport(this);
	final UndoManager undoManager = new UndoManager();

	protected final UiContext desktop = new UiContext();
	protected final StatusBar statusBar = new StatusBar();
	protected final MainMenuBar menus;
	protected final MainToolBar toolBar;
	/** The library window, once it has been opened. */
	protected EditFrame libraryFrame;
	/** The synth window, once it has been opened. */
	private EditFrame synthFrame;

	/**
	 * Builds and shows the window, reads the settings and the help set, and starts the library.
	 *
	 * @param title the window title
	 * @param key the short name of the application
	 */
	protected MainFrame(String title, String key)
	{
		super(title);
		current = this;
		setName(key);
		SynthSettings.load();
		loadHelp();

		undoSupport.addUndoableEditListener(e -> {
			undoManager.addEdit(e.getEdit());
			SwingUtilities.invokeLater(this::updateGUI);
		});

		menus = new MainMenuBar(this);
		setJMenuBar(menus);
		toolBar = new MainToolBar(this);
		getContentPane().setLayout(new BorderLayout());
		if (hasToolbar())
			getContentPane().add(toolBar, BorderLayout.NORTH);
		getContentPane().add(desktop, BorderLayout.CENTER);
		getContentPane().add(statusBar, BorderLayout.SOUTH);
		toolBar.setVisible(SynthSettings.showToolBar);
		statusBar.setVisible(SynthSettings.showStatusBar);
		statusBar.setInfo(getBuildString());

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e)
			{
				exit();
			}
		});
		if (helpBroker != null)
			helpBroker.enableHelpKey(getRootPane(), "Overview", helpSet);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setSize(Math.min(1200, screen.width), Math.min(800, screen.height));
		setLocationRelativeTo(null);

		createLibrary();
		EditFrame first = getStartFrame();
		if (first != null)
			addFrame(first);
		updateGUI();
		setVisible(true);
		File last = new File(SynthSettings.lastFile);
		if (SynthSettings.loadLastFile && last.isFile())
			addFrame(openFile(last, SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable));
		if (SynthSettings.showTipsAtStartup)
			SwingUtilities.invokeLater(this::showTips);
	}

	private void loadHelp()
	{
		try
		{
			ClassLoader loader = getClass().getClassLoader();
			URL url = HelpSet.findHelpSet(loader, getHelpPath());
			helpSet = new HelpSet(loader, url);
			helpBroker = helpSet.createHelpBroker();
		}
		catch (Exception ex)
		{
			AppLog.error("Help set " + getHelpPath() + " not loaded", ex);
		}
	}

	/** The name of the running application, for dialog titles. */
	public static String getAppName()
	{
		return current != null ? current.getApplicationName() : "";
	}

	/** Makes F1 in the given window open the help topic. */
	public static void setHelpTopic(JRootPane pane, String topic)
	{
		if (helpBroker != null)
			helpBroker.enableHelpKey(pane, topic, helpSet);
	}

	/** Opens the help window at the given topic, or at the start page when it is null. */
	public static void showHelp(String topic)
	{
		if (helpBroker == null)
			return;
		if (topic != null)
			helpBroker.setCurrentID(topic);
		helpBroker.setDisplayed(true);
	}

	// ---------------------------------------------------------------- frames

	/** Adds a document frame to the desktop and selects it. */
	public void addFrame(EditFrame frame)
	{
		if (frame == null)
			return;
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameActivated(InternalFrameEvent e)
			{
				showStatus(frame);
			}

			@Override
			public void internalFrameDeactivated(InternalFrameEvent e)
			{
				showStatus(selectedFrame());
			}

			@Override
			public void internalFrameClosed(InternalFrameEvent e)
			{
				if (frame == libraryFrame)
					libraryFrame = null;
				if (frame == synthFrame)
					synthFrame = null;
				showStatus(selectedFrame());
			}
		});
		int offset = 24 * (desktop.getAllFrames().length % 10);
		frame.setBounds(offset, offset, Math.max(400, desktop.getWidth() * 3 / 4), Math.max(300, desktop.getHeight() * 3 / 4));
		desktop.add(frame);
		frame.setVisible(true);
		try
		{
			frame.setSelected(true);
		}
		catch (java.beans.PropertyVetoException ex)
		{
			// the frame stays unselected
		}
		showStatus(frame);
	}

	/** The selected document frame, or null. */
	public EditFrame selectedFrame()
	{
		JInternalFrame frame = desktop.getSelectedFrame();
		return frame instanceof EditFrame ? (EditFrame) frame : null;
	}

	/** Repaints the frames and brings the menus, tool bar and status bar up to date. */
	public void refreshDisplay()
	{
		if (!SwingUtilities.isEventDispatchThread())
		{
			SwingUtilities.invokeLater(this::refreshDisplay);
			return;
		}
		for (JInternalFrame frame : desktop.getAllFrames())
			if (frame instanceof EditFrame)
				((EditFrame) frame).updateView();
		showStatus(selectedFrame());
	}

	/** Shows the frame's details in the status bar through the application's hook. */
	void showStatus(EditFrame frame)
	{
		statusBar.clear();
		updateStatusBar(frame);
	}

	/** Enables the menu items and tool bar buttons for the current state. */
	public void updateGUI()
	{
		menus.updateItems();
		toolBar.updateButtons();
	}

	// ---------------------------------------------------------------- commands

	void newFile()
	{
		addFrame(createNewDocumentFrame());
	}

	void open()
	{
		FileChooserBase chooser = createFileChooser();
		chooser.setMultiSelectionEnabled(allowsOpenAll());
		if (!chooser.chooseFile(this, getAppName() + " - Select the file to open", new File(SynthSettings.startupDirectory), null, getSyxFormat(), "FileOpen"))
			return;
		File[] files = allowsOpenAll() ? chooser.getSelectedFiles() : new File[] {chooser.getSelectedFile()};
		for (int i = 0; i < files.length && i < getMaxSelectionCount(); i++)
		{
			EditFrame frame = openFile(files[i], SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable);
			if (frame != null)
				SynthSettings.lastFile = files[i].getPath();
			addFrame(frame);
		}
	}

	void close()
	{
		EditFrame frame = selectedFrame();
		if (frame != null)
			frame.doDefaultCloseAction();
	}

	void save(boolean saveAs)
	{
		EditFrame frame = selectedFrame();
		if (frame != null && frame.saveFile(saveAs))
		{
			if (frame.getDataFile() instanceof DataFile)
				SynthSettings.lastFile = frame.getFile().getPath();
			showStatus(frame);
		}
	}

	/** Asks for the directory to export into; null when cancelled. */
	private File chooseExportDirectory(String what)
	{
		JFileChooser chooser = new JFileChooser(SynthSettings.startupDirectory);
		chooser.setDialogTitle(getAppName() + " - Select the directory to export the " + what + " to");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showDialog(this, "Export") != JFileChooser.APPROVE_OPTION)
			return null;
		return chooser.getSelectedFile();
	}

	/** Exports the selected frame's data: 0 library, 1 patch, 2 sound. */
	void export(int kind)
	{
		EditFrame frame = selectedFrame();
		if (frame == null || !(frame.getDataFile() instanceof SynthData))
			return;
		SynthData data = (SynthData) frame.getDataFile();
		File exportDirectory = chooseExportDirectory(kind == 0 ? "library" : kind == 1 ? "patches" : "sounds");
		if (exportDirectory == null)
			return;
		File dataDirectory = frame.getFile() != null ? frame.getFile().getParentFile() : exportDirectory;
		if (kind == 0)
			exportLibrary(this, data, exportDirectory, dataDirectory);
		else if (kind == 1)
			exportPatch(this, data, exportDirectory, dataDirectory);
		else
			exportSound(this, data, exportDirectory, dataDirectory);
	}

	void preferences(int page)
	{
		if (showSetupDialog(page))
		{
			SynthSettings.save();
			toolBar.setVisible(SynthSettings.showToolBar);
			statusBar.setVisible(SynthSettings.showStatusBar);
			revalidate();
		}
	}

	void showLibraryWindow()
	{
		if (libraryFrame == null)
		{
			libraryFrame = createLibraryFrame(SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable);
			addFrame(libraryFrame);
		}
		else
			desktop.select(libraryFrame);
	}

	void showSynthWindow()
	{
		for (JInternalFrame frame : desktop.getAllFrames())
			if (frame instanceof EditFrame && frame != libraryFrame && ((EditFrame) frame).getFileType() == getSynthType())
				synthFrame = (EditFrame) frame;
		if (synthFrame == null)
		{
			synthFrame = createSynthFrame(SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable);
			addFrame(synthFrame);
		}
		else
			desktop.select(synthFrame);
	}

	/** Reads the selected frame's data from the synth memory. */
	void readSynth()
	{
		EditFrame frame = selectedFrame();
		if (frame != null && frame.getDataFile() instanceof SynthData)
			readSynthMemory((SynthData) frame.getDataFile());
	}

	/** Writes the selected frame's data to the synth memory. */
	void writeSynth()
	{
		EditFrame frame = selectedFrame();
		if (frame != null && frame.getDataFile() instanceof SynthData)
			writeSynthMemory((SynthData) frame.getDataFile());
	}

	void undo()
	{
		if (undoManager.canUndo())
			undoManager.undo();
		refreshDisplay();
	}

	void redo()
	{
		if (undoManager.canRedo())
			undoManager.redo();
		refreshDisplay();
	}

	/**
	 * Runs the action of the focused view (or of a view holding it) registered under the name.
	 */
	void runViewAction(String name)
	{
		Component c = KeyboardFocusManager.getCurrentKeyboardFocusManager().getPermanentFocusOwner();
		for (; c != null; c = c.getParent())
		{
			if (c instanceof JComponent)
			{
				Action action = ((JComponent) c).getActionMap().get(name);
				if (action != null && action.isEnabled())
				{
					action.actionPerformed(new ActionEvent(c, ActionEvent.ACTION_PERFORMED, name));
					refreshDisplay();
					return;
				}
			}
		}
	}

	void about()
	{
		JOptionPane.showMessageDialog(this, getAboutText() + "Build number " + getBuildNumber(), "About " + getProductName(), JOptionPane.INFORMATION_MESSAGE);
	}

	/** Closes every frame (asking to save changes), writes the settings and ends the program. */
	void exit()
	{
		for (JInternalFrame frame : desktop.getAllFrames())
		{
			frame.doDefaultCloseAction();
			if (!frame.isClosed())
				return;
		}
		SynthSettings.save();
		dispose();
		System.exit(0);
	}

	// ---------------------------------------------------------------- hooks of the application

	/** The application's own name. */
	public abstract String getApplicationName();

	public abstract FileChooserBase createFileChooser();

	/** Creates the library and starts loading it. */
	protected abstract void createLibrary();

	/** Asks for the contents of a new file; null when cancelled. */
	protected abstract EditFrame createNewDocumentFrame();

	public abstract EditFrame openFile(File file, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable);

	protected abstract EditFrame createSynthFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable);

	protected abstract EditFrame createLibraryFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable);

	/** Shows the preferences at the given tab; true when they were applied. */
	public abstract boolean showSetupDialog(int page);

	protected abstract boolean canSaveLibrary();

	protected abstract boolean canCopy();

	protected abstract boolean canCut();

	protected abstract boolean hasSelectionHandling();

	protected abstract boolean canSelectAll();

	public abstract SynthLibrary getSynthLibrary();

	/** Writes the data to the synth memory. */
	protected abstract void writeSynthMemory(SynthData data);

	/** Reads the objects of the data from the synth memory into it. */
	protected abstract void readSynthMemory(SynthData data);

	public abstract void exportLibraryAs(MainFrame control);

	public abstract void exportPatchAs(MainFrame control);

	public abstract void exportSoundAs(MainFrame control);

	public abstract void exportLibrary(MainFrame control, SynthData data, File exportDirectory, File dataDirectory);

	public abstract void exportPatch(MainFrame control, SynthData data, File exportDirectory, File dataDirectory);

	public abstract void exportSound(MainFrame control, SynthData data, File exportDirectory, File dataDirectory);

	public abstract String getAboutText();

	public abstract String getBuildNumber();

	public abstract String getBuildString();

	public abstract String getCopyLabel();

	public abstract String getCutLabel();

	public abstract String getPasteLabel();

	public abstract String getHelpPath();

	public abstract String getPublicKey();

	public abstract String getSynthName();

	public abstract String getNoSecondarySynthLabel();

	public abstract String getProductName();

	/** The file type offered first when opening a file. */
	public abstract FileType getSyxFormat();

	/** The file type of the synth window. */
	public abstract FileType getSynthType();

	/** How many files one Open may open at most. */
	public abstract int getMaxSelectionCount();

	public abstract boolean hasSecondarySynth();

	public abstract boolean canDeleteSelection();

	public abstract boolean hasToolbar();

	/** Whether the tool bar offers New. */
	public abstract boolean allowsNewFile();

	/** Whether the tool bar offers Save As. */
	public abstract boolean allowsSaveAs();

	/** Whether Open may open several files at once. */
	public abstract boolean allowsOpenAll();

	/** Whether the selected frame's data can be saved. */
	public abstract boolean canSaveAny();

	public abstract void showTips();

	public abstract void saveLibrary();

	public abstract void importData();

	/** Shows the MIDI settings (the router of the keyboard input). */
	public abstract void showSettings();

	/** Shows the selected frame's details; null when no frame is selected. */
	protected abstract void updateStatusBar(EditFrame frame);

	/** A frame to open at start, or null. */
	protected abstract EditFrame getStartFrame();

	/** The category names the application offers. */
	public abstract Vector getCategoryNames();
}
