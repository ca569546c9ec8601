/*
 * Builds the application window's menu bar and keeps its items in step with the selected document
 * frame. The constructor creates the File, Edit, View, Tools and Help menus through menu() and
 * item(). Each item's action calls the matching MainFrame method. The items kept in fields are the
 * ones updateItems() enables, hides or renames. Each menu runs updateItems() when it opens, so
 * state is read from the frame, its undo manager and SynthSettings at that moment. The two View
 * check boxes write the shared SynthSettings flags and show or hide the window's tool bar and
 * status bar to match.
 */
package common;

import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

import common.synth.SynthSettings;

/**
 * The menus of the application window.
 */
@SuppressWarnings("serial")
public class MainMenuBar extends JMenuBar
{
	private final MainFrame app;

	private final JMenuItem saveItem;
	private final JMenuItem saveAsItem;
	private final JMenuItem closeItem;
	private final JMenuItem saveLibraryItem;
	private final JMenu exportMenu;
	private final JMenuItem undoItem;
	private final JMenuItem redoItem;
	private final JMenuItem cutItem;
	private final JMenuItem copyItem;
	private final JMenuItem pasteItem;
	private final JMenuItem deleteItem;
	private final JMenuItem selectAllItem;
	private final JMenuItem readSynthItem;
	private final JMenuItem writeSynthItem;
	private final JMenuItem secondarySynthItem;
	private final JCheckBoxMenuItem toolBarItem;
	private final JCheckBoxMenuItem statusBarItem;

