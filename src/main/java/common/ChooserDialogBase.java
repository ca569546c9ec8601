package common;

import java.awt.BorderLayout;
import java.awt.Container;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A field holding a directory, with a button that lets the user choose another one.
 */
@SuppressWarnings("serial")
public abstract class ChooserDialogBase extends JPanel
{
	private final Container parent;
	private final String title;
	private final JTextField field = new JTextField(30);

	/**
	 * @param parent the window the chooser is shown over
	 * @param title the application's name, which starts the chooser's title
	 * @param group what is chosen, which ends the chooser's title
	 */
	protected ChooserDialogBase(Container parent, String title, String group)
	{
		super(new BorderLayout(5, 0));
		this.parent = parent;
		this.title = title + " - " + group;
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> browse());
		add(field, BorderLayout.CENTER);
		add(browse, BorderLayout.EAST);
	}

	private void browse()
	{
		FileChooserBase chooser = createFileChooser();
		chooser.setDialogTitle(title);
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setCurrentDirectory(new File(getDirectory()));
		if (chooser.showDialog(parent, "Select") == JFileChooser.APPROVE_OPTION)
			setDirectory(chooser.getSelectedFile().getPath());
	}

	public void setDirectory(String directory)
	{
		field.setText(directory);
	}

	/** The directory shown in the field. */
	public String getDirectory()
	{
		return field.getText();
	}

	/** Makes the chooser shown by the button. */
	protected abstract FileChooserBase createFileChooser();
}
