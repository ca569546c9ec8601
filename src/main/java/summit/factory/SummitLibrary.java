/*
 * Library root for the synthesizer's patches and multis, holding the patch and multi collections
 * next to the inherited categories and folders. addToLibrary walks banks down to single devices
 * and passes each one to addPatchEntry or addMultiEntry. Those skip init-named items, store a
 * clone as a new entry through addEntry and, when getHistoryCategory returns a category, assign a
 * slot number in it; patch numbers start at 0 and multi numbers at 640. getCompatible asks each
 * category about an entry using the same 0 and 640 bases, and findMatches lists the entries filed
 * under one folder.
 */
package summit.factory;

import common.FileType;
import common.synth.DataFile;
import common.synth.Device;
import common.synth.DeviceCollection;
import common.synth.LibraryProvider;
import common.synth.SynthSettings;
import common.synth.library.LibraryCategory;
import common.synth.library.LibraryEntry;
import common.synth.library.LibraryException;
import common.synth.library.LibraryFolder;
import common.synth.library.ReferenceCollection;
import common.synth.library.SynthLibrary;
import io.MultiDump;
import io.midifile.SynthFileHandler;
import io.PatchDump;
import melneNor.SynthFile;
import multi.MultiBank;
import multi.MultiPatch;
import patch.PatchBank;
import patch.SinglePatch;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JFrame;
import javax.swing.ProgressMonitor;

/**
 * Summit Library
 */
public final class SummitLibrary extends SynthLibrary {

  /**
   * Both collections are created once in the constructor and returned by the getters.
   */
  private PatchCollection patches = null;
  private MultiCollection multis  = null;

  public SummitLibrary() {

    super("summit.factory", FileType.SUMMIT_SYNTHESIZER_LIBRARY);

    label = "Summit Library";

    patches
      = new PatchCollection(this);

    multis
      = new MultiCollection(this);

    // Children are added in this order, so findMatches visits patches, then multis, then
    // categories and folders.
    addChild(patches);
    addChild(multis);
    addChild(categories);
    addChild(folders);

  }

  public final PatchCollection getPatches() {
    return patches;
  }

  public final MultiCollection getMultis() {
    return multis;
  }

  /**
   * Add Device to Library
   * <br>
   * @param frame parent frame.
   * @param monitor progress monitor
   * @param device Device to add to library.
   */
  @Override
  protected final boolean addToLibrary(
    // Method override
    JFrame frame,
    ProgressMonitor monitor,
    Device device)
  {

    boolean success = true;

    // Settings are read again at the start of every call, recursive ones included.
    boolean historyEnabled = SynthSettings.historyEnabled;
    int patchCategory = SynthSettings.patchCategory;
    int multiCategory = SynthSettings.multiCategory;

    // If Bank, recurse to add its patches or multis:

    if (device instanceof PatchBank || device instanceof MultiBank) {

      // Each child goes through this same method; their results are not collected, so a bank call
      // always returns true.
      for (int i = 0; i < device.getChildCount(); i++) {
        addToLibrary(
          frame,
          monitor,
          device.getChild(i)
        );
      }

      return success;

    }

    // A parent that is not a PatchBank is cast to MultiBank, so any other parent type throws
    // ClassCastException.
    Device p = device.getParent();

    String parentName
      = (p instanceof PatchBank) ?
          ((PatchBank) p).getSlot().toString() :
          ((MultiBank) p).getBank().toString();

    // The note reads as type name, bank text, a dash and the location, then the device name, and
    // is also printed to standard output.
    monitor.setNote(device.getTypeName() + ": " +
                    parentName +
                    "-" + device.getLocation() +
                    ": " + device.getName());

    System.out.println("** Add to Library: " + monitor.getNote());

    try {
      if (device instanceof SinglePatch) {
        addPatchEntry(
          frame,
          (SinglePatch) device,
          historyEnabled,
          patchCategory,
          multiCategory);
      }
      else if (device instanceof MultiPatch) {
        addMultiEntry(
          frame,
          (MultiPatch) device,
          historyEnabled,
          patchCategory,
          multiCategory);
      }
    }
    catch (LibraryException e) {
      // Only a LibraryException turns the result false; other exceptions reach the caller.
      success = false;
    }

    return success;

  }

  public static void writePatchToEditBuffer(SinglePatch singlePatch)
    throws IOException, MidiUnavailableException
  {
    PatchDump message = new PatchDump();
    // The patch is encoded into a PatchDump and sent; I/O and MIDI errors are thrown to the
    // caller.
    message.writePatch(singlePatch, true);
    message.send();
  }

  @Override
  public final Vector createItems() {
    // Always returns an empty vector.
    Vector items = new Vector();
    return items;
  }

