package common.synth;

import javax.swing.table.TableModel;

/**
 * The model of a table view; it shows one table type at a time.
 */
public interface SynthModel extends TableModel
{
	/** The view the table shows now. */
	SynthTableType getTableType();
}
