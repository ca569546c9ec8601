/*
 * Models a synthesizer dump as a child list that can hold a PatchBankCollection, a
 * MultiBankCollection and a SummitSettings, each also cached in its own field. Every override that
 * adds, inserts, sets or removes children updates those fields to match the list. A sysex file is
 * loaded in three steps: SynthFileHandler reads it, only the bank slots the dump reports are
 * created, and initBanks attaches the collections before the handler fills them. Modified patches
 * go out over MIDI through writeToDevice, which opens one connection, sends each item with a
 * pause, and closes it. copyFromLibrary maps library table slots onto bank positions.
 */
package melneNor;

import common.AppLog;
import common.EntryComparator;
import common.FeatureFlags;
import common.FileType;
import common.MainFrame;
import common.RowAllocator;
import common.SlotKey;
import common.synth.DataFile;
import common.synth.Device;
import common.synth.DeviceCollection;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;
import common.synth.midi.MidiTimeoutException;
import common.synth.library.LibraryCategory;
import common.synth.table.SlotMap;

import summit.factory.MultiEntry;
import summit.factory.PatchEntry;
import summit.factory.SummitLibrary;

import patch.PatchBank;
import patch.PatchBankCollection;
import patch.BankSlot;
import patch.SinglePatch;

import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;

import app.settings.SummitSettings;
import app.paste.SynthPasteActions;

import io.MultiRequest;
import io.MultiDump;
import io.RawSysex;
import io.SettingsDump;
import io.PatchDump;
import io.midifile.MidiFileImporter;
import io.midifile.SynthFileHandler;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.Vector;

import javax.sound.midi.MidiFileFormat;
import javax.sound.midi.MidiUnavailableException;
import javax.sound.midi.Sequence;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.undo.UndoableEditSupport;

/**
 * Synthesizer model made up of patch banks, multi banks
 * and settings of a Summit or Peak.
 */
public class SynthFile extends DataFile {

    /**
     * Placed in flavors[0] by the first constructor, so transfers of this model are identified by
     * this class.
     */
    public static final DataFlavor FLAVOR = new DataFlavor(SynthFile.class, "Summit Synth");

    /**
     * Null when the dump has no patch collection; registerCollection, insertChild, relinkBanks and
     * both remove methods keep it matched to the child list.
     */
    private PatchBankCollection patchBanks;
    /**
     * Null when the dump has no multi collection; kept in step with the child list the same way as
     * patchBanks.
     */
    private MultiBankCollection multiBanks;
    /**
     * Null unless the file is a synthesizer type, the dump holds settings, or the model was built
     * as memory data.
     */
    private SummitSettings settings;
    /**
     * Read and written only through getPatchItems and setPatchItems; the constructor parameter of
     * the same name is not stored here.
     */
    private Vector patchItems;
    private Vector multiItems;
    /**
     * Null until getMidiFormat supplies a default or setMidiFormat stores one.
     */
    private MidiFileFormat midiFormat;

    /**
     * Create an empty file
     */
    public SynthFile(File f, FileType m) {
        // PEAK_SYX, PEAK_MID and PEAK_SYNTHESIZER yield the Peak synthesizer type here; every
        // other mode yields the Summit type.
        super(null, 0, m == FileType.PEAK_SYX || m == FileType.PEAK_MID || m == FileType.PEAK_SYNTHESIZER ? FileType.PEAK_SYNTHESIZER : FileType.SUMMIT_SYNTHESIZER, f, m);
        // modelNameLength is derived from modelName, so the two must change together.
        modelName = "Summit Synth Model";
        modelNameLength = modelName.length();
        // All three fields are still null here, so for the *_SYNTHESIZER types this creates the
        // full layout of four patch banks, four multi banks and settings. For other types it adds
        // no children.
        initBanks();
        // Set after super so the first flavor offered is this class's FLAVOR, not the base one.
        flavors[0] = FLAVOR;
    }

