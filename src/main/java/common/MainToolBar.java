/*
 * Builds the application window's tool bar: fixed text buttons whose actions call the same
 * MainFrame methods as the menu bar. The New and Save As buttons are added only when the
 * application allows them. The six buttons kept in fields are the ones updateButtons() enables,
 * using the same tests the menu bar uses for those commands. Nothing here triggers
 * updateButtons(), so the buttons reflect the frame and undo state only as of its last call.
 */
package common;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * The tool bar of the application window.
 */
@SuppressWarnings("serial")
public class MainToolBar extends JToolBar
{
	private final MainFrame app;

	private final JButton saveButton;
	private final JButton undoButton;
	private final JButton redoButton;
	private final JButton cutButton;
	private final JButton copyButton;
	private final JButton pasteButton;

	MainToolBar(MainFrame app)
	{
		this.app = app;
		// Keeps the tool bar fixed in the window, so it cannot be dragged off into a separate
		// window.
		setFloatable(false);
		// New is not stored because it is never enabled or disabled afterwards.
		if (app.allowsNewFile())
			button("New", "Create a new file", e -> app.newFile());
		button("Open", "Open a file", e -> app.open());
		saveButton = button("Save", "Save the selected file", e -> app.save(false));
		if (app.allowsSaveAs())
			button("Save As", "Save the selected file under a new name", e -> app.save(true));
		addSeparator();
		undoButton = button("Undo", "Undo the last edit", e -> app.undo());
		redoButton = button("Redo", "Redo the last undone edit", e -> app.redo());
		addSeparator();
		cutButton = button("Cut", "Cut the selection", e -> app.runViewAction(app.getCutLabel()));
		copyButton = button("Copy", "Copy the selection", e -> app.runViewAction(app.getCopyLabel()));
		pasteButton = button("Paste", "Paste into the selection", e -> app.runViewAction(app.getPasteLabel()));
		addSeparator();
		button("Library", "Show the library window", e -> app.showLibraryWindow());
		button("Synth", "Show the synth window", e -> app.showSynthWindow());
		addSeparator();
		button("Help", "Show the help", e -> MainFrame.showHelp(null));
	}

	private JButton button(String name, String tip, ActionListener action)
	{
		JButton button = new JButton(name);
		button.setToolTipText(tip);
		// Clicking a button does not take keyboard focus, so focus stays in the document view that
		// Cut, Copy and Paste act on.
		button.setFocusable(false);
		button.addActionListener(action);
		add(button);
		return button;
	}

	/** Enables the buttons for the selected frame and the undo history. */
	public void updateButtons()
	{
		EditFrame frame = app.selectedFrame();
		// Save needs a selected frame and canSaveAny(), matching the Save menu item.
		saveButton.setEnabled(frame != null && app.canSaveAny());
		undoButton.setEnabled(app.undoManager.canUndo());
		redoButton.setEnabled(app.undoManager.canRedo());
		cutButton.setEnabled(app.canCut());
		copyButton.setEnabled(app.canCopy());
		// Paste is enabled whenever a frame is selected, whatever the clipboard holds.
		pasteButton.setEnabled(frame != null);
	}
}
