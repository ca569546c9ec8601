/*
 * Builds a tabbed preferences dialog whose controls are filled from the static SynthSettings
 * fields and from the ConnectionFactory transmit values. applySettings writes the controls back
 * into SynthSettings and then pushes the MIDI settings into ConnectionFactory. Helper listeners in
 * the same package read and change the package-visible controls: DeviceTypeListener,
 * ViewPaneListener, LibraryPaneListener and MidiTestListener. The constructor must create each
 * control before any listener that reads it can fire, and it must add the MIDI tab fourth for
 * DeviceTypeListener. selectTab opens a chosen tab by index.
 */
package melneNor.ui;

import common.AppLog;
import common.FilterChoicePanel;
import common.FormPanel;
import common.MainFrame;
import common.SettingsDialog;
import common.synth.SynthSettings;
import common.synth.midi.ConnectionFactory;

import java.awt.Dimension;

import javax.sound.midi.MidiUnavailableException;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SpinnerNumberModel;

import io.SynthMidiUtil;
import melneNor.MelneNor;

/**
 * Preferences Dialog Panel.
 */
@SuppressWarnings("serial")
public final class PreferencesDialog extends SettingsDialog
{
	private FormPanel mainPanel;

	/**
	 * Package-visible so DeviceTypeListener can retitle the MIDI tab; it is created late in the
	 * constructor, well after the device type listener is attached.
	 */
	JTabbedPane tabs;

	private FormPanel newFilePanel;
	
	// System Check panel components
	private FormPanel checkPanel;
	
	// Default View panel components
	private FormPanel viewPanel;

	// Synth MIDI panel components
	private FormPanel midiPanel;
	
	// misc panel components
	private FormPanel miscPanel;

	// library components
	private FormPanel libraryPanel;
	
	
	// timeout spinner
	private JSpinner timeoutSpinner;
	/**
	 * Package-visible because MidiTestListener reads the current timeout from it, so a test can
	 * run before the settings are applied.
	 */
	SpinnerNumberModel timeoutModel;
	
	private JSpinner transmitBufferSpinner;
	private SpinnerNumberModel transmitBufferModel;
	
	private JSpinner transmitDelayBufferSpinner;
	private SpinnerNumberModel transmitDelayBufferModel;
	
	private JSpinner transmitDelayObjectSpinner;
	private SpinnerNumberModel transmitDelayObjectModel;
	

	// check boxes
	JCheckBox readMidiCheck;
	private JCheckBox includeMultisCheck;
	private JCheckBox includeSystemCheck;
	
	// MIDI port comboboxes
	private JComboBox keyboardPortCombo;
	private JComboBox keyboardChannelCombo;
	/**
	 * Both port combos list the entries of the port-name arrays in order, so a combo index is also
	 * an index into inPortNames or outPortNames.
	 */
	JComboBox inputPortCombo;
	JComboBox outputPortCombo;

	// test MIDI button
	JButton testButton;
    
    // store available MIDI ports
    String[] outPortNames;
    /**
     * Filled once in the constructor from ConnectionFactory; the keyboard and input combos share
     * inPortNames. If the query fails before an array is set, that array becomes empty.
     */
    String[] inPortNames;
    
    // updates synth on edit checkbox
	JCheckBox autoUpdateCheck;
	
    // currently selected synth type
    JComboBox deviceTypeCombo;
    private JCheckBox duplicatesCheck;
	private JCheckBox midiLoggingCheck;
    
    private JCheckBox warnReferencedCheck;

    // view comboboxes
    JComboBox defaultViewCombo;
    private JComboBox paneViewCombo;
    /**
     * Visible only while a split view is chosen; ViewPaneListener and the initial selection block
     * toggle it.
     */
    JComboBox secondPaneViewCombo;
    
    JComboBox libraryViewCombo;
    private JComboBox libraryPaneViewCombo;
    JComboBox libraryPane2ViewCombo;
    	
    // view checkboxes
    private JCheckBox toolBarCheck;
    private JCheckBox statusBarCheck;
    
    // pane labels
    JLabel paneLabel;
    /**
     * Package-visible so ViewPaneListener can rewrite both labels when the split choice changes.
     */
    JLabel pane2Label;
    
    JLabel libraryPaneLabel;
    /**
     * Package-visible so LibraryPaneListener can rewrite both library pane labels when the library
     * split changes.
     */
    JLabel libraryPane2Label;

