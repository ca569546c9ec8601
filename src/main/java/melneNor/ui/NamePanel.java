/*
 * Builds the name row of a rename dialog. It has a length-limited text field seeded with the
 * device's current name and maximum name length, plus a category drop-down preset to the category
 * index, but only for a single patch.
 */
package melneNor.ui;

import java.awt.FlowLayout;

import common.synth.Device;
import patch.SinglePatch;
import patch.VoiceCategory;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JPanel;

final class NamePanel extends JPanel {

    private common.LimitedTextField nameField;

    private JComboBox categoryBox;

    private RenameDialog dialog;

    NamePanel(RenameDialog d, Device p, String typeLabel) {

        dialog = d;

        nameField = new common.LimitedTextField(p.getName(), p.getMaxNameLength());
        nameField.setBorder(BorderFactory.createLoweredBevelBorder());

        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBorder(BorderFactory.createTitledBorder(
                           BorderFactory.createEtchedBorder(),
                           typeLabel + " Name"));

        add(nameField);

        // Only a SinglePatch gets a category selector; for any other device categoryBox stays
        // null, and the check below and getCategoryIndex rely on that.
        if (p instanceof SinglePatch)
            categoryBox = new JComboBox(VoiceCategory.getNames());

        if (categoryBox != null) {
            categoryBox.setSelectedIndex(p.getCategoryIndex());
            add(categoryBox);
        }
    }

    @Override
    public final String getName() {
        return nameField.getText();
    }

    public final int getCategoryIndex() {
        if (categoryBox != null)
            return categoryBox.getSelectedIndex();
        // Without a category selector the index falls back to 0.
        return 0;
    }
}
