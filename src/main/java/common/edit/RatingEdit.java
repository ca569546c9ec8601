/*
 * Supplies LibraryEdit with the read and write of ratings: one rating is stored for each selected
 * object, and the old ones on undo.
 */
package common.edit;

import common.synth.Device;
import common.synth.SynthItem;
import common.synth.library.LibraryException;
import common.synth.library.LibraryItem;
import common.synth.library.SynthLibrary;

/**
 * Sets the rating of the selected library entries, files or authors.
 */
public class RatingEdit extends LibraryEdit
{
	public RatingEdit(SynthLibrary library, SynthItem items, int rating)
	{
		super("edit Rating", library, items, rating);
	}

	@Override
	protected Object read(Device d)
	{
		if(d instanceof LibraryItem) return ((LibraryItem) d).getRating();
		// Null means there is no old rating; LibraryEdit skips such objects on undo.
		return null;
	}

	@Override
	protected void write(SynthLibrary library, Device d, Object value) throws LibraryException
	{
		library.setRating(d, (Integer) value);
	}
}
