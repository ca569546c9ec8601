/*
 * Main window of the librarian, connecting the shared MainFrame machinery to this synth's frames,
 * file types, library, exporters and background MIDI read and write tasks. Every frame and task
 * shares two static objects. One is the library, created on demand by getLibrary or
 * createLibraryFrame, which then start a LibraryLoadTask. The other is the synth file, created on
 * demand by getSynth, createSynthFrame or startup. SynthSettings.synthModel selects the model
 * throughout, with 0 meaning the PEAK file types and any other value the SUMMIT ones. The can...
 * methods decide command availability from the selected desktop frame and its data file.
 */
package melneNor;

import common.AppLog;
import common.EditFrame;
import common.FeatureFlags;
import common.FileChooserBase;
import common.MainFrame;
import common.FileType;
import common.TipsDialog;
import common.synth.SynthData;
import common.synth.SynthSettings;
import common.synth.SynthTableType;
import common.synth.library.SynthLibrary;
import common.synth.midi.MidiPort;

import io.SynthMidiUtil;

import io.midifile.MidiFileImporter;
import io.midifile.SynthFileHandler;

import patch.VoiceCategory;

import summit.factory.SummitLibrary;

import melneNor.dataImport.DataImporter;
import melneNor.export.HtmlExporter;
import melneNor.export.SpreadsheetExporter;
import melneNor.export.XmlExporter;
import melneNor.ui.NewFileDialog;
import melneNor.ui.PatchEditorFrame;
import melneNor.ui.PatchFileChooser;
import melneNor.ui.PatchTable;
import melneNor.ui.PreferencesDialog;
import melneNor.ui.MidiRouter;
import melneNor.ui.SummitDocument;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

public class MelneNor extends MainFrame {
	/**
	 * MIDI is configured and both directions are enabled before any synth exists. When reading at
	 * startup is on and synth access is allowed, the shared synth is created and a background read
	 * of its memory is launched.
	 */
	public MelneNor() {
		super("summit.factory - Novation Peak/Summit Librarian", "summit.factory");

		SynthMidiUtil.configureMidi();

		SynthSettings.midiInputEnabled = true;
		SynthSettings.midiOutputEnabled = true;
		if (SynthSettings.readMidiOnStartup && FeatureFlags.synthAccessEnabled()) {
			createSynth();
			readSynthMemory(synth);
		}

		toolBar.updateButtons();
	}

	/**
	 * Any exception raised while building the window is logged rather than propagated.
	 */
	public static void main(String[] aArgs) {
		try {
			new MelneNor();
		} catch (Exception ex) {
			AppLog.error("Unhandled Exception", ex);
		}
	}

	@Override
	public final FileChooserBase createFileChooser() {
		return new PatchFileChooser();
	}

	@Override
	protected final void createLibrary() {
		library = new SummitLibrary();
		LibraryLoadTask task = new LibraryLoadTask(this, this);
		task.launch();
	}

	/**
	 * The shared synth is created only once, so later calls keep the existing instance even if
	 * synthModel has changed since then.
	 */
	private static void createSynth() {
		if (synth == null) {
			synth = new SynthFile(null, SynthSettings.synthModel == 0 ? FileType.PEAK_SYNTHESIZER : FileType.SUMMIT_SYNTHESIZER);
			synth.initialize();
		}
	}

	@Override
	protected final EditFrame createNewDocumentFrame() {
		NewFileDialog dlg = new NewFileDialog();

		dlg.show(this);
		// Repaints the main window after the dialog returns and before any frame is built.
		paint(getGraphics());

		// A cancelled dialog yields null instead of a frame.
		if (dlg.isCancelled()) {
			return null;
		} else {
			PatchEditorFrame result = new PatchEditorFrame(this, null, dlg.newFileType(), dlg.getPatchBanks(), dlg.getMultiBanks(), dlg.includesSystemSettings(), undoSupport, desktop, MainFrame.helpSet, MainFrame.helpBroker, SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable);

			return result;
		}
	}

