/*
 * Opens a library file entry in a new synth file frame: the entry is parsed, its format code picks
 * the FileType, and its data is copied out of the table's library. The popup menu offers this only
 * when one file-table row is selected, which the FileEntry cast relies on.
 */
package melneNor.ui;

import common.FileType;
import common.synth.SynthItem;
import common.synth.table.FileEntry;

import melneNor.MelneNor;
import melneNor.SynthFile;

final class ExtractAction extends SelectionAction
{
    private FactoryTable table;
    
    ExtractAction(final FactoryTable table)
    {
        super(table);
        this.table = table;
    }
    
    @Override
    protected void apply(final SynthItem items)
    {
        FileEntry fileEntry = (FileEntry) items.getFirst();

        fileEntry.parse();

        FileType format = FileType.forCode(fileEntry.getFormatCode());
        SynthFile file = new SynthFile(null, format);
        file.copyFromLibrary(this.table.database, fileEntry);
        ((MelneNor) table.owner.getFrame()).addSynthFrame(file);
    }
}
