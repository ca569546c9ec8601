/*
 * Library entry that wraps one MultiPatch and converts it to and from the byte blob stored in the
 * database. serialize writes, in order, a type byte 0, the update mode byte, the patch's saved
 * data, a locked byte (1 or 0), a version byte and an eight-byte checksum, lowest byte first. load
 * reads the same fields in the same order from result column 12, so the two methods must change
 * together. Entries built by the collection start with null data, and getData fills it through
 * loadData on first use.
 */
package summit.factory;

import multi.MultiPatch;
import common.AppLog;
import common.synth.Device;

import java.awt.datatransfer.DataFlavor;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.sql.ResultSet;

/**
 * Summit Multi Database Entry
 */
public class MultiEntry extends BaseEntry {

  public static final DataFlavor flavor
    = new DataFlavor(MultiEntry.class, "Summit Multi Database Entry");

  /**
   * Null for entries made by MultiEntry's collection until load fills it.
   */
  private MultiPatch data;

  public MultiEntry(
    // Constructor
    int id,
    String name,
    String notes,
    int categoryId,
    int folderId,
    int mode,
    MultiPatch data,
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

    this.data = data;

    // Set data flavors supported:

    flavors[0] = flavor;

  }

  private MultiEntry (
    // Constructor
    int id,
    MultiPatch d)
  {

    // Entry fields come from the patch: its name fills both name and notes, its index becomes the
    // category id, and id, bank index and entry index are -1 with an empty checksum and history
    // off.
    this(
      -1, d.getName(), d.getName(), d.getIndex(), 0,
      d.updateMode(), d, -1, -1, "", 0, false
    );

  }

  public MultiEntry (MultiPatch d)
    { this (-1, d); }

  @Override
  public final InputStream serialize() {

    ByteArrayOutputStream out = new ByteArrayOutputStream();

    try {

      out.write(0);                     // write item type byte
      out.write(data.updateMode());     // write update mode byte

      data.save(out);                   // write data

      if (data.isLocked()) {
        out.write(1);                   // write locked byte
      }
      else {
        out.write(0);                   // write locked byte
      }
      // Only the low eight bits of the version fit in this byte.
      out.write(data.getVersion());     // write version number

      long checksum = data.getChecksum();

      // Checksum bytes go lowest first, so 0x0102 is written as 02, 01 and then six zero bytes.
      out.write((int) (checksum & 255));
      out.write((int) ((checksum >> 8) & 255));
      out.write((int) ((checksum >> 16) & 255));
      out.write((int) ((checksum >> 24) & 255));
      out.write((int) ((checksum >> 32) & 255));
      out.write((int) ((checksum >> 40) & 255));
      out.write((int) ((checksum >> 48) & 255));
      out.write((int) ((checksum >> 56) & 255));

    }
    catch (Exception e) {
      // After an exception the method still returns whatever bytes were written before it, which
      // may be a partial record.
      AppLog.error("Application Error", e);
    }

    return new ByteArrayInputStream(out.toByteArray());

  }

  @Override
  public final void load(ResultSet rs) {

    try {

      super.load(rs);                   // load base database parameters

      InputStream in = rs.getBinaryStream(12);
                            
      BufferedInputStream inb = new BufferedInputStream(in);

      inb.skip(1);                      // skip type byte
      
      // The entry's mode is replaced by the update mode stored in the blob.
      mode = inb.read(); // read update mode
      
      // The patch is built with a null parent and index 0; its load must consume exactly the bytes
      // save wrote, or the locked, version and checksum bytes are read from the wrong place.
      data = new MultiPatch(null, 0);
      data.load(inb);

      data.setLocked(inb.read() == 1);

      data.setVersion(inb.read());

      long checksum = 0L;

      // Bytes are rebuilt lowest first; from the fourth byte on each value is widened to long
      // before shifting, because an int shift by 24 would turn 0x80 negative and set the upper
      // bits. At end of stream read returns -1, which sets every checksum bit.
      checksum |= inb.read();
      checksum |= inb.read() << 8;
      checksum |= inb.read() << 16;
      checksum |= ((long) inb.read()) << 24;
      checksum |= ((long) inb.read()) << 32;
      checksum |= ((long) inb.read()) << 40;
      checksum |= ((long) inb.read()) << 48;
      checksum |= ((long) inb.read()) << 56;

      data.setChecksum(checksum);

    }
    catch (Exception e) {
      AppLog.error("Application Error", e);
    }

  }

  public final MultiPatch getData() {

    // If data has not yet been loaded into the object, perform this
    // operation seamlessly now:

    if (data == null) super.loadData();

    return data;

  }

  @Override
  public final Device getEntry() {
    return getData();
  }

  @Override
  public final String getDisplayName() {
    return "Multi Database Entry";
  }

  @Override
  public final boolean isLeaf() {
    return true;
  }

  @Override
  public final boolean isStorable() {
    return true;
  }

  @Override
  public final void copyFrom(Device source) {

    super.copyFrom(source);

    MultiEntry s = (MultiEntry) source;

    // Copies into this entry's existing MultiPatch, so data must already be non-null; a source
    // that is not a MultiEntry makes the cast throw.
    data.copyFrom(s.data);

  }

  @Override
  public String toString() {

    String s = super.toString();

    String modeName = "";

    // Modes 0, 1 and 2 print as Layer, Split and Dual; any other value prints an error marker.
    switch (mode) {
      case 0: modeName = "Layer"; break;
      case 1: modeName = "Split"; break;
      case 2: modeName = "Dual"; break;
      default: modeName = "** ERROR"; break;
    }

    s += " (" + modeName + ")";

    return s;

  }

}
