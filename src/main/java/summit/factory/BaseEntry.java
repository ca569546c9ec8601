package summit.factory;

import common.synth.library.LibraryEntry;

/**
 * <p>Summit Base Database Entry</p>
 */
public abstract class BaseEntry extends LibraryEntry {

  /**
   * Forwards every database column to LibraryEntry unchanged, in the same order, so subclasses
   * share one argument layout.
   */
  public BaseEntry(
    // Constructor
    int id,
    String name,
    String notes,
    int index,
    int parentIndex,
    int updateMode,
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
      index,
      parentIndex,
      updateMode,
      bankIndex,
      entryIndex,
      checksum,
      dataType,
      history);

  }

}
