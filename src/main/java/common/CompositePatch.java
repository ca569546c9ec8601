package common;

import common.synth.Device;

/**
 * A patch made of layers (its children) plus a block of mode bytes, such as a multi.
 */
public abstract class CompositePatch extends Device
{
	/** The mode bytes stored between the layers. */
	protected byte[] modes;
	/** The play mode read from the layers. */
	protected int mode;

	/**
	 * @param parent     the owning bank
	 * @param num        the place in the bank
	 * @param edit       true for Summit-format data
	 * @param layerCount the number of layers, which is also the number of mode bytes
	 */
	protected CompositePatch(Device parent, int num, boolean edit, int layerCount)
	{
		super(parent, num);
		editable = edit;
		modes = new byte[layerCount];
	}

	/** Appends a layer. */
	public void add(Device layer)
	{
		layer.setParent(this);
		items.add(layer);
	}

	/** The layer at i. */
	public Device get(int i) {return items.get(i);}

	@Override
	public void reset()
	{
		super.reset();
		java.util.Arrays.fill(modes, (byte) 0);
	}

	/** Reads the play mode from the data and returns it. */
	public abstract int updateMode();

	@Override
	public int getKind() {return 1;}

	/** Makes target a copy of this patch: its layers' data, modes, name and flags. */
	protected void copyTo(CompositePatch target)
	{
		target.modes = modes.clone();
		target.mode = mode;
		copyNameAndFlagsTo(target);
		for(int i = 0; i < items.size() && i < target.items.size(); i++)
		{
			Device layer = items.get(i);
			Device copy = (Device) layer.clone();
			copy.setParent(target);
			target.items.set(i, copy);
		}
	}

	/** Copies the data of other into this patch, which keeps its place. */
	public void copyFrom(CompositePatch other)
	{
		other.copyTo(this);
		modified = true;
	}
}
