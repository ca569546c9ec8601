package common.synth;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import common.AppLog;

/**
 * The program's settings. Every public static field is one setting; load reads them all from the
 * user's preferences at start, save writes them back (Preferences OK, exit).
 */
public final class SynthSettings
{
	// ---------------- Synth and MIDI ----------------
	/** The synth model: 0 Peak, 1 Summit. */
	public static int synthModel = 1;
	public static boolean midiInputEnabled = true;
	public static boolean midiOutputEnabled = true;
	/** Set when MIDI ports can be opened at all. */
	public static boolean midiAvailable = true;
	/** Read the synth's memory into the synth window at start. */
	public static boolean readMidiOnStartup = false;
	/** Send changed patches to the synth after an edit in the synth window. */
	public static boolean autoUpdate = false;
	public static boolean includeMultis = true;
	public static boolean includeSystemSettings = false;
	/** Log each object sent to or read from the synth. */
	public static boolean verboseLogging = false;
	/** Log each MIDI message sent to or received from the synth, in hex. */
	public static boolean midiLogging = false;
	/** The port the keyboard is on; routed to the synth by the MIDI router. */
	public static String keyboardPort = "";
	/** 0 keeps the source channel, 1 to 16 rewrite to that channel. */
	public static int keyboardChannel = 0;
	public static String inputPort = "";
	/** The port the synth is on. */
	public static String outputPort = "";
	public static String secondaryInputName = "";
	public static String secondaryOutputName = "";
	public static int deviceId = 0;
	public static boolean multisMode = false;
	/** Milliseconds to wait for an answer from the synth. */
	public static int timeout = 5000;
	public static int transmitBufferSize = 1024;
	/** Milliseconds between buffers. */
	public static int bufferDelay = 20;
	/** Milliseconds between objects. */
	public static int objectDelay = 100;

	// ---------------- New file ----------------
	public static int newFileTypeIndex = 1;
	public static boolean newFilePatchBankA = true;
	public static boolean newFilePatchBankB = true;
	public static boolean newFilePatchBankC = true;
	public static boolean newFilePatchBankD = true;
	public static boolean multiBankA = true;
	public static boolean multiBankB = true;
	public static boolean multiBankC = true;
	public static boolean multiBankD = true;

	// ---------------- Checks ----------------
	public static boolean checkDuplicates = true;
	public static boolean warnIfReferenced = true;

	// ---------------- View ----------------
	public static boolean showToolBar = true;
	public static boolean showStatusBar = true;
	public static boolean showBackdrop = true;
	public static boolean loadLastFile = false;
	/** The synth file opened or saved last, which loadLastFile opens at start. */
	public static String lastFile = "";
	public static boolean showTipsAtStartup = true;
	public static int tipIndex = 0;
	public static boolean viewNoSplit = false;
	public static boolean viewPaneTree = true;
	public static boolean viewHorizontalSplit = true;
	public static boolean viewSecondPaneTree = false;
	public static boolean libraryNoSplit = false;
	public static boolean libraryPaneTree = true;
	public static boolean libraryHorizontalSplit = true;
	public static boolean librarySecondPaneTree = false;
	public static boolean transparentBackground = false;
	public static boolean translucentSelection = false;
	/** The frame options every document window is made with: resizable, closable, maximizable, iconifiable. */
	public static boolean frameResizable = true;
	public static boolean frameClosable = true;
	public static boolean frameMaximizable = false;
	public static boolean frameIconifiable = false;

	// ---------------- Library ----------------
	/** The directory of the library database. */
	public static String libraryDirectory = System.getProperty("user.home") + File.separator + ".summit.factory";
	/** 0 to 3: what adding to the library does with existing entries. */
	public static int libraryAddAction = 0;
	/** 0 to 3: what Add to Library does with an entry whose name is already in the Library. */
	public static int libraryNameAction = 0;
	public static boolean copyReferenced = false;
	public static boolean promptForAuthor = false;
	public static boolean historyEnabled = true;
	public static int patchCategory = 0;
	public static int multiCategory = 0;
	/** Column filters: 0 the first choice, 1 the second. */
	public static int ratingFilter = 0;
	public static int commentFilter = 0;
	public static int authorFilter = 0;
	public static int sourceFilter = 0;

	// ---------------- Misc ----------------
	public static String startupDirectory = System.getProperty("user.home");
	public static String cubasePatchDirectory = System.getProperty("user.home");
	public static String tempDir = System.getProperty("java.io.tmpdir");

	/** Where load and save keep the settings; tests may point it elsewhere. */
	public static Preferences node = Preferences.userRoot().node("summit.factory");

	private SynthSettings() {}

	/** Reads every setting from the preferences; missing ones keep their current value. */
	public static void load()
	{
		for(Field f : settingFields())
		{
			try
			{
				String key = f.getName();
				Class<?> t = f.getType();
				if(t == boolean.class) f.setBoolean(null, node.getBoolean(key, f.getBoolean(null)));
				else if(t == int.class) f.setInt(null, node.getInt(key, f.getInt(null)));
				else if(t == String.class) f.set(null, node.get(key, (String) f.get(null)));
			}
			catch(IllegalAccessException ex)
			{
				AppLog.error("Cannot read setting " + f.getName(), ex);
			}
		}
	}

	/** Writes every setting to the preferences. */
	public static void save()
	{
		for(Field f : settingFields())
		{
			try
			{
				String key = f.getName();
				Class<?> t = f.getType();
				if(t == boolean.class) node.putBoolean(key, f.getBoolean(null));
				else if(t == int.class) node.putInt(key, f.getInt(null));
				else if(t == String.class && f.get(null) != null) node.put(key, (String) f.get(null));
			}
			catch(IllegalAccessException ex)
			{
				AppLog.error("Cannot write setting " + f.getName(), ex);
			}
		}
		try
		{
			node.flush();
		}
		catch(BackingStoreException ex)
		{
			AppLog.error("Cannot save the settings", ex);
		}
	}

	private static java.util.List<Field> settingFields()
	{
		java.util.List<Field> list = new java.util.ArrayList<Field>();
		for(Field f : SynthSettings.class.getFields())
		{
			int m = f.getModifiers();
			if(Modifier.isStatic(m) && !Modifier.isFinal(m) && f.getType() != Preferences.class) list.add(f);
		}
		return list;
	}
}
