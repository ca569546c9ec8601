/*
 * A text field whose document cuts any inserted text so that the total stays within the character
 * limit.
 */
package common;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * A text field that takes at most a given number of characters.
 */
@SuppressWarnings("serial")
public class LimitedTextField extends JTextField
{
	public LimitedTextField(int maxLength)
	{
		this("", maxLength);
	}

	public LimitedTextField(String text, int maxLength)
	{
		// The visible width follows the limit but is capped at 30 columns.
		super(new PlainDocument() {
			@Override
			public void insertString(int offset, String s, AttributeSet a) throws BadLocationException
			{
				// For a limit of 8 with 6 characters held, pasting 5 keeps the first 2; a full
				// field inserts nothing.
				if (s != null && getLength() + s.length() > maxLength)
					s = s.substring(0, Math.max(0, maxLength - getLength()));
				super.insertString(offset, s, a);
			}
		}, text, Math.min(maxLength, 30));
	}
}
