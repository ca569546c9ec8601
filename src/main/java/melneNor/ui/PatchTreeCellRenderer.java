package melneNor.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import common.synth.Device;
import common.synth.SynthSettings;
import summit.factory.SummitLibrary;

/**
 * Class PatchTreeCellRenderer provides rendering of nodes in the
 * FactoryTree.
 */
final class PatchTreeCellRenderer extends DefaultTreeCellRenderer
{
	/** The tree whose cells this renderer will render. */
	private FactoryTree tree;
	
	/**
	 * Create a new PatchTreeCellRenderer.
	 * 
	 * @param tree the tree whose cells this renderer will render
	 */
	public PatchTreeCellRenderer(FactoryTree tree)
	{
		super();
		
		this.tree = tree;

		// If using transparency then enable it.
		
		if (SynthSettings.transparentBackground)
		{
			Color c = tree.getBackground();
			
			// Same RGB as the tree background but with alpha 0, so unselected cells show what the
			// tree paints behind them.
			this.setBackgroundNonSelectionColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 0));
			// Non-opaque, so the renderer does not fill its own bounds.
			this.setOpaque(false);
		}
	}

    /**
     * Configures the renderer based on the passed in components.
     * 
     * @param tree the tree being painted
     * @param value the node to render
     * @param selected whether the node is selected
     * @param expanded whether the node is expanded
     * @param leaf whether the node is a leaf
     * @param row the row of the node
     * @param hasFocus whether the node has the focus
     * 
     * @return the component in which to display the passed in value 
     */
    @Override
    public final Component getTreeCellRendererComponent(JTree tree,
                                                        Object value,
                                                        boolean selected,
                                                        boolean expanded,
                                                        boolean leaf,
                                                        int row,
                                                        boolean hasFocus)
	{
		// Called first so the base class sets text, icon and colors. The foreground set below then
		// overrides them.
		super.getTreeCellRendererComponent(tree, 
				value, 
				selected, 
				expanded, 
				leaf, 
				row, 
				hasFocus);

		boolean match = false;

		// Matching is checked only when the tree has a library. Otherwise a node is coloured only
		// by its modified state.
		if (this.tree.library != null)
			match = SummitLibrary.isMatch((Device)value);
		
		// A match (blue) wins over modified (red), and anything else is black. Every node must be
		// a Device, or the cast throws.
		if (match)
			setForeground(Color.blue);
		else if (((Device)value).isModified())
			setForeground(Color.red);
		else
			setForeground(Color.black);
			
		setBackgroundSelectionColor(Color.yellow);
		setBorderSelectionColor(Color.yellow);

		return this;
	}
}
