/*
 * Imports into the table's selected devices as an undoable edit. execute repaints the table and
 * reads its selection. It then builds an ImportPatches edit from the table's parent,
 * MelneNor.getSynth() and that selection, runs it by calling redo, and posts it to the table's
 * undo support.
 */
package melneNor.ui;

import app.transfer.ImportPatches;
import common.BackgroundTask;
import common.MainFrame;
import common.edit.Edit;
import common.synth.Device;
import melneNor.MelneNor;

final class TableImportMemoryTask
  extends BackgroundTask
{
  private TableImportMemoryAction action;

  TableImportMemoryTask(
    TableImportMemoryAction action,
    MainFrame frame)
  {
    super(frame);
    this.action = action;
  }

  @Override
  public final void cleanup()
  {
  }

  @Override
  public final void execute()
  {
    // Update UI while we wait
    action.owner.paintAll(action.owner.getGraphics());

    // Do nothing if no selection
    Device[] selectedPatches =
      action.owner.getSelectedObjects();
    // Only null counts as no selection here, so an empty array still builds and posts an edit.
    if (selectedPatches == null)
      return;

    Edit edit = new ImportPatches(
      action.owner.getParent(),
      MelneNor.getSynth(),
      selectedPatches);
    // redo carries out the import once, and postEdit then records it for undo.
    edit.redo();
    action.owner.undoSupport.postEdit(edit);
  }
}
