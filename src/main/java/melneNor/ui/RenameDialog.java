/*
 * Builds and runs a modal rename dialog for a device's name. show fills a name panel and wires OK,
 * Cancel and Escape to listeners that write confirmed, newName and resultValue back into this
 * object and close the dialog. It then blocks until the dialog closes and returns confirmed.
 * getNewName and getResultValue read those results afterwards, and getNewName trims the name to
 * the device's maximum name length.
 */
package melneNor.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import common.MainFrame;
import common.gui.ContentPanel;
import common.synth.Device;

/**
 * Rename Dialog Panel.
 */

@SuppressWarnings("serial")
public final class RenameDialog
{
	/**
	 * Package-visible so the listeners can close it; show builds a fresh dialog on every call.
	 */
	JDialog dialog;
	NamePanel nameField;

    
    /**
     * Set only by the OK listener; it stays null until a rename has been confirmed on this
     * instance.
     */
    String newName = null;
    int resultValue = 0;
    
    boolean confirmed = false; // Controls return value of show method

    /**
     * Captured from the device in show and used by getNewName to truncate the name.
     */
    private int maxLength;
    private Device device;
    
	/**
	 * Shows the dialog and returns whether it was confirmed.
	 */
	public final boolean show(final MainFrame parent, final Rectangle parentWindowBounds, final Device device)
	{
		this.device = device;
		
		maxLength = this.device.getMaxNameLength();
		
		String caption = this.device.getTypeName();
				
		nameField = new NamePanel(this, this.device, caption);
		
	    JPanel mainPanel = new JPanel();
	    mainPanel.setLayout(new GridLayout(1, 2));
	    mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	    
	    mainPanel.add(nameField);

	    final JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new CancelRenameListener(this));

		JButton okButton = new JButton("OK");
		okButton.setMaximumSize(cancelButton.getPreferredSize());
		okButton.addActionListener(new OkRenameListener(this));

	    JPanel buttonPanel = new JPanel();
	    buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.Y_AXIS));
	    buttonPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(okButton);
		buttonPanel.add(Box.createVerticalStrut(10));
		buttonPanel.add(cancelButton);
		buttonPanel.add(Box.createVerticalStrut(10));
	    buttonPanel.add(Box.createVerticalGlue());

	    
	    mainPanel.setOpaque(false);
	    nameField.setOpaque(false);
	    buttonPanel.setOpaque(false);
		
		// Modal, so setVisible(true) below blocks until a listener or the window close disposes
		// the dialog; closing the window leaves confirmed unchanged.
		dialog = new JDialog(parent, "Rename " + caption, true); // Application modal
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE); 
		
		
		
		{
			ContentPanel contentPane = new ContentPanel();
			contentPane.setLayout(new BorderLayout(10,10));
			dialog.setContentPane(contentPane);
		}
		
		dialog.getContentPane().add(mainPanel, "Center");
		
		{
			final Action cancelAction = new CancelRenameAction(this, "Cancel");
			
			final KeyStroke escapeStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
			
			// Escape is bound at window level to CancelRenameAction, which, unlike the Cancel
			// button's listener, also clears confirmed.
			dialog.getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(escapeStroke, "ESCAPE");
			dialog.getRootPane().getActionMap().put("ESCAPE", cancelAction);
		}
		
		dialog.getContentPane().add(buttonPanel, "East");
		
		// Get the size.
		dialog.pack();
		
		dialog.setResizable(false);
		
		// Example: parent bounds at x 100 and 800 wide with a 300-wide dialog give x = 100 + 400 -
		// 150 = 350; the vertical position is computed the same way.
		final Dimension dialogSize = dialog.getSize();
		
		// Move the dialog to the centre of the parent window's bounds.
		dialog.setLocation((int) (parentWindowBounds.getX() + parentWindowBounds.width / 2 - dialogSize.width / 2), (int) (parentWindowBounds.getY() + parentWindowBounds.height / 2 - dialogSize.height / 2));
		
		// make sure dialog doesn't go off the left edge
		if (dialog.getX() < 0)
			dialog.setLocation(0, dialog.getY());
		
		{
			MainFrame.setHelpTopic(dialog.getRootPane(), "EditRename");
		}
		
		// Blocks here until the dialog is disposed; confirmed then holds whatever the last
		// listener set.
		dialog.setVisible(true);
		
		return confirmed;
	}
	
	/**
     * Returns the entered name, truncated to the maximum length.
     */
	public final String getNewName()
    {
    	// if name too long then truncate
    	if (newName.length() > maxLength)
    		newName = newName.substring(0, maxLength);
    	
        // Example: with maxLength 10, "Bright Lead Pad" becomes "Bright Lea"; the truncated value
        // is stored back, so later calls return the same string.
        return newName;
    }
    
	/**
	 * Returns the category index captured from the name panel on OK, or 0 if OK was never pressed
	 * on this instance.
	 */
	public final int getResultValue()
	{
		return resultValue;
	}
	
}
