package melneNor.ui;

import common.synth.SynthItem;
import summit.factory.SummitLibrary;
import melneNor.MelneNor;

final class AddToLibraryHandler
  extends TableActionHandler
{
private PatchTable owner;
  AddToLibraryHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    // Assumes the editor frame is a MelneNor. Any other frame type throws ClassCastException.
    SummitLibrary library =
      ((MelneNor)owner.owner.getFrame()).
      getLibrary();
    library.addItems(owner.owner.getFrame(), item);
  }
}
