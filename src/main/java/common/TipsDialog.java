/*
 * Modal dialog that shows tips one at a time with wrap-around Previous and Next buttons. It loads
 * the tips from a class-path resource once, in the constructor, keeping each non-blank line
 * trimmed as one tip. tipIndex is the only moving state: step() changes it and showTip() displays
 * it. After the dialog closes, the caller can read getTipIndex() and isShowAtStartup() to remember
 * where to start next time and whether to show tips at startup. With no tips, the text is empty,
 * the buttons do nothing and getTipIndex() gives 0.
 */
package common;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows the tips one at a time, from the resource help/tips.txt (one tip a line), starting at
 * the given tip.
 */
@SuppressWarnings("serial")
public class TipsDialog extends JDialog
{
	private final List<String> tips = new ArrayList<>();
	private final JTextArea text = new JTextArea(6, 40);
	private final JCheckBox showAtStartup;
	private int tipIndex;

	public TipsDialog(MainFrame owner, String title, boolean showAtStartup, int tipIndex)
	{
		super(owner, title, true);
		readTips();
		// The starting index is wrapped into range, so a stale or negative saved index still
		// works. With 10 tips, -1 becomes 9 and 23 becomes 3.
		this.tipIndex = tips.isEmpty() ? 0 : Math.floorMod(tipIndex, tips.size());
		this.showAtStartup = new JCheckBox("Show tips at startup", showAtStartup);
		text.setEditable(false);
		text.setLineWrap(true);
		text.setWrapStyleWord(true);
		text.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
		JButton previous = new JButton("Previous Tip");
		previous.addActionListener(e -> step(-1));
		JButton next = new JButton("Next Tip");
		next.addActionListener(e -> step(1));
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(this.showAtStartup);
		buttons.add(previous);
		buttons.add(next);
		buttons.add(close);
		getContentPane().add(new JScrollPane(text), BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		showTip();
		pack();
		setLocationRelativeTo(owner);
	}

	private void readTips()
	{
		// A missing resource just leaves the list empty.
		InputStream in = TipsDialog.class.getClassLoader().getResourceAsStream("help/tips.txt");
		if (in == null)
			return;
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8)))
		{
			// Blank lines are skipped, so tip numbers count only the lines that hold a tip.
			for (String line = reader.readLine(); line != null; line = reader.readLine())
				if (!line.isBlank())
					tips.add(line.trim());
		}
		catch (java.io.IOException ex)
		{
			// Tips read before the error are kept and shown.
			AppLog.error("Cannot read the tips", ex);
		}
	}

	private void step(int by)
	{
		if (tips.isEmpty())
			return;
		// floorMod wraps both ways. With 5 tips, stepping back from index 0 gives 4, and stepping
		// forward from 4 gives 0.
		tipIndex = Math.floorMod(tipIndex + by, tips.size());
		showTip();
	}

	private void showTip()
	{
		text.setText(tips.isEmpty() ? "" : "Tip " + (tipIndex + 1) + " of " + tips.size() + "\n\n" + tips.get(tipIndex));
		// Moving the caret to the start scrolls a long tip back to its top.
		text.setCaretPosition(0);
	}

	/** The tip to start with next time: the one after the tip shown last. */
	public int getTipIndex()
	{
		// With 5 tips and tip 5 (index 4) shown last, the next start is index 0.
		return tips.isEmpty() ? 0 : (tipIndex + 1) % tips.size();
	}

	public boolean isShowAtStartup()
	{
		return showAtStartup.isSelected();
	}
}
