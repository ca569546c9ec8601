/*
 * Abstract base shared by the patch and multi database entries; its one constructor hands every
 * database column value unchanged to LibraryEntry and adds no state of its own.
 */
package summit.factory;

import common.synth.library.LibraryEntry;

/**
 * <p>Summit Base Database Entry</p>
 */
public abstract class BaseEntry extends LibraryEntry {

  public BaseEntry(
    // Constructor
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

    super(
      id,
      name,
      notes,
      categoryId,
      folderId,
      mode,
      bankIndex,
      entryIndex,
      checksum,
      dataType,
      history);

  }

}
