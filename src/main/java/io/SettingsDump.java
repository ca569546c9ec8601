/*
 * Builds or reads the sysex message carrying the global settings; writeSettings serializes them
 * and passes the bytes to build as the data block.
 */
package io;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.settings.SummitSettings;

/**
 * The dump of the synth's global settings (kind 4).
 */
public class SettingsDump extends SysexMessage
{
	public SettingsDump()
	{
	}

	public SettingsDump(BufferedInputStream in, int blockSize) throws IOException
	{
		super(in, blockSize);
	}

	public final void writeSettings(SummitSettings settings) throws IOException
	{
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		settings.writeTo(data);
		// Kind 4 is the settings dump; bank and slot stay 0.
		build(4, 0, 0, data.toByteArray());
	}
}
