/*
 * Sorts all children of the device the table currently shows by name, as one edit. Nothing happens
 * when the model reports no selected device.
 */
package melneNor.ui;

import common.edit.Edit;
import common.edit.SortCommand;
import common.synth.Device;
import common.synth.SynthItem;

final class SortByNameHandler
  extends TableActionHandler
{
  private PatchTable owner;
  SortByNameHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    Device parent =
      ((SummitTableModel)owner.model).
      getSelectedDevice();
    if (parent != null)
    {
      target.setModified(true);
      editName = "sort " +
      item.getTypeName() + "s by Name";
      // The range from 0 to getChildCount covers every child of that device.
      Edit edit = new SortCommand(
        parent, 0, parent.getChildCount(), SortCommand.BY_NAME);
      doEdit(edit);
    }
  }
}
