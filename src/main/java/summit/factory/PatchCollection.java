/*
 * Library collection of patch entries, created with the tag "PATCHES" and shown under the label
 * "Patches". The database layer calls createEntry once per stored row and gets a PatchEntry whose
 * patch data stays null until PatchEntry.getData loads it.
 */
package summit.factory;

import common.synth.Device;
import common.synth.DeviceCollection;
import common.synth.library.LibraryEntry;

import java.awt.datatransfer.DataFlavor;

public class PatchCollection extends DeviceCollection {

  private static DataFlavor flavor
    = new DataFlavor(PatchCollection.class, "Summit Patch Database Entry Collection");

  public PatchCollection(Device parent) {
    super(parent, 0, "PATCHES");
    // Slot 0 of flavors gets this collection's own flavor, so drag and drop can tell it apart from
    // the multi collection.
    flavors[0] = flavor;
    initialize();
  }

  /**
   * Clone PatchCollection
   *
   * @return copy of PatchCollection
   */
  @Override
  public Object clone() {
    // The copy is built for the same owner, then filled from this collection by copyFrom.
    PatchCollection mc = new PatchCollection(owner);
    mc.copyFrom(this);
    return mc;
  }

  @Override
  public final String getDisplayName() {
    return label;
  }

  public final PatchEntry getPatch(int patchNumber) {
    // Every child must be a PatchEntry; any other child type throws ClassCastException here and in
    // getPatchAt.
    return (PatchEntry) super.getChild(patchNumber);
  }

  @Override
  public final void initialize() {
    super.initialize();
    label = "Patches";
    labelLength = label.length();
  }
  
  @Override
  public final boolean isLeaf() {
    return true;
  }

  public final PatchEntry getPatchAt(int index) {
    return ((PatchEntry) getChild(index));
  }

  @Override
  public final LibraryEntry createEntry(
    // Method override
    int id,
    String name,
    String notes,
    int categoryId,
    int folderId,
    int mode,
    int bankIndex,
    int entryIndex,
    String checksum,
    int dataType,
    boolean history)
  {
    return new PatchEntry(
      id, name, notes, categoryId, folderId,
      mode, null, bankIndex, entryIndex,
      checksum, dataType, history
    );
  }

}
