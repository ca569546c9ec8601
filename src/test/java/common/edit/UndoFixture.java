package common.edit;

import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEditSupport;

import org.junit.jupiter.api.BeforeEach;

import common.Clipboard;

/**
 * Base of the tests of edits: an undo manager that hears what is posted to support, as a
 * window's does, and an empty clipboard before each test.
 */
public abstract class UndoFixture
{
	protected UndoableEditSupport support;
	protected UndoManager undo;

	@BeforeEach
	protected void joinUndo()
	{
		support = new UndoableEditSupport();
		undo = new UndoManager();
		support.addUndoableEditListener(undo);
		Clipboard.clear();
	}
}
