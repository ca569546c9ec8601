package common.synth;

import java.awt.event.ActionEvent;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JTree;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoableEditSupport;

/**
 * The tree pane of a document window: a JTree over a synth file or the library, with the undo
 * support its actions post to.
 */
public abstract class TreeView extends JTree
{
	/** The document the tree shows. */
	protected final SynthContext context;
	protected final HelpSet helpSet;
	protected final HelpBroker helpBroker;
	/** Where the tree's actions post their edits. */
	public final UndoableEditSupport undoSupport;
	/** The event of the last tree action, whose source is the chosen menu item. */
	public ActionEvent lastEvent;

	protected TreeView(SynthContext context, HelpSet helpSet, HelpBroker helpBroker, UndoableEditSupport undoSupport)
	{
		super((TreeModel) null);
		this.context = context;
		this.helpSet = helpSet;
		this.helpBroker = helpBroker;
		this.undoSupport = undoSupport;
		// F1 on the tree opens the help topic named after the tree's class.
		if (helpBroker != null)
			helpBroker.enableHelpKey(this, getClass().getSimpleName(), helpSet);
	}

	/** A tree model over a device and its children. */
	public static class DeviceModel implements TreeModel
	{
		private final Device root;
		private final EventListenerList listeners = new EventListenerList();

		public DeviceModel(Device root)
		{
			this.root = root;
		}

		@Override
		public Object getRoot()
		{
			return root;
		}

		@Override
		public Object getChild(Object parent, int index)
		{
			return ((Device) parent).getChild(index);
		}

		@Override
		public int getChildCount(Object parent)
		{
			return ((Device) parent).getChildCount();
		}

		@Override
		public boolean isLeaf(Object node)
		{
			// A collection of the library stays a folder while it is empty.
			return ((Device) node).getChildCount() == 0 && !(node instanceof DeviceCollection);
		}

		@Override
		public void valueForPathChanged(TreePath path, Object newValue)
		{
			changed();
		}

		@Override
		public int getIndexOfChild(Object parent, Object child)
		{
			return ((Device) parent).indexOf((Device) child);
		}

		@Override
		public void addTreeModelListener(TreeModelListener l)
		{
			listeners.add(TreeModelListener.class, l);
		}

		@Override
		public void removeTreeModelListener(TreeModelListener l)
		{
			listeners.remove(TreeModelListener.class, l);
		}

		/** Tells the tree that the devices under the root changed. */
		public void changed()
		{
			TreeModelEvent event = new TreeModelEvent(this, new Object[] {root});
			for (TreeModelListener l : listeners.getListeners(TreeModelListener.class))
				l.treeStructureChanged(event);
		}
	}
}
