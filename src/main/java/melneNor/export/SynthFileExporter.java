package melneNor.export;

import common.AppLog;
import common.MainFrame;

import melneNor.SynthFile;

import multi.MultiBank;
import multi.MultiBankCollection;
import multi.MultiPatch;

import patch.PatchBank;
import patch.PatchBankCollection;
import patch.SinglePatch;

import java.io.File;

import javax.swing.JOptionPane;

/**
 * Base of the exporters: names the export after the synth file, walks its banks and settings in
 * order, and reports an export that fails.
 */
abstract class SynthFileExporter {

	/**
	 * Write the export of the file into the export directory, named after the file with the
	 * extension. A failure is logged and shown.
	 */
	protected void export(MainFrame control, SynthFile synthFile, File exportDirectory, String extension) {
		File target = new File(exportDirectory, exportName(synthFile) + extension);
		try {
			write(synthFile, target);
		} catch (Exception ex) {
			AppLog.error("Export Error", ex);
			JOptionPane.showMessageDialog(control, target.getName() + ": " + ex.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Writes the export of the file to the target. */
	protected abstract void write(SynthFile synthFile, File target) throws Exception;

	/**
	 * Hands each patch bank and its patches, each multi bank and its multis, then the settings to
	 * the hooks below.
	 */
	protected void walk(SynthFile synthFile) {
		if (synthFile.hasPatchBanks()) {
			PatchBankCollection banks = synthFile.getPatchBanks();
			for (int i = 0; i < banks.size(); i++) {
				PatchBank bank = banks.getBankAt(i);
				patchBank(bank);
				for (int j = 0; j < bank.size(); j++) {
					patch(bank, bank.getPatch(j));
				}
				endBank();
			}
		}
		if (synthFile.hasMultiBanks()) {
			MultiBankCollection banks = synthFile.getMultiBanks();
			for (int i = 0; i < banks.size(); i++) {
				MultiBank bank = banks.getBankAt(i);
				multiBank(bank);
				for (int j = 0; j < bank.size(); j++) {
					multi(bank, bank.getPatch(j));
				}
				endBank();
			}
		}
		if (synthFile.hasSettings()) {
			settings(synthFile.getSettings().toString());
		}
	}

	/** Before the patches of a bank. */
	protected void patchBank(PatchBank bank) {
	}

	protected abstract void patch(PatchBank bank, SinglePatch patch);

	/** Before the multis of a bank. */
	protected void multiBank(MultiBank bank) {
	}

	protected abstract void multi(MultiBank bank, MultiPatch multi);

	/** After the patches or multis of a bank. */
	protected void endBank() {
	}

	protected abstract void settings(String settings);

	/**
	 * The file's name without its extension; the synth itself and unsaved files, which have no
	 * file, take their display name.
	 */
	private static String exportName(SynthFile synthFile) {
		String name = synthFile.getFileName();
		if (name.isEmpty()) {
			return synthFile.toString();
		}
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}
}
