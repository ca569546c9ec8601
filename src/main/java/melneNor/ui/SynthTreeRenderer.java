/*
 * Tree cell renderer that picks each node's text colour from the node itself. The SynthTree it
 * holds supplies the synth check and the background colour. Every node passed in is cast to
 * Device.
 */
package melneNor.ui;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

import common.synth.Device;
import common.synth.SynthSettings;
import app.settings.SummitSettings;

/**
 * Colours tree nodes: blue for the settings of a loaded synth file, red for
 * modified devices, black otherwise.
 */
final class SynthTreeRenderer extends DefaultTreeCellRenderer {
    private SynthTree tree;

    public SynthTreeRenderer(SynthTree tree) {
        this.tree = tree;
        // With a transparent background, unselected rows keep the tree's RGB but with alpha 0, so
        // the tree's own background shows through.
        if (SynthSettings.transparentBackground) {
            Color bgColor = tree.getBackground();
            this.setBackgroundNonSelectionColor(new Color(bgColor.getRed(), bgColor.getGreen(), bgColor.getBlue(), 0));
            this.setOpaque(false);
        }

    }

    @Override
    public final Component getTreeCellRendererComponent(JTree jTree, Object treeObject, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The superclass call sets the text, icon and default colours first. The colours below
        // then override them on every call, since one renderer instance serves every row.
        super.getTreeCellRendererComponent(jTree, treeObject, selected, expanded, leaf, row, hasFocus);
        boolean isSynthSettings;
        // With no synth loaded, no node counts as settings, so a SummitSettings node falls to the
        // modified or black case.
        if (this.tree.synth != null) {
            Device node = (Device) treeObject;
            // The settings of the file are drawn in blue.
            isSynthSettings = node instanceof SummitSettings;
        } else {
            isSynthSettings = false;
        }

        if (isSynthSettings) {
            this.setForeground(Color.blue);
            this.setTextNonSelectionColor(Color.blue);
            this.setTextSelectionColor(Color.blue);
            this.setOpaque(false);
        } else if (((Device) treeObject).isModified()) {
            this.setForeground(Color.red);
            this.setTextNonSelectionColor(Color.red);
            this.setTextSelectionColor(Color.red);
            this.setOpaque(false);
        } else {
            this.setForeground(Color.black);
            this.setTextNonSelectionColor(Color.black);
            this.setTextSelectionColor(Color.black);
            this.setOpaque(false);
        }

        // Text colour is the same whether a row is selected or not, so a selection shows only
        // through this grey background and border.
        this.setBackgroundSelectionColor(Color.LIGHT_GRAY);
        this.setBorderSelectionColor(Color.LIGHT_GRAY);
        return this;
    }
}
