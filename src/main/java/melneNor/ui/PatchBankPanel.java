/*
 * Panel with four patch bank check boxes, A to D, plus All and None buttons. Each box starts
 * checked or unchecked from its SynthSettings newFilePatchBank flag. The buttons call
 * setAllSelected through SelectAllBanksListener and SelectNoBanksListener, and
 * NewFileDialog.getPatchBanks reads the boxes through the isBank methods.
 */
package melneNor.ui;

import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import common.synth.SynthSettings;

//========================================================================================
/**
* Check boxes for the patch banks of a new file.
*/
//----------------------------------------------------------------------------------------

    final class PatchBankPanel
        extends JPanel
    {

        /**
         * The starting states are read from SynthSettings when the panel is built, so each new
         * dialog starts from the flag values current at that moment.
         */
        private JCheckBox	bankA	= new JCheckBox("Patch Bank A", SynthSettings.newFilePatchBankA);
        private JCheckBox	bankB	= new JCheckBox("Patch Bank B", SynthSettings.newFilePatchBankB);
        private JCheckBox	bankC	= new JCheckBox("Patch Bank C", SynthSettings.newFilePatchBankC);
        private JCheckBox	bankD	= new JCheckBox("Patch Bank D", SynthSettings.newFilePatchBankD);

        /**
         * The buttons are fields so that the constructor can attach listeners that keep a
         * reference to this panel.
         */
        private JButton		allButton		= new JButton("All");
        private JButton		noneButton		= new JButton("None");

//----------------------------------------------------------------------------------------
//	setAllSelected
//----------------------------------------------------------------------------------------

		public final void
		setAllSelected(boolean selected)
		{

			// Gives all four boxes the same value; SelectAllBanksListener passes true and
			// SelectNoBanksListener passes false.
			bankA.setSelected(selected);
			bankB.setSelected(selected);
			bankC.setSelected(selected);
			bankD.setSelected(selected);

		}

//----------------------------------------------------------------------------------------
//	Constructor
//----------------------------------------------------------------------------------------

        PatchBankPanel()
        {

            super();

			allButton.addActionListener(new SelectAllBanksListener(this));
			noneButton.addActionListener(new SelectNoBanksListener(this));

			// Zero rows with six columns puts the four boxes and two buttons in one row; a seventh
			// component would start a second row.
			setLayout(new GridLayout(0, 6, 5,5));

			setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),"Patch Banks"));

			add(bankA);
			add(bankB);
			add(bankC);
			add(bankD);
			add(allButton);
			add(noneButton);

			// Only the check boxes are made non-opaque; the buttons keep their own background.
			bankA.setOpaque(false);
			bankB.setOpaque(false);
			bankC.setOpaque(false);
			bankD.setOpaque(false);

        }

//----------------------------------------------------------------------------------------
//	isBankA
//----------------------------------------------------------------------------------------

		public final boolean
		isBankA()
		{

			// Returns the state of bankA; isBankB, isBankC and isBankD do the same for their own
			// boxes.
			if (bankA.isSelected())
			{

				return true;

			}
			else
			{

				return false;

			}

		}

//----------------------------------------------------------------------------------------
//	isBankB
//----------------------------------------------------------------------------------------

		public final boolean
		isBankB()
		{

			if (bankB.isSelected())
			{

				return true;

			}
			else
			{

				return false;

			}

		}

//----------------------------------------------------------------------------------------
//	isBankC
//----------------------------------------------------------------------------------------

		public final boolean
		isBankC()
		{

			if (bankC.isSelected())
			{

				return true;

			}
			else
			{

				return false;

			}

		}

//----------------------------------------------------------------------------------------
//	isBankD
//----------------------------------------------------------------------------------------

		public final boolean
		isBankD()
		{

			if (bankD.isSelected())
			{

				return true;

			}
			else
			{

				return false;

			}

		}

    }

//========================================================================================
