/*
 * Reads each selected device from the synth's memory, one request per device, replacing its slot
 * in the owning file with a newly built object and registering it. When a different SynthFile is
 * given, each result is also copied into the matching slot of that file. A progress monitor counts
 * the devices and lets the user cancel between them, and a failed device asks whether to carry on.
 * Undo puts back the old objects still held in devices; it does not revert copies made into the
 * other file.
 */
package app.transfer;

import common.AppLog;
import common.MainFrame;
import common.FileType;
import common.edit.CopyEdit;
import common.edit.Edit;
import common.synth.Device;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import io.PatchReply;
import io.PatchRequest;
import io.SettingsReply;
import io.SettingsRequest;
import io.SynthMidiUtil;
import multi.MultiBank;
import multi.MultiPatch;
import patch.BankSlot;
import patch.PatchBank;
import patch.SinglePatch;
import app.settings.SummitSettings;
import melneNor.SynthFile;

import java.awt.Component;
import java.awt.Container;

import javax.swing.ProgressMonitor;

public final class ImportPatches
extends Edit {
    private Component parent;
    /**
     * Second file that receives copies; null or the owning file means no copies are made.
     */
    private SynthFile synth;

    /**
     * objects must be non-empty, because the first entry gives the label, and redo takes the
     * current file from it.
     */
    public ImportPatches(Container parent, SynthFile synth, Device[] objects) {
        this.parent = parent;
        this.devices = objects;
        this.synth = synth;
        this.description = "import " + plural(objects[0]) + " from the " + SynthMidiUtil.currentModelName() + " Memory";
    }

    /** The type name in the plural, as the undo label shows it: Patches, Multis, Settings. */
    static String plural(Device device) {
        String name = device.getTypeName();
        // A name already ending in s is kept, one ending in ch takes es, any other takes s; for
        // example Multi becomes Multis.
        return name.endsWith("s") ? name : name + (name.endsWith("ch") ? "es" : "s");
    }

    @Override
    public final void redo() {
        // Stays null if open throws, so finally closes the monitor only when it was created.
        ProgressMonitor pm = null;
        SynthFile currentSynth = (SynthFile)this.devices[0].getSynthFile();
        try {
            ConnectionFactory.open();
            // The maximum is the device count; progress is set to the index of the device just
            // finished, so with three devices it moves 0, 1, 2.
            pm = new ProgressMonitor(this.parent, "Reading Data From the " + SynthMidiUtil.currentModelName() + ". Please Wait ...", "", 0, this.devices.length);
            pm.setProgress(0);
            // Zero delays make the monitor appear at once instead of waiting to estimate the
            // duration.
            pm.setMillisToDecideToPopup(0);
            pm.setMillisToPopup(0);
            // Kept across iterations; the settings branch does not set it, so the previous
            // device's note is shown again.
            String noteText = "";
            for (int i = 0; i < this.devices.length; ++i) {
                Device device = this.devices[i];
                if (SynthSettings.verboseLogging) {
                    AppLog.info("Receiving from " + SynthMidiUtil.currentModelName() + " Memory " + device.getTypeName() + " " + device.getLocation());
                }
                try {
                    if (device instanceof SinglePatch) {
                        PatchBank bank = (PatchBank)device.getParent();
                        int slot = device.getIndex();
                        PatchReply reply = new PatchReply();
                        BankSlot bankId = bank.getSlot();
                        // The request names the bank slot and the patch index, so the reply holds
                        // that stored patch.
                        new PatchRequest(bankId, slot).request(reply);
                        SinglePatch patch = new SinglePatch(bank, slot, currentSynth.isSummit());
                        Device newDestination = patch;
                        patch.readData(reply.getData());
                        // The slot gets a new object; the old one stays in devices for undo.
                        bank.setChild(device.getIndex(), newDestination);
                        currentSynth.registerCollection(newDestination);
                        noteText = "Patches: " + bank.toString() + " " + newDestination.getLocation() + ": " + newDestination.getName();
                        if (this.synth != null && this.synth != currentSynth) {
                            // bank.get now returns the patch just read, which is copied into the
                            // same bank slot and index of the other file.
                            new CopyEdit(bank.get(device.getIndex()), this.synth.getPatchBank(bank.getSlot()).get(device.getIndex())).redo();
                            // the copy holds what the synth's memory holds, so it is nothing to send
                            this.synth.getPatchBank(bank.getSlot()).get(device.getIndex()).setModified(false);
                        }
                    } else if (device instanceof MultiPatch) {
                        MultiBank bank = (MultiBank)device.getParent();
                        Device newDestination = SynthFile.loadMultiFromBank(bank, device.getIndex());
                        bank.setChild(device.getIndex(), newDestination);
                        currentSynth.registerCollection(newDestination);
                        noteText = "Multis: " + bank.toString() + " " + newDestination.getLocation() + ": " + newDestination.getName();
                        if (this.synth != null && this.synth != currentSynth) {
                            new CopyEdit(bank.get(device.getIndex()), this.synth.getMultiBank(bank.getBank()).get(device.getIndex())).redo();
                        }
                    } else if (device instanceof SummitSettings) {
                        // reopen the connection before reading the settings unless it is kept open
                        if (!MainFrame.sharedConnection) {
                            // Closing and reopening gives the settings request a fresh connection.
                            ConnectionFactory.close();
                            ConnectionFactory.open();
                        }
                        SettingsReply reply = new SettingsReply();
                        new SettingsRequest().request(reply);
                        // The new settings object has the current file as its parent and is set as
                        // that file's child at the device's index.
                        SummitSettings newDestination = new SummitSettings(currentSynth, currentSynth.isSummit());
                        newDestination.readFrom(reply.getData());
                        currentSynth.setChild(device.getIndex(), newDestination);
                        currentSynth.registerCollection(newDestination);
                        if (this.synth != null && this.synth != currentSynth) {
                            new CopyEdit(currentSynth.getSettings(), this.synth.getSettings()).redo();
                            // The other file's settings object is registered again after the copy.
                            this.synth.registerCollection(this.synth.getSettings());
                        }
                    }
                    // Cancellation is checked only after an item is read and stored, so a
                    // cancelled item is still kept.
                    if (!pm.isCanceled()) {
                        pm.setProgress(i);
                        pm.setNote(noteText);
                        // Only Summit synthesizer files refresh after every item; others wait
                        // until the loop ends.
                        if (currentSynth.getSynthType() == FileType.SUMMIT_SYNTHESIZER) {
                            currentSynth.refresh();
                        }
                        if (this.synth == null || this.synth == currentSynth) continue;
                        this.synth.refresh();
                        continue;
                    }
                }
                catch (Exception e) {
                    // Answering no ends the loop, and the remaining devices are not read; devices
                    // already read stay in place.
                    boolean continueOnError = ConnectionFactory.askToContinue(this.parent, e, this.devices.length);
                    if (continueOnError) continue;
                    break;
                }
                // cancelled by the user
                break;
            }
            // This refresh also runs after a cancel or a stop on error.
            if (currentSynth.getSynthType() == FileType.SUMMIT_SYNTHESIZER) {
                currentSynth.refresh();
            }
        }
        catch (Exception e) {
            ConnectionFactory.showError(this.parent, e);
        }
        finally {
            if (pm != null) {
                pm.close();
            }
            // The connection is closed on every path, after the monitor.
            ConnectionFactory.close();
        }
    }

    @Override
    public final void undo() {
        for (int i = 0; i < this.devices.length; ++i) {
            // Each slot gets back its old object, and its file refreshes once per device.
            this.devices[i].getParent().setChild(this.devices[i].getIndex(), this.devices[i]);
            this.devices[i].getSynthFile().refresh();
        }
    }
}
