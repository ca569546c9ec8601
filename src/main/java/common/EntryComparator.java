package common;

import common.synth.Device;

import java.util.Comparator;

/**
 * Orders the entries of a synth file by kind: patch banks, then multi banks, then settings.
 */
public final class EntryComparator implements Comparator<Device>
{
	@Override
	public int compare(Device a, Device b)
	{
		return Integer.compare(a.getKind(), b.getKind());
	}
}
