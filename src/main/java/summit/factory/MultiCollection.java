/*
 * Library collection of multi entries, created with the tag "MULTIS" and shown under the label
 * "Multis". The database layer calls createEntry once per stored row and gets a MultiEntry whose
 * patch data stays null until MultiEntry.getData loads it.
 */
package summit.factory;

import common.synth.Device;
import common.synth.DeviceCollection;
import common.synth.library.LibraryEntry;

import java.awt.datatransfer.DataFlavor;

public class MultiCollection extends DeviceCollection {

  private static DataFlavor flavor
    = new DataFlavor(MultiCollection.class, "Summit Multi Database Entry Collection");

  public MultiCollection(Device parent) {
    super(parent, 0, "MULTIS");
    // Slot 0 of flavors gets this collection's own flavor, so drag and drop can tell it apart from
    // the patch collection.
    flavors[0] = flavor;
    initialize();
  }

  /**
   * Clone MultiCollection
   *
   * @return copy of MultiCollection
   */
  @Override
  public Object clone() {
    // The copy is built for the same owner, then filled from this collection by copyFrom.
    MultiCollection mc = new MultiCollection(owner);
    mc.copyFrom(this);
    return mc;
  }

  @Override
  public final String getDisplayName() {
    return label;
  }

  public final MultiEntry getMulti(int multiNumber) {
    // Every child must be a MultiEntry; any other child type throws ClassCastException here and in
    // getMultiAt.
    return (MultiEntry) super.getChild(multiNumber);
  }

  @Override
  public final void initialize() {
    super.initialize();
    label = "Multis";
    labelLength = label.length();
  }
  
  @Override
  public final boolean isLeaf() {
    return true;
  }

  public final MultiEntry getMultiAt(int index) {
    return ((MultiEntry) getChild(index));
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
    return new MultiEntry(
      id, name, notes, categoryId, folderId,
      mode, null, bankIndex, entryIndex,
      checksum, dataType, history
    );
  }

}