	MainMenuBar(MainFrame app)
	{
		this.app = app;
		// The platform's menu shortcut modifier, which is Command on macOS and Ctrl elsewhere, is
		// used for every accelerator below except Delete and F1, which take no modifier.
		int ctrl = java.awt.Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx();

		JMenu file = menu("File", KeyEvent.VK_F);
		item(file, "New...", KeyStroke.getKeyStroke(KeyEvent.VK_N, ctrl), e -> app.newFile());
		item(file, "Open...", KeyStroke.getKeyStroke(KeyEvent.VK_O, ctrl), e -> app.open());
		closeItem = item(file, "Close", KeyStroke.getKeyStroke(KeyEvent.VK_W, ctrl), e -> app.close());
		file.addSeparator();
		saveItem = item(file, "Save", KeyStroke.getKeyStroke(KeyEvent.VK_S, ctrl), e -> app.save(false));
		saveAsItem = item(file, "Save As...", null, e -> app.save(true));
		saveLibraryItem = item(file, "Save Library", null, e -> app.saveLibrary());
		file.addSeparator();
		exportMenu = new JMenu("Export");
		item(exportMenu, "Library...", null, e -> app.export(0));
		item(exportMenu, "Patch...", null, e -> app.export(1));
		item(exportMenu, "Sound...", null, e -> app.export(2));
		exportMenu.addSeparator();
		item(exportMenu, "Library As...", null, e -> app.exportLibraryAs(app));
		item(exportMenu, "Patch As...", null, e -> app.exportPatchAs(app));
		item(exportMenu, "Sound As...", null, e -> app.exportSoundAs(app));
		file.add(exportMenu);
		item(file, "Import Data...", null, e -> app.importData());
		file.addSeparator();
		item(file, "Exit", KeyStroke.getKeyStroke(KeyEvent.VK_Q, ctrl), e -> app.exit());

		JMenu edit = menu("Edit", KeyEvent.VK_E);
		undoItem = item(edit, "Undo", KeyStroke.getKeyStroke(KeyEvent.VK_Z, ctrl), e -> app.undo());
		redoItem = item(edit, "Redo", KeyStroke.getKeyStroke(KeyEvent.VK_Y, ctrl), e -> app.redo());
		edit.addSeparator();
		// Cut, Copy and Paste pass the action name the frame supplies for the current view. Delete
		// and Select All pass fixed names.
		cutItem = item(edit, "Cut", KeyStroke.getKeyStroke(KeyEvent.VK_X, ctrl), e -> app.runViewAction(app.getCutLabel()));
		copyItem = item(edit, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, ctrl), e -> app.runViewAction(app.getCopyLabel()));
		pasteItem = item(edit, "Paste", KeyStroke.getKeyStroke(KeyEvent.VK_V, ctrl), e -> app.runViewAction(app.getPasteLabel()));
		deleteItem = item(edit, "Delete", KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), e -> app.runViewAction("delete"));
		selectAllItem = item(edit, "Select All", KeyStroke.getKeyStroke(KeyEvent.VK_A, ctrl), e -> app.runViewAction("selectAll"));
		edit.addSeparator();
		item(edit, "Preferences...", null, e -> app.preferences(0));

		JMenu view = menu("View", KeyEvent.VK_V);
		// The check box starts from the saved flag. updateItems() sets it from the flag again each
		// time the menu opens, so the check mark follows the flag even if the flag changes
		// elsewhere.
		toolBarItem = new JCheckBoxMenuItem("Tool Bar", SynthSettings.showToolBar);
		toolBarItem.addActionListener(e -> {
			SynthSettings.showToolBar = toolBarItem.isSelected();
			app.toolBar.setVisible(SynthSettings.showToolBar);
		});
		// When the frame has no tool bar, this item is disabled, so its listener never runs to
		// show or hide one.
		toolBarItem.setEnabled(app.hasToolbar());
		view.add(toolBarItem);
		statusBarItem = new JCheckBoxMenuItem("Status Bar", SynthSettings.showStatusBar);
		statusBarItem.addActionListener(e -> {
			SynthSettings.showStatusBar = statusBarItem.isSelected();
			app.statusBar.setVisible(SynthSettings.showStatusBar);
		});
		view.add(statusBarItem);
		view.addSeparator();
		item(view, "Library Window", KeyStroke.getKeyStroke(KeyEvent.VK_L, ctrl), e -> app.showLibraryWindow());
		item(view, "Synth Window", KeyStroke.getKeyStroke(KeyEvent.VK_K, ctrl), e -> app.showSynthWindow());

		JMenu tools = menu("Tools", KeyEvent.VK_T);
		item(tools, "MIDI Settings...", null, e -> app.showSettings());
		item(tools, "MIDI Preferences...", null, e -> app.preferences(3));
		tools.addSeparator();
		readSynthItem = item(tools, "Read from Synth Memory", null, e -> app.readSynth());
		writeSynthItem = item(tools, "Write to Synth Memory", null, e -> app.writeSynth());
		tools.addSeparator();
		// The item starts with the "no secondary synth" label. updateItems() renames it to the
		// synth's name and enables it only when a secondary synth exists.
		secondarySynthItem = item(tools, app.getNoSecondarySynthLabel(), null, e -> app.showSynthWindow());

		JMenu help = menu("Help", KeyEvent.VK_H);
		item(help, "Help Contents", KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0), e -> MainFrame.showHelp(null));
		item(help, "Tips...", null, e -> app.showTips());
		help.addSeparator();
		item(help, "About " + app.getProductName() + "...", null, e -> app.about());
	}

	private JMenu menu(String name, int mnemonic)
	{
		JMenu menu = new JMenu(name);
		menu.setMnemonic(mnemonic);
		// the items are brought up to date each time the menu opens
		menu.addChangeListener(e -> {
			// The change listener fires on both opening and closing, so the selected check keeps
			// updates to the moment the menu opens.
			if (menu.isSelected())
				updateItems();
		});
		add(menu);
		return menu;
	}

	/**
	 * A null key leaves the item without an accelerator. The item is returned so the constructor
	 * can keep the ones updateItems() needs.
	 */
	private static JMenuItem item(JMenu menu, String name, KeyStroke key, ActionListener action)
	{
		JMenuItem item = new JMenuItem(name);
		if (key != null)
			item.setAccelerator(key);
		item.addActionListener(action);
		menu.add(item);
		return item;
	}

	/** Enables each item for the selected frame and the undo history. */
	public void updateItems()
	{
		EditFrame frame = app.selectedFrame();
		// Only frames whose data file is SynthData enable Export, Read from Synth Memory and Write
		// to Synth Memory. A frame with no data file counts as false.
		boolean data = frame != null && frame.getDataFile() instanceof common.synth.SynthData;
		closeItem.setEnabled(frame != null);
		// Save needs a selected frame and also the application's own canSaveAny() check.
		saveItem.setEnabled(frame != null && app.canSaveAny());
		// the library window has no file: its library is kept in the database
		saveAsItem.setEnabled(frame != null && frame.getDataFile() != null);
		saveLibraryItem.setEnabled(app.canSaveLibrary());
		exportMenu.setEnabled(data);
		readSynthItem.setEnabled(data);
		writeSynthItem.setEnabled(data);
		undoItem.setEnabled(app.undoManager.canUndo());
		// The undo and redo labels come from the undo manager, so the item text names the edit
		// that would be undone or redone.
		undoItem.setText(app.undoManager.getUndoPresentationName());
		redoItem.setEnabled(app.undoManager.canRedo());
		redoItem.setText(app.undoManager.getRedoPresentationName());
		cutItem.setEnabled(app.canCut());
		copyItem.setEnabled(app.canCopy());
		// Paste depends only on there being a selected frame, not on what the clipboard holds.
		pasteItem.setEnabled(frame != null);
		deleteItem.setEnabled(app.canDeleteSelection());
		// Select All is hidden, not just disabled, when the application has no selection handling.
		// When visible, it still needs a frame and canSelectAll().
		selectAllItem.setVisible(app.hasSelectionHandling());
		selectAllItem.setEnabled(frame != null && app.canSelectAll());
		toolBarItem.setSelected(SynthSettings.showToolBar);
		statusBarItem.setSelected(SynthSettings.showStatusBar);
		secondarySynthItem.setText(app.hasSecondarySynth() ? app.getSynthName() : app.getNoSecondarySynthLabel());
		secondarySynthItem.setEnabled(app.hasSecondarySynth());
	}
}