    // bank panels
    private PatchBankPanel patchBankPanel;
    /**
     * Package-visible so DeviceTypeListener can show it only for device index 1.
     */
    MultiBankPanel multiBankPanel;
    private NewFileTypePanel newFileTypePanel;

    private JCheckBox loadLastFileCheck;

    private FileChooserDialog startupDirChooser;
    private FileChooserDialog cubasePatchDirChooser;
    
    private JCheckBox backdropCheck;
    
    private JComboBox libraryAddCombo;
    private JComboBox libraryNameCombo;
    /**
     * Shared by both library combos; the stored libraryAddAction and libraryNameAction settings
     * are indexes 0 to 3 into this list.
     */
    private String[] fileAddOptions = {"Add to Library", "Do not add to Library", "Overwrite Object in the Library", "Ask what to do"};
	private JCheckBox copyReferencedCheck;
	private JCheckBox promptAuthorCheck;
	private FilterChoicePanel ratingFilter;
	private FilterChoicePanel commentFilter;
	private FilterChoicePanel authorFilter;
	private FilterChoicePanel sourceFilter;
	
	/**
	 * Index 0 means the source channel, and index n for n from 1 to 16 is MIDI channel n;
	 * applySettings stores the index itself.
	 */
	private String[] channelOptions = {"Use Source Channel", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16"};
	
	// device types
	String[] deviceTypes = {"Peak", "Summit"};
    
    /**
     * Class constructor.
     * @param factory the main application frame
     */
    
	public PreferencesDialog(MelneNor factory)
	{
		// The title is the application name plus " Preferences". The constructor only builds and
		// fills controls, so nothing is saved until applySettings runs.
		super(factory, MainFrame.getAppName() + " Preferences");

		// Tab 2 - System Check Settings

		duplicatesCheck = new JCheckBox("Check For Duplicates When Moving or Copying Objects", SynthSettings.checkDuplicates);
		// Each check box starts from its stored SynthSettings flag; applySettings writes each back
		// from isSelected.
		warnReferencedCheck = new JCheckBox("Warn if Destination Object is Referenced When Moving or Copying Objects", SynthSettings.warnIfReferenced);		
		
		// Tab 3 - View Tab Settings

		// View checkboxes
		toolBarCheck = new JCheckBox("View Tool Bar", SynthSettings.showToolBar);
		statusBarCheck = new JCheckBox("View Status Bar", SynthSettings.showStatusBar);
		
		loadLastFileCheck = new JCheckBox("Load Last File On Startup", SynthSettings.loadLastFile);
		
		backdropCheck = new JCheckBox("View Backdrop In Child Window", SynthSettings.showBackdrop);

		// Index 0 is "Peak" and 1 is "Summit"; the MIDI tab title, three MIDI labels and the multi
		// bank panel all follow this index.
		deviceTypeCombo = new JComboBox(deviceTypes);
		deviceTypeCombo.setSelectedIndex(SynthSettings.synthModel);
		
		// The listener is added after the initial selection so it does not fire while tabs and the
		// MIDI controls are still null. SynthSettings.synthModel must be 0 or 1, or
		// setSelectedIndex throws.
		deviceTypeCombo.addActionListener(new DeviceTypeListener(this));
		
		
		// The three split choices map to indexes 0, 1 and 2, which ViewPaneListener and
		// applySettings both rely on.
		defaultViewCombo = new JComboBox();
		defaultViewCombo.addItem("No Split");
		defaultViewCombo.addItem("Horizontal Split");
		defaultViewCombo.addItem("Vertical Split");
		
		// Attached after the items are added. ViewPaneListener reads paneLabel, pane2Label and
		// secondPaneViewCombo, which are all created before the initial selections further down.
		defaultViewCombo.addActionListener(new ViewPaneListener(this));
		
		// Index 0 is the tree view and 1 the table view, matching the viewPaneTree checks in the
		// constructor and in applySettings.
		paneViewCombo = new JComboBox();
		paneViewCombo.addItem("Tree View");
		paneViewCombo.addItem("Table View");

		paneViewCombo.addActionListener(new ViewPaneListener(this));
		
		paneLabel = new JLabel("Pane");
		
		secondPaneViewCombo = new JComboBox();
		secondPaneViewCombo.addItem("Tree View");
		secondPaneViewCombo.addItem("Table View");
		
		secondPaneViewCombo.addActionListener(new ViewPaneListener(this));
		// Hidden at first; the initial selection block and ViewPaneListener show it again when a
		// split is chosen.
		secondPaneViewCombo.setVisible(false);
		
		pane2Label = new JLabel();
		
		libraryViewCombo = new JComboBox();
		libraryViewCombo.addItem("No Split");
		libraryViewCombo.addItem("Horizontal Split");
		libraryViewCombo.addItem("Vertical Split");
		
		// Uses the same 0, 1, 2 split scheme as the default view, handled by LibraryPaneListener
		// for the library pane controls.
		libraryViewCombo.addActionListener(new LibraryPaneListener(this));
		
		libraryPaneViewCombo = new JComboBox();
		libraryPaneViewCombo.addItem("Tree View");
		libraryPaneViewCombo.addItem("Table View");

		libraryPaneViewCombo.addActionListener(new LibraryPaneListener(this));
		
		libraryPaneLabel = new JLabel("Pane");
		
		libraryPane2ViewCombo = new JComboBox();
		libraryPane2ViewCombo.addItem("Tree View");
		libraryPane2ViewCombo.addItem("Table View");
		
		libraryPane2ViewCombo.addActionListener(new LibraryPaneListener(this));
		libraryPane2ViewCombo.setVisible(false);
		
		libraryPane2Label = new JLabel();
		
		// bank panels
		patchBankPanel = new PatchBankPanel();
		// Both bank panels and the file type panel are read back in applySettings through their
		// own getters.
		multiBankPanel = new MultiBankPanel();
		newFileTypePanel = new NewFileTypePanel();
		
    	// The port query runs before the port combos are built, because the combos take these
    	// arrays as their items.
    	try
    	{
    		// get available input and output ports
    		outPortNames = ConnectionFactory.availableOutputPorts();
    		inPortNames = ConnectionFactory.availableInputPorts();
    	}
    	// catch errors talking to MIDI interface
    	catch (MidiUnavailableException e)
    	{
    		AppLog.error("Application Error", e);
    		// notify user
			JOptionPane.showMessageDialog(this, "MIDI Interface Error: " + e.getMessage(), "SysEx Sender", JOptionPane.ERROR_MESSAGE);
			// keep the port lists usable without a MIDI interface
			if (outPortNames == null)
				outPortNames = new String[0];
			if (inPortNames == null)
				inPortNames = new String[0];
    	}
    	

		// Each model has a fixed range: timeout 0 to 20000, buffer size 1 to 10000, and both
		// delays 0 to 2000. SpinnerNumberModel throws IllegalArgumentException if the current
		// ConnectionFactory value lies outside its range.
		timeoutModel = new SpinnerNumberModel(ConnectionFactory.getTimeout(), 0, 20000, 1);
		timeoutSpinner = new JSpinner(timeoutModel);
		
		transmitBufferModel = new SpinnerNumberModel(ConnectionFactory.getBufferSize(), 1, 10000, 1);
		transmitBufferSpinner = new JSpinner(transmitBufferModel);
				
		transmitDelayBufferModel = new SpinnerNumberModel(ConnectionFactory.getBufferDelay(), 0, 2000, 1);
		transmitDelayBufferSpinner = new JSpinner(transmitDelayBufferModel);
		
		transmitDelayObjectModel = new SpinnerNumberModel(ConnectionFactory.getObjectDelay(), 0, 2000, 1);
		transmitDelayObjectSpinner = new JSpinner(transmitDelayObjectModel);
		
		// read MIDI check box
		readMidiCheck = new JCheckBox("Read " + deviceTypes[deviceTypeCombo.getSelectedIndex()] + " MIDI Data On summit.factory Startup", SynthSettings.readMidiOnStartup);
		
		// keyboard components
		keyboardPortCombo = new JComboBox(inPortNames);
		keyboardChannelCombo = new JComboBox(channelOptions);
		
		
		// input/output port combo boxes
		inputPortCombo = new JComboBox(inPortNames);
		outputPortCombo = new JComboBox(outPortNames);
			
		// Auto update on edit check box
		autoUpdateCheck = new JCheckBox("Automatically Update " + deviceTypes[deviceTypeCombo.getSelectedIndex()] + " after Synth Window Edit", SynthSettings.autoUpdate);
		// test MIDI button
		testButton = new JButton("Test " + deviceTypes[deviceTypeCombo.getSelectedIndex()] + " MIDI Settings");
		// The test uses the combos' current selections and timeout rather than the saved settings,
		// so choices can be tried before they are applied.
		testButton.addActionListener(new MidiTestListener(this));
		
		includeMultisCheck = new JCheckBox("Include Multis in Bulk Transfer", SynthSettings.includeMultis);
		includeSystemCheck = new JCheckBox("Include System Settings in Bulk Transfer", SynthSettings.includeSystemSettings);

		// initial selections
		// disable MIDI options when MIDI is not available
		boolean deviceAvailable = SynthSettings.midiAvailable;
		
		readMidiCheck.setEnabled(deviceAvailable);
		keyboardPortCombo.setEnabled(deviceAvailable);
		keyboardChannelCombo.setEnabled(deviceAvailable);
		inputPortCombo.setEnabled(deviceAvailable);
		outputPortCombo.setEnabled(deviceAvailable);
		testButton.setEnabled(deviceAvailable);
		includeMultisCheck.setEnabled(deviceAvailable);
		includeSystemCheck.setEnabled(deviceAvailable);
		autoUpdateCheck.setEnabled(deviceAvailable);
		
		// The returned index must be 0 to 16 to fit channelOptions, or setSelectedIndex throws
		// IllegalArgumentException.
		keyboardChannelCombo.setSelectedIndex(SynthMidiUtil.getKeyboardChannel());
		
		// keyboard port
	    for (int i = 0; i < inPortNames.length; i++)
	    {
	    	// The loop does not stop at a match, so with duplicate names the last match is
	    	// selected. With no match the combo keeps its first item, or no item if the list is
	    	// empty.
	    	if (SynthSettings.keyboardPort.equals(inPortNames[i]))
	    		keyboardPortCombo.setSelectedIndex(i);
	    }
	    
		// input port
	    for (int i = 0; i < inPortNames.length; i++)
	    {
	    	if (SynthSettings.inputPort.equals(inPortNames[i]))
	    		inputPortCombo.setSelectedIndex(i);
	    }
    	// output port
        for (int i = 0; i < outPortNames.length; i++)
        {
	    	if (SynthSettings.outputPort.equals(outPortNames[i]))
	    		outputPortCombo.setSelectedIndex(i);
        }
	    
        // initialise combobox selection
		if (SynthSettings.viewNoSplit)
		{
			defaultViewCombo.setSelectedIndex(0);
			
			secondPaneViewCombo.setVisible(false);
			
			paneLabel.setText("Pane");
			pane2Label.setText("");
			
			if (SynthSettings.viewPaneTree)
				paneViewCombo.setSelectedIndex(0);
			else
				paneViewCombo.setSelectedIndex(1);
		}
		else
		{
			secondPaneViewCombo.setVisible(true);
			
			// Any split that is not horizontal is shown as vertical, index 2.
			if (SynthSettings.viewHorizontalSplit)
			{
				defaultViewCombo.setSelectedIndex(1);
				
				paneLabel.setText("Left Pane");
				pane2Label.setText("Right Pane");
			}
			else
			{
				defaultViewCombo.setSelectedIndex(2);
				
				paneLabel.setText("Top Pane");
				pane2Label.setText("Bottom Pane");
			}
			
			if (SynthSettings.viewPaneTree)
				paneViewCombo.setSelectedIndex(0);
			else
				paneViewCombo.setSelectedIndex(1);
			
			if (SynthSettings.viewSecondPaneTree)
				secondPaneViewCombo.setSelectedIndex(0);
			else
				secondPaneViewCombo.setSelectedIndex(1);
			
		}
				
		// The library view is initialised the same way from the library settings, using the labels
		// LibraryPaneListener sets.
		if (SynthSettings.libraryNoSplit)
		{
			libraryViewCombo.setSelectedIndex(0);
			
			libraryPane2ViewCombo.setVisible(false);
			
			libraryPaneLabel.setText("Library Pane");
			libraryPane2Label.setText("");
			
			if (SynthSettings.libraryPaneTree)
				libraryPaneViewCombo.setSelectedIndex(0);
			else
				libraryPaneViewCombo.setSelectedIndex(1);
		}
		else
		{
			libraryPane2ViewCombo.setVisible(true);
			
			if (SynthSettings.libraryHorizontalSplit)
			{
				libraryViewCombo.setSelectedIndex(1);
				
				libraryPaneLabel.setText("Left Library Pane");
				libraryPane2Label.setText("Right Library Pane");
			}
			else
			{
				libraryViewCombo.setSelectedIndex(2);
				
				libraryPaneLabel.setText("Top Library Pane");
				libraryPane2Label.setText("Bottom Library Pane");
			}
			
			if (SynthSettings.libraryPaneTree)
				libraryPaneViewCombo.setSelectedIndex(0);
			else
				libraryPaneViewCombo.setSelectedIndex(1);
			
			if (SynthSettings.librarySecondPaneTree)
				libraryPane2ViewCombo.setSelectedIndex(0);
			else
				libraryPane2ViewCombo.setSelectedIndex(1);
			
		}
		
		libraryAddCombo = new JComboBox(fileAddOptions);
		// libraryAddAction and libraryNameAction must each be 0 to 3 to fit fileAddOptions.
		libraryAddCombo.setSelectedIndex(SynthSettings.libraryAddAction);
		
		libraryNameCombo = new JComboBox(fileAddOptions);
		libraryNameCombo.setSelectedIndex(SynthSettings.libraryNameAction);
		
		copyReferencedCheck = new JCheckBox("Copy Referenced Objects to Library", SynthSettings.copyReferenced);
		
		promptAuthorCheck = new JCheckBox("Prompt for Author of File When Adding a File", SynthSettings.promptForAuthor);
		
		// Each filter panel gets a caption, two choice labels and the stored selection, which
		// applySettings reads back with getSelection.
		ratingFilter = new FilterChoicePanel("Default Filter for Rating Column", "Match When Equal", "Match when Greater Than Or Equal To", SynthSettings.ratingFilter);
		
		commentFilter = new FilterChoicePanel("Default Filter for Comment Column", "Regular Expression", "Match Value", SynthSettings.commentFilter);
		
		authorFilter = new FilterChoicePanel("Default Filter for Author Column", "Regular Expression", "Match Value", SynthSettings.authorFilter);
		
		sourceFilter = new FilterChoicePanel("Default Filter for Source Column", "Regular Expression", "Match Value", SynthSettings.sourceFilter);

		mainPanel = new FormPanel();
		
		// Created only after every control exists. DeviceTypeListener also needs tab index 3,
		// which is added below.
		tabs = new JTabbedPane();
		
		newFilePanel = new FormPanel();
		checkPanel = new FormPanel();
		viewPanel = new FormPanel();
		midiPanel = new FormPanel();
		libraryPanel = new FormPanel();
		miscPanel = new FormPanel();


		
		mainPanel.add(tabs);
		
		tabs.setOpaque(false);
		
		mainPanel.setOpaque(false);

		// add Library components
		libraryPanel.addRow("When an object being added is already in the Library: ", libraryAddCombo);
		libraryPanel.addRow("When an object being added has the same name as an object already in the Library: ", libraryNameCombo);

		libraryPanel.addRow("", copyReferencedCheck);
		libraryPanel.addRow("", promptAuthorCheck);
		
		libraryPanel.addRow("", ratingFilter);
		libraryPanel.addRow("", commentFilter);
		libraryPanel.addRow("", authorFilter);
		libraryPanel.addRow("", sourceFilter);
		
		// add tab panes
		tabs.addTab("New File Default Preferences", newFilePanel);
		tabs.addTab("Check Preferences", checkPanel);
		tabs.addTab("Default View Preferences", viewPanel);
		// This must remain the fourth tab. DeviceTypeListener retitles tab index 3 when the device
		// type changes.
		tabs.addTab(deviceTypes[deviceTypeCombo.getSelectedIndex()] + " MIDI Preferences", midiPanel);
		tabs.addTab("Library Preferences", libraryPanel);
		tabs.addTab("Misc Preferences", miscPanel);
		

		// Tab 1 - New File Default Settings
		
		newFilePanel.addRow("", patchBankPanel);
		// The multi bank row is added for both device types; its visibility is set near the end of
		// the constructor.
		newFilePanel.addRow("", multiBankPanel);
		newFilePanel.addRow("", newFileTypePanel);
		
		
		// Tab 2 - System Check Settings
		
		checkPanel.addRow("", duplicatesCheck);
		checkPanel.addRow("", warnReferencedCheck);
		
		
		// Tab 3 - View Tab Settings
		
		// view panel
		viewPanel.addRow("Default View", defaultViewCombo);
		// addLabelRow takes the label objects themselves, so later setText calls from the
		// listeners change the text shown in these rows.
		viewPanel.addLabelRow(paneLabel, paneViewCombo);
		viewPanel.addLabelRow(pane2Label, secondPaneViewCombo);
		
		viewPanel.addRow("Default Library View", libraryViewCombo);
		viewPanel.addLabelRow(libraryPaneLabel, libraryPaneViewCombo);
		viewPanel.addLabelRow(libraryPane2Label, libraryPane2ViewCombo);
		
		viewPanel.addRow("", toolBarCheck);
		viewPanel.addRow("", statusBarCheck);
		
		viewPanel.addRow("", backdropCheck);
		
		// Tab 4 - MIDI Settings
		// add midi components
		midiPanel.addRow("Device Type", deviceTypeCombo);
		// The device type combo sits on the same MIDI tab whose title it changes.
		midiPanel.addRow("Keyboard Input MIDI Port", keyboardPortCombo);
		midiPanel.addRow("Keyboard Input MIDI Channel", keyboardChannelCombo);
		midiPanel.addRow("Input MIDI Port", inputPortCombo);
		midiPanel.addRow("Output MIDI Port", outputPortCombo);
		midiPanel.addRow("Timeout Delay", timeoutSpinner);
		midiPanel.addRow("Transmit Buffer size", transmitBufferSpinner);
		midiPanel.addRow("Transmit Delay Between Buffers", transmitDelayBufferSpinner);
		midiPanel.addRow("Transmit Delay Between Objects", transmitDelayObjectSpinner);
			
		midiPanel.addRow("", autoUpdateCheck);
		midiPanel.addRow("", readMidiCheck);
		midiPanel.addRow("", includeMultisCheck);
		midiPanel.addRow("", includeSystemCheck);
		
		midiPanel.addRow("", testButton);
		
		// Starts at the stored startup directory; applySettings reads the chosen directory back
		// with getDirectory.
		startupDirChooser = new FileChooserDialog(this, "summit.factory", "Select Startup Directory");
		
		startupDirChooser.setDirectory(SynthSettings.startupDirectory);
		
		midiLoggingCheck = new JCheckBox("Enable MIDI Logging", SynthSettings.midiLogging);
		
		// The Cubase patch chooser is set from cubasePatchDirectory and read back into it in the
		// same way.
		cubasePatchDirChooser = new FileChooserDialog(this, "summit.factory", "Select Cubase Patch Script Directory");
		
		cubasePatchDirChooser.setDirectory(SynthSettings.cubasePatchDirectory);
		
		miscPanel.addRow("Startup Directory", startupDirChooser);
		
		
		miscPanel.addRow("", loadLastFileCheck);
		miscPanel.addRow("", midiLoggingCheck);
		
		deviceTypeCombo.setOpaque(false);
		// Multi banks are shown only for device index 1 ("Summit"). DeviceTypeListener repeats
		// this check on each change.
		multiBankPanel.setVisible(deviceTypeCombo.getSelectedIndex() == 1);
	    
	    autoUpdateCheck.setOpaque(false);

		// The check boxes, filter panels, choosers and bank panels are made non-opaque, like tabs
		// and mainPanel, so they do not paint their own backgrounds.
		copyReferencedCheck.setOpaque(false);
		duplicatesCheck.setOpaque(false);
		includeMultisCheck.setOpaque(false);
		includeSystemCheck.setOpaque(false);
		loadLastFileCheck.setOpaque(false);
		promptAuthorCheck.setOpaque(false);
		readMidiCheck.setOpaque(false);

		warnReferencedCheck.setOpaque(false);		
		
		statusBarCheck.setOpaque(false);
		toolBarCheck.setOpaque(false);
		backdropCheck.setOpaque(false);
		
		authorFilter.setOpaque(false);
		commentFilter.setOpaque(false);
		ratingFilter.setOpaque(false);
		sourceFilter.setOpaque(false);
		
		startupDirChooser.setOpaque(false);
		cubasePatchDirChooser.setOpaque(false);
		midiLoggingCheck.setOpaque(false);
		
		patchBankPanel.setOpaque(false);	
		multiBankPanel.setOpaque(false);	
		newFileTypePanel.setOpaque(false);	
		
		// mainPanel holds only the tab pane. pack below sizes the dialog from it, and
		// setResizable(false) keeps the user from changing that size.
		setContentPane(mainPanel);
		
		// don't allow user to resize dialog
		setResizable(false);
		// get dialog size
		pack();
		
		// fix size of startupdir panel
		startupDirChooser.setSize(800, (int) startupDirChooser.getSize().getHeight());
		// These sizes are set after pack, so each takes its height from the chooser's packed size.
		startupDirChooser.setMinimumSize(new Dimension(200, (int) startupDirChooser.getSize().getHeight()));
		startupDirChooser.setMaximumSize(new Dimension(200, (int) startupDirChooser.getSize().getHeight()));
		startupDirChooser.setPreferredSize(new Dimension(200, (int) startupDirChooser.getSize().getHeight()));
		

		// Example: a frame at x 0 and 1000 wide with a 600-wide dialog gives x = 0 + (1000 - 600)
		// / 2 = 200. A 400-wide frame would give -100, which the left-edge check clamps to 0.
		Dimension dim = this.getSize();

		// centre Dialog on main frame
		setLocation(factory.getX() + (factory.getWidth() - dim.width) / 2, factory.getY() + (factory.getHeight() - dim.height) / 2);
		
		// make sure dialog doesn't go off the left edge
		if (getX() < 0)
			setLocation(0, getY());
		
	    {
	    	MainFrame.setHelpTopic(getRootPane(), "Options");
	    }

	}
	
	/**
	 * Copies every control value into SynthSettings, then pushes the keyboard, port, device and
	 * transmit settings into ConnectionFactory; the SynthSettings values stay written even if that
	 * push fails.
	 */
	@Override
	public final void applySettings()
	{
		SynthSettings.checkDuplicates = duplicatesCheck.isSelected();
		SynthSettings.warnIfReferenced = warnReferencedCheck.isSelected();
		SynthSettings.showToolBar = toolBarCheck.isSelected();
		SynthSettings.showStatusBar = statusBarCheck.isSelected();
		SynthSettings.startupDirectory = startupDirChooser.getDirectory();
		SynthSettings.cubasePatchDirectory = cubasePatchDirChooser.getDirectory();
		SynthSettings.loadLastFile = loadLastFileCheck.isSelected();
		SynthSettings.showBackdrop = backdropCheck.isSelected();
		
		// Example: index 2 (vertical split) stores viewNoSplit false and viewHorizontalSplit
		// false. With no split, viewSecondPaneTree keeps its previous value.
		if (defaultViewCombo.getSelectedIndex() == 0)
		{
			SynthSettings.viewNoSplit = true;
			
			SynthSettings.viewHorizontalSplit = false;
			
			if (paneViewCombo.getSelectedIndex() == 0)
				SynthSettings.viewPaneTree = true;
			else
				SynthSettings.viewPaneTree = false;
		}
		else
		{
			SynthSettings.viewNoSplit = false;
			
			if (defaultViewCombo.getSelectedIndex() == 1)
				SynthSettings.viewHorizontalSplit = true;
			else
				SynthSettings.viewHorizontalSplit = false;
			
			if (paneViewCombo.getSelectedIndex() == 0)
				SynthSettings.viewPaneTree = true;
			else
				SynthSettings.viewPaneTree = false;
			
			if (secondPaneViewCombo.getSelectedIndex() == 0)
				SynthSettings.viewSecondPaneTree = true;
			else
				SynthSettings.viewSecondPaneTree = false;
		}
		
		// The library settings follow the same pattern; librarySecondPaneTree keeps its previous
		// value when no split is chosen.
		if (libraryViewCombo.getSelectedIndex() == 0)
		{
			SynthSettings.libraryNoSplit = true;
			
			SynthSettings.libraryHorizontalSplit = false;
			
			if (libraryPaneViewCombo.getSelectedIndex() == 0)
				SynthSettings.libraryPaneTree = true;
			else
				SynthSettings.libraryPaneTree = false;
		}
		else
		{
			SynthSettings.libraryNoSplit = false;
			
			if (libraryViewCombo.getSelectedIndex() == 1)
				SynthSettings.libraryHorizontalSplit = true;
			else
				SynthSettings.libraryHorizontalSplit = false;
			
			if (libraryPaneViewCombo.getSelectedIndex() == 0)
				SynthSettings.libraryPaneTree = true;
			else
				SynthSettings.libraryPaneTree = false;
			
			if (libraryPane2ViewCombo.getSelectedIndex() == 0)
				SynthSettings.librarySecondPaneTree = true;
			else
				SynthSettings.librarySecondPaneTree = false;
		}
		
		SynthSettings.autoUpdate = autoUpdateCheck.isSelected();
		
		SynthSettings.readMidiOnStartup = readMidiCheck.isSelected();
		
		// Stores device index 0 or 1, which the constructor reads back with setSelectedIndex.
		SynthSettings.synthModel = deviceTypeCombo.getSelectedIndex();
		
		
	   	// An index of -1, as with an empty port list, keeps the stored port name instead of
	   	// replacing it.
	   	if (inputPortCombo.getSelectedIndex() != -1)
    		SynthSettings.inputPort = inPortNames[inputPortCombo.getSelectedIndex()];

    	if (outputPortCombo.getSelectedIndex() != -1)
    		SynthSettings.outputPort = outPortNames[outputPortCombo.getSelectedIndex()];
    	
    	if (keyboardPortCombo.getSelectedIndex() != -1)
    		SynthSettings.keyboardPort = inPortNames[keyboardPortCombo.getSelectedIndex()];
    	
    	// Stored as the combo index: 0 for the source channel, 5 for channel 5.
    	SynthSettings.keyboardChannel = keyboardChannelCombo.getSelectedIndex();
		
		SynthSettings.newFilePatchBankA = patchBankPanel.isBankA();	
		SynthSettings.newFilePatchBankB = patchBankPanel.isBankB();
		SynthSettings.newFilePatchBankC = patchBankPanel.isBankC();	
		SynthSettings.newFilePatchBankD = patchBankPanel.isBankD();	
		
		// Read even while the multi bank panel is hidden for device index 0, so its last state is
		// still saved.
		SynthSettings.multiBankA = multiBankPanel.isBankASelected();	
		SynthSettings.multiBankB = multiBankPanel.isBankBSelected();
		SynthSettings.multiBankC = multiBankPanel.isBankCSelected();	
		SynthSettings.multiBankD = multiBankPanel.isBankDSelected();	
		
		SynthSettings.newFileTypeIndex = newFileTypePanel.getTypeIndex();	
		
		SynthSettings.includeMultis = includeMultisCheck.isSelected();
	    SynthSettings.includeSystemSettings = includeSystemCheck.isSelected();
	    
	    // Spinner values are already limited to the model ranges set in the constructor.
	    SynthSettings.transmitBufferSize = transmitBufferModel.getNumber().intValue();
	    SynthSettings.bufferDelay = transmitDelayBufferModel.getNumber().intValue();
	    SynthSettings.objectDelay = transmitDelayObjectModel.getNumber().intValue();
	    SynthSettings.timeout = timeoutModel.getNumber().intValue();
	    
	    SynthSettings.libraryAddAction = libraryAddCombo.getSelectedIndex();
	    SynthSettings.libraryNameAction = libraryNameCombo.getSelectedIndex();
	    
	    SynthSettings.copyReferenced = copyReferencedCheck.isSelected();
	    
	    SynthSettings.promptForAuthor = promptAuthorCheck.isSelected();
	    
	    SynthSettings.ratingFilter = ratingFilter.getSelection();
	    SynthSettings.commentFilter = commentFilter.getSelection();
	    SynthSettings.authorFilter = authorFilter.getSelection();
	    SynthSettings.sourceFilter = sourceFilter.getSelection();
    
	    SynthSettings.midiLogging = midiLoggingCheck.isSelected();
	    
	    // Uses the values just written to SynthSettings; deviceId and multisMode are not edited in
	    // this dialog and are passed on as already stored.
	    try
	    {
	    	// set new channel
    		ConnectionFactory.setKeyboardChannel(SynthSettings.keyboardChannel);
    		
    		// set keyboard in
    		ConnectionFactory.setKeyboardPort(SynthSettings.keyboardPort);
	    	// set new input port
    		ConnectionFactory.setInputPort(SynthSettings.inputPort);
	    	// set new output port
    		ConnectionFactory.setOutputPort(SynthSettings.outputPort);
	    	ConnectionFactory.setDeviceId(SynthSettings.deviceId); 
	    	ConnectionFactory.setDeviceType(SynthSettings.synthModel);
	    	ConnectionFactory.setMultisMode(SynthSettings.multisMode);
	    	// timeout
	    	ConnectionFactory.setTimeout(SynthSettings.timeout);
	    	// buffer size
	    	ConnectionFactory.setBufferSize(SynthSettings.transmitBufferSize);
	      	// buffer size delay
	    	ConnectionFactory.setBufferDelay(SynthSettings.bufferDelay);
	    	// object transmit delay
	    	ConnectionFactory.setObjectDelay(SynthSettings.objectDelay);
	    }
	    catch (MidiUnavailableException e)
		{
			// A MIDI failure is only logged. SynthSettings keep the new values, and the setters
			// after the failing one are skipped.
			AppLog.error("Application Error", e);
		}
    	
	}
	
	/**
	 * Tab numbers run from 0 to 5 in the order the tabs were added; JTabbedPane throws
	 * IndexOutOfBoundsException outside that range.
	 */
	public final void selectTab(int tabNumber)
	{
		tabs.setSelectedIndex(tabNumber);
	}
	
}
