package io;

/**
 * Asks the synth for its global settings.
 */
public class SettingsRequest extends RawSysex
{
	public SettingsRequest()
	{
		build(REQUEST + 4, 0, 0, new byte[0]);
	}
}
