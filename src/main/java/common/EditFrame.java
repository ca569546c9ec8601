package common;

import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

import common.synth.ListView;

/**
 * A document window on the desktop: one pane, or two in a split, each showing the document as a
 * tree or as a table. Closing it asks to save unsaved changes.
 */
@SuppressWarnings("serial")
public abstract class EditFrame extends JInternalFrame implements TransferOwner
{
	protected final MainFrame application;
	protected final UndoableEditSupport undoSupport;
	protected final HelpSet helpSet;
	protected final HelpBroker helpBroker;
	/** Set while the document has changes that are not saved. */
	protected boolean dirty;

	/** The views of the first and the second pane; the second is null without a split. */
	private Component primaryView;
	private Component secondaryView;
	/** The view that last had the focus. */
	private Component focusedView;

	protected EditFrame(MainFrame application, UndoableEditSupport undoSupport, UiContext window, HelpSet helpSet, HelpBroker helpBroker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super("", resizable, closable, maximizable, iconifiable);
		this.application = application;
		this.undoSupport = undoSupport;
		this.helpSet = helpSet;
		this.helpBroker = helpBroker;
		setDefaultCloseOperation(JInternalFrame.DO_NOTHING_ON_CLOSE);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosing(InternalFrameEvent e)
			{
				if (confirmClose())
					dispose();
			}
		});
	}

	/**
	 * Builds the panes from the document; subclasses call it once their document is set.
	 *
	 * @param noSplit one pane only
	 * @param paneTree the (first) pane shows the tree, else the table
	 * @param horizontal the panes lie side by side, else one above the other
	 * @param secondPaneTree the second pane shows the tree, else the table
	 */
	protected final void buildViews(boolean noSplit, boolean paneTree, boolean horizontal, boolean secondPaneTree)
	{
		TreeFactoryBase helper = createHelper();
		primaryView = createView(helper, paneTree);
		secondaryView = noSplit ? null : createView(helper, secondPaneTree);
		focusedView = primaryView;
		JComponent content = new JScrollPane(primaryView);
		if (secondaryView != null)
		{
			JSplitPane split = new JSplitPane(horizontal ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT, content, new JScrollPane(secondaryView));
			split.setResizeWeight(0.35);
			split.setOneTouchExpandable(true);
			content = split;
		}
		setContentPane(content);
		setTitle(getFrameTitle());
		revalidate();
	}

	private Component createView(TreeFactoryBase helper, boolean tree)
	{
		Component view = tree ? helper.createTreePanel() : (Component) helper.createListPanel();
		view.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent e)
			{
				focusedView = view;
			}
		});
		return view;
	}

	/** Asks to save unsaved changes; false when the frame must stay open. */
	protected boolean confirmClose()
	{
		if (!dirty)
			return true;
		int answer = JOptionPane.showConfirmDialog(this, "Save the changes to " + getTitle() + "?", MainFrame.getAppName(), JOptionPane.YES_NO_CANCEL_OPTION);
		if (answer == JOptionPane.NO_OPTION)
			return true;
		return answer == JOptionPane.YES_OPTION && saveFile(false);
	}

	/** Shows the document's current state in the views and the title. */
	public void updateView()
	{
		for (Component view : new Component[] {primaryView, secondaryView})
		{
			if (view instanceof ListView && ((ListView) view).getTableModel() instanceof AbstractTableModel)
				((AbstractTableModel) ((ListView) view).getTableModel()).fireTableDataChanged();
			else if (view instanceof JTree)
				((JTree) view).treeDidChange();
			if (view != null)
				view.repaint();
		}
		setTitle(getFrameTitle());
	}

	/** The application window. */
	@Override
	public MainFrame getFrame()
	{
		return application;
	}

	/** The table the user works in: the focused pane's table, else the first table. */
	public ListView getSelectedTable()
	{
		if (focusedView instanceof ListView)
			return (ListView) focusedView;
		return !isPrimaryEmpty() ? getPrimaryTable() : getSecondaryTable();
	}

	/** True when the first pane shows no table. */
	public boolean isPrimaryEmpty()
	{
		return !(primaryView instanceof ListView);
	}

	/** The table of the first pane, or null. */
	public ListView getPrimaryTable()
	{
		return isPrimaryEmpty() ? null : (ListView) primaryView;
	}

	/** True when the frame is split into two panes. */
	public boolean hasSecondaryTable()
	{
		return secondaryView != null;
	}

	/** True when the second pane shows no table. */
	public boolean isSecondaryEmpty()
	{
		return !(secondaryView instanceof ListView);
	}

	/** The table of the second pane, or null. */
	public ListView getSecondaryTable()
	{
		return isSecondaryEmpty() ? null : (ListView) secondaryView;
	}

	/** Creates the factory of the frame's views. */
	public abstract TreeFactoryBase createHelper();

	/** The title of the frame. */
	public abstract String getFrameTitle();

	/** The text naming the document in the status bar, with the full path when absolute is set. */
	public abstract String getStatusTitle(boolean absolute);

	/** Reads the document from the file. */
	public abstract void loadFile(MainFrame application, File file);

	/** Saves the document, asking for a file first when saveAs is set; true when saved. */
	public abstract boolean saveFile(boolean saveAs);

	/** The synth data of the frame, or null when it holds none. */
	public abstract Object getDataFile();

	/** The file of the document, or null. */
	public abstract File getFile();

	/** The type of the document. */
	public abstract FileType getFileType();
}
