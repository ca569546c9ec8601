/*
 * Sends the given single patches, multis or settings to the synth through the file that owns the
 * first device, as an undoable edit. When a different SynthFile is given, redo first copies each
 * device into the same bank and index of that file with CopyEdit, then refreshes it. The
 * constructor clones what that file held in those slots beforehand, and undo copies those clones
 * back. Undo changes only that other file and sends nothing to the synth.
 */
package app.transfer;

import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Device;
import io.SynthMidiUtil;
import multi.MultiBank;
import multi.MultiPatch;
import patch.PatchBank;
import patch.SinglePatch;
import app.settings.SummitSettings;
import melneNor.SynthFile;

import java.awt.Component;
import java.awt.Container;

public final class ExportPatches
extends Edit {
    /**
     * Second file that mirrors the export; when null or the same file that owns the devices, no
     * copying or snapshotting happens.
     */
    private SynthFile synth;
    /**
     * Clones of the other file's slots before the export, at the same positions as devices;
     * entries stay null when no snapshot was taken.
     */
    private Device[] originals;
    private Component parent;

    /**
     * objects must hold at least one device, since its first entry picks the current file and the
     * label; the snapshot has to be taken here, before any redo overwrites the slots.
     */
    public ExportPatches(Container parent, SynthFile synth, Device[] objects) {
        this.parent = parent;
        this.devices = objects;
        this.originals = new Device[objects.length];
        this.synth = synth;
        SynthFile currentSynth = (SynthFile)this.devices[0].getSynthFile();
        // remember what currently sits in each slot so that undo can restore it
        if (synth != null && synth != currentSynth) {
            for (int i = 0; i < this.devices.length; ++i) {
                if (this.devices[i] instanceof SinglePatch) {
                    PatchBank bank = (PatchBank)this.devices[i].getParent();
                    // The clone comes from the other file's bank with the same slot and the same
                    // index, which is exactly where redo will copy to.
                    this.originals[i] = (Device)synth.getPatchBank(bank.getSlot()).get(this.devices[i].getIndex()).clone();
                    continue;
                }
                if (this.devices[i] instanceof MultiPatch) {
                    MultiBank bank = (MultiBank)this.devices[i].getParent();
                    this.originals[i] = (Device)synth.getMultiBank(bank.getBank()).get(this.devices[i].getIndex()).clone();
                    continue;
                }
                // Devices that are none of the three types get no snapshot and keep a null entry.
                if (!(this.devices[i] instanceof SummitSettings)) continue;
                this.originals[i] = (Device)synth.getSettings().clone();
            }
        }
        this.description = "export " + ImportPatches.plural(objects[0]) + " to the " + SynthMidiUtil.currentModelName() + " Memory";
    }

    @Override
    public final void redo() {
        SynthFile currentSynth = (SynthFile)this.devices[0].getSynthFile();
        if (this.synth != null && this.synth != currentSynth) {
            for (int i = 0; i < this.devices.length; ++i) {
                if (this.devices[i] instanceof SinglePatch) {
                    PatchBank bank = (PatchBank)this.devices[i].getParent();
                    // The CopyEdit is run directly rather than recorded, so it takes part in this
                    // edit's undo only through the originals array.
                    new CopyEdit(this.devices[i], this.synth.getPatchBank(bank.getSlot()).get(this.devices[i].getIndex())).redo();
                    continue;
                }
                if (this.devices[i] instanceof MultiPatch) {
                    MultiBank bank = (MultiBank)this.devices[i].getParent();
                    new CopyEdit(this.devices[i], this.synth.getMultiBank(bank.getBank()).get(this.devices[i].getIndex())).redo();
                    continue;
                }
                if (!(this.devices[i] instanceof SummitSettings)) continue;
                new CopyEdit(this.devices[i], this.synth.getSettings()).redo();
            }
            // One refresh after the loop covers all copied slots.
            this.synth.refresh();
        }
        // The write to the synth happens whether or not mirroring took place.
        currentSynth.writeToDevice(this.parent, this.devices);
    }

    @Override
    public final void undo() {
        SynthFile currentSynth = (SynthFile)this.devices[0].getSynthFile();
        if (this.synth != null && this.synth != currentSynth) {
            for (int i = 0; i < this.devices.length; ++i) {
                // Null entries fail every instanceof test and are skipped; each clone's own parent
                // and index locate the slot it is copied back into.
                if (this.originals[i] instanceof SinglePatch) {
                    PatchBank bank = (PatchBank)this.originals[i].getParent();
                    new CopyEdit(this.originals[i], this.synth.getPatchBank(bank.getSlot()).get(this.originals[i].getIndex())).redo();
                    continue;
                }
                if (this.originals[i] instanceof MultiPatch) {
                    MultiBank bank = (MultiBank)this.originals[i].getParent();
                    new CopyEdit(this.originals[i], this.synth.getMultiBank(bank.getBank()).get(this.originals[i].getIndex())).redo();
                    continue;
                }
                if (!(this.originals[i] instanceof SummitSettings)) continue;
                new CopyEdit(this.originals[i], this.synth.getSettings()).redo();
            }
        }
    }
}
