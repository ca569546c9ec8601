/*
 * Listener on NewFilePanel's type combo box. On each change it shows the multi bank panel only
 * when index 1 is selected, then repacks the window that holds the panel.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

//========================================================================================
/**
* Shows the multi bank options only when the Summit type is chosen.
*/
//----------------------------------------------------------------------------------------

    public final class SynthTypeListener
        implements ActionListener
    {
        private NewFilePanel    panel;

//----------------------------------------------------------------------------------------
//	constructor
//----------------------------------------------------------------------------------------

        public SynthTypeListener(NewFilePanel panel)
        {
            super();

            // Keeps the panel so the handler can reach its package-private typeCombo and
            // summitBanks fields.
            this.panel          = panel;

        }

//----------------------------------------------------------------------------------------
//	actionPerformed
//----------------------------------------------------------------------------------------

        @Override
        public final void actionPerformed(ActionEvent e)
        {

            // Index 1 shows the multi bank panel and any other index hides it; this is the same
            // test that NewFileDialog.getMultiBanks uses to decide whether to collect multi banks.
            panel.summitBanks.setVisible(panel.typeCombo.getSelectedIndex() == 1);
            // the dialog grows or shrinks with the shown sections
            javax.swing.SwingUtilities.getWindowAncestor(panel).pack();

        }

    }

//========================================================================================
