package common.synth;

/**
 * The table pane of a document window.
 */
public interface ListView
{
	/** The model of the table, which tells the view it shows. */
	SynthModel getTableModel();
}
