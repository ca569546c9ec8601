package melneNor.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.tree.TreePath;

import common.BackgroundTask;
import common.MainFrame;
import common.synth.Device;
import common.synth.library.LibraryEntry;

/**
 * Class TreeListUsageTask encapsulates the task of 
 * listing which patches and multis use the currently 
 * selected file.
 */
final class TreeListUsageTask extends BackgroundTask
{
	/** The owning TreeActions instance. */
	private TreeActions owner;

	/**
	 * Create a new TreeListUsageTask.
	 * 
	 * @param owner the owning TreeActions instance
	 * @param host the FactoryTree to operate on
	 */
	TreeListUsageTask(TreeActions owner, FactoryTree host)
	{
		super(host);
		
		this.owner = owner;
	}

	/**
	 * List which patches and multis use the file
	 * selected in the tree.
	 */
	@Override
	public final void execute()
	{
		// Get the current selection.
		
		TreePath[] paths = owner.tree.getSelectionPaths();
		
		// Only the first selected path is used. The cast throws unless its last node is a Device.
		Device file = (Device)paths[0].getLastPathComponent();
		
		// A null node ends the action without showing a dialog.
		if (file == null)
			return;
		
		// Get the currently selected file name.
		
		String filename = file.getName();

		// Get the list of programs that use the selection.
		
		Vector v = owner.tree.library.getCompatible((LibraryEntry)file);
		
		String extra;
		
		// Only the label wording depends on whether any entry is compatible with the file. The
		// list is shown either way, and it is empty when the file is unused.
		if (v.size() > 0)
			extra = "\" is used by     ";
		else
			extra = "\" is not used      ";
			
		JDialog dlg = new JDialog(owner.tree.host.getFrame(), "List File Usage");
		dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
						
		JList vw = new JList(v);
		JScrollPane sp = new JScrollPane(vw);
		
		// Create a label with the file name.
		// Add the label and the list to the dialog.
		
		JLabel label = new JLabel("\"" + filename + extra);

		// F1 in the dialog opens the EditList help page.
		MainFrame.setHelpTopic(dlg.getRootPane(), "EditList");
					        				
		dlg.getContentPane().add(label, BorderLayout.NORTH);
		
		dlg.getContentPane().add(sp, BorderLayout.CENTER);
		
		dlg.setLocation(owner.tree.host.getLocationOnScreen());

		// Sizes the dialog to the label and list before it becomes visible.
		dlg.pack();						
		dlg.setVisible(true);
		dlg.toFront();
	}

	/**
	 * Nothing needs to be cleaned up.
	 */
	@Override
	public final void cleanup()
	{
	}
}
