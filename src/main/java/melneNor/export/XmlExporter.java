package melneNor.export;

import common.MainFrame;

import melneNor.SynthFile;

import multi.MultiBank;
import multi.MultiPatch;

import patch.PatchBank;
import patch.SinglePatch;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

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
public class XmlExporter extends SynthFileExporter {

	private Document doc;
	private Element root;
	/** The element of the bank being walked. */
	private Element bankElement;

	/**
	 * Write the document for the file into the export directory, named after the file. The
	 * data directory, where the file itself lies, is not needed for it.
	 */
	public void exportXml(MainFrame control, SynthFile synthFile, File exportDirectory, File dataDirectory) {
		export(control, synthFile, exportDirectory, ".xml");
	}

	@Override
	protected void write(SynthFile synthFile, File target) throws Exception {
		doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		root = doc.createElement("synth");
		root.setAttribute("name", text(synthFile.toString()));
		doc.appendChild(root);
		walk(synthFile);
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		try (OutputStream out = new FileOutputStream(target)) {
			t.transform(new DOMSource(doc), new StreamResult(out));
		}
	}

	@Override
	protected void patchBank(PatchBank bank) {
		bankElement = doc.createElement("patchBank");
		bankElement.setAttribute("slot", bank.getSlot().toString());
		root.appendChild(bankElement);
	}

	@Override
	protected void patch(PatchBank bank, SinglePatch patch) {
		Element pe = doc.createElement("patch");
		pe.setAttribute("location", patch.getLocation());
		pe.setAttribute("name", text(patch.getName()));
		pe.setAttribute("category", text(patch.getCategoryName()));
		bankElement.appendChild(pe);
	}

	@Override
	protected void multiBank(MultiBank bank) {
		bankElement = doc.createElement("multiBank");
		bankElement.setAttribute("slot", bank.getBank().toString());
		root.appendChild(bankElement);
	}

	@Override
	protected void multi(MultiBank bank, MultiPatch multi) {
		Element me = doc.createElement("multi");
		me.setAttribute("location", multi.getLocation());
		me.setAttribute("name", text(multi.getName()));
		me.setAttribute("mode", multi.getModeName());
		me.setAttribute("split", text(multi.getSplitDescription()));
		bankElement.appendChild(me);
	}

	@Override
	protected void settings(String settings) {
		Element se = doc.createElement("settings");
		se.setTextContent(settings);
		root.appendChild(se);
	}

	/**
	 * Names are raw bytes of the patch data: control characters, which XML 1.0 cannot hold, are
	 * written as '?'.
	 */
	private static String text(String s) {
		return s.replaceAll("[\\x00-\\x08\\x0B\\x0C\\x0E-\\x1F]", "?");
	}
}
