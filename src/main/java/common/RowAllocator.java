package common;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * The row a table is working on: its row type (the sysex id of the bank it shows, 130 to 133
 * for patch banks A to D, 135 to 138 for multi banks A to D), the row index, and the row count.
 * Also holds the text that find-next looks for.
 */
public final class RowAllocator
{
	/** Names new patches and multis get. */
	private static final String[] DEFAULT_NAMES = {"Init Patch", "Init Multi"};

	private static int rowType = -1;
	private static int rowIndex = -1;
	private static int rowCount;
	private static Pattern search;

	private RowAllocator() {}

	/** Names the row getRowData gives the object of. */
	public static void setRow(int type, int index)
	{
		rowType = type;
		rowIndex = index;
	}

	public static int getRowType() {return rowType;}

	public static int getRowIndex() {return rowIndex;}

	public static void setRowCount(int count) {rowCount = count;}

	public static int getRowCount() {return rowCount;}

	/** Moves to the row after the current one, back to 0 after the last, and returns it. */
	public static int nextRow()
	{
		rowIndex = (rowCount <= 0 || rowIndex + 1 >= rowCount) ? 0 : rowIndex + 1;
		return rowIndex;
	}

	/**
	 * Sets the text find-next looks for: a regular expression, matched anywhere and ignoring
	 * case; text that is not a valid expression is matched literally.
	 */
	public static void setSearchText(String text)
	{
		try
		{
			search = Pattern.compile(text, Pattern.CASE_INSENSITIVE);
		}
		catch(PatternSyntaxException ex)
		{
			search = Pattern.compile(Pattern.quote(text), Pattern.CASE_INSENSITIVE);
		}
	}

	/** True when text holds the search text; false while no search text is set. */
	public static boolean matches(String text)
	{
		return search != null && text != null && search.matcher(text).find();
	}

	/** True for the name a new patch or multi gets. */
	public static boolean isDefaultName(String name)
	{
		for(String n : DEFAULT_NAMES)
		{
			if(n.equals(name)) return true;
		}
		return false;
	}

	/** True for the category a new patch gets (0, "None"). */
	public static boolean isDefaultCategory(int category)
	{
		return category == 0;
	}
}
