package common.synth.library;

import common.synth.Device;
import common.synth.DeviceCollection;

/**
 * A collection of the library whose rows hold no patch data: the files (slot tables), which refer
 * to entries, and the folders entries are filed under.
 */
public class ReferenceCollection<T extends Device> extends DeviceCollection<T>
{
	public ReferenceCollection(Device parent, int index, String key, String label)
	{
		super(parent, index, key);
		this.label = label;
		this.labelLength = label.length();
		this.name = label;
	}
}
