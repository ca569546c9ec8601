package melneNor.ui;

import common.synth.SynthItem;
import summit.factory.SummitLibrary;
import melneNor.MelneNor;

final class AddToLibraryHandler
  extends TableActionHandler
{
private PatchTable patchTable;
  AddToLibraryHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.patchTable = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    // Assumes the editor frame is a MelneNor. Any other frame type throws ClassCastException.
    SummitLibrary library =
      ((MelneNor)patchTable.owner.getFrame()).
      getLibrary();
    library.addItems(patchTable.owner.getFrame(), item);
  }
}
