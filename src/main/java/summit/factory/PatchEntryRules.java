/*
 * Static drop rules for patch database entries onto single patches. Both checks accept only a copy
 * action, refuse when the clipboard is blocked for the source frame, and accept only SinglePatch
 * targets. A lower target takes only entries of type 0, and any other target only entries of type
 * 1. canPlacePatch tests the one PatchEntry on the clipboard, while canPlacePatchAtOffset tests
 * every entry of a selection and also requires it to fit between the target and the end of its
 * parent. The place methods hand the work to PasteSupport, recording it into the given undo edit.
 */
package summit.factory;

import app.paste.PasteSupport;
import common.Clipboard;
import common.synth.Device;
import common.edit.CompoundEdit;
import patch.SinglePatch;
import melneNor.SynthFile;
import melneNor.transfer.PatchSelectionTransferable;

import java.awt.dnd.DnDConstants;

/**
 * Summit Patch Database Entry Rules
 */
public final class PatchEntryRules extends PasteSupport {

  public static boolean canPlacePatch(
    SynthFile sourceFrame,
    Device target,
    int sourceOperation)
  {

    // Only operation code 1 is supported:
    if (sourceOperation != DnDConstants.ACTION_COPY) return false;

    if (Clipboard.isBlocked(sourceFrame)) return false;

    if (target instanceof SinglePatch) {

      // Clipboard contents must be a single PatchEntry here; anything else throws
      // ClassCastException.
      PatchEntry sourceItem
        = (PatchEntry) Clipboard.getContents();

      SinglePatch targetItem
        = (SinglePatch) target;

      if (targetItem.isLower()) {
        if (sourceItem.getType() != 0)
          return false;
        return true;
      }

      // A target that is not lower accepts only type 1, so type 0 and every other type are
      // refused.
      if (sourceItem.getType() == 1)
        return true;

      return false;

    }

    return false;

  }

  public static boolean canPlacePatchAtOffset(
    SynthFile sourceFrame,
    Device target,
    int sourceOperation)
  {

    // Only operation code 1 is supported:
    if (sourceOperation != DnDConstants.ACTION_COPY) return false;

    if (Clipboard.isBlocked(sourceFrame)) return false;

    if (target instanceof SinglePatch) {

      PatchSelectionTransferable sourceItem
        = (PatchSelectionTransferable) Clipboard.getContents();

      // Fit check: target index 6 with 3 entries in a parent of 8 gives 9 > 8 and fails, while 2
      // entries give 8 and pass.
      if (target.getIndex() + sourceItem.getChildCount()
          > target.getParent().getChildCount())
        return false;

      SinglePatch targetItem
        = (SinglePatch) target;

      // One entry of the wrong type rejects the whole selection; an empty selection passes both
      // loops and is accepted.
      if (targetItem.isLower())
        for (int j = 0; j < sourceItem.getChildCount(); j++) {
          PatchEntry pe = (PatchEntry) sourceItem.getChild(j);
          if (pe.getType() != 0)
             return false;
        }
      else
        for (int j = 0; j < sourceItem.getChildCount(); j++) {
          PatchEntry pe = (PatchEntry) sourceItem.getChild(j);
          if (pe.getType() != 1)
             return false;
        }

      return true;

    }

    return false;

  }

  public static void placePatch(
    int operation,
    PatchEntry sourceEntry,
    SinglePatch destinationItem,
    CompoundEdit undoData)
  {
    
    addMoveEdit(
      operation,
      sourceEntry,
      destinationItem,
      undoData);

  }

  public static void placePatch (
    int dragAction,
    PatchSelectionTransferable sourceItems,
    SinglePatch destinationItem,
    CompoundEdit undoData)
  {
    
    addMoveEditFrom(
      dragAction,
      sourceItems,
      destinationItem,
      undoData);

  }

}
