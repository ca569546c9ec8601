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
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.swing.JOptionPane;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes the banks and settings of a synth file as an XML document.
 */
public class XmlExporter {

	/**
	 * Write the document for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportXml(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		File target = new File(exportDirectory, exportName(synthFile) + ".xml");
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("synth");
			root.setAttribute("name", text(synthFile.toString()));
			doc.appendChild(root);
			if (synthFile.hasPatchBanks()) {
				PatchBankCollection banks = synthFile.getPatchBanks();
				for (int i = 0; i < banks.size(); i++) {
					PatchBank bank = banks.getBankAt(i);
					Element be = doc.createElement("patchBank");
					be.setAttribute("slot", bank.getSlot().toString());
					root.appendChild(be);
					for (int j = 0; j < bank.size(); j++) {
						SinglePatch patch = bank.getPatch(j);
						Element pe = doc.createElement("patch");
						pe.setAttribute("location", patch.getLocation());
						pe.setAttribute("name", text(patch.getName()));
						pe.setAttribute("category", text(patch.getCategoryName()));
						be.appendChild(pe);
					}
				}
			}
			if (synthFile.hasMultiBanks()) {
				MultiBankCollection banks = synthFile.getMultiBanks();
				for (int i = 0; i < banks.size(); i++) {
					MultiBank bank = banks.getBankAt(i);
					Element be = doc.createElement("multiBank");
					be.setAttribute("slot", bank.getBank().toString());
					root.appendChild(be);
					for (int j = 0; j < bank.size(); j++) {
						MultiPatch multi = bank.getPatch(j);
						Element me = doc.createElement("multi");
						me.setAttribute("location", multi.getLocation());
						me.setAttribute("name", text(multi.getName()));
						me.setAttribute("mode", multi.getModeName());
						me.setAttribute("split", text(multi.getSplitDescription()));
						be.appendChild(me);
					}
				}
			}
			if (synthFile.hasSettings()) {
				Element se = doc.createElement("settings");
				se.setTextContent(synthFile.getSettings().toString());
				root.appendChild(se);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			try (OutputStream out = new FileOutputStream(target)) {
				t.transform(new DOMSource(doc), new StreamResult(out));
			}
		} catch (Exception ex) {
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
	 * Names are raw bytes of the patch data: control characters, which XML 1.0 cannot hold, are
	 * written as '?'.
	 */
	private static String text(String s) {
		return s.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "?");
	}
}
