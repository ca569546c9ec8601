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
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

import javax.swing.JOptionPane;

/**
 * Writes the banks and settings of a synth file as a spreadsheet (comma separated values), one row
 * for each patch, multi and the settings.
 */
public class SpreadsheetExporter {

	/**
	 * Write the spreadsheet for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportSpreadsheet(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		File target = new File(exportDirectory, exportName(synthFile) + ".csv");
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			row(out, "Type", "Bank", "Location", "Name", "Category", "Mode", "Split");
			if (synthFile.hasPatchBanks()) {
				PatchBankCollection banks = synthFile.getPatchBanks();
				for (int i = 0; i < banks.size(); i++) {
					PatchBank bank = banks.getBankAt(i);
					for (int j = 0; j < bank.size(); j++) {
						SinglePatch patch = bank.getPatch(j);
						row(out, "Patch", bank.getSlot().toString(), patch.getLocation(), patch.getName(), patch.getCategoryName(), "", "");
					}
				}
			}
			if (synthFile.hasMultiBanks()) {
				MultiBankCollection banks = synthFile.getMultiBanks();
				for (int i = 0; i < banks.size(); i++) {
					MultiBank bank = banks.getBankAt(i);
					for (int j = 0; j < bank.size(); j++) {
						MultiPatch multi = bank.getPatch(j);
						row(out, "Multi", bank.getBank().toString(), multi.getLocation(), multi.getName(), "", multi.getModeName(), multi.getSplitDescription());
					}
				}
			}
			if (synthFile.hasSettings()) {
				row(out, "Settings", "", "", synthFile.getSettings().toString(), "", "", "");
			}
		} catch (IOException ex) {
			AppLog.error("Export Error", ex);
			JOptionPane.showMessageDialog(control, target.getName() + ": " + ex.getMessage(), MainFrame.getAppName() + " Error", JOptionPane.ERROR_MESSAGE);
		}
	}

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

	/**
	 * One line of fields; a field holding a comma, quote or line break is quoted, its quotes doubled.
	 */
	private static void row(PrintWriter out, String... fields) {
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < fields.length; i++) {
			String f = fields[i];
			if (i > 0) {
				line.append(',');
			}
			if (f.contains(",") || f.contains("\"") || f.contains("\n") || f.contains("\r")) {
				f = "\"" + f.replace("\"", "\"\"") + "\"";
			}
			line.append(f);
		}
		out.print(line.append("\r\n"));
	}
}
