package common;

import java.io.File;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.event.ChangeListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEditSupport;

import common.synth.DataFile;
import common.synth.SynthSettings;

/**
 * A document window for a synth file. A file that exists is read in when the window is made; a
 * new file gets a temporary name until it is saved.
 */
@SuppressWarnings("serial")
public abstract class DocumentFrameBase extends EditFrame
{
	/** The synth file of the window. */
	protected DataFile document;

	/** Marks the window as changed whenever an object of the document changes. */
	private final ChangeListener documentListener = e -> markChanged();

	/** Marks the window as changed when an edit is made while it is selected. */
	private final UndoableEditListener editListener = e -> {
		if (!isSelected())
			return;
		markChanged();
		// an edit in the synth window is sent to the synth when auto-update is on
		if (isSynthesizerState())
			document.sendToSynth(this, false);
	};

	/** Rebuilds the views for a replaced document. */
	protected DocumentChangeListener listener = doc -> {
		replaceDocument(doc);
		buildViews(SynthSettings.viewNoSplit, SynthSettings.viewPaneTree, SynthSettings.viewHorizontalSplit, SynthSettings.viewSecondPaneTree);
	};
	/** Brings the application window up to date with a replaced document. */
	protected DocumentChangeListener changeListener = doc -> application.refreshDisplay();

	protected DocumentFrameBase(DataFile document, MainFrame application, UndoableEditSupport undoSupport, UiContext window, HelpSet helpSet, HelpBroker helpBroker, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable)
	{
		super(application, undoSupport, window, helpSet, helpBroker, resizable, closable, maximizable, iconifiable);
		replaceDocument(document);
		undoSupport.addUndoableEditListener(editListener);
		addInternalFrameListener(new InternalFrameAdapter() {
			@Override
			public void internalFrameClosed(InternalFrameEvent e)
			{
				undoSupport.removeUndoableEditListener(editListener);
				DocumentFrameBase.this.document.removeChangeListener(documentListener);
			}
		});
		if (!isSynthesizer() && !isLibrary() && document.getFile() == null)
			document.setFile(new File(createTempPath()));
		File file = document.getFile();
		if (file != null && file.isFile())
			loadFile(application, file);
		buildViews(SynthSettings.viewNoSplit, SynthSettings.viewPaneTree, SynthSettings.viewHorizontalSplit, SynthSettings.viewSecondPaneTree);
		// a frame that shows the synth's state starts as it is; a new file starts unsaved
		dirty = !isSynthesizerState() && (file == null || !file.isFile());
	}

	/** The synth's own memory is no file to save, so its window never counts as changed. */
	private void markChanged()
	{
		if (!isSynthesizerState())
			dirty = true;
	}

	private void replaceDocument(DataFile doc)
	{
		if (document != null)
			document.removeChangeListener(documentListener);
		document = doc;
		document.addChangeListener(documentListener);
	}

	@Override
	public final String getStatusTitle(boolean absolute)
	{
		return getPathText(absolute);
	}

	@Override
	public final Object getDataFile()
	{
		return document;
	}

	@Override
	public final File getFile()
	{
		return document.getFile();
	}

	@Override
	public final FileType getFileType()
	{
		return document.getFileType();
	}

	/** The document's location: the absolute path, or the file name only. */
	public abstract String getPathText(boolean absoluteOrRelative);

	/** A name for a new file that has none yet. */
	public abstract String createTempPath();

	/** True when the window shows the synth's memory. */
	public abstract boolean isSynthesizer();

	/** True when the window shows the synth's current state. */
	public abstract boolean isSynthesizerState();

	/** True when the window shows a library. */
	public abstract boolean isLibrary();
}