    /**
     * Builds a dump from lists of bank slot keys. this(...) first runs initBanks, then each key is
     * added to a collection that is created on first need, and initBanks runs again to attach the
     * new collections. For example, patchItems {A, C} with multiItems null gives one patch
     * collection holding banks A and C, and no multi collection.
     */
    public SynthFile(File file, FileType filetype, Vector patchItems, Vector multiItems, boolean isMemoryData) {
        this(file, filetype);
        if (patchItems != null) {
            // Each element must be a BankSlot; any other type fails the cast with a
            // ClassCastException.
            for (SlotKey ibank : (Vector<SlotKey>) patchItems) {
                // ensurePatchBanks also sets modified, so any non-empty patchItems marks the file
                // as modified.
                if (!hasPatchBanks()) {
                    ensurePatchBanks();
                }
                patchBanks.addBank((BankSlot) ibank);
            }
        }
        if (multiItems != null) {
            for (SlotKey ibank : (Vector<SlotKey>) multiItems) {
                if (!hasMultiBanks()) {
                    ensureMultiBanks();
                }
                // Multi keys use multi.BankSlot, a separate type from patch.BankSlot, so each
                // element of multiItems must be one of those.
                multiBanks.addBank((multi.BankSlot) ibank);
            }
        }
        // Memory data always carries settings; edit buffer dumps get settings only if they existed
        // already.
        if (isMemoryData) {
            ensureSettings();
        }
        // The second pass is needed because collections created in the loops above are not yet
        // children.
        initBanks();
    }

    /**
     * Build the basic list of entries in the model.
     */
    private void initBanks() {
        // Clearing first lets initBanks run any number of times without adding a child twice.
        items.clear(); // Clear entries
        if (fileType == FileType.SUMMIT_SYNTHESIZER || fileType == FileType.PEAK_SYNTHESIZER) {
            ensurePatchBanks();
            ensureMultiBanks();
            ensureSettings();

            // The hasBank checks keep banks that already exist, such as ones loaded from a dump,
            // and only fill in the missing A–D slots.
            if (!patchBanks.hasBank(BankSlot.A)) patchBanks.addBank(BankSlot.A);
            if (!patchBanks.hasBank(BankSlot.B)) patchBanks.addBank(BankSlot.B);
            if (!patchBanks.hasBank(BankSlot.C)) patchBanks.addBank(BankSlot.C);
            if (!patchBanks.hasBank(BankSlot.D)) patchBanks.addBank(BankSlot.D);
            if (!multiBanks.hasBank(multi.BankSlot.A)) multiBanks.addBank(multi.BankSlot.A);
            if (!multiBanks.hasBank(multi.BankSlot.B)) multiBanks.addBank(multi.BankSlot.B);
            if (!multiBanks.hasBank(multi.BankSlot.C)) multiBanks.addBank(multi.BankSlot.C);
            if (!multiBanks.hasBank(multi.BankSlot.D)) multiBanks.addBank(multi.BankSlot.D);
            // Each addChild re-sorts items and re-registers the field, so the order in which they
            // are added does not matter.
            addChild(patchBanks);
            addChild(multiBanks);
            addChild(settings);
        } else {
            // For dump types, only collections that were actually created become children. A
            // patches-only dump therefore shows a single child.
            if (patchBanks != null) {
                addChild(patchBanks);
            }
            if (multiBanks != null) {
                addChild(multiBanks);
            }
            if (settings != null) {
                addChild(settings);
            }
        }
    }

    /**
     * Create a copy of this file.
     */
    @Override
    public Object clone() {
        // Built from the same file and type only, so the copy gets a fresh layout from initBanks
        // and carries no banks or patches over from this instance.
        return new SynthFile(file, fileType);
    }

    /**
     * Send the modified patches to the synth when transmitting is enabled
     */
    @Override
    public final void sendToSynth(Component c, boolean alwaysSend) {
        // Only SUMMIT_SYNTHESIZER transmits; every other type, PEAK_SYNTHESIZER included, returns
        // without sending.
        if (fileType != FileType.SUMMIT_SYNTHESIZER) {
            return;
        }
        // Both the global MIDI output setting and the feature flag must be on.
        boolean shouldSend = (SynthSettings.midiOutputEnabled && FeatureFlags.isMidiEnabled());
        if (!shouldSend) {
            return;
        }
        // alwaysSend bypasses only the autoUpdate setting, not the output checks above.
        boolean aws = (SynthSettings.autoUpdate || alwaysSend);
        if (!aws) {
            return;
        }
        // Only patches are gathered here; multis and settings are not scanned, although
        // writeToDevice can send them.
        Vector itemsToSend = new Vector();
        if (patchBanks != null) {
            PatchBank pb;
            for (int i = 0; i < patchBanks.getChildCount(); i++) {
                pb = patchBanks.getBankAt(i);
                SinglePatch sp;
                for (int j = 0; j < pb.getChildCount(); j++) {
                    sp = pb.getPatch(j);
                    // For example, if three patches across banks A–D are modified, exactly those
                    // three are sent, in bank order and then position order.
                    if (sp.isModified()) {
                        itemsToSend.add(sp);
                    }
                }
            }
        }
        if (itemsToSend.size() == 0) {
            return;
        }
        // A write that fails leaves the patches marked modified, so they are sent again later.
        if (writeToDevice(c, itemsToSend.toArray())) {
            markSent();
        }
    }

