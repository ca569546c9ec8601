/*
 * Updates the main view rows of the preferences dialog whenever any of the three view combos
 * fires. The split choice decides whether the second pane combo shows and how both pane labels
 * read.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewPaneListener implements ActionListener
{
	private PreferencesDialog owner;
	
	ViewPaneListener(PreferencesDialog prefPanel)
	{
		owner = prefPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
	    // Only the split combo's index is read, so events from the pane combos just reapply the
	    // current layout; an index outside 0 to 2 changes nothing.
	    switch (owner.defaultViewCombo.getSelectedIndex())
	    {
	    	case 0:
	    		// No split
	    		owner.secondPaneViewCombo.setVisible(false);
		    	owner.paneLabel.setText("Pane");
		    	owner.pane2Label.setText("");
		    	break;
	    	case 1:
	    		// Horizontal split
	    		owner.secondPaneViewCombo.setVisible(true);
		    	owner.paneLabel.setText("Left Pane");
		    	owner.pane2Label.setText("Right Pane");
	    		break;
	    	case 2:
	    		// Vertical split
	    		owner.secondPaneViewCombo.setVisible(true);
		    	owner.paneLabel.setText("Top Pane");
		    	owner.pane2Label.setText("Bottom Pane");
	    		break;
	    }
	}
	
}
