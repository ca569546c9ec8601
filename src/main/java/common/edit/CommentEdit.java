/*
 * Supplies LibraryEdit with the read and write of comments: one comment is stored for each
 * selected object, and the old ones on undo.
 */
package common.edit;

import common.synth.Device;
import common.synth.SynthItem;
import common.synth.library.LibraryException;
import common.synth.library.LibraryItem;
import common.synth.library.SynthLibrary;

/**
 * Sets the comment of the selected library entries, files or authors.
 */
public class CommentEdit extends LibraryEdit
{
	public CommentEdit(SynthLibrary library, SynthItem items, String comment)
	{
		super("edit Comment", library, items, comment);
	}

	@Override
	protected Object read(Device d)
	{
		if(d instanceof LibraryItem) return ((LibraryItem) d).getComment();
		// Objects that are not library items give null, which undo skips; a null comment likewise
		// writes nothing.
		return null;
	}

	@Override
	protected void write(SynthLibrary library, Device d, Object value) throws LibraryException
	{
		library.setComment(d, (String) value);
	}
}
