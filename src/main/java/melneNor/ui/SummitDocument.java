/*
 * Document for a SummitLibrary. It derives the frame title and the global-settings, patches-only
 * and bank-only flags from the library's file type, builds a SummitTreeFactory as its tree helper,
 * and loads and saves the library file. loadFile always finishes by marking the library clean and
 * updating the view, whether loading found data, found none or threw. saveFile asks for a file
 * when a new name is requested or the document is dirty, writes the library, and then clears both
 * dirty markers.
 */
package melneNor.ui;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JOptionPane;
import javax.swing.undo.UndoableEditSupport;

import common.AppLog;
import common.UiContext;
import common.Document;
import common.FileChooserBase;
import common.FileType;
import common.MainFrame;
import common.TreeFactoryBase;
import summit.factory.SummitLibrary;
import melneNor.MelneNor;

//========================================================================================
/**
* Document holding a Summit library or synthesizer.
*/
//----------------------------------------------------------------------------------------

    public final class SummitDocument
		extends Document
	{

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        public SummitDocument(SummitLibrary library, MelneNor application, UndoableEditSupport undoSupport, UiContext frame, HelpSet help, HelpBroker hb, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
		{

			// Every argument is passed to Document unchanged; this class adds no fields of its
			// own.
			super(library, application, undoSupport, frame, help, hb, resizable, closable, maximizable, iconifiable);

		}

//	----------------------------------------------------------------------------------------
//	createHelper
//	----------------------------------------------------------------------------------------

		@Override
		public TreeFactoryBase createHelper()
		{

			// The tree factory is built from this document's own library, help set, help broker and
			// undo support.
			return new SummitTreeFactory(this, library, helpSet, helpBroker, undoSupport);

		}

//	----------------------------------------------------------------------------------------
//	getFrameTitle
//	----------------------------------------------------------------------------------------

		@Override
		public String getFrameTitle()
		{

			// The synthesizer and library types get fixed titles; any other type takes the name of
			// the library's file.
			if (library.getFileType() == FileType.SUMMIT_SYNTHESIZER)
			{

				return "Summit Synthesizer";

			}
			else if (library.getFileType() == FileType.SUMMIT_SYNTHESIZER_LIBRARY)
			{

				return "Summit Library";

			}
			else
			{

				return library.getFile().getName();

			}

		}

//	----------------------------------------------------------------------------------------
//	getRegisterDefaultFileType
//	----------------------------------------------------------------------------------------

		@Override
		public String getRegisterDefaultFileType(boolean isExport)
		{

			// Returns the same value whether isExport is true or false.
			return "Summit Library";

		}

//	----------------------------------------------------------------------------------------
//	getRegisterInfoName
//	----------------------------------------------------------------------------------------

		@Override
		public String getRegisterInfoName()
		{

			// The document's own name is used as the register info name.
			return getName();

		}

//	----------------------------------------------------------------------------------------
//	isGlobalSettings
//	----------------------------------------------------------------------------------------

		@Override
		public boolean isGlobalSettings()
		{

			// True only for SUMMIT_SYNTHESIZER, and isPatchesOnly returns this same result.
			if (library.getFileType() == FileType.SUMMIT_SYNTHESIZER)
			{

				return true;

			}
			else
			{

				return false;

			}

		}

//	----------------------------------------------------------------------------------------
//	isPatchesOnly
//	----------------------------------------------------------------------------------------

		@Override
		public boolean isPatchesOnly()
		{

			// Tied to isGlobalSettings, so for any document both flags are either true or false
			// together.
			return isGlobalSettings();

		}

//	----------------------------------------------------------------------------------------
//	isBankOnly
//	----------------------------------------------------------------------------------------

		@Override
		public boolean isBankOnly()
		{

			// True only for SUMMIT_SYNTHESIZER_LIBRARY, a different type from the one
			// isGlobalSettings tests, so isBankOnly and isGlobalSettings are never both true.
			if (library.getFileType() == FileType.SUMMIT_SYNTHESIZER_LIBRARY)
			{

				return true;

			}
			else
			{

				return false;

			}

		}

//----------------------------------------------------------------------------------------
//	loadFile
//----------------------------------------------------------------------------------------

        @Override
        public void loadFile(MainFrame mainFrame, java.io.File file)
        {

            try
			{

				// The file is set before load runs, so the library keeps pointing at this file
				// even when loading finds nothing or throws.
				library.setFile(file);
				// A false result means no Summit data was found; it is reported in a message, not
				// thrown.
				boolean found = library.load(mainFrame, false);

				if (!found)
				{

					JOptionPane.showMessageDialog(this, "Error: No Summit data found in \"" + file.getAbsolutePath() + "\"", MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);

				}

            }
            catch (Exception e)
			{

				// Any exception from setting or loading the file is shown to the user with its
				// message and also logged together with the exception.
				JOptionPane.showMessageDialog(this, "Run Time Error: " + e.getMessage(), MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
				AppLog.error("Application Error", e);

            }
			finally
			{

				// This runs on every path, so after any load, even a failed one, the library is
				// marked clean and the view is updated.
				library.markClean();
				updateView();

			}

        }

//----------------------------------------------------------------------------------------
//	saveFile
//----------------------------------------------------------------------------------------

        @Override
        public boolean saveFile(boolean changeName)
        {

            try
			{

				// A dirty document always goes through the chooser, so even a plain save of a
				// changed document asks for a file.
				if (changeName || dirty)
				{

					FileChooserBase fc = new PatchFileChooser();

					// The chooser opens in the current file's folder, with that file and the
					// library's file type preselected. A false result returns false, with nothing
					// written and the library's file unchanged.
					if (!fc.chooseFile(this, MainFrame.getAppName() + " - Select the file to save to", library.getFile().getParentFile(), library.getFile(), library.getFileType(), "FileSave"))
					{

						return false;

					}

					File f = fc.getSelectedFile();
					library.setFile(f);

				}

				// The title and both clean markers are updated only after save returns normally.
				// If save throws, the catch leaves dirty as it was and the method returns false.
				library.save();
				setTitle(library.getFile().getName());
				library.markClean();
				dirty = false;

				updateView();

				return true;

            }
            catch (Exception e)
			{

				JOptionPane.showMessageDialog(this, "Run Time Error: " + e.getMessage(), MainFrame.getAppName(), JOptionPane.ERROR_MESSAGE);
				AppLog.error("Application Error", e);

            }

            // Reached only after the catch has reported an exception.
            return false;

        }

	}

//========================================================================================
