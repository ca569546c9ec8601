package melneNor.ui;

import java.io.File;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

import common.DocumentFrameBase;
import common.TreeFactoryBase;
import common.FileChooserBase;
import common.FileType;
import common.MainFrame;
import common.UiContext;
import common.synth.SynthSettings;
import device.DeviceInfo;
import melneNor.MelneNor;
import melneNor.SynthFile;

/**
 * Class PatchEditorFrame is the document frame for Peak/Summit files.
 */
public final class PatchEditorFrame extends DocumentFrameBase
{
	/** Counter used to number untitled files. */
	private static int untitledCount = 1;

	/**
	 * Create a new PatchEditorFrame for an existing document.
	 */
	public PatchEditorFrame(SynthFile doc, MelneNor parent, UndoableEditSupport support, UiContext window, HelpSet helpSet, HelpBroker broker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(doc, parent, support, window, helpSet, broker, resizable, closable, maximizable, iconifiable);
	}
	
	/**
	 * Create a new PatchEditorFrame holding the given patch and multi banks.
	 * 
	 * @param parent the parent frame
	 * @param file not used; the new document is given an untitled file name from createTempPath
	 * @param model the type of file to create
	 * @param patches the slots of the patch banks of the new document
	 * @param multis the slots of the multi banks of the new document
	 * @param systemSettings a flag indicating whether the new document holds the system settings
	 * @param undoSupport the system undo/redo to be used by the frame
	 */
	public PatchEditorFrame(MelneNor parent, File file, FileType model, Vector patches, Vector multis, boolean systemSettings, UndoableEditSupport undoSupport, UiContext window, HelpSet helpSet, HelpBroker broker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		// The document is built with the given banks and a null file, so DocumentFrameBase gives
		// it an untitled file name from createTempPath.
		super(new SynthFile(null, model, patches, multis, systemSettings), parent, undoSupport, window, helpSet, broker, resizable, closable, maximizable, iconifiable);
	}
	
	/**
	 * Create a new PatchEditorFrame for a file.
	 * 
	 * @param parent the parent frame
	 * @param file the file with which to create the new document
	 * @param model the type of file to create
	 * @param undoSupport the system undo/redo to be used by the frame
	 */
	public PatchEditorFrame(MelneNor parent, File file, FileType model, UndoableEditSupport undoSupport, UiContext window, HelpSet helpSet, HelpBroker broker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(new SynthFile(file, model), parent, undoSupport, window, helpSet, broker, resizable, closable, maximizable, iconifiable);
	}

	/**
	 * Create the helper that builds the frame's tree and list views.
	 */
	@Override
	public final TreeFactoryBase createHelper()
	{
		// The helper builds its views from the document set by the constructor, so this must not
		// run before super completes.
		return new SynthTreeFactory(this, document, helpSet, helpBroker, undoSupport);
	}
	
	/**
	 * Get the title of the frame using whatever method of location
	 * information is applicable to the context in which the frame
	 * resides.
	 * 
	 * @return the title of the frame
	 */
	@Override
	public final String getFrameTitle()
	{
		// Synthesizer and library documents get fixed titles. Any other type must have a non-null
		// file, or getName throws.
		if (isSynthesizer())
			return DeviceInfo.getName() + " Synthesizer";
		else if (document.getFileType() == FileType.SUMMIT_SYNTHESIZER_LIBRARY)
			return "Peak/Summit Library";
		else
			return document.getFile().getName();
	}

	/**
	 * Get the the text describing the path within the current frame.
	 *
	 * @param absoluteOrRelative indicate whether either absolute or
	 * relative decoration of the path is to be returned
	 * 
	 * @return a string representing the absolute or relative path,
	 * depending on the parameter
	 */
	@Override
	public final String getPathText(boolean absoluteOrRelative)
	{
		// Same precedence as getFrameTitle. true selects the absolute path and false only the file
		// name.
		if (isSynthesizer())
			return DeviceInfo.getName() + " Synthesizer";
		else if (document.getFileType() == FileType.SUMMIT_SYNTHESIZER_LIBRARY)
			return "Peak/Summit Library";
		else if (absoluteOrRelative)
			return document.getFile().getAbsolutePath();
		else
			return document.getFile().getName();
	}
	
