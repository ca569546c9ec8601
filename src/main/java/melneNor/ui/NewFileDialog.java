/*
 * Modal dialog that collects the options for a new file: the file type, patch banks, multi banks
 * and system settings. show builds a NewFilePanel and the OK and Cancel buttons, centres the
 * dialog over the owner frame, and blocks until the dialog is hidden. It is hidden by OkListener,
 * CancelListener, NewFileEscapeAction, or by closing the window. Those listeners write the
 * package-private cancelled field and dispose the dialog. After that the caller reads isCancelled
 * and the query methods, which read the panel's controls; these need show to have run first,
 * because optionsPanel is only set there.
 */
package melneNor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.FileType;
import common.MainFrame;
import common.gui.ContentPanel;
import patch.BankSlot;
import melneNor.MelneNor;

//========================================================================================
/**
* Dialog for confirming contents of new summit factory document
*/
//----------------------------------------------------------------------------------------

    public final class NewFileDialog
    {
        /**
         * Set false by OK only, so Cancel, Escape and closing with the window control all cancel.
         */
        boolean		            cancelled               = true;

        /**
         * Set by show, and used both as the dialog's parent and as the area to centre the dialog
         * on.
         */
        private JFrame          owner;
        /**
         * Package-private so that the three closing listeners can hide and dispose the dialog.
         */
        JDialog                 dialog;

        /**
         * Built anew on each show call; every query method reads its controls.
         */
        private NewFilePanel	optionsPanel;

//----------------------------------------------------------------------------------------
//	includesSystemSettings
//----------------------------------------------------------------------------------------

        public final boolean
        includesSystemSettings()
        {

            // Throws NullPointerException if show has not run yet, because optionsPanel is still
            // null.
            return optionsPanel.otherSettings.isSystemSettings();

        }

//----------------------------------------------------------------------------------------
//	isCancelled
//----------------------------------------------------------------------------------------

        public final boolean
        isCancelled()
        {

            return cancelled;

        }

//----------------------------------------------------------------------------------------
//	show
//----------------------------------------------------------------------------------------

        public final void
        show(MelneNor o)
        {

            // A MelneNor is assigned to a JFrame field here, so MelneNor is a JFrame subtype.
            this.owner              = o;

            optionsPanel            = new NewFilePanel(this);

            JPanel optionsWrapper   = new JPanel();
            optionsWrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            optionsWrapper.add(optionsPanel);

            JButton c               = new JButton("Cancel");
            c.addActionListener(new CancelListener(this));

            JButton ok              = new JButton("OK");
            // The vertical BoxLayout stretches a component up to its maximum size. Capping OK at
            // Cancel's preferred size keeps OK from stretching wider than Cancel.
            ok.setMaximumSize(c.getPreferredSize());
            ok.addActionListener(new OkListener(this));

            JPanel buttonWrapper    = new JPanel();
            buttonWrapper.setLayout(new BoxLayout(buttonWrapper, BoxLayout.Y_AXIS));
            buttonWrapper.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
            // The struts put 10 pixels between the buttons, and the trailing glue absorbs any
            // extra height, so the buttons stay at the top.
            buttonWrapper.add(Box.createVerticalStrut(10));
            buttonWrapper.add(ok);
            buttonWrapper.add(Box.createVerticalStrut(10));
            buttonWrapper.add(c);
            buttonWrapper.add(Box.createVerticalStrut(10));
            buttonWrapper.add(Box.createVerticalGlue());

            // The wrappers are made non-opaque so the ContentPanel set below shows through them.
            optionsWrapper.setOpaque(false);
            optionsPanel.setOpaque(false);
            buttonWrapper.setOpaque(false);

            // The true argument makes the dialog modal, so setVisible(true) at the end of show
            // blocks until a listener hides the dialog.
            dialog      = new JDialog(owner, "summit.factory New File Options", true);

            // Closing from the title bar only disposes the dialog and leaves cancelled at its
            // initial value of true.
            dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            ContentPanel contentPane  = new ContentPanel();
            contentPane.setLayout(new BorderLayout(10, 10));

            dialog.setContentPane(contentPane);
            dialog.getContentPane().add(optionsWrapper, BorderLayout.CENTER);
            dialog.getContentPane().add(buttonWrapper, BorderLayout.EAST);

            // pack must run before getSize is read below; without it the dialog size would be zero
            // and the centring would be off.
            dialog.pack();
            dialog.setResizable(false);

            Dimension size	= owner.getSize();
            Dimension dSize	= dialog.getSize();

            // Centres the dialog on the owner. For example, an 800x600 frame at (100, 50) and a
            // 300x200 dialog give (100 + 250, 50 + 200) = (350, 250).
            dialog.setLocation(owner.getX() + (size.width - dSize.width) / 2, owner.getY() + (size.height - dSize.height) / 2);

            MainFrame.setHelpTopic(dialog.getRootPane(), "FileNew");

// CLOSE ON ESCAPE
            KeyStroke k = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
            // The WHEN_IN_FOCUSED_WINDOW map lets Escape work whichever child
            // has focus.
            dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(k, "ESCAPE");
            // The key name "ESCAPE" connects the input map entry above to this action, so both
            // places must use the same string.
            dialog.getRootPane().getActionMap().put("ESCAPE", new NewFileEscapeAction(this));

            // Because the dialog is modal, show does not return until one of the closing paths
            // hides it.
            dialog.setVisible(true);

        }

//----------------------------------------------------------------------------------------
//	getPatchBanks
//----------------------------------------------------------------------------------------

        public final Vector
        getPatchBanks()
        {
            
            // Returns a new raw Vector of patch.BankSlot values, one for each checked box, in the
            // order A, B, C, D. If no box is checked, the vector is empty.
            Vector selections	= new Vector();
            
            if (optionsPanel.patchBanks.isBankA())
            {

				selections.add(BankSlot.A);

            }

            if (optionsPanel.patchBanks.isBankB())
            {

				selections.add(BankSlot.B);

            }

            if (optionsPanel.patchBanks.isBankC())
            {

				selections.add(BankSlot.C);

            }

            if (optionsPanel.patchBanks.isBankD())
            {

                selections.add(BankSlot.D);

            }

            return selections;

        }
        
//----------------------------------------------------------------------------------------
//	getMultiBanks
//----------------------------------------------------------------------------------------

        public final Vector
        getMultiBanks()
        {
            
            Vector selections	= new Vector();
            
            // Multi banks are collected only when index 1 ("Summit" in NewFilePanel) is selected.
            // For any other index the vector stays empty, even if the hidden multi bank panel
            // still has boxes checked.
            if (optionsPanel.typeCombo.getSelectedIndex() == 1)
            {
            
	            if (optionsPanel.summitBanks.isBankASelected())
	            {
	
			        selections.add(multi.BankSlot.A);
	
	            }
	
	            if (optionsPanel.summitBanks.isBankBSelected())
	            {
	
			        selections.add(multi.BankSlot.B);
	
	            }
	
	            if (optionsPanel.summitBanks.isBankCSelected())
	            {
	
			        selections.add(multi.BankSlot.C);
	
	            }
	
	            if (optionsPanel.summitBanks.isBankDSelected())
	            {
	
			        selections.add(multi.BankSlot.D);
	
	            }
	            
	        }	

            return selections;

        }
        
//----------------------------------------------------------------------------------------
//	newFileType
//----------------------------------------------------------------------------------------

        public final FileType
        newFileType()
        {
	
	        // Index 0 ("Peak") maps to PEAK_SYX, and every other index maps to SUMMIT_SYX,
	        // including -1 when nothing is selected.
	        if (optionsPanel.typeCombo.getSelectedIndex() == 0)
	        {
	
				return FileType.PEAK_SYX;
	
	        }
	        else
	        {
	
				return FileType.SUMMIT_SYX;
	
	        }
	
        }

    }

//========================================================================================