    /**
     * Write the given items to the synth - open the connection, write out then close it
     *
     * @return false when a failure was shown
     */
    public final boolean writeToDevice(Component c, Object[] objects) {
        // Starts as null so that finally can skip closing the monitor when open() fails before the
        // monitor exists.
        ProgressMonitor mon = null;
        boolean written = true;
        try {

            // An exception from open goes to the outer catch; finally still calls close.
            ConnectionFactory.open();
            int total = objects.length;
            int current = 0;

            // The monitor spans 0..total and is set to i before each item. With three items,
            // progress goes 0, 1, 2.
            mon = new ProgressMonitor(c, "Writing Data to the Summit. Please Wait ...", "", current, total);
            mon.setProgress(current);
            // Both delays are zero, so the monitor appears at once rather than after the default
            // wait.
            mon.setMillisToDecideToPopup(0);
            mon.setMillisToPopup(0);

            for (int i = 0; i < objects.length; i++) {
                mon.setProgress(i);
                // Each element must be a Device. A ClassCastException is caught by the inner
                // catch, which shows a dialog and stops the loop. Devices of other kinds are
                // passed over with only the pause.
                Device device = (Device) objects[i];
                if (SynthSettings.verboseLogging) {
                    AppLog.info("Transmitting to Memory " + device.getTypeName() + " " + device.getLocation());
                }
                try {
                    if (device instanceof SinglePatch) {
                        SinglePatch patch = (SinglePatch) device;
                        mon.setNote("Patches: " + patch.getLocation() + ": " + patch.getName());
                        writePatch(patch);
                    } else if (device instanceof MultiPatch) {
                        MultiPatch m = (MultiPatch) device;
                        mon.setNote("Multies: " + m.getLocation() + ": " + m.getName());
                        writeMulti(m);
                    } else if (device instanceof SummitSettings) {
                        mon.setNote("Settings");
                        writeSettings((SummitSettings) device);
                    }

                    // The pause after every item spaces the dumps apart on the MIDI connection.
                    ConnectionFactory.pause(ConnectionFactory.getObjectDelay());

                    // Cancel is checked only after an item has been sent, so the current item
                    // always completes.
                    if (mon.isCanceled()) {
                        break;
                    }
                } catch (Exception ex) {
                    // The first failure shows a dialog, sets the result to false and breaks, so no
                    // later items are sent.
                    AppLog.error("Application Error", ex);
                    JOptionPane.showMessageDialog(c, ex.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
                    written = false;
                    break;
                }
            }
        } catch (Exception ex) {
            AppLog.error("Application Error", ex);
            JOptionPane.showMessageDialog(c, ex.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
            written = false;
        } finally {
            // The connection is closed and the model refreshed whether the write succeeded, failed
            // or was cancelled.
            ConnectionFactory.close();
            if (mon != null) {
                mon.close();
            }
            refresh();
        }
        return written;
    }

    /**
     * Get the data item for the current row
     */
    @Override
    public final Device getRowData() {
        // The current row type from RowAllocator picks a bank, and the row index picks the
        // position inside it. Any row type not listed leaves the result null.
        Device data = null;
        switch (RowAllocator.getRowType()) {
            // Row types 130–133 map to patch slots A–D through getBank. For example, type 131 with
            // index 5 returns the patch at position 5 of bank B.
            case 130:
            case 131:
            case 132:
            case 133: {
                PatchBank bank;
                switch (RowAllocator.getRowType()) {
                    case 130:
                        bank = patchBanks.getBank(BankSlot.A);
                        break;
                    case 131:
                        bank = patchBanks.getBank(BankSlot.B);
                        break;
                    case 132:
                        bank = patchBanks.getBank(BankSlot.C);
                        break;
                    case 133:
                        bank = patchBanks.getBank(BankSlot.D);
                        break;
                    default:
                        bank = null;
                        break;
                }
                data = bank.getPatch(RowAllocator.getRowIndex());
                break;
            }
            // Row types 135–138 map to multi slots A–D, looked up through findBank instead of
            // getBank.
            case 135:
            case 136:
            case 137:
            case 138: {
                MultiBank bank;
                switch (RowAllocator.getRowType()) {
                    case 135:
                        bank = multiBanks.findBank(multi.BankSlot.A);
                        break;
                    case 136:
                        bank = multiBanks.findBank(multi.BankSlot.B);
                        break;
                    case 137:
                        bank = multiBanks.findBank(multi.BankSlot.C);
                        break;
                    case 138:
                        bank = multiBanks.findBank(multi.BankSlot.D);
                        break;
                    default:
                        bank = null;
                        break;
                }
                data = bank.getPatch(RowAllocator.getRowIndex());
                break;
            }
        }
        return data;
    }

    /**
     * Get the valid row data object flavours
     */
    @Override
    public final Vector getRowFlavors() {
        // A new empty Vector is returned on each call, so rows offer no transfer flavors.
        return new Vector();
    }

    /**
     * Override the display to show Synth instead
     */
    @Override
    public final String getTypeName() {
        return "Synthesizer";
    }

    /**
     * True if this dump has patch banks
     */
    public final boolean hasPatchBanks() {
        if (patchBanks != null) {
            return true;
        }
        return false;
    }

    /**
     * True if this dump has multi banks
     */
    public final boolean hasMultiBanks() {
        if (multiBanks != null) {
            return true;
        }
        return false;
    }

    /**
     * True if this dump has settings
     */
    public final boolean hasSettings() {
        if (settings != null) {
            return true;
        }
        return false;
    }

    /**
     * Load
     */
    @Override
    public final boolean load(Component c, boolean all) throws IOException {
        // The all argument is not forwarded; loadSynthFile is always called with all false and
        // internal true.
        return loadSynthFile(c, false, true);
    }

    /**
     * Load the named file
     */
    public final boolean loadSynthFile(Component c, boolean all, boolean internal) throws IOException {
        // Only the two *_SYX types read the file; every other type returns false without touching
        // it.
        if (fileType == FileType.PEAK_SYX || fileType == FileType.SUMMIT_SYX) {
            return loadSysex();
        } else {
            return false;
        }
    }

    /**
     * Load Sysex data and prepare banks
     */
    private boolean loadSysex() throws IOException {
        // Reset so that a patch collection exists afterwards only if this dump holds patches;
        // multiBanks and settings are not reset here.
        patchBanks = null; // Auto generate if dump contains patches
        // The handler is bound to this model before the static read. The static queries below
        // report on the file read at this point.
        SynthFileHandler sfh = new SynthFileHandler(this);
        SynthFileHandler.readSysexFile(file);
        // This must come before the ensure calls, because ensurePatchBanks checks synthType and
        // the others use isSummit.
        if (SynthFileHandler.isPeak()) {
            fileType = FileType.PEAK_SYX;
            synthType = FileType.PEAK_SYNTHESIZER;
        } else {
            fileType = FileType.SUMMIT_SYX;
            synthType = FileType.SUMMIT_SYNTHESIZER;
        }

        // Initialise banks to discover the non empty ones...
        if (SynthFileHandler.hasPatches() || SynthFileHandler.hasPatchEditBuffer()) {
            if (!hasPatchBanks()) {
                ensurePatchBanks();
            }
        }
        // A slot is added only when the dump's count for it is above zero. A dump with patches
        // only in A and C gets banks A and C.
        if (SynthFileHandler.getPatchCountA() > 0) {
            if (!patchBanks.hasBank(BankSlot.A)) {
                patchBanks.addBank(BankSlot.A);
            }
        }
        if (SynthFileHandler.getPatchCountB() > 0) {
            if (!patchBanks.hasBank(BankSlot.B)) {
                patchBanks.addBank(BankSlot.B);
            }
        }
        if (SynthFileHandler.getPatchCountC() > 0) {
            if (!patchBanks.hasBank(BankSlot.C)) {
                patchBanks.addBank(BankSlot.C);
            }
        }
        if (SynthFileHandler.getPatchCountD() > 0) {
            if (!patchBanks.hasBank(BankSlot.D)) {
                patchBanks.addBank(BankSlot.D);
            }
        }
        // The edit buffer is kept as a CURRENT slot; toString and hasEditBuffer look at the first
        // bank for CURRENT.
        if (SynthFileHandler.hasPatchEditBuffer()) {
            if (!patchBanks.hasBank(BankSlot.CURRENT)) {
                patchBanks.addBank(BankSlot.CURRENT);
            }
        }

        if (SynthFileHandler.hasMultis() || SynthFileHandler.hasMultiEditBuffer()) {
            if (!hasMultiBanks()) {
                ensureMultiBanks();
            }
        }
        if (SynthFileHandler.getMultiCountA() > 0) {
            if (!multiBanks.hasBank(multi.BankSlot.A)) {
                multiBanks.addBank(multi.BankSlot.A);
            }
        }
        if (SynthFileHandler.getMultiCountB() > 0) {
            if (!multiBanks.hasBank(multi.BankSlot.B)) {
                multiBanks.addBank(multi.BankSlot.B);
            }
        }
        if (SynthFileHandler.getMultiCountC() > 0) {
            if (!multiBanks.hasBank(multi.BankSlot.C)) {
                multiBanks.addBank(multi.BankSlot.C);
            }
        }
        if (SynthFileHandler.getMultiCountD() > 0) {
            if (!multiBanks.hasBank(multi.BankSlot.D)) {
                multiBanks.addBank(multi.BankSlot.D);
            }
        }
        if (SynthFileHandler.hasMultiEditBuffer()) {
            if (!multiBanks.hasBank(multi.BankSlot.CURRENT)) {
                multiBanks.addBank(multi.BankSlot.CURRENT);
            }
        }

        // Settings are created only when the dump contains them.
        if (SynthFileHandler.hasSettings()) {
            if (!hasSettings()) {
                ensureSettings();
            }
        }
        // fileType is now a *_SYX type, so initBanks takes its else branch and attaches only the
        // collections created above.
        initBanks();
        // sfh.load fills the prepared banks from the file, and its result becomes the result of
        // the load.
        return sfh.load(file);
    }

    /**
     * Ensure patch banks are ready...
     */
    private void ensurePatchBanks() {
        // Created only once; later calls keep the existing collection.
        if (patchBanks == null) {
            // The flag is true only for SUMMIT_SYNTHESIZER. ensureMultiBanks and ensureSettings
            // use isSummit, which also accepts SUMMIT_SYNTHESIZER_LIBRARY.
            patchBanks = new PatchBankCollection(this, synthType == FileType.SUMMIT_SYNTHESIZER);
        }
        // modified is set even when the collection already existed.
        modified = true;
    }

    /**
     * Ensure multi banks are ready...
     */
    private void ensureMultiBanks() {
        if (multiBanks == null) {
            multiBanks = new MultiBankCollection(this, isSummit());
        }
        modified = true;
    }

    private void ensureSettings() {
        if (settings == null) {
            settings = new SummitSettings(this, isSummit());
        }
        modified = true;
    }

    /**
     * Can this file type be saved all
     */
    public static boolean canSaveAll() {
        // Static and fixed, so the answer is false for every instance.
        return false;
    }

    /**
     * Save to disk
     */
    @Override
    public final void save() throws IOException {
        // The handler writes the current children to getSaveFile().
        SynthFileHandler sfh = new SynthFileHandler(this);
        sfh.save(getSaveFile());
        // Cleared only after save returns without throwing, so a failed save leaves the file
        // marked modified.
        modified = false;
    }

    /**
     * Add entry
     */
    @Override
    public final void insertChild(Device entry, int location) {
        // super runs first, then the matching field points at the most recently inserted
        // collection of its kind.
        super.insertChild(entry, location);
        if (entry instanceof PatchBankCollection) {
            patchBanks = (PatchBankCollection) entry;
        } else if (entry instanceof MultiBankCollection) {
            multiBanks = (MultiBankCollection) entry;
        } else if (entry instanceof SummitSettings) {
            settings = (SummitSettings) entry;
        }
    }

    /**
     * Relink the banks from the entries
     */
    @Override
    public final void relinkBanks() {
        Device entry;
        // Rescans the children to restore the two bank fields; the settings field is left as it
        // is.
        for (int i = 0; i < getChildCount(); i++) {
            entry = getChild(i);
            if (entry instanceof PatchBankCollection) {
                patchBanks = (PatchBankCollection) entry;
            } else if (entry instanceof MultiBankCollection) {
                multiBanks = (MultiBankCollection) entry;
            }
        }
    }

    /**
     * Display name of this file
     */
    @Override
    public String toString() {
        // Synthesizer types get a fixed label with no file name.
        if (fileType == FileType.SUMMIT_SYNTHESIZER || fileType == FileType.PEAK_SYNTHESIZER) {
            return "Novation " + summitOrPeak() + " Synthesizer";
        }
        String f = summitOrPeak();
        String suffix;
        boolean editBufferBank = false;
        // The multi check runs second and overwrites the patch result whenever multi banks exist.
        // So with both collections present, the label follows the multi collection.
        if (hasPatchBanks()) {
            editBufferBank = patchBanks.getChildCount() > 0 && patchBanks.getBankAt(0).getSlot() == BankSlot.CURRENT;
        }
        if (hasMultiBanks()) {
            editBufferBank = multiBanks.getChildCount() > 0 && multiBanks.getBankAt(0).getBank() == multi.BankSlot.CURRENT;
        }
        suffix = (editBufferBank ? "Edit Buffer Data " : "Memory Data ") + getFileName();
        return "Novation " + f + " " + suffix;
    }

    /**
     * Either Summit or Peak based on the synth type
     */
    private String summitOrPeak() {
        String f;
        if (isSummit()) {
            f = "Summit";
        } else {
            f = "Peak";
        }
        return f;
    }

    /**
     * Convert an instance of this to another format
     *
     * @param targetFormat The format to convert to
     */
    @Override
    public final DataFile convert(FileType targetFormat) {
        // The target is built with its own initBanks layout, then copySynth copies this file's
        // content into it. The edits are recorded on a new UndoableEditSupport separate from any
        // editor's.
        SynthFile sf = new SynthFile(file, targetFormat);
        SynthPasteActions.copySynth(DnDConstants.ACTION_COPY, this, sf, new UndoableEditSupport());
        return sf;
    }

    /**
     * Get the file format represented by this file.
     *
     * @param file The file to verify
     */
    public static FileType detectFormat(File file) throws IOException {
        // EMPTY is returned when neither test matches. The sysex test runs first and gives
        // SUMMIT_SYX for any sysex synth file; whether it is PEAK_SYX is settled later by
        // loadSysex.
        FileType format = FileType.EMPTY;
        if (SynthFileHandler.isSynthFile(file)) {
            format = FileType.SUMMIT_SYX;
        } else if (MidiFileImporter.isMidiSynthFile(file)) {
            // MIDI synth files are reported as FS1R_MID.
            format = FileType.FS1R_MID;
        }
        return format;
    }

    /**
     * True for the types this file can be converted to and saved as: the dumps load reads, as
     * sysex or MIDI files
     */
    public final boolean isTypeSupported(FileType type) {
        return type == FileType.PEAK_SYX || type == FileType.SUMMIT_SYX || type == FileType.PEAK_MID || type == FileType.SUMMIT_MID;
    }

    /**
     * True if this is a specific mode
     */
    public final boolean isMode(FileType mode) {
        // Compares fileType only, not synthType.
        if (fileType == mode) {
            return true;
        }
        return false;
    }

    public final MultiBankCollection getMultiBanks() {
        return multiBanks;
    }

    public final SummitSettings getSettings() {
        return settings;
    }

    public final PatchBankCollection getPatchBanks() {
        return patchBanks;
    }

    /**
     * Differs from writePatch only in passing true to writePatch.
     */
    public static void writePatchToEditBuffer(SinglePatch patch) throws IOException, MidiUnavailableException {
        // A new PatchDump is built and sent for each call, so every write is a separate dump.
        PatchDump rx = new PatchDump();
        rx.writePatch(patch, true);
        rx.send();
    }

    /**
     * Differs from writeMulti only in passing true to writePatch.
     */
    public static void writeMultiToEditBuffer(MultiPatch patch) throws IOException, MidiUnavailableException {
        MultiDump rx = new MultiDump();
        rx.writePatch(patch, true);
        rx.send();
    }

    private static void writeMulti(MultiPatch patch) throws IOException, MidiUnavailableException {
        MultiDump rx = new MultiDump();
        rx.writePatch(patch);
        rx.send();
    }

    private static void writeSettings(SummitSettings settings) throws IOException, MidiUnavailableException {
        SettingsDump rx = new SettingsDump();
        rx.writeSettings(settings);
        rx.send();
    }

    public static MultiPatch loadMultiFromEditBuffer(MultiBank bank, int index) throws MidiTimeoutException, IOException, MidiUnavailableException {
        // MultiRequest built without a slot or index; request fills rx, and its bytes are loaded
        // into a new MultiPatch bound to the given bank and index.
        RawSysex rx = new MultiDump();
        MultiRequest r = new MultiRequest();
        r.request(rx);
        MultiPatch patch = new MultiPatch(bank, index);
        patch.load(rx.getData());
        return patch;
    }

    /**
     * Same steps as writePatchToEditBuffer except that writePatch is called without the extra
     * argument.
     */
    private static void writePatch(SinglePatch singlePatch) throws IOException, MidiUnavailableException {
        PatchDump rx = new PatchDump();
        rx.writePatch(singlePatch);
        rx.send();
    }

    public static MultiPatch loadMultiFromBank(MultiBank bank, int index) throws MidiTimeoutException, IOException, MidiUnavailableException {
        RawSysex rx = new MultiDump();
        multi.BankSlot bankSlot = bank.getBank();
        // The request uses the given bank's own slot and index, so the patch is read from the same
        // position it is created for.
        MultiRequest r = new MultiRequest(bankSlot, index);
        r.request(rx);
        MultiPatch patch = new MultiPatch(bank, index);
        patch.load(rx.getData());
        return patch;
    }

    /**
     * Count the bank collections in this set
     */
    public final int countBanks() {
        // Counts collections, not banks, so the result is 0–2. Settings are not counted, and a
        // patches-only dump gives 1.
        int count = 0;
        if (hasPatchBanks()) {
            count = count + 1;
        }
        if (hasMultiBanks()) {
            count = count + 1;
        }
        return count;
    }

    public final PatchBank getPatchBank(BankSlot bank) {
        // Dereferences patchBanks, so it throws NullPointerException when the dump has no patch
        // collection; getPatchBankAt does the same.
        return patchBanks.getBank(bank);
    }

    public final PatchBank getPatchBankAt(int ipos) {
        return patchBanks.getBankAt(ipos);
    }

    public final MultiBank getMultiBank(multi.BankSlot bank) {
        // Uses findBank, matching getRowData's multi lookup.
        return multiBanks.findBank(bank);
    }

    public final MultiBank getMultiBankAt(int ipos) {
        return multiBanks.getBankAt(ipos);
    }

    @Override
    public final void setChild(int location, Device item) {
        // Registers the new item; a field that pointed at the replaced item is not cleared unless
        // the new item is of the same kind.
        super.setChild(location, item);
        registerCollection(item);
    }

    @Override
    public final void addChild(Device entry) {
        super.addChild(entry);
        // Sorting after every add keeps items in EntryComparator order whatever order they are
        // added in.
        Collections.sort(items, new EntryComparator());
        registerCollection(entry);
    }

    /**
     * Track added collections
     */
    public final void registerCollection(Device o) {
        // Devices that are none of the three kinds are ignored.
        if (o instanceof PatchBankCollection) {
            patchBanks = (PatchBankCollection) o;
        } else if (o instanceof MultiBankCollection) {
            multiBanks = (MultiBankCollection) o;
        } else if (o instanceof SummitSettings) {
            settings = (SummitSettings) o;
        }
    }

    /**
     * Remove entry
     */
    @Override
    public final Device removeChild(int location) {
        // When the removed child is a collection or settings, its field is nulled so the has*
        // checks report it as absent.
        Device s = super.removeChild(location);
        if (s instanceof PatchBankCollection) {
            patchBanks = null;
        } else if (s instanceof MultiBankCollection) {
            multiBanks = null;
        } else if (s instanceof SummitSettings) {
            settings = null;
        }
        return s;
    }

    /**
     * Remove entry
     */
    @Override
    public final boolean removeEntry(Object entry) {
        boolean removeOK = super.removeEntry(entry);
        // Fields are cleared only when the base class reports a successful removal.
        if (removeOK) {
            if (entry instanceof PatchBankCollection) {
                patchBanks = null;
            } else if (entry instanceof MultiBankCollection) {
                multiBanks = null;
            } else if (entry instanceof SummitSettings) {
                settings = null;
            }
        }
        return removeOK;
    }

    public final boolean isSummit() {
        // Either synthesizer or library Summit type counts; every other synthType, including the
        // Peak types, gives false.
        return (synthType == FileType.SUMMIT_SYNTHESIZER || synthType == FileType.SUMMIT_SYNTHESIZER_LIBRARY);
    }

    private boolean hasEditBuffer() {
        // Patch banks are checked first, and when they exist their answer is final, even if the
        // multi banks start with CURRENT.
        if (hasPatchBanks()) {
            return patchBanks.getChildCount() > 0
                    && patchBanks.getBankAt(0).getSlot() == BankSlot.CURRENT;
        }
        if (hasMultiBanks()) {
            return multiBanks.getChildCount() > 0
                    && multiBanks.getBankAt(0).getBank() == multi.BankSlot.CURRENT;
        }
        return false;
    }

    public final boolean isMemoryData() {
        // For example, a dump whose first patch bank is CURRENT is not memory data.
        return !hasEditBuffer();
    }

    /**
     * Copy the library entries placed in the table into the banks
     */
    public final void copyFromLibrary(SummitLibrary library, LibraryCategory table) {
        // The table's SlotMap maps slot offsets to library entry ids, and -1 marks an empty slot.
        DeviceCollection patches = library.getPatches();
        DeviceCollection multis = library.getMultis();
        SlotMap slotMap = table.getSlotMap();
        int entryOffset = 0;
        // Offsets 0–512 are read as patches. Bank index is i / 128 and position is i % 128, so
        // offset 300 goes to BankSlot.fromIndex(2) at position 44.
        for (int i = 0; i < 513; i++) {
            entryOffset = i;
            int entryId = slotMap.getEntryId(entryOffset);
            if (entryId != -1) {
                PatchEntry patch = (PatchEntry) patches.find(entryId);
                // An id that the library's patch collection cannot find is skipped.
                if (patch != null) {
                    int patchOffset = i % 128;
                    BankSlot bs = BankSlot.fromIndex(i / 128);

                    if (!hasPatchBanks()) {
                        ensurePatchBanks();
                    }
                    // The bank is added only if absent, so existing patches in other positions of
                    // that bank are kept.
                    boolean isAlreadyBankSlot = (patchBanks != null) ? patchBanks.hasBank(bs) : false;
                    if (!isAlreadyBankSlot) {
                        patchBanks.addBank(bs);
                    }
                    PatchBank selectedBank = patchBanks.getBank(bs);
                    // A clone of the library patch replaces the slot's patch; the library keeps its own object.
                    selectedBank.setChild(patchOffset, (Device) patch.getData().clone());
                }
            }
        }
        entryOffset = 0;
        // Multi offsets are read from 640 + i. For example, i = 130 reads offset 770 and places
        // the entry in multi.BankSlot.fromIndex(1) at position 2.
        for (int i = 0; i < 513; i++) {
            // Multi entries start at slot 640
            entryOffset = (640 + i);
            int entryId = slotMap.getEntryId(entryOffset);
            if (entryId != -1) {
                MultiEntry multiEntry = (MultiEntry) multis.find(entryId);
                if (multiEntry != null) {
                    int patchOffset = i % 128;
                    multi.BankSlot bs = multi.BankSlot.fromIndex(i / 128);

                    if (!hasMultiBanks()) {
                        ensureMultiBanks();
                    }
                    boolean isAlreadyBankSlot = (multiBanks != null) ? multiBanks.hasBank(bs) : false;
                    if (!isAlreadyBankSlot) {
                        multiBanks.addBank(bs);
                    }
                    MultiBank selectedBank = multiBanks.findBank(bs);
                    selectedBank.setChild(patchOffset, (Device) multiEntry.getData().clone());
                }
            }
        }
        // initBanks attaches any collection created above as a child before the refresh.
        initBanks();
        refresh();
    }

    public final MidiFileFormat getMidiFormat() {
        if (midiFormat == null) {
            // MidiFileFormat default: type 1 file, PPQ division at 480 ticks per quarter note,
            // with byte length and duration unknown.
            midiFormat = new MidiFileFormat(1, Sequence.PPQ, 480, MidiFileFormat.UNKNOWN_LENGTH, MidiFileFormat.UNKNOWN_LENGTH);
        }
        return midiFormat;
    }

    public final void setMidiFormat(MidiFileFormat midiFormat) {
        // Storing null makes the next getMidiFormat call create the default again.
        this.midiFormat = midiFormat;
    }

    public final Vector getPatchItems() {
        // Returns the stored Vector itself, so changes by a caller affect this model.
        return patchItems;
    }

    public final void setPatchItems(Vector patchItems) {
        this.patchItems = patchItems;
    }

    public final Vector getMultiItems() {
        return multiItems;
    }

    public final void setMultiItems(Vector multiItems) {
        // Stores the caller's Vector by reference, like setPatchItems.
        this.multiItems = multiItems;
    }
}
