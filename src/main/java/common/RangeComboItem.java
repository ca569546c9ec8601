package common;

import java.util.List;

/**
 * A combo box item naming a range of the entries of a bank, from the first to the last index.
 */
public class RangeComboItem
{
	private final String label;
	private final List<?> entries;
	private final int first;
	private final int last;

	public RangeComboItem(String label, List<?> entries, int first, int last)
	{
		this.label = label;
		this.entries = entries;
		this.first = first;
		this.last = last;
	}

	/** The label with the numbers of the range, counted from 1, and the number of entries. */
	@Override
	public String toString()
	{
		return label + " (" + (first + 1) + "-" + (last + 1) + " of " + entries.size() + ")";
	}
}
