/*
 * OK-button handler: it records confirmation, copies the name and category index reported by the
 * name panel into the dialog, then hides and disposes it so show returns true.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkRenameListener implements ActionListener
{
	private RenameDialog owner;
	
	OkRenameListener(RenameDialog theOwnerDialog)
	{
		owner = theOwnerDialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.confirmed = true;
	    owner.newName = owner.nameField.getName();
	    owner.resultValue = owner.nameField.getCategoryIndex();
		owner.dialog.setVisible(false);
	    owner.dialog.dispose();
	}
}
