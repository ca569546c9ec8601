package common;

import common.synth.Device;

/**
 * A single data object held as a block of bytes, such as one patch.
 */
public abstract class SynthItem extends Device
{
	/** 1 for Summit-format data, 0 for Peak-format data. */
	protected int status;
	/** The data block. */
	protected byte[] data;
	/** True for a block read from the synth's edit buffer, until the block changes. */
	protected boolean valid;
	/** The category number read from the block. */
	protected int number;

	/**
	 * @param parent   the owning bank or multi
	 * @param index    the place in the parent
	 * @param edit     true for Summit-format data
	 * @param dataSize the size of the data block in bytes
	 */
	protected SynthItem(Device parent, int index, boolean edit, int dataSize)
	{
		super(parent, index);
		editable = edit;
		data = new byte[dataSize];
	}

	/** Clears the data block; subclasses then fill in their initial data. */
	@Override
	public void reset()
	{
		java.util.Arrays.fill(data, (byte) 0);
		modified = false;
		valid = false;
	}

	@Override
	public int getKind() {return 0;}

	@Override
	public int getCategoryIndex() {return number;}

	public void setCategoryIndex(int num)
	{
		number = num;
		modified = true;
	}

	/** The data format: 1 for Summit, 0 for Peak. */
	public int updateMode() {return status;}

	/** True for Peak-format (lower model) data. */
	public boolean isLower() {return status == 0;}

	/** Marks the block as coming from the synth's edit buffer (true) or as ordinary data. */
	public void setCurrentData(boolean current) {valid = current;}

	/** Makes target a copy of this item: data block, name, category and flags. */
	protected void copyTo(SynthItem target)
	{
		if(target.data.length != data.length) target.data = new byte[data.length];
		System.arraycopy(data, 0, target.data, 0, data.length);
		copyNameAndFlagsTo(target);
		target.number = number;
		target.status = status;
		target.valid = valid;
	}

	/** Copies the data of other into this item, which keeps its place. */
	public void copyFrom(SynthItem other)
	{
		other.copyTo(this);
		modified = true;
	}
}
