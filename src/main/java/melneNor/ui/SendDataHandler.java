package melneNor.ui;

import common.synth.SynthItem;
import summit.factory.SummitLibrary;
import melneNor.MelneNor;

final class SendDataHandler
  extends TableActionHandler
{
private PatchTable owner3;
  SendDataHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner3 = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    // Assumes the editor frame is a MelneNor. Any other frame type throws ClassCastException.
    SummitLibrary library =
      ((MelneNor)owner3.owner.getFrame()).
      getLibrary();
    library.addItems(owner3.owner.getFrame(), item);
  }
}
