package common;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.undo.UndoableEditSupport;

import common.synth.SynthSettings;
import common.synth.library.SynthLibrary;

/**
 * A document window for the library.
 */
@SuppressWarnings("serial")
public abstract class Document extends EditFrame
{
	/** The library of the window. */
	protected final SynthLibrary library;

	protected Document(SynthLibrary library, MainFrame application, UndoableEditSupport undoSupport, UiContext window, HelpSet helpSet, HelpBroker helpBroker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(application, undoSupport, window, helpSet, helpBroker, resizable, closable, maximizable, iconifiable);
		this.library = library;
		buildViews(SynthSettings.libraryNoSplit, SynthSettings.libraryPaneTree, SynthSettings.libraryHorizontalSplit, SynthSettings.librarySecondPaneTree);
		setName(getFrameTitle());
	}

	/** The window's name, then with the absolute flag its file type and what it holds. */
	@Override
	public final String getStatusTitle(boolean absolute)
	{
		if (!absolute)
			return getRegisterInfoName();
		String holds = isBankOnly() ? "banks" : isPatchesOnly() ? "patches" : "patches and multis";
		return getRegisterInfoName() + " (" + getRegisterDefaultFileType(false) + ": " + holds + (isGlobalSettings() ? " and settings" : "") + ")";
	}

	/** The library is no synth file, so the window has no synth data. */
	@Override
	public final Object getDataFile()
	{
		return null;
	}

	@Override
	public final File getFile()
	{
		return library.getFile();
	}

	@Override
	public final FileType getFileType()
	{
		return library.getFileType();
	}

	/** The name of the file type of the document, for saving or, with isExport, exporting. */
	public abstract String getRegisterDefaultFileType(boolean isExport);

	/** The name the window is known by. */
	public abstract String getRegisterInfoName();

	/** True when the document holds the synth's global settings. */
	public abstract boolean isGlobalSettings();

	/** True when the document holds patches only. */
	public abstract boolean isPatchesOnly();

	/** True when the document holds banks only. */
	public abstract boolean isBankOnly();
}
