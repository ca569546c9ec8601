/*
 * Hands each combo box value through RatingRenderer.stars, so the default list cell draws the
 * converted value instead of the raw one.
 */
package common;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows the ratings of a combo box as stars.
 */
@SuppressWarnings("serial")
public class ItemRenderer extends DefaultListCellRenderer
{
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		return super.getListCellRendererComponent(list, RatingRenderer.stars(value), index, isSelected, cellHasFocus);
	}
}
