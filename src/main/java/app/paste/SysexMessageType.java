package app.paste;

/**
 * The kind of a dump message, from byte 8 of its header: 0 patch edit buffer, 1 patch in a bank,
 * 2 multi edit buffer, 3 multi in a bank, 4 settings. Anything else is UNKNOWN.
 */
public enum SysexMessageType
{
	TYPE_ONE,
	TYPE_TWO,
	TYPE_THREE,
	SUB_TYPE,
	TYPE_FIVE,
	UNKNOWN
}
