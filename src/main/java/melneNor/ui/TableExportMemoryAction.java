/*
 * Starts a TableExportMemoryTask on the table's frame when triggered. owner is package-private so
 * the task can reach the table through this action.
 */
package melneNor.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import common.BackgroundTask;

final class TableExportMemoryAction
  extends AbstractAction
{
  final PatchTable owner;

  TableExportMemoryAction(PatchTable parent)
  {
    owner = parent;
  }

  public final void actionPerformed(ActionEvent event)
  {
    BackgroundTask task =
      new TableExportMemoryTask(this, owner.owner.getFrame());
    task.launch();
  }
}
