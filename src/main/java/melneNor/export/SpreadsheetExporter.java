package melneNor.export;

import common.MainFrame;

import melneNor.SynthFile;

import multi.MultiBank;
import multi.MultiPatch;

import patch.PatchBank;
import patch.SinglePatch;

import java.io.File;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;

/**
 * Writes the banks and settings of a synth file as a spreadsheet (comma separated values), one row
 * for each patch, multi and the settings.
 */
public class SpreadsheetExporter extends SynthFileExporter {

	private PrintWriter out;

	/**
	 * Write the spreadsheet for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportSpreadsheet(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		export(control, synthFile, exportDirectory, ".csv");
	}

	@Override
	protected void write(SynthFile synthFile, File target) throws Exception {
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			this.out = out;
			row("Type", "Bank", "Location", "Name", "Category", "Mode", "Split");
			walk(synthFile);
		}
	}

	@Override
	protected void patch(PatchBank bank, SinglePatch patch) {
		row("Patch", bank.getSlot().toString(), patch.getLocation(), patch.getName(), patch.getCategoryName(), "", "");
	}

	@Override
	protected void multi(MultiBank bank, MultiPatch multi) {
		row("Multi", bank.getBank().toString(), multi.getLocation(), multi.getName(), "", multi.getModeName(), multi.getSplitDescription());
	}

	@Override
	protected void settings(String settings) {
		row("Settings", "", "", settings, "", "", "");
	}

	/**
	 * One line of fields; a field holding a comma, quote or line break is quoted, its quotes doubled.
	 */
	private void row(String... fields) {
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