	/**
	 * Create a default file name for a new unsaved file.
	 * 
	 * @return the file name as a string
	 */
	@Override
	public final String createTempPath()
	{
		// The static counter is shared by all frames and rises on every call. The first name ends
		// "melneNor_1" plus the type's extension, the next "melneNor_2".
		return SynthSettings.tempDir + System.getProperty("file.separator") + "melneNor_" + untitledCount++ + FileType.extensionFor(document.getFileType());
	}
	
	/**
	 * Determine whether the frame is addressing the Peak/Summit synthesizer.
	 * 
	 * @return true if it is addressing the synthesizer; false otherwise
	 */
	@Override
	public final boolean isSynthesizer()
	{
		if (document.getFileType() == FileType.SUMMIT_SYNTHESIZER || document.getFileType() == FileType.PEAK_SYNTHESIZER)
			return true;

		return false;
	}

	/**
	 * Determine whether the frame is representing the Summit synthesizer
	 * and its current state.
	 * 
	 * @return true if it is addressing the synthesizer; false otherwise
	 */
	@Override
	public final boolean isSynthesizerState()
	{
		// A synthesizer frame always counts as showing the synthesizer's state.
		return isSynthesizer();
	}

	/**
	 * Determine whether the frame is a representing a Peak/Summit program 
	 * library.
	 * 
	 * @return true if it is a library; false otherwise
	 */
	@Override
	public final boolean isLibrary()
	{
		if (document.getFileType() == FileType.SUMMIT_SYNTHESIZER_LIBRARY) 
			return true;

		return false;
	}

	/**
     * Load the document from the given file.
     *
     * @param application the application window
     * @param file the file to load
     */
	@Override
	public final void loadFile(MainFrame application, File file)
	{
		boolean success = false;
		
		try
		{
			// Set first because load takes no file argument. The file stays set even when loading
			// fails.
			document.setFile(file);
			
			success = document.load(application, false);
			
			// false means no Peak/Summit data was found. The user is told, and the view is not
			// refreshed.
			if (!success)
			{
		    	String msg = "Error: No Peak/Summit data found in \"" + file.getAbsolutePath() + "\"";
			      
		    	JOptionPane.showMessageDialog(this, msg, MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
			}
		}
		catch (Exception e)
		{
			// Exceptions are reported rather than propagated. success stays false, so the finally
			// block skips the refresh.
			JOptionPane.showMessageDialog(getFrame(), "Run Time Error: " + e.getMessage(), MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
						
			e.printStackTrace();
		}
		finally
		{
		    // refresh and updateView run only after a successful load.
		    if (success)
		    {
				document.refresh();

				updateView();
		    }
		}
	}

	/**
	 * Handle the save operation.
	 * 
	 * @param saveAs a flag indicating that the file should be saved with a new name
	 * 
	 * @return true if the save was performed; false otherwise
	 */
	@Override
	public final boolean saveFile(boolean saveAs)
	{
		try
		{
			// Only save-as or a dirty document goes through the chooser. Otherwise nothing is
			// written, but the title and dirty flag are still reset and true is returned.
			if (saveAs || dirty)
			{
		    	FileChooserBase dlg = new PatchFileChooser();
		    	
		    	// Cancelling returns false before the document or flag changes. document.getFile()
		    	// must be non-null here.
		    	if (!dlg.chooseFile(this, MainFrame.getAppName() + " - Select the file to save to", document.getFile().getParentFile(), document.getFile(), document.getFileType(), "FileSave"))
		    		return false;

		    	// Only a supported type leads to conversion and a write. Any other type writes
		    	// nothing and leaves the document, its file and its unsaved changes as they were.
		    	if (((SynthFile)document).isTypeSupported(dlg.getType()))
				{
			    	document.setFile(dlg.getSelectedFile());
			    	FileType newModel = dlg.getType();
		    		
			    	// convert yields a new document, so the file is set on it again and both
			    	// listeners learn of the replacement before it is saved.
			    	document = document.convert(newModel);
			    	document.setFile(dlg.getSelectedFile());

			    	if (listener != null)
						listener.documentChanged(document);
			    	if (changeListener != null)
			    		changeListener.documentChanged(document);

		    		document.save();
				}
				else
					return false;
			}
		    
		    document.updateTitle();
		    document.initialize();
		    
		    setTitle(document.getFile().getName());
		    
	
			document.refresh();

			// Cleared only when no exception was thrown on the way here.
			dirty = false;

			updateView();

			return true;
		}
		catch (Exception e)
		{
			JOptionPane.showMessageDialog(this, "Run Time Error: " + e.getMessage(), MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
			
			e.printStackTrace();
		}
		
		return false;
	}
}
