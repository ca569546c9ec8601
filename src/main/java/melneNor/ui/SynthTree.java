/*
 * Shows a synth file as a tree and keeps it current: each change the file reports runs refresh,
 * which rebuilds the model on the event thread and restores the open nodes and the selection. The
 * transfer handler for cut, copy, paste and drag is set only in addNotify, once an enclosing
 * EditFrame is found, so until then the popup's Cut, Copy and Paste stay disabled. Each popup
 * trigger builds a fresh menu from createPopupMenu, whose items depend on the node type, whether
 * the file is editable, the synth model and the feature flags.
 */
package melneNor.ui;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.Action;
import javax.swing.DropMode;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.UndoableEditSupport;

import app.paste.BankPasteActions;
import app.paste.PatchDataSource;
import app.paste.SynthPasteActions;
import app.settings.SummitSettings;
import common.EditFrame;
import common.FeatureFlags;
import common.synth.Device;
import common.synth.DeviceTableModel;
import common.synth.SynthSettings;
import common.synth.TreeView;
import io.SynthMidiUtil;
import melneNor.SynthFile;
import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;
import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;

/**
 * The tree of a synth file window: the file with its bank collections, banks, patches, multis
 * and settings. The popup menu holds the tree actions; F2 renames the selected node.
 */
public final class SynthTree extends TreeView
{
	/** The file the tree shows. */
	final SynthFile synth;
	/** The window the tree is shown in, known once the tree is added to it. */
	EditFrame document;
	private final DeviceModel treeModel;

