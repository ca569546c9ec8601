package io;

/**
 * The synth's answer to a PatchRequest: a single patch dump.
 */
public class PatchReply extends RawSysex
{
}
