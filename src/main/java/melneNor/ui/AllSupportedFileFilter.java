package melneNor.ui;

import java.io.File;

import common.FileFilterBase;
import common.FileType;

/**
 * Class AllSupportedFileFilter filters out everything except the supported file types
 * and allows them to be selected.  This is so that the file
 * chooser can be started with a filter based on this class.
 */
final class AllSupportedFileFilter extends FileFilterBase
{
	/** The owning PatchFileChooser instance. */
	private PatchFileChooser chooser;
	
	/**
	 * Create a new AllSupportedFileFilter instance.
	 * 
	 * @param chooser the owning PatchFileChooser instance
	 */
	AllSupportedFileFilter(PatchFileChooser chooser)
	{
		// Tagged EMPTY because it spans both the SYSEX and MIDI types.
		super("", "Peak/Summit Files", FileType.EMPTY);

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
	        // The union of the SYSEX and MIDI extensions. exw is not included, so workspace files
	        // are hidden under this filter.
	        if (extension.equals("syx") ||
	        	extension.equals("peak-syx") ||
	        	extension.equals("summit-syx") ||
	        	extension.equals("mid") ||
	        	extension.equals("peak-mid") ||
	        	extension.equals("summit-mid"))
	            return true;
	    }

		return false;
	}
}