	public SynthTree(SynthFile synth, HelpSet helpSet, HelpBroker helpBroker, UndoableEditSupport undoSupport)
	{
		super(synth, helpSet, helpBroker, undoSupport);
		this.synth = synth;
		treeModel = new DeviceModel(synth);
		setModel(treeModel);
		setShowsRootHandles(true);
		// Several nodes may be selected at once, even on different branches, so tree actions can
		// act on a set of devices.
		getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
		setCellRenderer(new SynthTreeRenderer(this));
		setDragEnabled(true);
		setDropMode(DropMode.ON);
		// The listener may fire from any thread; refresh itself moves onto the event thread.
		synth.addChangeListener(e -> refresh());

		// F2 and the popup's Rename item share this one rename action from the action map.
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0), "rename");
		getActionMap().put("rename", new javax.swing.AbstractAction("Rename...") {
			@Override
			public void actionPerformed(ActionEvent e) {rename();}
		});
		getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "select");
		getActionMap().put("select", new TreeSelectAction(this));

		// Popup triggers come on press on some platforms and on release on others, so both events
		// are checked.
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {popup(e);}

			@Override
			public void mouseReleased(MouseEvent e) {popup(e);}
		});
	}

	@Override
	public void addNotify()
	{
		super.addNotify();
		// addNotify can run each time the tree joins a hierarchy; the handler is replaced only
		// when the enclosing frame differs from the one seen before, and nothing is set while no
		// EditFrame encloses the tree.
		EditFrame frame = (EditFrame) SwingUtilities.getAncestorOfClass(EditFrame.class, this);
		if (frame == null || frame == document)
			return;
		document = frame;
		setTransferHandler(new TreeTransferHandler(this, frame, this));
	}

	/** Shows the file again after it changed, keeping the open nodes and the selection. */
	void refresh()
	{
		// a paste in the background changes the file off the event thread
		if (!SwingUtilities.isEventDispatchThread()) {
			SwingUtilities.invokeLater(this::refresh);
			return;
		}
		// Expanded paths and the selection are captured before treeModel.changed() and reapplied
		// after it; getExpandedDescendants gives null when the root is not expanded, leaving
		// nothing to reopen.
		TreePath root = new TreePath(synth);
		List<TreePath> open = new ArrayList<TreePath>();
		Enumeration<TreePath> expanded = getExpandedDescendants(root);
		if (expanded != null)
			while (expanded.hasMoreElements())
				open.add(expanded.nextElement());
		TreePath[] selected = getSelectionPaths();
		treeModel.changed();
		for (TreePath path : open)
			expandPath(path);
		setSelectionPaths(selected);
	}

	/** Selects the node of the device, opens it and scrolls it into view. */
	void selectItem(Device device)
	{
		List<Object> nodes = new ArrayList<Object>();
		// Walks parent links upward, inserting each at the front, so the path runs root first: a
		// patch whose parents are a bank, a collection and the file gives file, collection, bank,
		// patch.
		for (Device d = device; d != null; d = d.getParent())
			nodes.add(0, d);
		TreePath path = new TreePath(nodes.toArray());
		setSelectionPath(path);
		expandPath(path);
		scrollPathToVisible(path);
	}

	/**
	 * True if the object can be read from or written to the synth's memory; the multi side and
	 * the settings need the Summit.
	 */
	boolean canTransferMemory(Device object, boolean showMessage)
	{
		// Patch-side objects and the file depend only on the file being editable; multi-side
		// objects and the settings also need SynthSettings.synthModel to be 1. Other types are
		// refused, with an error dialog only when showMessage is set.
		if (object instanceof SynthFile || object instanceof PatchBankCollection
				|| object instanceof PatchBank || object instanceof SinglePatch)
			return synth.isEditable();
		if (object instanceof MultiBankCollection || object instanceof MultiBank
				|| object instanceof MultiPatch || object instanceof SummitSettings)
			return SynthSettings.synthModel == 1 && synth.isEditable();
		if (showMessage)
			JOptionPane.showMessageDialog(this, object.getTypeName() + "(s) cannot be selected for MIDI memory transfer",
					"summit.Factory", JOptionPane.ERROR_MESSAGE);
		return false;
	}

	/** Renames the selected patch or multi through the rename dialog, undoably. */
	private void rename()
	{
		TreePath path = getSelectionPath();
		// Nothing happens without a selection or before the tree knows the frame the dialog is
		// placed against.
		if (path == null || document == null)
			return;
		Device device = (Device) path.getLastPathComponent();
		if (!(device instanceof SinglePatch || device instanceof MultiPatch) || !synth.isEditable())
			return;
		RenameDialog dialog = new RenameDialog();
		Rectangle bounds = document.getFrame().getBounds();
		if (!dialog.show(document.getFrame(), bounds, device))
			return;
		// Only single patches take the category chosen in the dialog; a multi keeps its current
		// category index.
		int category = device instanceof SinglePatch ? dialog.getResultValue() : device.getCategoryIndex();
		DeviceTableModel.NameEdit edit = new DeviceTableModel.NameEdit(device, dialog.getNewName(), category);
		// Applied with redo before posting, because postEdit only tells the undo listeners about
		// the edit.
		edit.redo();
		undoSupport.postEdit(edit);
	}

	private void popup(MouseEvent e)
	{
		if (!e.isPopupTrigger())
			return;
		TreePath path = getPathForLocation(e.getX(), e.getY());
		if (path == null)
			return;
		// A click on an unselected node replaces the selection with it; one on a selected node
		// keeps a multi-node selection so the menu acts on all of it.
		if (!isPathSelected(path))
			setSelectionPath(path);
		createPopupMenu((Device) path.getLastPathComponent()).show(this, e.getX(), e.getY());
	}

	/** The popup menu for the selection, whose lead node is over. */
	JPopupMenu createPopupMenu(Device over)
	{
		JPopupMenu menu = new JPopupMenu();
		boolean editable = synth.isEditable();
		// The file node gets the synth paste menu; Initialise, Delete and Rename appear only for
		// other nodes of an editable file.
		if (over instanceof SynthFile) {
			SynthPasteActions.addSynthMenu(over, menu, new MenuItemAction(this), false);
		} else if (editable) {
			add(menu, "Initialise", new InitialiseAction(this));
			add(menu, "Delete", new TreeDeleteAction(this, "Delete"));
			if (over instanceof SinglePatch || over instanceof MultiPatch)
				add(menu, "Rename...", getActionMap().get("rename"));
		}
		if (editable) {
			PatchDataSource.addPatchBankMenu(over, menu, new MenuItemAction(this));
			BankPasteActions.addMultiBankMenu(over, menu, new MenuItemAction(this));
			PatchDataSource.addRenumberMenu(over, menu, new BankMenuAction(this));
			BankPasteActions.addRenumberMenu(over, menu, new BankMenuAction(this));
			if (over instanceof SinglePatch || over instanceof MultiPatch) {
				menu.addSeparator();
				add(menu, "Sort by Name", new SortByNameAction(this));
				if (over instanceof SinglePatch)
					add(menu, "Sort by Category", new SortByCategoryAction(this));
			}
		}
		// Memory items are named after the current model name; Export also needs its feature flag.
		if (canTransferMemory(over, false)) {
			String synthName = SynthMidiUtil.currentModelName();
			menu.addSeparator();
			add(menu, "Import from " + synthName + " Memory", new ImportMemoryAction(this));
			if (FeatureFlags.isExportEnabled())
				add(menu, "Export to " + synthName + " Memory", new ExportMemoryAction(this));
		}
		if (FeatureFlags.isLibraryEnabled() && !(over instanceof SummitSettings)) {
			menu.addSeparator();
			add(menu, "Add to Library", new AddToLibraryAction(this));
		}
		menu.addSeparator();
		// Cut, Copy and Paste fire the tree's own action map entries under lowercase keys with the
		// tree as source; each is disabled when its action or the transfer handler is missing, and
		// Cut also when the file is not editable.
		for (String name : new String[] {"Cut", "Copy", "Paste"}) {
			Action transfer = getActionMap().get(name.toLowerCase());
			JMenuItem item = new JMenuItem(name);
			item.addActionListener(e -> transfer.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, name.toLowerCase())));
			item.setEnabled(transfer != null && getTransferHandler() != null && (editable || !name.equals("Cut")));
			menu.add(item);
		}
		return menu;
	}

	/**
	 * The item's text comes from name, not from any Action name the listener may carry.
	 */
	private static void add(JPopupMenu menu, String name, ActionListener action)
	{
		JMenuItem item = new JMenuItem(name);
		item.addActionListener(action);
		menu.add(item);
	}
}
