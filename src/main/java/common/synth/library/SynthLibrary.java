package common.synth.library;

import common.AppLog;
import common.CompositePatch;
import common.FileType;
import common.RowAllocator;
import common.synth.DataFile;
import common.synth.Device;
import common.synth.DeviceCollection;
import common.synth.EntryList;
import common.synth.LibraryProvider;
import common.synth.SynthContext;
import common.synth.SynthData;
import common.synth.SynthItem;
import common.synth.SynthSettings;
import common.synth.table.AuthorEntry;
import common.synth.table.FileEntry;
import common.synth.table.SlotMap;

import java.awt.Component;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;
import java.util.zip.CRC32;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * A library of patches and multis, kept in an embedded database in the directory
 * SynthSettings.libraryDirectory names. Its children are the entry collections a subclass adds,
 * then the files (categories) and the folders; the authors are kept beside them.
 * <p>
 * Start: createStore, connect, readAll, initialize, fireLoaded.
 */
public abstract class SynthLibrary extends Device implements SynthContext, SynthData, LibraryProvider
{
	/** Columns 1 to 16 of an entry row as LibraryEntry.load reads them; %s is the data column. */
	private static final String ENTRY_COLUMNS = "id, name, notes, category, folder, mode, bank_index, entry_index, "
		+ "checksum, data_type, history, %s, rating, comment, author, source";

	private static final String[] ADD_OPTIONS = {"Add to Library", "Do not add to Library", "Overwrite Object in the Library"};

	/** The library the static checks look in: the last one made. */
	private static SynthLibrary current;

	protected String label = "";
	/** The files whose slots refer to entries: imported files and the files entries came from. */
	protected final ReferenceCollection<FileEntry> categories;
	protected final ReferenceCollection<LibraryFolder> folders;
	private final EntryList<AuthorEntry> authors;

	private final String key;
	private final FileType fileType;
	private File file;
	private Connection connection;
	private AbstractTableModel tableModel;
	/** The file being imported; added entries are recorded in it. */
	private FileEntry importTarget;
	/** The author addItems gives new entries (SynthSettings.promptForAuthor), -1 for none. */
	private int newAuthor = -1;

	/**
	 * @param key names the database in the library directory
	 * @param fileType the type of the library
	 */
	protected SynthLibrary(String key, FileType fileType)
	{
		super(null, 0);
		this.key = key;
		this.fileType = fileType;
		this.name = key;
		categories = new ReferenceCollection<FileEntry>(this, 2, "FILES", "Files");
		folders = new ReferenceCollection<LibraryFolder>(this, 3, "FOLDERS", "Folders");
		authors = new EntryList<AuthorEntry>(this, 4, "Authors");
		current = this;
	}

	// ---------------- Subclass hooks ----------------

	/**
	 * Adds one object (or each object of a bank) to the library.
	 *
	 * @return false when the object could not be added
	 */
	protected abstract boolean addToLibrary(JFrame frame, ProgressMonitor monitor, Device device);

	/** The objects a new, empty library starts with. */
	public abstract Vector createItems();

	/** The library that keeps entries of the given type, or null. */
	public abstract LibraryProvider findLibrary(FileType type);

	/** Reads a synth file from disk. */
	protected abstract DataFile readFile(File file) throws IOException;

	/** Adds what an empty library starts with (createItems). */
	protected void setDefaults()
	{
		if (countEntries() > 0) return;
		Vector items = createItems();
		if (items.isEmpty()) return;
		ProgressMonitor monitor = new ProgressMonitor(null, "Adding to " + label, "", 0, items.size());
		for (Object item : items) addToLibrary(null, monitor, (Device) item);
		monitor.close();
	}

	// ---------------- Store ----------------

	private File getStoreDirectory()
	{
		return new File(SynthSettings.libraryDirectory);
	}

	/** Makes the directory of the store. */
	public void createStore()
	{
		File dir = getStoreDirectory();
		if (!dir.isDirectory() && !dir.mkdirs()) AppLog.error("Cannot create the library directory " + dir, null);
	}

