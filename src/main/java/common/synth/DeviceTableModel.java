package common.synth;

import common.edit.Edit;

import javax.swing.table.AbstractTableModel;
import javax.swing.undo.UndoableEditSupport;

/**
 * Table model over the objects of a synth file. The subclass lays out the views; names and
 * categories typed into the cells are set here as undoable edits.
 */
public abstract class DeviceTableModel extends AbstractTableModel implements SynthModel
{
	/** The file the table shows. */
	protected final DataFile file;
	/** Where cell edits are posted. */
	protected final UndoableEditSupport undoSupport;

	protected DeviceTableModel(DataFile file, UndoableEditSupport undoSupport)
	{
		this.file = file;
		this.undoSupport = undoSupport;
	}

	/** The object shown in the row. */
	public abstract Device getDeviceAt(int row);

	/** Switches the view; the columns change with it. */
	public abstract void setTableType(SynthTableType type);

	/** The next row after fromIndex whose name is a default name, or -1. */
	public abstract int findNextDefaultName(int fromIndex);

	/** The next row after fromIndex whose category is the default one, or -1. */
	public abstract int findNextDefaultCategory(int fromIndex);

	/** Renames the object in the row, undoably. */
	protected void setNameAt(int row, String name)
	{
		Device device = getDeviceAt(row);
		if (device == null || name == null || name.equals(device.getName()))
			return;
		post(new NameEdit(device, name, device.getCategoryIndex()));
	}

	/** Sets the category of the patch in the row, undoably. */
	protected void setCategoryAt(int row, int category)
	{
		Device device = getDeviceAt(row);
		if (!(device instanceof common.SynthItem) || category < 0 || category == device.getCategoryIndex())
			return;
		post(new NameEdit(device, device.getName(), category));
	}

	private void post(Edit edit)
	{
		edit.redo();
		undoSupport.postEdit(edit);
	}

	/** Sets the name and, for a patch, the category of one object; undo sets the old ones. */
	public static final class NameEdit extends Edit
	{
		private final Device device;
		private final String oldName, newName;
		private final int oldCategory, newCategory;

		public NameEdit(Device device, String name, int category)
		{
			super(name.equals(device.getName()) ? "change " + device.getTypeName() + " Category" : "rename " + device.getTypeName());
			this.device = device;
			devices = new Device[] {device};
			oldName = device.getName();
			oldCategory = device.getCategoryIndex();
			newName = name;
			newCategory = category;
		}

		@Override
		public void redo()
		{
			apply(newName, newCategory);
		}

		@Override
		public void undo()
		{
			apply(oldName, oldCategory);
		}

		private void apply(String name, int category)
		{
			device.setName(name);
			if (device instanceof common.SynthItem && category != device.getCategoryIndex())
				((common.SynthItem) device).setCategoryIndex(category);
			device.setModified(true);
			// tells the views of the file
			device.refresh();
		}
	}
}
