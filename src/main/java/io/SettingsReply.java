package io;

/**
 * The synth's answer to a SettingsRequest: the settings dump.
 */
public class SettingsReply extends RawSysex
{
}
