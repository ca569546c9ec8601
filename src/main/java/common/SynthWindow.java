package common;

/**
 * A document window, as the views shown in it know it: their edits, transfers and dialogs run
 * for its application frame.
 */
public interface SynthWindow extends TransferOwner
{
}
