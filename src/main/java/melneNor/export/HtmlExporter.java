/*
 * Renders a synth file as one HTML page: write opens the target as UTF-8, prints the page head and
 * title, and lets walk call the hooks below, which print a heading and table per bank, a row per
 * patch or multi, and a settings paragraph. The hooks reach the writer through a field, so they
 * only print while write is running.
 */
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
 * Writes the banks and settings of a synth file as an HTML page.
 */
public class HtmlExporter extends SynthFileExporter {

	/**
	 * Set by write before walk; each hook prints through it.
	 */
	private PrintWriter out;

	/**
	 * Write the page for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportHtml(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		export(control, synthFile, exportDirectory, ".html");
	}

	@Override
	protected void write(SynthFile synthFile, File target) throws Exception {
		// try-with-resources closes the writer, flushing the page, even if walk throws; export
		// then reports the failure.
		try (PrintWriter out = new PrintWriter(target, StandardCharsets.UTF_8)) {
			this.out = out;
			String title = escape(synthFile.toString());
			out.println("<!DOCTYPE html>");
			out.println("<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body>");
			out.println("<h1>" + title + "</h1>");
			walk(synthFile);
			out.println("</body></html>");
		}
	}

	@Override
	protected void patchBank(PatchBank bank) {
		out.println("<h2>Patches " + escape(bank.toString()) + "</h2>");
		out.println("<table border=\"1\"><tr><th>Location</th><th>Name</th><th>Category</th></tr>");
	}

	@Override
	protected void patch(PatchBank bank, SinglePatch patch) {
		out.println("<tr><td>" + escape(bank.getSlot() + "-" + patch.getLocation()) + "</td><td>" + escape(patch.getName()) + "</td><td>" + escape(patch.getCategoryName()) + "</td></tr>");
	}

	@Override
	protected void multiBank(MultiBank bank) {
		out.println("<h2>Multis " + escape(bank.toString()) + "</h2>");
		out.println("<table border=\"1\"><tr><th>Location</th><th>Name</th><th>Mode</th><th>Split</th></tr>");
	}

	@Override
	protected void multi(MultiBank bank, MultiPatch multi) {
		out.println("<tr><td>" + escape(bank.getBank() + "-" + multi.getLocation()) + "</td><td>" + escape(multi.getName()) + "</td><td>" + escape(multi.getModeName()) + "</td><td>" + escape(multi.getSplitDescription()) + "</td></tr>");
	}

	@Override
	protected void endBank() {
		// Closes the table opened by patchBank or multiBank; walk calls it after each bank's rows.
		out.println("</table>");
	}

	@Override
	protected void settings(String settings) {
		out.println("<h2>Settings</h2>");
		out.println("<p>" + escape(settings) + "</p>");
	}

	private static String escape(String s) {
		// & is replaced first so the entities added by the later replacements are not escaped
		// again; for example "<" becomes &lt;, not &amp;lt;.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
