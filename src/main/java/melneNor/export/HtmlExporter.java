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
 * Writes the banks and settings of a synth file as an HTML page.
 */
public class HtmlExporter {

	/**
	 * Write the page for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportHtml(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		File target = new File(exportDirectory, exportName(synthFile) + ".html");
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			String title = escape(synthFile.toString());
			out.println("<!DOCTYPE html>");
			out.println("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>");
			out.println("<h1>" + title + "</h1>");
			if (synthFile.hasPatchBanks()) {
				PatchBankCollection banks = synthFile.getPatchBanks();
				for (int i = 0; i < banks.size(); i++) {
					PatchBank bank = banks.getBankAt(i);
					out.println("<h2>Patches " + escape(bank.toString()) + "</h2>");
					out.println("<table border=\"1\"><tr><th>Location</th><th>Name</th><th>Category</th></tr>");
					for (int j = 0; j < bank.size(); j++) {
						SinglePatch patch = bank.getPatch(j);
						out.println("<tr><td>" + escape(bank.getSlot() + "-" + patch.getLocation()) + "</td><td>" + escape(patch.getName()) + "</td><td>" + escape(patch.getCategoryName()) + "</td></tr>");
					}
					out.println("</table>");
				}
			}
			if (synthFile.hasMultiBanks()) {
				MultiBankCollection banks = synthFile.getMultiBanks();
				for (int i = 0; i < banks.size(); i++) {
					MultiBank bank = banks.getBankAt(i);
					out.println("<h2>Multis " + escape(bank.toString()) + "</h2>");
					out.println("<table border=\"1\"><tr><th>Location</th><th>Name</th><th>Mode</th><th>Split</th></tr>");
					for (int j = 0; j < bank.size(); j++) {
						MultiPatch multi = bank.getPatch(j);
						out.println("<tr><td>" + escape(bank.getBank() + "-" + multi.getLocation()) + "</td><td>" + escape(multi.getName()) + "</td><td>" + escape(multi.getModeName()) + "</td><td>" + escape(multi.getSplitDescription()) + "</td></tr>");
					}
					out.println("</table>");
				}
			}
			if (synthFile.hasSettings()) {
				out.println("<h2>Settings</h2>");
				out.println("<p>" + escape(synthFile.getSettings().toString()) + "</p>");
			}
			out.println("</body></html>");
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

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
