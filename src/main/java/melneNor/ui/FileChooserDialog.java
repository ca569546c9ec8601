package melneNor.ui;

import java.awt.Container;

import common.ChooserDialogBase;
import common.FileChooserBase;

/**
 * Class FileChooserDialog provides a file chooser dialog for
 * Peak/Summit files.
 */
public class FileChooserDialog extends ChooserDialogBase
{
	/**
	 * Create a new FileChooserDialog.
	 * 
	 * @param parent the parent container
	 * @param title the title of the dialog
	 * @param group the dialog group
	 */
	public FileChooserDialog(Container parent, String title, String group)
	{
		super(parent, title, group);
	}

	/**
	 * Factory method to create the file chooser.
	 */
	@Override
	protected final FileChooserBase createFileChooser()
	{
		// Factory hook for the base dialog, so every dialog of this kind uses the patch file
		// filters.
		return new PatchFileChooser();
	}
}
