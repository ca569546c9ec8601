package common.edit;

import common.synth.Device;
import common.synth.SynthItem;

/**
 * Initialises each object of a selection: a patch or multi gets the data a new one starts with,
 * a bank or collection each of its patches, the settings their defaults.
 */
public class InitialiseEdit extends SnapshotEdit
{
	private final SynthItem selection;

	public InitialiseEdit(SynthItem selection)
	{
		super("initialise " + selection.getTypeName());
		this.selection = selection;
		this.devices = new Device[selection.getCount()];
		for(int i = 0; i < devices.length; ++i) devices[i] = selection.getItem(i);
	}

	@Override
	protected void apply()
	{
		for(Device d : devices)
		{
			willChange(d);
			Contents.initialise(d);
		}
	}
}
