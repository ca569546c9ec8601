package common;

/**
 * The kinds of files and documents: sysex and MIDI files of each model, the synth's memory and
 * the library. Each has a fixed code, which is what the library stores.
 */
public enum FileType
{
	EMPTY(0, ""),
	SYX(1, ".syx"),
	PEAK_SYX(2, ".syx"),
	SUMMIT_SYX(3, ".syx"),
	MID(4, ".mid"),
	PEAK_MID(5, ".mid"),
	SUMMIT_MID(6, ".mid"),
	FS1R_MID(7, ".mid"),
	EXW(8, ".exw"),
	PEAK_ALL(9, ".syx"),
	SUMMIT_ALL(10, ".syx"),
	PEAK_SYNTHESIZER(11, ".syx"),
	SUMMIT_SYNTHESIZER(12, ".syx"),
	SUMMIT_SYNTHESIZER_LIBRARY(13, "");

	private final int code;
	private final String extension;

	private FileType(int code, String extension)
	{
		this.code = code;
		this.extension = extension;
	}

	/** The code the library stores for this type. */
	public int getCode() {return code;}

	/** The type with the given code; EMPTY for an unknown code. */
	public static FileType forCode(int code)
	{
		for(FileType t : values())
		{
			if(t.code == code) return t;
		}
		return EMPTY;
	}

	/** The file name extension, with its dot, of files of the given type ("" for none). */
	public static String extensionFor(FileType type)
	{
		return type == null ? "" : type.extension;
	}
}
