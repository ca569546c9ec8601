package common;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.synth.ListView;
import common.synth.SynthContext;
import common.synth.TreeView;

/**
 * Makes the tree and the table view of a document window.
 */
public abstract class TreeFactoryBase implements TransferOwner
{
	/** The window the views belong to. */
	protected final EditFrame host;
	/** The document the views show. */
	protected final SynthContext document;
	protected final HelpSet helpSet;
	protected final HelpBroker helpBroker;
	protected final UndoableEditSupport undoSupport;
	/** The views last made. */
	protected TreeView treeView;
	protected ListView listView;

	protected TreeFactoryBase(EditFrame host, SynthContext document, HelpSet helpSet, HelpBroker helpBroker, UndoableEditSupport undoSupport)
	{
		this.host = host;
		this.document = document;
		this.helpSet = helpSet;
		this.helpBroker = helpBroker;
		this.undoSupport = undoSupport;
	}

	public abstract TreeView createTreePanel();

	public abstract ListView createListPanel();

	/** The window the views belong to. */
	public EditFrame getHost()
	{
		return host;
	}

	@Override
	public MainFrame getFrame()
	{
		return host.getFrame();
	}
}
