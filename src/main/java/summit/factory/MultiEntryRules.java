/*
 * Static drop rules for multi database entries onto multi patches. Both checks accept only a copy
 * action, refuse when the clipboard is blocked for the source frame, and accept only MultiPatch
 * targets. canPlaceMultiAtOffset also requires the clipboard selection to fit between the target
 * and the end of its parent. The place methods hand the work to PasteSupport, recording it into
 * the given undo edit.
 */
package summit.factory;

import app.paste.PasteSupport;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;
import multi.MultiPatch;
import melneNor.SynthFile;
import melneNor.transfer.MultiSelectionTransferable;

import java.awt.dnd.DnDConstants;

/**
 * Summit Multi Database Entry Rules
 */
public final class MultiEntryRules extends PasteSupport {

  public static boolean canPlaceMulti(
    SynthFile sourceFrame,
    Device target,
    int sourceOperation)
  {

    // Only operation code 1 is supported:
    if (sourceOperation != DnDConstants.ACTION_COPY) return false;

    if (Clipboard.isBlocked(sourceFrame)) return false;

    if (target instanceof MultiPatch) return true;

    return false;

  }

  public static boolean canPlaceMultiAtOffset(
    SynthFile sourceFrame,
    Device target,
    int sourceOperation)
  {

    // Only operation code 1 is supported:
    if (sourceOperation != DnDConstants.ACTION_COPY) return false;

    if (Clipboard.isBlocked(sourceFrame)) return false;

    if (target instanceof MultiPatch) {
      // Clipboard contents must be a MultiSelectionTransferable here; anything else throws
      // ClassCastException.
      MultiSelectionTransferable sourceItems
        = (MultiSelectionTransferable) Clipboard.getContents();
      // Fit check: target index 6 with 3 items in a parent of 8 gives 9 > 8 and fails, while 2
      // items give 8 and pass.
      if (target.getIndex() + sourceItems.getChildCount()
          > target.getParent().getChildCount())
        return false;
      return true;
    }

    return false;

  }

  public static void placeMulti(
    int operation,
    MultiEntry sourceEntry,
    MultiPatch destinationItem,
    CompoundEdit undoData)
  {
    
    addMoveEdit(
      operation,
      sourceEntry,
      destinationItem,
      undoData);

  }

  public static void placeMulti (
    int dragAction,
    MultiSelectionTransferable sourceItems,
    MultiPatch destinationItem,
    CompoundEdit undoData)
  {
    
    addMoveEditFrom(
      dragAction,
      sourceItems,
      destinationItem,
      undoData);

  }

}
