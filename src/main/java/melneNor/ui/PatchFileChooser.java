package melneNor.ui;

import java.io.File;

import common.FileChooserBase;
import common.FileType;

/**
 * Class PatchFileChooser provides a file chooser
 * that finds only patch files and treats them
 * effectively as a single patch format as far as
 * searching and locating them in the file system.
 */
public final class PatchFileChooser extends FileChooserBase
{
    /** Accept all supported Summit patch files. */
	private AllSupportedFileFilter allFilesFilter;
	
	/** Accept all SYSEX files. */
	private SysexFileFilter sysexFilter;

	/** Accept all MIDI files. */
	private MidiFileFilter midiFilter;

	/** Accept all ExW Library files. */
	private ExwFileFilter exwFilter;
	
	/**
	 * Create a new PatchFileChooser.
	 */
	public PatchFileChooser()
	{
		super();

		allFilesFilter = new AllSupportedFileFilter(this);
		sysexFilter = new SysexFileFilter(this);
		midiFilter = new MidiFileFilter(this);
		exwFilter = new ExwFileFilter(this);
	}
	
	/**
	 * Tests whether or not the specified abstract pathname should be
	 * included in a pathname list.
	 *
	 * @param  file  the abstract file name to be tested
	 * @param  type  the file type to test for
	 * 
	 * @return  true if and only if the file should be included
	 */
	@Override
	public final boolean accept(File file, FileType type)
	{
		String filename = file.getName();
	        // Upper then lower case leaves an all-lower-case name, so the tests below ignore case:
	        // "A.SYX" becomes "a.syx".
	        filename = filename.toUpperCase().toLowerCase();

        // The PEAK, SUMMIT and plain variants share one extension test each. EXW matches only
        // ".exw". PEAK_ALL, SUMMIT_ALL and any other type fall through to false.
        switch (type)
        {
			case EXW:
         		return filename.endsWith(".exw");
			case PEAK_SYX:
			case SUMMIT_SYX:
			case SYX:
         		return filename.endsWith(".syx");
			case PEAK_MID:
			case SUMMIT_MID:
			case MID:
         		return filename.endsWith(".mid");
		}

		return false;
	}
				
	/**
	 * Set the FileChooser to work with a particular file type
	 * until changed.
	 * 
	 * @param model the new file type
	 */
	@Override
	public final void setFileType(FileType model)
	{
		// The field is updated even for a type with no case below, which keeps the current filter.
		fileType = model;
		
		switch (model)
		{
			case EXW:
				setFileFilter(exwFilter);
				break;
			case PEAK_SYX:
			case SUMMIT_SYX:
			case SYX:
				setFileFilter(sysexFilter);
				break;
			case PEAK_MID:
			case SUMMIT_MID:
			case MID:
				setFileFilter(midiFilter);
				break;
			case PEAK_ALL:
			case SUMMIT_ALL:
				setFileFilter(allFilesFilter);
				break;
		}
	}

	/**
	 * Add the set of file filters to recognize and permit
	 * the use of the patch file format.
	 */
	@Override
	protected final void addFilters()
	{
		// Three filters are offered here and the all-supported one starts selected. The EXW filter
		// is only reached through setFileType.
		addChoosableFileFilter(allFilesFilter);
        addChoosableFileFilter(sysexFilter);
        addChoosableFileFilter(midiFilter);
        
        setFileFilter(allFilesFilter);
	}
}
