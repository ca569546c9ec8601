/*
 * Draws table cells with modified items in red and the others in black, and paints its own
 * selection fill behind the text. getTableCellRendererComponent stores the selected flag and sets
 * the colours, and paintComponent reads that flag. With translucentSelection on, the fill is the
 * table's selection colour at half alpha. Otherwise it is light grey.
 */
package melneNor.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import common.synth.SynthSettings;

final class SelectionRenderer
  extends DefaultTableCellRenderer
{
  /**
   * Carries the state from configuring a cell to painting it, because Swing paints each renderer
   * right after configuring it.
   */
  private boolean          selected   = false;
  private Color            highlight;
  private PatchTable       owner;

  public SelectionRenderer(PatchTable parent)
  {
    this.owner = parent;

    // Setup selection overlay highlight
    if (SynthSettings.translucentSelection)
    {
      Color selectedColor = owner.getSelectionBackground();
      int r = selectedColor.getRed();
      int g = selectedColor.getGreen();
      int b = selectedColor.getBlue();
      // An alpha of 128 out of 255 is about half transparent.
      int a = 128;
      highlight = new Color(r, g, b, a);
      setOpaque(false);
    }
    else
    {
      setOpaque(true);
    }
  }

  public final Component getTableCellRendererComponent(
    JTable table,
    Object value,
    boolean isSelected,
    boolean isFocus,
    int row,
    int column)
  {
    // Save selected flag to use in render method
    this.selected = isSelected;

    // Let the super set all colors
    super.getTableCellRendererComponent(
      table,
      value,
      isSelected,
      isFocus,
      row,
      column);

    // Now do our thing.
    if (owner.getObjectAt(row).isModified())
    {
      setForeground(Color.red);
      // Both branches turn opacity off, overriding the constructor, so the default background is
      // never painted and only the highlight fill shows.
      setOpaque(false);
    }
    else
    {
      setForeground(Color.black);
      setOpaque(false);
    }
    // In opaque mode the highlight is reset to grey on every call.
    if (!SynthSettings.translucentSelection)
      highlight = java.awt.Color.LIGHT_GRAY;
    return this;
  }

  public final void paintComponent(Graphics gc)
  {
    if (selected)
    {
      gc.setColor(highlight);
      // The fill is drawn before super.paintComponent so the text lands on top of it.
      gc.fillRect(0, 0, getWidth(), getHeight());
    }

    // Now let super draw the text and anything else it wants.
    super.paintComponent(gc);
  }
}