	/**
	 * Opens the store and makes its tables where missing.
	 *
	 * @return false when the store cannot be opened
	 */
	public synchronized boolean connect()
	{
		try
		{
			if (connection != null && !connection.isClosed()) return true;
			connection = DriverManager.getConnection("jdbc:h2:" + new File(getStoreDirectory(), key).getAbsolutePath());
			try (Statement st = connection.createStatement())
			{
				for (String sql : readSchema().split(";"))
				{
					if (!sql.isBlank()) st.execute(sql);
				}
			}
			return true;
		}
		catch (SQLException | IOException e)
		{
			AppLog.error("Cannot open the library in " + getStoreDirectory(), e);
			connection = null;
			return false;
		}
	}

	/** The schema shipped beside this class, without its comment lines. */
	private static String readSchema() throws IOException
	{
		try (InputStream in = SynthLibrary.class.getResourceAsStream("schema.sql"))
		{
			if (in == null) throw new IOException("The library schema is missing");
			StringBuilder sb = new StringBuilder();
			for (String line : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\n"))
			{
				if (!line.trim().startsWith("--")) sb.append(line).append('\n');
			}
			return sb.toString();
		}
	}

	private Connection store() throws LibraryException
	{
		if (connection == null) throw new LibraryException("The library is not open");
		return connection;
	}

	/** Reads every folder, author, file and entry; the patch data is read when first used. */
	public synchronized void readAll()
	{
		if (connection == null) return;
		folders.clear();
		authors.clear();
		categories.clear();
		for (int i = 0; i < getChildCount(); i++)
		{
			if (isEntryCollection(getChild(i))) ((DeviceCollection<?>) getChild(i)).clear();
		}
		try (Statement st = connection.createStatement())
		{
			try (ResultSet rs = st.executeQuery("SELECT id, name FROM folders ORDER BY id"))
			{
				while (rs.next())
				{
					LibraryFolder f = new LibraryFolder(rs.getString(2));
					f.id = rs.getInt(1);
					folders.add(f);
				}
			}
			try (ResultSet rs = st.executeQuery("SELECT id, name, rating, comment FROM authors ORDER BY id"))
			{
				while (rs.next())
				{
					AuthorEntry a = new AuthorEntry(rs.getString(2));
					a.setKey(rs.getInt(1));
					a.setRating(rs.getInt(3));
					a.setComment(rs.getString(4));
					authors.add(a);
				}
			}
			try (ResultSet rs = st.executeQuery("SELECT id, name, path, format, folder, rating, comment, author FROM files ORDER BY id"))
			{
				while (rs.next())
				{
					FileEntry f = new FileEntry(rs.getString(2), rs.getString(3), rs.getInt(4));
					f.setId(rs.getInt(1));
					f.setFolderId(rs.getInt(5));
					f.setRating(rs.getInt(6));
					f.setComment(rs.getString(7));
					f.setAuthorKey(rs.getInt(8));
					categories.add(f);
				}
			}
			try (ResultSet rs = st.executeQuery("SELECT " + String.format(ENTRY_COLUMNS, "NULL") + ", kind FROM entries ORDER BY id"))
			{
				while (rs.next())
				{
					DeviceCollection<?> c = findCollection(rs.getString(17));
					if (c == null) continue;
					LibraryEntry e = c.createEntry(rs.getInt(1), rs.getString(2), rs.getString(3), rs.getInt(4),
						rs.getInt(5), rs.getInt(6), rs.getInt(7), rs.getInt(8), rs.getString(9), rs.getInt(10),
						rs.getBoolean(11));
					e.loadInfo(rs);
					addTo(c, e);
				}
			}
		}
		catch (SQLException e)
		{
			AppLog.error("Cannot read the library", e);
		}
	}

	/** Reads the whole row of an entry, with its data. */
	synchronized void readEntry(LibraryEntry entry)
	{
		if (connection == null) return;
		try (PreparedStatement ps = connection.prepareStatement(
			"SELECT " + String.format(ENTRY_COLUMNS, "data") + " FROM entries WHERE id = ?"))
		{
			ps.setInt(1, entry.getId());
			try (ResultSet rs = ps.executeQuery())
			{
				if (rs.next()) entry.load(rs);
			}
		}
		catch (SQLException e)
		{
			AppLog.error("Cannot read library entry " + entry.getName(), e);
		}
	}

	/** Reads the slots of a file into slots. */
	synchronized void readSlots(LibraryCategory table, SlotMap slots)
	{
		if (connection == null) return;
		try (PreparedStatement ps = connection.prepareStatement("SELECT slot, entry FROM slots WHERE file = ?"))
		{
			ps.setInt(1, table.getId());
			try (ResultSet rs = ps.executeQuery())
			{
				while (rs.next()) slots.setEntryId(rs.getInt(1), rs.getInt(2));
			}
		}
		catch (SQLException e)
		{
			AppLog.error("Cannot read the slots of " + table.getName(), e);
		}
	}

	/** Stores one slot of a file; an entry id of -1 empties it. */
	synchronized void storeSlot(LibraryCategory table, int slot, int entryId) throws LibraryException
	{
		String sql = (entryId == -1) ? "DELETE FROM slots WHERE file = ? AND slot = ?"
			: "MERGE INTO slots (file, slot, entry) KEY (file, slot) VALUES (?, ?, ?)";
		try (PreparedStatement ps = store().prepareStatement(sql))
		{
			ps.setInt(1, table.getId());
			ps.setInt(2, slot);
			if (entryId != -1) ps.setInt(3, entryId);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new LibraryException("Cannot store a slot of " + table.getName(), e);
		}
	}

	/** Sets up the library after it was read: adds the defaults, then marks it unchanged. */
	public void initialize()
	{
		setDefaults();
		modified = false;
	}

	/** Tells the views that the library was read. */
	public void fireLoaded()
	{
		onEventThread(() ->
		{
			super.refresh();
			if (tableModel != null) tableModel.fireTableStructureChanged();
		});
	}

	// ---------------- Collections ----------------

	private static boolean isEntryCollection(Device d)
	{
		return d instanceof DeviceCollection && !(d instanceof ReferenceCollection);
	}

	private DeviceCollection<?> findCollection(String kind)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			Device d = getChild(i);
			if (isEntryCollection(d) && ((DeviceCollection<?>) d).getKey().equals(kind)) return (DeviceCollection<?>) d;
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static void addTo(DeviceCollection<?> collection, LibraryEntry entry)
	{
		((DeviceCollection<LibraryEntry>) collection).add(entry);
	}

	private int countEntries()
	{
		int n = 0;
		for (int i = 0; i < getChildCount(); i++)
		{
			if (isEntryCollection(getChild(i))) n += getChild(i).getChildCount();
		}
		return n;
	}

	/** The files of the library. */
	public ReferenceCollection<FileEntry> getFiles()
	{
		return categories;
	}

	public EntryList<AuthorEntry> getAuthors()
	{
		return authors;
	}

	/** The name of the author with the given key, or "" when there is none. */
	public String getAuthorName(int authorKey)
	{
		for (int i = 0; i < authors.size(); i++)
		{
			if (authors.get(i).getKey() == authorKey) return authors.get(i).getName();
		}
		return "";
	}

	/** The folder imported files go to: the first one. */
	public LibraryFolder getDefaultFolder()
	{
		return folders.get(0);
	}

	/** Stores a new folder and adds it to the folders. */
	protected void addFolder(ReferenceCollection<LibraryFolder> list, LibraryFolder folder)
	{
		try
		{
			folder.id = insert("INSERT INTO folders (name) VALUES (?)", folder.getName());
			list.add(folder);
		}
		catch (LibraryException e)
		{
			AppLog.error(e.getMessage(), e.getCause());
		}
	}

	// ---------------- Adding ----------------

	/**
	 * Adds the selected patches and multis, and those of selected banks, collections or files, to
	 * the library as the settings say. Objects that cannot be added are reported.
	 */
	public void addItems(JFrame frame, SynthItem items)
	{
		Vector<Device> objects = new Vector<Device>();
		// the selected objects are the children of the selection
		collect(items, objects);
		newAuthor = (SynthSettings.promptForAuthor && authors.size() > 0) ? askAuthor(frame) : -1;
		ProgressMonitor monitor = new ProgressMonitor(frame, "Adding to " + label, "", 0, objects.size());
		int failed = 0;
		for (int i = 0; i < objects.size() && !monitor.isCanceled(); i++)
		{
			if (!addToLibrary(frame, monitor, objects.get(i))) failed++;
			monitor.setProgress(i + 1);
		}
		monitor.close();
		newAuthor = -1;
		changed();
		if (failed > 0)
		{
			String message = failed + " object(s) could not be added to the library; see the log.";
			onEventThread(() -> JOptionPane.showMessageDialog(frame, message, label, JOptionPane.ERROR_MESSAGE));
		}
	}

	/**
	 * Imports a synth file into the library: its patches and multis become entries, the file
	 * records their slots and is filed under folder. Errors are shown.
	 */
	public void addEntry(LibraryFolder folder, FileEntry entry)
	{
		try
		{
			if (importFile(null, folder, entry) == 0)
				JOptionPane.showMessageDialog(null, "No patches or multis found in \"" + entry.getPath() + "\"", label, JOptionPane.ERROR_MESSAGE);
		}
		catch (IOException | LibraryException e)
		{
			AppLog.error("Cannot import " + entry.getPath(), e);
			JOptionPane.showMessageDialog(null, "Cannot import \"" + entry.getPath() + "\": " + e.getMessage(), label, JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Imports the file of entry and returns the number of patches and multis it held. */
	private int importFile(JFrame frame, LibraryFolder folder, FileEntry entry) throws IOException, LibraryException
	{
		DataFile data = readFile(new File(entry.getPath()));
		Vector<Device> objects = new Vector<Device>();
		collect(data, objects);
		if (objects.isEmpty()) return 0;
		entry.setFormatCode((data.getFileType() == null) ? 0 : data.getFileType().getCode());
		entry.setFolderId((folder == null) ? 0 : folder.getId());
		storeFile(entry);
		ProgressMonitor monitor = new ProgressMonitor(frame, "Importing " + entry.getName(), "", 0, objects.size());
		importTarget = entry;
		try
		{
			for (int i = 0; i < objects.size() && !monitor.isCanceled(); i++)
			{
				addToLibrary(frame, monitor, objects.get(i));
				monitor.setProgress(i + 1);
			}
		}
		finally
		{
			importTarget = null;
			monitor.close();
		}
		changed();
		return objects.size();
	}

	/** Collects the patches and multis below d. */
	private static void collect(Device d, Vector<Device> objects)
	{
		for (int i = 0; i < d.getChildCount(); i++)
		{
			Device c = d.getChild(i);
			if (c instanceof common.SynthItem || c instanceof CompositePatch) objects.add(c);
			else collect(c, objects);
		}
	}

	private void storeFile(FileEntry f) throws LibraryException
	{
		try (PreparedStatement ps = store().prepareStatement(
			"INSERT INTO files (name, path, format, folder, rating, comment, author) VALUES (?, ?, ?, ?, ?, ?, ?)",
			Statement.RETURN_GENERATED_KEYS))
		{
			ps.setString(1, f.getName());
			ps.setString(2, f.getPath());
			ps.setInt(3, f.getFormatCode());
			ps.setInt(4, f.getFolderId());
			ps.setInt(5, f.getRating());
			ps.setString(6, f.getComment());
			ps.setInt(7, f.getAuthorKey());
			ps.executeUpdate();
			f.setId(generatedKey(ps));
			categories.add(f);
		}
		catch (SQLException e)
		{
			throw new LibraryException("Cannot store the file " + f.getName(), e);
		}
	}

	/**
	 * The file that records where item came from (the file being imported, or else the file
	 * item belongs to), made when missing; null when history is off and nothing is imported.
	 */
	protected LibraryCategory getHistoryCategory(JFrame frame, Device item, boolean historyEnabled) throws LibraryException
	{
		if (importTarget != null) return importTarget;
		if (!historyEnabled) return null;
		DataFile df = item.getSynthFile();
		String path = (df == null || df.getFile() == null) ? "" : df.getFile().getAbsolutePath();
		String fileName = (df == null) ? label : (df.getFile() == null) ? df.toString() : df.getFile().getName();
		for (int i = 0; i < categories.size(); i++)
		{
			FileEntry f = categories.get(i);
			if (f.getPath().equals(path) && f.getName().equals(fileName)) return f;
		}
		FileEntry f = new FileEntry(fileName, path, (df == null || df.getFileType() == null) ? 0 : df.getFileType().getCode());
		storeFile(f);
		return f;
	}

	/**
	 * Stores a new entry in collection. An entry whose data, or else whose name, is already in
	 * the collection is added, skipped or written over the old one as SynthSettings
	 * libraryAddAction / libraryNameAction say (3: ask). A patch without category gets
	 * patchCategory, a multi gets multiCategory.
	 *
	 * @return the id of the entry that holds the data now
	 */
	protected int addEntry(JFrame frame, DeviceCollection collection, LibraryEntry entry, int patchCategory, int multiCategory)
		throws LibraryException
	{
		Device data = entry.getEntry();
		entry.digest = digest(entry.serialize());
		if (data.getKind() == 1) entry.categoryId = multiCategory;
		else if (entry.categoryId == 0) entry.categoryId = patchCategory;
		DataFile df = data.getSynthFile();
		if (df != null) entry.source = (df.getFile() == null) ? df.toString() : df.getFile().getName();
		if (importTarget != null) entry.folderId = importTarget.getFolderId();
		if (newAuthor != -1) entry.authorKey = newAuthor;

		LibraryEntry same = null;
		int action = 0;
		for (int i = 0; i < collection.getChildCount() && same == null; i++)
		{
			LibraryEntry e = (LibraryEntry) collection.getChild(i);
			if (entry.digest.equals(e.digest)) same = e;
		}
		if (same != null)
			action = askAction(frame, SynthSettings.libraryAddAction, "\"" + entry.getName() + "\" is already in the Library.");
		else
		{
			same = (LibraryEntry) collection.find(entry.getName());
			if (same != null)
				action = askAction(frame, SynthSettings.libraryNameAction, "An object named \"" + entry.getName() + "\" is already in the Library.");
		}
		if (same != null && action == 1) return same.getId();
		if (same != null && action == 2)
		{
			overwrite(same, entry);
			return same.getId();
		}
		insertEntry(collection, entry);
		return entry.getId();
	}

	/** Asks for the author of the objects being added; -1 for none. */
	private int askAuthor(JFrame frame)
	{
		Object[] names = new Object[authors.size()];
		for (int i = 0; i < names.length; i++) names[i] = authors.get(i).getName();
		Object[] answer = new Object[1];
		onEventThreadAndWait(() -> answer[0] = JOptionPane.showInputDialog(frame, "Author of the objects added:", label,
			JOptionPane.QUESTION_MESSAGE, null, names, names[0]));
		AuthorEntry author = (answer[0] == null) ? null : authors.find((String) answer[0]);
		return (author == null) ? -1 : author.getKey();
	}

	/** 0 add, 1 do not add, 2 overwrite; setting 3 asks the user. */
	private int askAction(JFrame frame, int setting, String message)
	{
		if (setting != 3) return setting;
		int[] answer = new int[1];
		onEventThreadAndWait(() -> answer[0] = JOptionPane.showOptionDialog(frame, message, label,
			JOptionPane.DEFAULT_OPTION, JOptionPane.QUESTION_MESSAGE, null, ADD_OPTIONS, ADD_OPTIONS[0]));
		return (answer[0] < 0) ? 1 : answer[0];
	}

	private synchronized void insertEntry(DeviceCollection<?> collection, LibraryEntry e) throws LibraryException
	{
		try (PreparedStatement ps = store().prepareStatement("INSERT INTO entries (kind, name, notes, category, folder, mode, "
			+ "bank_index, entry_index, checksum, data_type, history, data, rating, comment, author, source) "
			+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", Statement.RETURN_GENERATED_KEYS))
		{
			ps.setString(1, collection.getKey());
			ps.setString(2, e.getName());
			ps.setString(3, (e.notes == null) ? "" : e.notes);
			ps.setInt(4, e.categoryId);
			ps.setInt(5, e.folderId);
			ps.setInt(6, e.mode);
			ps.setInt(7, e.bankIndex);
			ps.setInt(8, e.entryIndex);
			ps.setString(9, e.digest);
			ps.setInt(10, e.dataType);
			ps.setBoolean(11, e.history);
			ps.setBinaryStream(12, e.serialize());
			ps.setInt(13, e.rating);
			ps.setString(14, e.comment);
			ps.setInt(15, e.authorKey);
			ps.setString(16, e.source);
			ps.executeUpdate();
			e.id = generatedKey(ps);
			addTo(collection, e);
		}
		catch (SQLException ex)
		{
			throw new LibraryException("Cannot store " + e.getName(), ex);
		}
	}

	/** Writes the data of entry over old, keeping old's rating, comment and author. */
	private synchronized void overwrite(LibraryEntry old, LibraryEntry entry) throws LibraryException
	{
		try (PreparedStatement ps = store().prepareStatement("UPDATE entries SET name = ?, notes = ?, category = ?, mode = ?, "
			+ "checksum = ?, data = ?, source = ? WHERE id = ?"))
		{
			ps.setString(1, entry.getName());
			ps.setString(2, (entry.notes == null) ? "" : entry.notes);
			ps.setInt(3, entry.categoryId);
			ps.setInt(4, entry.mode);
			ps.setString(5, entry.digest);
			ps.setBinaryStream(6, entry.serialize());
			ps.setString(7, entry.source);
			ps.setInt(8, old.getId());
			ps.executeUpdate();
		}
		catch (SQLException ex)
		{
			throw new LibraryException("Cannot store " + entry.getName(), ex);
		}
		readEntry(old);
	}

	private static String digest(InputStream data) throws LibraryException
	{
		try
		{
			CRC32 crc = new CRC32();
			crc.update(data.readAllBytes());
			return Long.toHexString(crc.getValue());
		}
		catch (IOException e)
		{
			throw new LibraryException("Cannot read the data to store", e);
		}
	}

	private static int generatedKey(PreparedStatement ps) throws SQLException
	{
		try (ResultSet rs = ps.getGeneratedKeys())
		{
			rs.next();
			return rs.getInt(1);
		}
	}

	private synchronized int insert(String sql, String value) throws LibraryException
	{
		try (PreparedStatement ps = store().prepareStatement(sql, Statement.RETURN_GENERATED_KEYS))
		{
			ps.setString(1, value);
			ps.executeUpdate();
			return generatedKey(ps);
		}
		catch (SQLException e)
		{
			throw new LibraryException("Cannot store \"" + value + "\"", e);
		}
	}

	// ---------------- Edits ----------------

	/** Stores a new author and adds it to the authors. */
	public void addAuthor(AuthorEntry author)
	{
		try
		{
			author.setKey(insert("INSERT INTO authors (name) VALUES (?)", author.getName()));
			authors.add(author);
			update(author);
		}
		catch (LibraryException e)
		{
			AppLog.error(e.getMessage(), e.getCause());
		}
	}

	/** Deletes an author; entries and files keep it as their author key until changed. */
	public void removeAuthor(AuthorEntry author)
	{
		try
		{
			execute("DELETE FROM authors WHERE id = ?", author.getKey());
			authors.removeEntry(author);
		}
		catch (LibraryException e)
		{
			AppLog.error(e.getMessage(), e.getCause());
		}
		changed();
	}

	/**
	 * Stores the columns of an entry, file, author or folder after they were changed; errors are
	 * logged.
	 */
	public void update(Device item)
	{
		try
		{
			store(item);
		}
		catch (LibraryException e)
		{
			AppLog.error(e.getMessage(), e.getCause());
		}
	}

	/** Sets the voice category of an entry and stores it. */
	public void setCategory(Device item, int category) throws LibraryException
	{
		if (!(item instanceof LibraryEntry)) return;
		((LibraryEntry) item).setCategoryIndex(category);
		store(item);
	}

	/** Sets the rating (0 to 5) of an entry, a file or an author and stores it. */
	public void setRating(Device item, int rating) throws LibraryException
	{
		if (item instanceof LibraryItem) ((LibraryItem) item).setRating(rating);
		store(item);
	}

	/** Sets the comment of an entry, a file or an author and stores it. */
	public void setComment(Device item, String comment) throws LibraryException
	{
		if (item instanceof LibraryItem) ((LibraryItem) item).setComment(comment);
		store(item);
	}

	/**
	 * Writes the columns of an entry, file, author or folder to the store. A renamed entry gives
	 * its patch or multi the new name too.
	 */
	private synchronized void store(Device item) throws LibraryException
	{
		try
		{
			if (item instanceof LibraryEntry)
			{
				LibraryEntry e = (LibraryEntry) item;
				if (e.getId() < 0) return;
				Device data = e.getEntry();
				boolean renamed = data != null && !e.getName().equals(data.getName());
				if (renamed) data.setName(e.getName());
				try (PreparedStatement ps = store().prepareStatement("UPDATE entries SET name = ?, category = ?, folder = ?, "
					+ "rating = ?, comment = ?, author = ? WHERE id = ?"))
				{
					ps.setString(1, e.getName());
					ps.setInt(2, e.categoryId);
					ps.setInt(3, e.folderId);
					ps.setInt(4, e.rating);
					ps.setString(5, e.comment);
					ps.setInt(6, e.authorKey);
					ps.setInt(7, e.getId());
					ps.executeUpdate();
				}
				if (renamed)
				{
					try (PreparedStatement ps = store().prepareStatement("UPDATE entries SET data = ? WHERE id = ?"))
					{
						ps.setBinaryStream(1, e.serialize());
						ps.setInt(2, e.getId());
						ps.executeUpdate();
					}
				}
			}
			else if (item instanceof FileEntry)
			{
				FileEntry f = (FileEntry) item;
				try (PreparedStatement ps = store().prepareStatement("UPDATE files SET name = ?, folder = ?, rating = ?, "
					+ "comment = ?, author = ? WHERE id = ?"))
				{
					ps.setString(1, f.getName());
					ps.setInt(2, f.getFolderId());
					ps.setInt(3, f.getRating());
					ps.setString(4, f.getComment());
					ps.setInt(5, f.getAuthorKey());
					ps.setInt(6, f.getId());
					ps.executeUpdate();
				}
			}
			else if (item instanceof AuthorEntry)
			{
				AuthorEntry a = (AuthorEntry) item;
				try (PreparedStatement ps = store().prepareStatement("UPDATE authors SET name = ?, rating = ?, comment = ? WHERE id = ?"))
				{
					ps.setString(1, a.getName());
					ps.setInt(2, a.getRating());
					ps.setString(3, a.getComment());
					ps.setInt(4, a.getKey());
					ps.executeUpdate();
				}
			}
			else if (item instanceof LibraryFolder)
			{
				try (PreparedStatement ps = store().prepareStatement("UPDATE folders SET name = ? WHERE id = ?"))
				{
					ps.setString(1, item.getName());
					ps.setInt(2, ((LibraryFolder) item).getId());
					ps.executeUpdate();
				}
			}
		}
		catch (SQLException e)
		{
			throw new LibraryException("Cannot store " + item.getName(), e);
		}
		finally
		{
			changed();
		}
	}

	// ---------------- Deleting ----------------

	/** True when a file's slots refer to the entry. */
	public static boolean isReferenced(Device item)
	{
		SynthLibrary library = current;
		if (library == null || !(item instanceof LibraryEntry)) return false;
		int id = ((LibraryEntry) item).getId();
		for (int i = 0; i < library.categories.size(); i++)
		{
			if (library.categories.get(i).getSlotMap().getSlots().containsValue(id)) return true;
		}
		return false;
	}

	/** True for an entry whose name holds the text find-next looks for. */
	public static boolean isMatch(Device item)
	{
		return item instanceof LibraryEntry && RowAllocator.matches(item.getName());
	}

	/**
	 * Deletes the selected entries, files, authors or folders from the library. Slots that held a
	 * deleted entry become empty; entries and files of a deleted author or folder keep none.
	 */
	public synchronized void delete(SynthItem items)
	{
		try
		{
			for (int i = 0; i < items.getCount(); i++)
			{
				Device d = items.getItem(i);
				if (d instanceof LibraryEntry)
				{
					int id = ((LibraryEntry) d).getId();
					execute("DELETE FROM entries WHERE id = ?", id);
					execute("DELETE FROM slots WHERE entry = ?", id);
					for (int j = 0; j < categories.size(); j++) categories.get(j).getSlotMap().removeEntry(id);
				}
				else if (d instanceof FileEntry)
				{
					execute("DELETE FROM files WHERE id = ?", ((FileEntry) d).getId());
					execute("DELETE FROM slots WHERE file = ?", ((FileEntry) d).getId());
				}
				else if (d instanceof AuthorEntry)
				{
					int key = ((AuthorEntry) d).getKey();
					execute("DELETE FROM authors WHERE id = ?", key);
					execute("UPDATE entries SET author = -1 WHERE author = ?", key);
					execute("UPDATE files SET author = -1 WHERE author = ?", key);
					forEachEntry(e -> { if (e.authorKey == key) e.authorKey = -1; });
					for (int j = 0; j < categories.size(); j++)
					{
						if (categories.get(j).getAuthorKey() == key) categories.get(j).setAuthorKey(-1);
					}
				}
				else if (d instanceof LibraryFolder)
				{
					int id = ((LibraryFolder) d).getId();
					execute("DELETE FROM folders WHERE id = ?", id);
					execute("UPDATE entries SET folder = 0 WHERE folder = ?", id);
					execute("UPDATE files SET folder = 0 WHERE folder = ?", id);
					forEachEntry(e -> { if (e.folderId == id) e.folderId = 0; });
					for (int j = 0; j < categories.size(); j++)
					{
						if (categories.get(j).getFolderId() == id) categories.get(j).setFolderId(0);
					}
				}
				else continue;
				if (d.getParent() != null) d.getParent().removeEntry(d);
			}
		}
		catch (LibraryException e)
		{
			AppLog.error(e.getMessage(), e.getCause());
		}
		changed();
	}

	private void execute(String sql, int value) throws LibraryException
	{
		try (PreparedStatement ps = store().prepareStatement(sql))
		{
			ps.setInt(1, value);
			ps.executeUpdate();
		}
		catch (SQLException e)
		{
			throw new LibraryException("Cannot change the library", e);
		}
	}

	private void forEachEntry(java.util.function.Consumer<LibraryEntry> action)
	{
		for (int i = 0; i < getChildCount(); i++)
		{
			if (!isEntryCollection(getChild(i))) continue;
			for (int j = 0; j < getChild(i).getChildCount(); j++) action.accept((LibraryEntry) getChild(i).getChild(j));
		}
	}

	// ---------------- Views ----------------

	/** The table model that shows the library; told of every change. */
	public void setTableModel(AbstractTableModel model)
	{
		this.tableModel = model;
	}

	/** Tells the tree and the table (on the event thread) that the library changed. */
	@Override
	public void refresh()
	{
		onEventThread(() ->
		{
			super.refresh();
			if (tableModel != null) tableModel.fireTableDataChanged();
		});
	}

	/** Every change is stored at once, so the library itself stays unmodified. */
	private void changed()
	{
		refresh();
	}

	private static void onEventThread(Runnable r)
	{
		if (SwingUtilities.isEventDispatchThread()) r.run();
		else SwingUtilities.invokeLater(r);
	}

	private static void onEventThreadAndWait(Runnable r)
	{
		if (SwingUtilities.isEventDispatchThread()) r.run();
		else
		{
			try
			{
				SwingUtilities.invokeAndWait(r);
			}
			catch (Exception e)
			{
				AppLog.error("Cannot ask the user", e);
			}
		}
	}

	// ---------------- Document ----------------

	@Override
	public FileType getFileType()
	{
		return fileType;
	}

	@Override
	public File getFile()
	{
		return file;
	}

	@Override
	public void setFile(File file)
	{
		this.file = file;
	}

	/**
	 * Imports the synth file set with setFile into the default folder.
	 *
	 * @return false when the file holds no patches or multis
	 */
	public boolean load(Component parent, boolean all) throws IOException
	{
		try
		{
			return importFile(null, getDefaultFolder(), new FileEntry(file)) > 0;
		}
		catch (LibraryException e)
		{
			throw new IOException(e.getMessage(), e);
		}
	}

	/** Writes a copy of the whole library, as an SQL script, to the file set with setFile. */
	@Override
	public synchronized void save() throws IOException
	{
		try (PreparedStatement ps = store().prepareStatement("SCRIPT TO ?"))
		{
			ps.setString(1, file.getAbsolutePath());
			ps.execute();
		}
		catch (SQLException | LibraryException e)
		{
			throw new IOException("Cannot write the library to " + file, e);
		}
	}

	/** Marks the library as unchanged. */
	public void markClean()
	{
		modified = false;
	}

	@Override
	public String getTypeName()
	{
		return "Library";
	}

	@Override
	public String toString()
	{
		return label;
	}
}
