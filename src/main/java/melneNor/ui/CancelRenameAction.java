/*
 * Escape-key action for the rename dialog: it marks the rename as not confirmed, then hides and
 * disposes the dialog so the blocked show call returns false.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class CancelRenameAction extends AbstractAction
{
	private RenameDialog owner;
	
	CancelRenameAction(RenameDialog theOwnerDialog, String name)
	{
        super(name);
        owner = theOwnerDialog;
    }
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
		owner.confirmed = false;
	    owner.dialog.setVisible(false);
	    owner.dialog.dispose();
	}
	
}