	@Override
	public final EditFrame openFile(File aFile, boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		// Accepts a file recognised either as a synth file or as a MIDI file holding synth data.
		// Both failure paths end in the catch. For an unsupported file, an error dialog is shown
		// first, then the thrown IOException is logged and null is returned, just as for a read
		// failure.
		try {
			if ((SynthFileHandler.isSynthFile(aFile) || MidiFileImporter.isMidiSynthFile(aFile))) {
				PatchEditorFrame result = new PatchEditorFrame(this, aFile, SynthFileHandler.getFileFormat(), undoSupport, desktop, MainFrame.helpSet, MainFrame.helpBroker, resizable, closable, maximizable, iconifiable);
				return result;
			} else {
				String message = aFile.getName() + ": Is not a supported File";
				JOptionPane.showMessageDialog(this, message, "summit.factory", JOptionPane.ERROR_MESSAGE);
				throw new IOException("Unrecognised file type");
			}
		} catch (IOException ex) {
			AppLog.error("Application Error", ex);
			return null;
		}
	}

	@Override
	protected final EditFrame createSynthFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		// Creates the shared synth if needed, so the frame edits the same object that getSynth
		// returns.
		createSynth();
		PatchEditorFrame result = new PatchEditorFrame(synth, this, undoSupport, desktop, MainFrame.helpSet, MainFrame.helpBroker, resizable, closable, maximizable, iconifiable);
		return result;
	}

	@Override
	protected final EditFrame createLibraryFrame(boolean resizable, boolean closable, boolean maximizable, boolean iconifiable) {
		if (library == null) {
			createLibrary();
		}
		EditFrame result = new SummitDocument(library, this, undoSupport, desktop, MainFrame.helpSet, MainFrame.helpBroker, resizable, closable, maximizable, iconifiable);
		return result;
	}

	@Override
	public final boolean showSetupDialog(int page) {
		// Opens the preferences dialog on the given tab and returns true unless the dialog was
		// cancelled.
		PreferencesDialog setupDialog = new PreferencesDialog(this);
		setupDialog.selectTab(page);
		setupDialog.setVisible(true);
		return !setupDialog.isCancelled();
	}

	public static SynthFile getSynth() {
		// Lazy accessor, so callers always receive a synth, whereas a direct read of the synth
		// field can still see null.
		if (synth == null) {
			createSynth();
		}
		return synth;
	}

	@Override
	protected final boolean canSaveLibrary() {
		boolean result = FeatureFlags.librarySaveEnabled();
		return result;
	}

	@Override
	protected final boolean canCopy() {
		// Copy needs a selected frame other than the library frame, whose file has a selection,
		// and, unlike cut, it also needs synth access to be enabled.
		EditFrame frame = (EditFrame) desktop.getSelectedFrame();

		if (frame == null) {
			return false;
		}
		// The library frame is ruled out before its data file is cast to SynthFile.
		if (frame == libraryFrame) {
			return false;
		}

		SynthFile synthFile = (SynthFile) frame.getDataFile();
		boolean result = synthFile.hasSelection() && FeatureFlags.synthAccessEnabled();
		return result;
	}

	@Override
	protected final boolean canCut() {
		// With no desktop there is nothing to select, so cut is disabled.
		if (desktop == null) {
			return false;
		}
		EditFrame frame = (EditFrame) desktop.getSelectedFrame();

		if (frame == null) {
			return false;
		}
		if (frame == libraryFrame) {
			return false;
		}

		SynthFile synthFile = (SynthFile) frame.getDataFile();
		boolean result = synthFile.hasSelection();
		return result;
	}

	@Override
	protected final boolean hasSelectionHandling() {
		return true;
	}

	@Override
	protected final boolean canSelectAll() {
		boolean result = FeatureFlags.selectAllEnabled();
		return result;
	}

	public final SummitLibrary getLibrary() {
		if (library == null) {
			createLibrary();
		}

		return library;
	}

	@Override
	public final SynthLibrary getSynthLibrary() {
		return getLibrary();
	}

	@Override
	protected final void writeSynthMemory(SynthData data) {
		// Writing runs as a background task, and that task decides whether an undo entry is
		// posted.
		SynthWriteTask task = new SynthWriteTask(this, this, data);
		task.launch();
	}

	/**
	 * The three ...As commands only show an information message, while the direct export methods
	 * pass the file to the HTML, spreadsheet or XML exporter.
	 */
	@Override
	public final void exportLibraryAs(MainFrame control) {
		JOptionPane.showMessageDialog(control, "Export functions are not yet implemented", "summit.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportLibrary(MainFrame control, SynthData patchFile, File exportDirectory, File dataDirectory) {
		HtmlExporter exporter = new HtmlExporter();
		// The cast assumes patchFile is a SynthFile, so any other SynthData type fails with a
		// ClassCastException.
		exporter.exportHtml(control, (SynthFile) patchFile, exportDirectory, dataDirectory);
	}

	@Override
	public final void exportPatchAs(MainFrame control) {
		JOptionPane.showMessageDialog(control, "Export functions are not yet implemented", "summit.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportSoundAs(MainFrame control) {
		JOptionPane.showMessageDialog(control, "Export functions are not yet implemented", "summit.factory", JOptionPane.INFORMATION_MESSAGE);
	}

	@Override
	public final void exportPatch(MainFrame control, SynthData patch, File exportDirectory, File dataDirectory) {
		SpreadsheetExporter exporter = new SpreadsheetExporter();
		exporter.exportSpreadsheet(control, (SynthFile) patch, exportDirectory, dataDirectory);
	}

	@Override
	public final void exportSound(MainFrame control, SynthData patch, File exportDirectory, File dataDirectory) {
		XmlExporter exporter = new XmlExporter();
		exporter.exportXml(control, (SynthFile) patch, exportDirectory, dataDirectory);
	}

	private static final String appName = "summit.factory";
	private static final String buildNumber = "1674065395438";
	/**
	 * aboutText and buildString carry the same build label, and the about text adds the library
	 * name and a trailing newline.
	 */
	private static final String libraryName = appName + ": the Novation Peak/Summit Librarian";
	private static final String aboutText = libraryName + "\nBuild " + "1.0.00" + " - (C) 2023 Jordan Vale" + "\n";
	private static final String buildString = "Build " + "1.0.00" + " - (C) 2023 Jordan Vale";
	private static final String publicKey = "30819f300d06092a864886f70d010101050003818d003081893032301006072a8648ce3d02002EC311215SHA512withECDSA106052b81040006031e00044cccb7c8b8bf80acd079da06a7a2c0000bedd63fc9a495904d937c3cG028181008725b489a3a9f96037203115e491ee6c7455f32763e0de5b3aac9df7feb65955504a8cf6e839b72d8c4d7fbadf75961095c48fd55decd0e71a785f817fed5c0a98c3aba3872d8fe03673656bc8ec12ae8e4c3a0c2aaa253f06f2f22f4d4ee50f03RSA4102413SHA512withRSAa5fb3e950a62ab1aff9f07bb5e9793a5f60c9dbeb0cc0d5099f80775864b89df0203010001";

	/**
	 * Shared by the load task, every frame and the getters; it starts null and is created by
	 * createLibrary.
	 */
	static SummitLibrary library = null;

	/**
	 * Shared by every frame and by both MIDI tasks; it starts null and is created by createSynth.
	 */
	static SynthFile synth = null;

	@Override
	public final String getAboutText() {
		return aboutText;
	}

	@Override
	public final String getApplicationName() {
		return appName;
	}

	@Override
	public final String getBuildNumber() {
		return buildNumber;
	}

	@Override
	public final String getBuildString() {
		return buildString;
	}

	@Override
	public final String getCopyLabel() {
		// The label is the NAME value of Swing's shared TransferHandler copy action, and the cut
		// and paste labels below are read the same way.
		Action action = TransferHandler.getCopyAction();
		String result = (String) (action.getValue(Action.NAME));

		return result;
	}

	@Override
	public final String getCutLabel() {
		Action action = TransferHandler.getCutAction();
		String result = (String) (action.getValue(Action.NAME));

		return result;
	}

	@Override
	public final FileType getSyxFormat() {
		// synthModel 0 selects PEAK_SYX and any other value selects SUMMIT_SYX, whereas
		// SysexParser.getSyxFormat decides from the parsed header instead.
		FileType synthType = FileType.PEAK_SYX;
		if (SynthSettings.synthModel != 0) {
			synthType = FileType.SUMMIT_SYX;
		}

		return synthType;
	}

	@Override
	public final FileType getSynthType() {
		FileType synthType = FileType.PEAK_SYNTHESIZER;
		if (SynthSettings.synthModel != 0) {
			synthType = FileType.SUMMIT_SYNTHESIZER;
		}

		return synthType;
	}

	@Override
	public final String getHelpPath() {
		return "help/summit.hs";
	}

	@Override
	public final int getMaxSelectionCount() {
		return 3;
	}

	@Override
	public final String getPublicKey() {
		return publicKey;
	}

	@Override
	public final String getPasteLabel() {
		Action action = TransferHandler.getPasteAction();
		String result = (String) (action.getValue(Action.NAME));
		return result;
	}

	@Override
	public final String getSynthName() {
		return SynthMidiUtil.modelName(SynthSettings.synthModel);
	}

	@Override
	public final boolean hasSecondarySynth() {
		return false;
	}

	@Override
	protected final void readSynthMemory(SynthData data) {
		// Starts a SynthReadTask; when called from the constructor, data is the shared synth
		// itself.
		SynthReadTask task = new SynthReadTask(this, this, data);
		task.launch();
	}

	@Override
	public final boolean canDeleteSelection() {
		// Tables that show all data or all banks never allow delete. Otherwise delete needs a
		// selected frame whose file has patch banks that are not locked; multi banks alone are not
		// enough, unlike in canSaveAny.
		boolean accepted = false;
		EditFrame aFrame = (EditFrame) desktop.getSelectedFrame();
		if (aFrame != null && aFrame.getSelectedTable() instanceof PatchTable) {
			PatchTable table = (PatchTable) aFrame.getSelectedTable();
			SynthTableType tableClass = table.getTableModel().getTableType();
			switch (tableClass) {
			case ALL_DATA_TABLE:
			case PATCH_ALL_BANKS_TABLE:
			case MULTI_ALL_BANKS_TABLE:
				return false;
			default:
				break;
			}
		}

		SynthFile aFile = null;
		if (aFrame != null) {
			aFile = (SynthFile) aFrame.getDataFile();
		}

		if (aFile != null) {
			if (aFile.hasPatchBanks()) {
				if (!aFile.getPatchBanks().isLocked()) {
					accepted = true;
				}
			}
		}
		return accepted;
	}

	@Override
	public final String getNoSecondarySynthLabel() {
		return "** No Secondary Synth";
	}

	@Override
	public final boolean hasToolbar() {
		return true;
	}

	@Override
	public final void showTips() {
		TipsDialog dialog = new TipsDialog(this, appName + " Tips and Tricks", SynthSettings.showTipsAtStartup, SynthSettings.tipIndex);
		dialog.setVisible(true);
		// The dialog starts from the stored tip index and startup flag, and both are written back
		// once it closes.
		SynthSettings.tipIndex = dialog.getTipIndex();
		SynthSettings.showTipsAtStartup = dialog.isShowAtStartup();
	}

	@Override
	protected final void updateStatusBar(EditFrame anEditFrame) {
		// Status text changes only for the frame currently selected on the desktop, and a null
		// frame clears the bar. The toolbar and menus are refreshed on every call.
		if (anEditFrame != null) {
			if (desktop.getSelectedFrame() == anEditFrame) {
				if (anEditFrame.getDataFile() instanceof SynthFile) {
					SynthFile synthFile = (SynthFile) anEditFrame.getDataFile();
					statusBar.setInfo(anEditFrame.getStatusTitle(true));
					statusBar.setInfo(synthFile.getDescription());
					statusBar.setInfo(synthFile.getTypeName());
				}

				if (!anEditFrame.isPrimaryEmpty()) {
					statusBar.setPrimaryInfo(anEditFrame.getPrimaryTable().getTableModel().getTableType().toString());
				} else {
					// A single space is shown when the table is empty, and likewise below when
					// there is no secondary table or it is empty.
					statusBar.setPrimaryInfo(" ");
				}

				if ((anEditFrame.hasSecondaryTable()) && (!anEditFrame.isSecondaryEmpty())) {
					statusBar.setSecondaryInfo(anEditFrame.getSecondaryTable().getTableModel().getTableType().toString());
				} else {
					statusBar.setSecondaryInfo(" ");
				}
			}
		} else {
			statusBar.clear();
		}

		toolBar.updateButtons();
		menus.updateItems();
	}

	@Override
	public final String getProductName() {
		return "Summit";
	}

	@Override
	public final void saveLibrary() {
		// Saves the shared synth file if one has been created; otherwise nothing happens.
		if (synth != null) {
			synth.saveData(this, false);
		}
	}

	@Override
	protected final EditFrame getStartFrame() {
		return null;
	}

	@Override
	public final void importData() {
		DataImporter finder = new DataImporter();
		finder.run(this);
	}
	
	public final void addSynthFrame(SynthFile aFile) {
        // Wraps any SynthFile, not only the shared synth, in an editor frame that uses the stored
        // frame options, and hands the frame to addFrame.
        PatchEditorFrame aFrame = new PatchEditorFrame(aFile, this, undoSupport, desktop,
            MainFrame.helpSet, MainFrame.helpBroker, SynthSettings.frameResizable, SynthSettings.frameClosable, SynthSettings.frameMaximizable, SynthSettings.frameIconifiable);

        addFrame(aFrame);
	}
	
	@Override
	public final void showSettings() {
		MidiRouter aRouter = new MidiRouter();
		aRouter.show(this, MidiPort.PRIMARY);	
	}
	
	@Override
	public final boolean allowsNewFile() {
		return false;
	}

	@Override
	public final boolean allowsSaveAs() {
		return false;
	}

	@Override
	public final boolean allowsOpenAll() {
		return false;
	}

	@Override
	public final Vector getCategoryNames() {
		// Holds one name per category index from 0 to VoiceCategory.count - 1, in index order.
		Vector names = new Vector();
		for (int index = 0; index < VoiceCategory.count; ++index) {
			String name = VoiceCategory.getName(index);
			names.add(name);
		}
		return names;
	}
	
	@Override
	public final boolean canSaveAny() { 
		// Save is allowed when the selected frame's file has either an unlocked patch bank set or
		// an unlocked multi bank set; with no selected frame the result is false.
		EditFrame aFrame = (EditFrame) desktop.getSelectedFrame();
		SynthFile synthFile = null;
		if (aFrame != null) {
			synthFile = (SynthFile) aFrame.getDataFile();
		}

		if (synthFile != null) {
			if (synthFile.hasPatchBanks()) {
				if (!synthFile.getPatchBanks().isLocked()) return true;
			}
			if (synthFile.hasMultiBanks()) {
				if (!synthFile.getMultiBanks().isLocked()) return true;
			}
		}
		return false; 
	}
}
