package melneNor.dataImport;

import common.AppLog;
import common.FileType;
import common.MainFrame;
import common.synth.table.FileEntry;

import melneNor.MelneNor;
import melneNor.SynthFile;

import summit.factory.SummitLibrary;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

/**
 * Finds the files the program supports in a folder the user chooses and imports each into the
 * library.
 */
public class DataImporter {

	/**
	 * Ask for a folder and import its supported files into the library's default folder.
	 */
	public void run(MelneNor frame) {
		JFileChooser chooser = new JFileChooser();
		chooser.setDialogTitle("Import Data");
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
			int count = importFolder(frame.getLibrary(), chooser.getSelectedFile());
			JOptionPane.showMessageDialog(frame, count + " file(s) imported from " + chooser.getSelectedFile().getName(), MainFrame.getAppName(), JOptionPane.INFORMATION_MESSAGE);
		}
	}

	/**
	 * Import every sysex or MIDI file of the folder (not its subfolders), in name order; other
	 * files are skipped. Returns the number imported.
	 */
	int importFolder(SummitLibrary library, File folder) {
		int count = 0;
		File[] files = folder.listFiles(File::isFile);
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		for (File file : files) {
			try {
				if (SynthFile.detectFormat(file) != FileType.EMPTY) {
					library.addEntry(library.getDefaultFolder(), new FileEntry(file));
					count++;
				}
			} catch (IOException ex) {
				AppLog.error("Import Error", ex);
			}
		}
		return count;
	}
}
