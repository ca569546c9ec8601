/*
 * Renumbers a bank chosen from a menu. The JMenuItem carries the bank under "Bank" and its slot
 * under "Bank Number". The bank's runtime type picks a patch or multi renumber command, which runs
 * through doEdit. Afterwards the table is always switched back to the all-data view, even when the
 * property held neither type.
 */
package melneNor.ui;

import common.synth.SynthTableType;

import javax.swing.JMenuItem;

import app.renumber.peak.RenumberMultiBankCommand;
import app.renumber.summit.LegacyRenumberPatchCommand;
import common.edit.Edit;
import common.synth.SynthItem;
import multi.MultiBank;
import patch.PatchBank;

final class BankSelectHandler
  extends TableActionHandler
{
  private PatchTable owner;
  BankSelectHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    JMenuItem menuItem = (JMenuItem)event.getSource();
    Object selectedBank =
      menuItem.getClientProperty("Bank");
    // instanceof is false for null, so a missing "Bank" property skips both branches and only
    // resets the view.
    if (selectedBank instanceof PatchBank)
    {
      PatchBank bank = (PatchBank)menuItem.getClientProperty("Bank");
      patch.BankSlot index =
        (patch.BankSlot)menuItem.getClientProperty("Bank Number");
      Edit edit = new LegacyRenumberPatchCommand(
        bank, index);
      doEdit(edit);
    }
    else if (selectedBank instanceof MultiBank)
    {
      MultiBank bank = (MultiBank)menuItem.
        getClientProperty("Bank");
      multi.BankSlot index =
        (multi.BankSlot)menuItem.getClientProperty("Bank Number");
      Edit edit = new RenumberMultiBankCommand(
        bank, index);
      doEdit(edit);
    }
    // fireTableStructureChanged makes the JTable rebuild its columns for the new table type.
    owner.model.setTableType(SynthTableType.ALL_DATA_TABLE);
    owner.model.fireTableStructureChanged();
  }
}
