/*
 * Supplies LibraryEdit with the read and write of the category index: one category is stored for
 * each selected object, and the old ones on undo.
 */
package common.edit;

import common.synth.Device;
import common.synth.SynthItem;
import common.synth.library.LibraryEntry;
import common.synth.library.LibraryException;
import common.synth.library.SynthLibrary;

/**
 * Sets the voice category of the selected library patch and multi entries.
 */
public class CategoryEdit extends LibraryEdit
{
	public CategoryEdit(SynthLibrary library, SynthItem items, int category)
	{
		super("edit Category", library, items, category);
	}

	@Override
	protected Object read(Device d)
	{
		if(d instanceof LibraryEntry) return ((LibraryEntry) d).getCategoryIndex();
		// Null means there is no old category; LibraryEdit then skips that object on undo.
		return null;
	}

	@Override
	protected void write(SynthLibrary library, Device d, Object value) throws LibraryException
	{
		library.setCategory(d, (Integer) value);
	}
}
