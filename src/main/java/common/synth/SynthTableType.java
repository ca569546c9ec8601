/*
 * Lists the views a synth table can show, each paired with a fixed display label; toString returns
 * that label instead of the constant's name.
 */
package common.synth;

/**
 * The views a table can show. toString gives the menu and status bar label.
 */
public enum SynthTableType
{
	ALL_DATA_TABLE("All Data"),
	PATCH_ALL_BANKS_TABLE("All Patch Banks"),
	PATCH_BANK_A_TABLE("Patch Bank A"),
	PATCH_BANK_B_TABLE("Patch Bank B"),
	PATCH_BANK_C_TABLE("Patch Bank C"),
	PATCH_BANK_D_TABLE("Patch Bank D"),
	/**
	 * The edit buffer constants have no bank letter and sit after the four lettered banks of their
	 * kind.
	 */
	PATCH_BANK_EDIT_TABLE("Patch Edit Buffer"),
	MULTI_ALL_BANKS_TABLE("All Multi Banks"),
	MULTI_BANK_A_TABLE("Multi Bank A"),
	MULTI_BANK_B_TABLE("Multi Bank B"),
	MULTI_BANK_C_TABLE("Multi Bank C"),
	MULTI_BANK_D_TABLE("Multi Bank D"),
	MULTI_BANK_EDIT_TABLE("Multi Edit Buffer"),
	PATCH_TABLE("Patches"),
	MULTI_TABLE("Multis"),
	FILE_TABLE("Files"),
	AUTHOR_TABLE("Authors");

	/**
	 * Set once per constant by the constructor.
	 */
	private final String label;

	private SynthTableType(String label)
	{
		this.label = label;
	}

	@Override
	public String toString() {return label;}
}
