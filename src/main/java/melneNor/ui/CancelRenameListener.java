/*
 * Cancel-button handler for the rename dialog: it hides and disposes the dialog so the modal show
 * call returns, leaving confirmed as it was.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelRenameListener implements ActionListener
{
	private RenameDialog owner;
	
	CancelRenameListener(RenameDialog theOwnerDialog)
	{
		owner = theOwnerDialog;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
    	owner.dialog.setVisible(false);
	    owner.dialog.dispose();
	}
}
