/*
 * Options panel laid out in a vertical stack: the type combo, the patch bank panel, the multi bank
 * panel and the other settings panel. Its controls are package-private. NewFileDialog reads them,
 * and SynthTypeListener shows or hides the multi bank panel when the type changes.
 */
package melneNor.ui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JPanel;

import common.synth.SynthSettings;

//========================================================================================
/**
* Options panel of the New File dialog.
*/
//----------------------------------------------------------------------------------------

    final class NewFilePanel
        extends JPanel
    {

        /**
         * The index order matters: NewFileDialog treats index 0 as the Peak file type and index 1
         * as the case that includes multi banks.
         */
        private String[]			typeNames				= {"Peak", "Summit"};

        JComboBox					typeCombo;
        PatchBankPanel				patchBanks;
        MultiBankPanel				summitBanks;
        OtherSettingsPanel			otherSettings;
        private NewFileDialog       owner;

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        NewFilePanel(NewFileDialog owner)
        {

            super();

            this.owner          = owner;

            typeCombo			= new JComboBox(typeNames);
			// The starting index comes from SynthSettings.newFileTypeIndex and must be -1, 0 or 1,
			// or setSelectedIndex throws IllegalArgumentException.
			typeCombo.setSelectedIndex(SynthSettings.newFileTypeIndex);
			// The listener is added after the starting index is set, so that setting fires no
			// listener; the visibility is therefore set by hand further down.
			typeCombo.addActionListener(new SynthTypeListener(this));

			patchBanks			= new PatchBankPanel();

			summitBanks			= new MultiBankPanel();

			otherSettings			= new OtherSettingsPanel();

			setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"New File"));

			add(Box.createHorizontalStrut(5));

			add(typeCombo);
			add(Box.createVerticalStrut(10));

			add(patchBanks);
			add(Box.createVerticalStrut(10));
			add(summitBanks);
			add(Box.createVerticalStrut(10));

			add(otherSettings);
			add(Box.createVerticalStrut(10));

            // Makes the multi bank panel's starting visibility match the starting type, using the
            // same index-1 test that SynthTypeListener applies on later changes.
            summitBanks.setVisible(typeCombo.getSelectedIndex() == 1);

			typeCombo.setOpaque(false);
			patchBanks.setOpaque(false);
			summitBanks.setOpaque(false);
			otherSettings.setOpaque(false);

        }

    }

//========================================================================================
