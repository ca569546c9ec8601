/*
 * Reads the synth's edit buffer into the slot of the single device given, replacing that slot's
 * child with a newly built single patch or multi and registering it with the owning file. The old
 * device object stays in devices, and undo puts it back into its parent at its index and refreshes
 * the file.
 */
package app.transfer;

import common.AppLog;
import common.edit.Edit;
import common.synth.Device;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import io.PatchReply;
import io.PatchRequest;
import io.SynthMidiUtil;
import multi.MultiBank;
import multi.MultiPatch;
import patch.SinglePatch;
import melneNor.SynthFile;

import java.awt.Component;
import java.awt.Container;

public final class ImportFromEditBuffer
extends Edit {
    private Component parent;


    @Override
    public final void undo() {
        for (int i = 0; i < this.devices.length; ++i) {
            // The replaced object was never modified, so setting it back restores the slot's
            // previous content.
            this.devices[i].getParent().setChild(this.devices[i].getIndex(), this.devices[i]);
            this.devices[i].getSynthFile().refresh();
        }
    }

    @Override
    public final void redo() {
        // The outer catch handles failures of open and logging; the inner catch handles the
        // request and parsing, letting the user decide how to go on, though with one device there
        // is nothing left to continue.
        try {
            if (SynthSettings.verboseLogging) {
                AppLog.info("Receiving from the " + SynthMidiUtil.currentModelName() + " Edit Buffer " + this.devices[0].getTypeName() + " " + this.devices[0].getLocation());
            }
            ConnectionFactory.open();
            SynthFile currentSynth = (SynthFile)this.devices[0].getSynthFile();
            Device device = this.devices[0];
            try {
                if (device instanceof SinglePatch) {
                    Device bank = this.devices[0].getParent();
                    int slot = device.getIndex();
                    PatchReply reply = new PatchReply();
                    // The request carries no bank or slot, so the reply holds the edit buffer's
                    // patch.
                    new PatchRequest().request(reply);
                    // The new patch takes the same bank and slot, built for the Summit or not
                    // according to the owning file.
                    SinglePatch newDestination = new SinglePatch(bank, slot, currentSynth.isSummit());
                    newDestination.readData(reply.getData());
                    // Replacing the child rather than writing into the old object is what keeps
                    // the old object intact for undo.
                    bank.setChild(device.getIndex(), newDestination);
                    currentSynth.registerCollection(newDestination);
                } else if (device instanceof MultiPatch) {
                    MultiBank bank = (MultiBank)this.devices[0].getParent();
                    MultiPatch newDestination = SynthFile.loadMultiFromEditBuffer(bank, device.getIndex());
                    bank.setChild(device.getIndex(), newDestination);
                    currentSynth.registerCollection(newDestination);
                }
                // the views of the file show the new object
                currentSynth.refresh();
            }
            catch (Exception e) {
                ConnectionFactory.askToContinue(this.parent, e, this.devices.length);
            }
        }
        catch (Exception e) {
            ConnectionFactory.showError(this.parent, e);
        }
        finally {
            // Closes the connection even when open or the request failed.
            ConnectionFactory.close();
        }
    }

    public ImportFromEditBuffer(Container parent, Device device) {
        this.parent = parent;
        this.devices = new Device[1];
        this.devices[0] = device;
        this.description = "import " + device.getTypeName() + " from the " + SynthMidiUtil.currentModelName() + " Edit Buffer";
    }
}
