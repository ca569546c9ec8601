package common;

import java.awt.Component;
import java.awt.HeadlessException;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser that knows the file types of the application: its filters each stand for a type,
 * and after a choice getType tells the type to read or write the file as.
 */
@SuppressWarnings("serial")
public abstract class FileChooserBase extends JFileChooser
{
	/** The type the chooser works with until changed. */
	protected FileType fileType = FileType.EMPTY;

	/** The help topic of the dialog shown now. */
	private String helpId;

	/**
	 * Shows the chooser: a save dialog when a file is given, else an open dialog.
	 *
	 * @param parent the parent of the dialog
	 * @param title the dialog title
	 * @param directory the directory shown first, or null
	 * @param file the file selected first, or null
	 * @param type the type of the file, which picks the filter shown first
	 * @param helpId the help topic of the dialog
	 * @return true when a file was chosen
	 */
	public boolean chooseFile(Component parent, String title, File directory, File file, FileType type, String helpId)
	{
		resetChoosableFileFilters();
		addFilters();
		if (type != null)
			setFileType(type);
		this.helpId = helpId;
		setDialogTitle(title);
		setDialogType(file != null ? JFileChooser.SAVE_DIALOG : JFileChooser.OPEN_DIALOG);
		if (directory != null)
			setCurrentDirectory(directory);
		setSelectedFile(file);
		if (showDialog(parent, null) != JFileChooser.APPROVE_OPTION)
			return false;
		File chosen = getSelectedFile();
		if (getDialogType() == JFileChooser.SAVE_DIALOG && !chosen.getName().contains("."))
			setSelectedFile(new File(chosen.getPath() + FileType.extensionFor(getType())));
		return true;
	}

	@Override
	protected JDialog createDialog(Component parent) throws HeadlessException
	{
		JDialog dialog = super.createDialog(parent);
		if (helpId != null)
			MainFrame.setHelpTopic(dialog.getRootPane(), helpId);
		return dialog;
	}

	/**
	 * The type to treat the chosen file as: the type of the filter approved with, else, under a
	 * filter of no one type, the type the chooser was given when the file fits it.
	 */
	public FileType getType()
	{
		FileFilter filter = getFileFilter();
		FileType filterType = filter instanceof FileFilterBase ? ((FileFilterBase) filter).getType() : FileType.EMPTY;
		if (filterType != FileType.EMPTY)
			return filterType;
		File file = getSelectedFile();
		if (file != null && fileType != FileType.EMPTY && accept(file, fileType))
			return fileType;
		return filterType;
	}

	/** True when the file is one of the given type. */
	public abstract boolean accept(File file, FileType type);

	/** Makes the chooser work with the type, showing its filter. */
	public abstract void setFileType(FileType type);

	/** Adds the filters of the application's file types. */
	protected abstract void addFilters();
}
