/*
 * Opens the edit for whichever item a patch-table menu entry names. performAction reads the "Item"
 * client property of the JMenuItem that fired the event. For each of five known strings it wraps
 * the matching bank collection, single bank or settings object in an EditCommand and passes it to
 * doEdit. Any other string does nothing. The two single-bank entries also need a "Bank Number"
 * property holding a slot from the matching package.
 */
package melneNor.ui;

import javax.swing.JMenuItem;

import common.edit.Edit;
import common.edit.EditCommand;
import common.synth.Device;
import common.synth.SynthItem;
import multi.MultiBank;
import multi.MultiBankCollection;
import patch.PatchBank;
import patch.PatchBankCollection;
import app.settings.SummitSettings;

final class BankMenuItemHandler
  extends TableActionHandler
{
  private PatchTable owner;
  BankMenuItemHandler(PatchTable patchTable)
  {
    super(patchTable);
    this.owner = patchTable;
  }

  @Override
  protected final void performAction(SynthItem item)
  {
    JMenuItem menuItem = (JMenuItem)event.getSource();
    // A menu item with no "Item" property gives null here, and the first equals call then throws
    // NullPointerException.
    String cmd = (String)menuItem.getClientProperty("Item");
    if (cmd.equals("Patch Banks"))
    {
      PatchBankCollection patchItem = new PatchBankCollection(
        owner.factory,
        owner.factory.isSummit());
      Edit edit = new EditCommand(
        owner.factory,
        patchItem);
      doEdit(edit);
    }
    else if (cmd.equals("Multi Banks"))
    {
      MultiBankCollection multiItem = new MultiBankCollection(
        owner.factory,
        owner.factory.isSummit());
      Edit edit = new EditCommand(
        owner.factory,
        multiItem);
      doEdit(edit);
    }
    else if (cmd.equals("Patch Bank"))
    {
      // "Bank Number" must hold a patch.BankSlot for this item, or the cast throws
      // ClassCastException.
      patch.BankSlot slot = (patch.BankSlot)menuItem.
        getClientProperty("Bank Number");
      // A single bank's EditCommand gets the patch bank collection as its parent, while the
      // collection entries above use the factory.
      Device parent = owner.factory.getPatchBanks();
      Edit edit = new EditCommand(
        parent,
        new PatchBank(
          owner.factory,
          0,
          slot,
          owner.factory.isSummit()));
      doEdit(edit);
    }
    else if (cmd.equals("Multi Bank"))
    {
      // Here "Bank Number" must hold a multi.BankSlot instead.
      multi.BankSlot slot = (multi.BankSlot)menuItem.
        getClientProperty("Bank Number");
      // This mirrors the patch case, with the multi bank collection as the parent.
      Device parent = owner.factory.getMultiBanks();
      Edit edit = new EditCommand(
        parent,
        new MultiBank(owner.factory, 0, slot));
      doEdit(edit);
    }
    else if (cmd.equals("Settings"))
    {
      // Settings are built from the same factory and isSummit flag as the collections.
      Edit settings = new EditCommand(
        owner.factory,
        new SummitSettings(
          owner.factory,
          owner.factory.isSummit()));
      doEdit(settings);
    }
  }
}
