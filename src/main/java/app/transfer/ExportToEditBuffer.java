/*
 * Sends one single patch or multi to the synth's edit buffer, opening the MIDI connection for this
 * call only and closing it in finally; any other device type is sent nothing. Undo does nothing,
 * because the edit buffer's earlier contents are never read.
 */
package app.transfer;

import common.AppLog;
import common.MainFrame;
import common.edit.Edit;
import common.synth.Device;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import io.SynthMidiUtil;
import multi.MultiPatch;
import patch.SinglePatch;
import melneNor.SynthFile;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JOptionPane;

public final class ExportToEditBuffer
extends Edit {
    private Component parent;
    @Override
    public final void redo() {
        if (SynthSettings.verboseLogging) {
            // Logs only when verbose logging is turned on, naming the model, type and location of
            // the one device.
            AppLog.info("Transmitting to the " + SynthMidiUtil.currentModelName() + " Edit Buffer " + this.devices[0].getTypeName() + " " + this.devices[0].getLocation());
        }
        // The outer catch reports a failure of open; the inner one reports a failure of the write
        // itself; both log the exception and show its message in a dialog.
        try {
            ConnectionFactory.open();
            try {
                if (this.devices[0] instanceof SinglePatch) {
                    SynthFile.writePatchToEditBuffer((SinglePatch)this.devices[0]);
                } else if (this.devices[0] instanceof MultiPatch) {
                    SynthFile.writeMultiToEditBuffer((MultiPatch)this.devices[0]);
                }
            }
            catch (Exception e) {
                AppLog.error("Application Error", e);
                JOptionPane.showMessageDialog(this.parent, e.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            }
        }
        catch (Exception e) {
            AppLog.error("Application Error", e);
            JOptionPane.showMessageDialog(this.parent, e.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
        }
        finally {
            // Runs even when open threw, so the connection is closed on every path.
            ConnectionFactory.close();
        }
    }

    public ExportToEditBuffer(Container parent, Device d) {
        this.parent = parent;
        this.devices = new Device[1];
        this.devices[0] = d;
        this.description = "import " + d.getTypeName() + " from Synth Memory";
    }

    /**
     * Nothing to restore: the edit buffer's previous contents were never saved.
     */
    @Override
    public final void undo() {
    }
}
