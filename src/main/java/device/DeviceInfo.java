package device;

import common.synth.SynthSettings;

import io.SynthMidiUtil;

/**
 * The synth the program works with.
 */
public final class DeviceInfo
{
	private DeviceInfo() {}

	/** The model name of the synth chosen in the settings. */
	public static String getName()
	{
		return SynthMidiUtil.modelName(SynthSettings.synthModel);
	}
}
