/*
 * Shows a file chooser inside a modal dialog that opens at the startup directory. Either chooser
 * button closes the dialog and records whether a file was picked, and the caller reads that once
 * the dialog returns.
 */
package common;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

/**
 * Asks for a file to import into the library.
 */
@SuppressWarnings("serial")
public class ImportDialog extends JDialog
{
	private final JFileChooser chooser = new JFileChooser(new File(common.synth.SynthSettings.startupDirectory));
	/**
	 * Starts true, so closing the window without using the chooser counts as cancelled.
	 */
	private boolean cancelled = true;

	public ImportDialog(Frame owner)
	{
		super(owner, MainFrame.getAppName() + " - Select the file to import into the library", true);
		chooser.setApproveButtonText("Import");
		chooser.addActionListener(e -> {
			// Cancel, or Import with nothing selected, leaves the dialog marked cancelled.
			cancelled = !JFileChooser.APPROVE_SELECTION.equals(e.getActionCommand()) || chooser.getSelectedFile() == null;
			dispose();
		});
		getContentPane().add(chooser, BorderLayout.CENTER);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		MainFrame.setHelpTopic(getRootPane(), "LibraryImport");
		pack();
		setLocationRelativeTo(owner);
	}

	/** True unless a file was chosen. */
	public boolean isCancelled()
	{
		return cancelled;
	}

	/** The chosen file. */
	public File getFile()
	{
		return chooser.getSelectedFile();
	}
}
