package melneNor.ui;

import java.io.File;

import common.FileFilterBase;
import common.FileType;
import common.synth.SynthSettings;

/**
 * Class MidiFileFilter filters out everything except the MID
 * files and allow them to be selected.  This is so that the file
 * chooser can be started with a filter based on this class.
 */
final class MidiFileFilter extends FileFilterBase
{
	/** The owning PatchFileChooser instance. */
	private PatchFileChooser chooser;
	
	/**
	 * Create a new MidiFileFilter instance.
	 * 
	 * @param chooser the owning PatchFileChooser instance
	 */
	MidiFileFilter(PatchFileChooser chooser)
	{
		// Mode 0 tags the filter PEAK_MID and any other mode SUMMIT_MID, fixed when the filter is
		// built.
		super("", "MIDI Files (MID, PEAK-MID, SUMMIT-MID)", SynthSettings.synthModel == 0? FileType.PEAK_MID: FileType.SUMMIT_MID);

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
	        if (extension.equals("mid") ||
	        	extension.equals("peak-mid") ||
	        	extension.equals("summit-mid"))
	            return true;
	    }

		return false;
	}
}
