package common;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a rating of 0 to 5 as stars in a table cell.
 */
@SuppressWarnings("serial")
public class RatingRenderer extends DefaultTableCellRenderer
{
	/** The rating as five stars, the first ones filled. */
	public static String stars(Object rating)
	{
		int n = rating instanceof Number ? Math.max(0, Math.min(5, ((Number) rating).intValue())) : 0;
		return "\u2605".repeat(n) + "\u2606".repeat(5 - n);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		super.getTableCellRendererComponent(table, stars(value), isSelected, hasFocus, row, column);
		setToolTipText("Rating " + (value == null ? 0 : value) + " of 5");
		return this;
	}
}
