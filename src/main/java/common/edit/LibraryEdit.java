package common.edit;

import common.AppLog;
import common.synth.Device;
import common.synth.SynthItem;
import common.synth.library.LibraryException;
import common.synth.library.SynthLibrary;

/**
 * Sets one value (category, rating or comment) on each selected library object and stores it in
 * the library; undo stores the old values again.
 */
abstract class LibraryEdit extends Edit
{
	private final SynthLibrary library;
	private final Object value;
	private final Object[] oldValues;

	LibraryEdit(String description, SynthLibrary library, SynthItem items, Object value)
	{
		super(description);
		this.library = library;
		this.value = value;
		this.devices = new Device[items.getCount()];
		this.oldValues = new Object[devices.length];
		for(int i = 0; i < devices.length; ++i)
		{
			devices[i] = items.getItem(i);
			oldValues[i] = read(devices[i]);
		}
	}

	/** The value d has now, or null when d has none of this kind. */
	protected abstract Object read(Device d);

	/** Stores value for d in the library. */
	protected abstract void write(SynthLibrary library, Device d, Object value) throws LibraryException;

	@Override
	public void redo()
	{
		for(Device d : devices) store(d, value);
	}

	@Override
	public void undo()
	{
		for(int i = devices.length - 1; i >= 0; --i) store(devices[i], oldValues[i]);
	}

	private void store(Device d, Object v)
	{
		if(v == null) return;
		try
		{
			write(library, d, v);
		}
		catch(LibraryException e)
		{
			AppLog.error("Cannot " + getPresentationName() + " of " + d.getName(), e);
		}
	}
}
