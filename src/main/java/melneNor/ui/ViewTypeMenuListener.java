package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenuItem;

import common.synth.SynthTableType;

/**
 * Switches the table to the view named by the chosen menu item's "ViewNumber" property.
 */
final class ViewTypeMenuListener implements ActionListener
{
	private final PatchTable table;

	ViewTypeMenuListener(PatchTable table)
	{
		this.table = table;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		SynthTableType type = (SynthTableType) ((JMenuItem) e.getSource()).getClientProperty("ViewNumber");
		table.model.setTableType(type);
	}
}
