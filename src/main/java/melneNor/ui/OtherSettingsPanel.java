/*
 * Shows a titled panel with one check box for including system settings, starting from the shared
 * SynthSettings.includeSystemSettings flag; isSystemSettings reports the box as the user left it,
 * not the flag.
 */
package melneNor.ui;

import java.awt.GridLayout;

import common.synth.SynthSettings;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

final class OtherSettingsPanel extends JPanel {

    private JCheckBox systemSettingsBox;

    OtherSettingsPanel() {

        systemSettingsBox = new JCheckBox("System Settings",
                                          SynthSettings.includeSystemSettings);

        // Zero rows lets GridLayout add rows as needed, six cells per row.
        setLayout(new GridLayout(0, 6, 5, 5));
        setBorder(BorderFactory.createTitledBorder(
                           BorderFactory.createEtchedBorder(),
                           "Other Settings"));

        add(systemSettingsBox);

        systemSettingsBox.setOpaque(false);
    }

    public final boolean isSystemSettings() {
        return systemSettingsBox.isSelected();
    }
}
