package melneNor.ui;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.Actions;
import common.TreeFactoryBase;
import common.synth.ListView;
import common.synth.SynthContext;
import common.synth.TreeView;
import summit.factory.SummitLibrary;

/**
 * Class SummitTreeFactory implements a common way to create the
 * panes that display melneNor library trees and lists.
 */
public final class SummitTreeFactory extends TreeFactoryBase
{
	/**
	 * Create a new SummitTreeFactory, which combines a TreeView with a ListView.
	 * 
	 * @param host the owning SummitDocument
	 * @param synth the SummitLibrary the views show
	 */
	public SummitTreeFactory(SummitDocument host, SynthContext synth, HelpSet helpSet, HelpBroker broker, UndoableEditSupport undoSupport)
	{
		super(host, synth, helpSet, broker, undoSupport);
	}

	/**
	 * Create the TreeView of the library.
	 */
	@Override
	public final TreeView createTreePanel()
	{
		// Stored in the inherited field as well as returned. The cast requires the document to be
		// a SummitLibrary.
		treeView = new FactoryTree((SummitLibrary)document, helpSet, helpBroker, undoSupport);

		return treeView;
	}

	/**
	 * Create the ListView of the library.
	 */
	@Override
	public final ListView createListPanel()
	{
		// Unlike the tree, the table also receives this factory. The same SummitLibrary cast
		// applies.
		listView = new FactoryTable((SummitLibrary)document, this, undoSupport, new Actions(), new Actions());

		return listView;
	}
}
