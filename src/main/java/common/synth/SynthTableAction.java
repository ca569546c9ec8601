package common.synth;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.undo.UndoableEditSupport;

import common.edit.CompoundEdit;
import common.edit.Edit;

/**
 * Base of the table actions: collects the selected rows and applies the action's edit to them,
 * undoably.
 */
public abstract class SynthTableAction extends AbstractAction
{
	protected final SynthTable table;
	/** The event that started the action; its source is the chosen menu item. */
	protected ActionEvent event;
	/** The device the table shows, which the action changes. */
	protected Device target;
	/** Name of the edit in the Undo menu; set by performAction before doEdit, or null. */
	protected String editName;

	protected SynthTableAction(SynthTable table)
	{
		this(table, null);
	}

	protected SynthTableAction(SynthTable table, String text)
	{
		super(text);
		this.table = table;
	}

	/** Runs performAction on the selected rows. */
	@Override
	public void actionPerformed(ActionEvent e)
	{
		event = e;
		target = getShownDevice();
		editName = null;
		SynthItem item = new SynthItem();
		for (int row : table.getSelectedRows())
			item.add(table.getObjectAt(row));
		performAction(item);
	}

	/** The device the current view shows. */
	protected abstract Device getShownDevice();

	/** Does the action on the selected rows. */
	protected abstract void performAction(SynthItem item);

	/**
	 * Applies the edits in turn and posts them as one undo step, under editName if set, then
	 * redraws the table.
	 */
	protected void doEdit(Edit... edits)
	{
		post(table.undoSupport, editName, edits);
		table.model.fireTableDataChanged();
	}

	/** Applies the edits in turn and posts them to support as one undo step, named name if set. */
	static void post(UndoableEditSupport support, String name, Edit... edits)
	{
		for (Edit edit : edits)
			edit.redo();
		if (name == null && edits.length == 1) {
			support.postEdit(edits[0]);
			return;
		}
		CompoundEdit named = new CompoundEdit(name != null ? name : edits[0].getPresentationName());
		for (Edit edit : edits)
			named.addEdit(edit);
		named.end();
		support.postEdit(named);
	}
}
