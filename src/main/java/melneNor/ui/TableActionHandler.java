/*
 * Serves as the base for patch-table actions. It keeps the PatchTable and maps the model's current
 * table type to the device that table displays. The all-data view gives the factory itself, and
 * each all-banks view gives its patch or multi bank collection. Each single-bank or edit view
 * gives one bank, found by the slot derived from its type. Any other type gives null.
 */
package melneNor.ui;

import common.synth.SynthTableType;

import common.synth.Device;
import common.synth.SynthTableAction;

abstract class TableActionHandler
  extends SynthTableAction
{
  private PatchTable  owner;

  public TableActionHandler(PatchTable parent)
  {
    super(parent);
    this.owner = parent;
  }

  public TableActionHandler(PatchTable parent,
                            String text)
  {
    super(parent, text);
    this.owner = parent;
  }

  @Override
  protected final Device getShownDevice()
  {
    SynthTableType selectedTable =
      owner.model.
      getTableType();

    // A null table type throws NullPointerException at this switch.
    switch (selectedTable)
    {
      case ALL_DATA_TABLE:
        return owner.factory;

      case PATCH_ALL_BANKS_TABLE:
        return owner.factory.getPatchBanks();

      case PATCH_BANK_A_TABLE:
      case PATCH_BANK_B_TABLE:
      case PATCH_BANK_C_TABLE:
      case PATCH_BANK_D_TABLE:
      case PATCH_BANK_EDIT_TABLE:
        // Edit-buffer tables share this path, so fromTableType must map them to a slot too.
        patch.BankSlot bankNumber = patch.BankSlot.fromTableType(selectedTable);
        return owner.factory.getPatchBank(bankNumber);

      case MULTI_ALL_BANKS_TABLE:
        return owner.factory.getMultiBanks();

      case MULTI_BANK_A_TABLE:
      case MULTI_BANK_B_TABLE:
      case MULTI_BANK_C_TABLE:
      case MULTI_BANK_D_TABLE:
      case MULTI_BANK_EDIT_TABLE:
        multi.BankSlot multiBankNumber = multi.BankSlot.fromTableType(selectedTable);
        return owner.factory.getMultiBank(multiBankNumber);

      default:
        return null;
    }
  }
}
