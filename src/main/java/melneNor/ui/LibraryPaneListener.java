/*
 * Updates the library view rows of the preferences dialog whenever any of the three library view
 * combos fires. The split choice decides whether the second pane combo shows and how both pane
 * labels read.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LibraryPaneListener implements ActionListener
{
	private PreferencesDialog owner;
	
	LibraryPaneListener(PreferencesDialog prefPanel)
	{
		owner = prefPanel;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e)
	{
	    // Only the split combo's index is read, so events from the two pane combos just reapply
	    // the current split layout; an index outside 0 to 2 changes nothing.
	    switch (owner.libraryViewCombo.getSelectedIndex())
	    {
	    	case 0:
	    		// No split
	    		owner.libraryPane2ViewCombo.setVisible(false);
		    	owner.libraryPaneLabel.setText("Library Pane");
		    	owner.libraryPane2Label.setText("");
		    	break;
	    	case 1:
	    		// Horizontal split
	    		owner.libraryPane2ViewCombo.setVisible(true);
		    	owner.libraryPaneLabel.setText("Left Library Pane");
		    	owner.libraryPane2Label.setText("Right Library Pane");
	    		break;
	    	case 2:
	    		// Vertical split
	    		owner.libraryPane2ViewCombo.setVisible(true);
		    	owner.libraryPaneLabel.setText("Top Library Pane");
		    	owner.libraryPane2Label.setText("Bottom Library Pane");
	    		break;
	    }
	}
}
