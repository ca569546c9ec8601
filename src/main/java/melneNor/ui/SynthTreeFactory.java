package melneNor.ui;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.Actions;
import common.TreeFactoryBase;
import common.synth.ListView;
import common.synth.SynthContext;
import common.synth.TreeView;
import melneNor.SynthFile;

/**
 * Class SynthTreeFactory implements a common way to create the
 * panes that display database trees and lists.
 */
public final class SynthTreeFactory extends TreeFactoryBase
{
	/**
	 * Create a new SynthTreeFactory, which combines a TreeView with a ListView.
	 * 
	 * @param host the owning PatchEditorFrame
	 * @param synth the document the views show
	 */
	public SynthTreeFactory(PatchEditorFrame host, SynthContext synth, HelpSet helpSet, HelpBroker broker, UndoableEditSupport undoSupport)
	{
		super(host, synth, helpSet, broker, undoSupport);
	}

	/**
	 * Create the TreeView of the document.
	 */
	@Override
	public final TreeView createTreePanel()
	{
		// Stored in the inherited field as well as returned. The cast requires the document to be
		// a SynthFile.
		treeView = new SynthTree((SynthFile)document, helpSet, helpBroker, undoSupport);

		return treeView;
	}

	/**
	 * Create the ListView of the document.
	 */
	@Override
	public final ListView createListPanel()
	{
		// Stored in the inherited field as well as returned. The same SynthFile cast applies.
		listView = new PatchTable((SynthFile)document, undoSupport, new Actions(), new Actions());

		return listView;
	}
}
