package common.synth;

import common.FileType;

import java.awt.Component;
import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * The root of a data tree: a file of synth data, or the synth's own memory.
 */
public abstract class DataFile extends Device implements SynthData, Synthesizer, SynthContext
{
	/** The name of the model, for display. */
	protected String modelName = "";
	protected int modelNameLength;
	/** The format of the file. */
	protected FileType fileType;
	/** The synth the data is for. */
	protected FileType synthType;
	/** The file; null for the synth's own memory or a new file. */
	protected File file;

	protected DataFile(Device parent, int index, FileType synthType, File file, FileType fileType)
	{
		super(parent, index);
		this.synthType = synthType;
		this.file = file;
		this.fileType = fileType;
	}

	@Override
	public File getFile() {return file;}

	@Override
	public void setFile(File file) {this.file = file;}

	@Override
	public FileType getFileType() {return fileType;}

	public FileType getSynthType() {return synthType;}

	/** The file name without its directory, or "" when there is no file. */
	public String getFileName() {return file == null ? "" : file.getName();}

	/** The file to write on save. */
	public File getSaveFile() {return file;}

	/** The file path for display, or the display name when there is no file. */
	public String getDescription() {return file == null ? toString() : file.getPath();}

	/** Names the document after its file, as after saving it under a new name. */
	public void updateTitle()
	{
		if(file != null) setName(file.getName());
	}

	/** True when the file holds anything that can be selected. */
	public boolean hasSelection() {return getChildCount() > 0;}

	/** Marks the whole tree as unchanged, as after reading it in or saving it. */
	public void initialize()
	{
		clearModified(this);
	}

	/** Marks every object below this file as sent, that is no longer changed. */
	public void markSent()
	{
		for(int i = 0; i < getChildCount(); i++) clearModified(getChild(i));
	}

	private static void clearModified(Device d)
	{
		d.setModified(false);
		for(int i = 0; i < d.getChildCount(); i++) clearModified(d.getChild(i));
	}

	@Override
	public void update()
	{
		sendToSynth(null, false);
		refresh();
	}

	/** Registers the table model that shows the file: every change of its objects is shown. */
	public void setTableModel(javax.swing.table.AbstractTableModel model)
	{
		addChangeListener(e -> {
			if (javax.swing.SwingUtilities.isEventDispatchThread())
				model.fireTableDataChanged();
			else
				javax.swing.SwingUtilities.invokeLater(model::fireTableDataChanged);
		});
	}

	/**
	 * Saves the file, asking for a file first when there is none or when saveAs is set.
	 * Errors are shown to the user.
	 *
	 * @return true when the file was written
	 */
	public boolean saveData(Component parent, boolean saveAs)
	{
		if(file == null || saveAs)
		{
			JFileChooser fc = new JFileChooser(file);
			if(fc.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) return false;
			file = fc.getSelectedFile();
		}
		try
		{
			save();
			return true;
		}
		catch(IOException ex)
		{
			common.AppLog.error("Cannot save " + file, ex);
			JOptionPane.showMessageDialog(parent, ex.getMessage(), "Save Error", JOptionPane.ERROR_MESSAGE);
			return false;
		}
	}

	/** Sends the changed objects to the synth; alwaysSend sends even without auto-transmit. */
	public abstract void sendToSynth(Component c, boolean alwaysSend);

	/** The object of the table row that RowAllocator names. */
	public abstract Device getRowData();

	/** The flavors a table row of this file accepts. */
	public abstract Vector getRowFlavors();

	/** Reads the file. */
	public abstract boolean load(Component c, boolean all) throws IOException;

	@Override
	public abstract void save() throws IOException;

	/** Sets the typed links to the collections from the children. */
	public abstract void relinkBanks();

	/** A copy of this file in another format. */
	public abstract DataFile convert(FileType targetFormat);
}
