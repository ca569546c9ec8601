package melneNor.ui;

import common.edit.Edit;
import common.edit.InitialiseEdit;
import common.synth.SynthItem;

final class InitialiseHandler
  extends TableActionHandler
{
  private PatchTable owner;
  InitialiseHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    // The selected items are initialised as one undoable edit. The table's selection is cleared
    // afterwards.
    Edit edit = new InitialiseEdit(item);
    doEdit(edit);
    owner.clearSelection();
  }
}