  public final Vector findMatches(Device device) {

    Vector matches = new Vector();

    // Null input or any device that is not a LibraryFolder gives an empty list.
    if (device == null) return matches;

    if (!(device instanceof LibraryFolder)) return matches;

    int folderId = ((LibraryFolder) device).getId();

    for (int i = 0; i < getChildCount(); i++) {

      DeviceCollection collection = (DeviceCollection) getChild(i);

      // Reference collections are skipped; every other child is read as a collection of
      // LibraryEntry objects.
      if (collection instanceof ReferenceCollection) continue;

      for (int j = 0; j < collection.getChildCount(); j++) {

        LibraryEntry entry = (LibraryEntry) collection.getChild(j);

        if (folderId != entry.getFolderId()) continue;

        // Each match is text such as Patch Database Entry: "name", not the entry itself.
        matches.add(entry.getDisplayName() + ": \"" + entry.getName() + "\"");

      }

    }

    return matches;

  }

  public static void writeMultiToEditBuffer(MultiPatch multiPatch)
    throws IOException, MidiUnavailableException
  {
    // The multi is encoded into a MultiDump and sent; I/O and MIDI errors are thrown to the
    // caller.
    MultiDump message = new MultiDump();
    message.writePatch(multiPatch, true);
    message.send();
  }

  @Override
  public final LibraryProvider findLibrary(FileType path) {
    // Always returns null.
    return null;
  }

  /**
   * Reads a Peak or Summit sysex file.
   */
  @Override
  protected final DataFile readFile(File file) throws IOException {
    // A MIDI file holding a dump loads as the sysex type it holds, as File > Open does.
    FileType type = SynthFile.detectFormat(file);
    // When detection gives FileType.EMPTY that type is passed on; any other result is replaced by
    // the format SynthFileHandler reports.
    SynthFile synth = new SynthFile(file, type == FileType.EMPTY ? type : SynthFileHandler.getFileFormat());
    synth.load(null, true);
    return synth;
  }

  public final void addPatchEntry(
    // Add parameter patch to database:
    //
    // Arguments:
    //
    // patch -- parameter patch to add
    JFrame frame,
    SinglePatch patch,
    boolean historyEnabled,
    int category,
    int multiCategory)
    throws LibraryException
  {

    // The history category is fetched before the name check, so this call runs even for patches
    // that are then skipped.
    LibraryCategory c = getHistoryCategory(frame, patch, historyEnabled);

    // The match is exact and case-sensitive, so only a patch named "Init Patch" is skipped.
    if (patch.getName().equals("Init Patch")) return;

		// The entry wraps a clone rather than the bank's own patch object.
		PatchEntry entry = new PatchEntry((SinglePatch) patch.clone());
		
    int newEntryIndex
      = addEntry(frame, patches, entry, category, multiCategory);

    // Slot number is 0 plus the bank offset plus the patch index; offset 128 and index 5 give slot
    // 133. The parent must be a PatchBank.
    if (c != null)
      c.assign(
        0 + ((PatchBank) patch.getParent()).getOffset() +
        patch.getIndex(), newEntryIndex
      );

  }

  public final void addMultiEntry(
    // Add parameter multi patch to database:
    //
    // Arguments:
    //
    // multi -- multi patch to add.
    JFrame frame,
    MultiPatch multi,
    boolean historyEnabled,
    int category,
    int multiCategory)
    throws LibraryException
  {

    LibraryCategory c = getHistoryCategory(frame, multi, historyEnabled);

    // Multis named "Init Multi" or "Init Patch" are skipped, after the history category has been
    // fetched.
    if (multi.getName().equals("Init Multi") ||
        multi.getName().equals("Init Patch")) return;

    MultiEntry entry = new MultiEntry((MultiPatch) multi.clone());

    int newEntryIndex
      = addEntry(frame, multis, entry, category, multiCategory);

    // Slot number is 640 plus the bank offset plus the multi index; offset 0 and index 3 give slot
    // 643. The parent must be a MultiBank.
    if (c != null)
      c.assign(
        640 + ((MultiBank) multi.getParent()).getOffset() +
        multi.getIndex(), newEntryIndex
      );

  }

  public final Vector getCompatible(LibraryEntry patchMulti) {

    // Collect the categories that accept the entry:

    int identifier = 0;
    int flags = 0;

    Vector v = new Vector();

    // Identifier 0 or 640 matches the slot bases used when assigning history; an entry of any
    // other type keeps identifier 0 and flags 0.
    if (patchMulti instanceof PatchEntry) {
      identifier = 0;
      flags = 513;                      // 1 | 512
    }
    else if (patchMulti instanceof MultiEntry) {
      identifier = 640;
      flags = 513;                      // 1 | 512
    }

    // Every category whose accepts returns true is collected, in child order.
    for (int i = 0; i < categories.getChildCount(); i++) {
      LibraryCategory im = (LibraryCategory) categories.getChild(i);
      if (im.accepts(patchMulti, identifier, flags)) {
        v.add(im);
      }
    }

    return v;

  }

  @Override
  protected final void setDefaults() {

    // Set library folder defaults.

    super.setDefaults();

    // The default folder is added only when find returns null, so repeated calls add it once.
    if (folders.find("Novation") == null)
      addFolder(folders, new LibraryFolder("Novation"));

  }

}
