package melneNor.ui;

import java.io.File;

import common.FileFilterBase;
import common.FileType;
import common.synth.SynthSettings;

/**
 * Class SysexFileFilter filters out everything except the SYSEX
 * files and allow them to be selected.  This is so that the file
 * chooser can be started with a filter based on this class.
 */
final class SysexFileFilter extends FileFilterBase
{
	/** The owning PatchFileChooser instance. */
	private PatchFileChooser chooser;
	
	/**
	 * Create a new SysexFileFilter instance.
	 * 
	 * @param chooser the owning PatchFileChooser instance
	 */
	SysexFileFilter(PatchFileChooser chooser)
	{
		// Mode 0 tags the filter PEAK_SYX and any other mode SUMMIT_SYX, fixed when the filter is
		// built.
		super("", "SYSEX Files (SYX, PEAK-SYX, SUMMIT-SYX)", SynthSettings.synthModel == 0? FileType.PEAK_SYX: FileType.SUMMIT_SYX);

		this.chooser = chooser;
	}
	
	/**
	 * Tests whether or not the specified abstract pathname should be
	 * included in a pathname list during selection.
	 *
	 * @param  file  the abstract file name to be tested
	 * 
	 * @return  true if and only if the file should be included
	 */
	@Override
	public final boolean accept(File file)
	{
        // Directories always pass, so the user can browse into them.
        if (file.isDirectory())
            return true;

        String extension = extensionOf(file);
        
        if (extension != null)
        {
	        // Exact comparisons against the result of extensionOf. A null extension is rejected.
	        if (extension.equals("syx") ||
	        	extension.equals("peak-syx") ||
	        	extension.equals("summit-syx"))
	            return true;
	    }

		return false;
	}
}
