package melneNor.ui;

import common.FileFilterBase;
import common.FileType;

/**
 * Class ExwFileFilter filters out everything except the *.EXW
 * files and allow them to be selected.  This is so that the file
 * chooser can be started with a filter based on this class.
 */
final class ExwFileFilter extends FileFilterBase
{
	/** The owning PatchFileChooser instance. */
	private PatchFileChooser chooser;
	
	/**
	 * Create a new ExwFileFilter instance.
	 * 
	 * @param chooser the owning PatchFileChooser instance
	 */
	ExwFileFilter(PatchFileChooser chooser)
	{
		// This class keeps the base accept. It passes the exw extension and FileType.EMPTY.
		super("exw", "Workspace Files (EXW)", FileType.EMPTY);

		this.chooser = chooser;
	}
}
