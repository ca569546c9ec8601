package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import common.BackgroundTask;

final class MemoryExportAction
  extends AbstractAction
{
  final PatchTable owner;

  MemoryExportAction(PatchTable parent)
  {
    owner = parent;
  }

  /**
   * Runs the export as a background task so the event thread is not held while patches are
   * processed.
   */
  public final void actionPerformed(ActionEvent event)
  {
    BackgroundTask task =
      new MemoryExportTask(this, owner.owner.getFrame());
    task.launch();
  }
}
