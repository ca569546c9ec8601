package common.synth.library;

import common.synth.Device;

import java.io.InputStream;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * A patch or multi kept in the library: one row of the store. The row's columns are held here;
 * the patch data itself is read from the store when first used (loadData).
 */
public abstract class LibraryEntry extends LibraryItem
{
	/** The store id, -1 until the entry is stored. */
	protected int id;
	protected String notes;
	/** The voice category. */
	protected int categoryId;
	protected int folderId;
	/** Patches: 0 Peak, 1 Summit. Multis: 0 Layer, 1 Split, 2 Dual. */
	protected int mode;
	/** Bank and slot the entry was added from, -1 when unknown. */
	protected int bankIndex;
	protected int entryIndex;
	/** Digest of the stored data, which finds an object already in the library. */
	protected String digest;
	protected int dataType;
	protected boolean history;
	/** The file the entry was added from. */
	protected String source = "";

	protected LibraryEntry(
		int id,
		String name,
		String notes,
		int categoryId,
		int folderId,
		int mode,
		int bankIndex,
		int entryIndex,
		String checksum,
		int dataType,
		boolean history)
	{
		super(name);
		this.id = id;
		this.nameLength = 50;
		this.notes = notes;
		this.categoryId = categoryId;
		this.folderId = folderId;
		this.mode = mode;
		this.bankIndex = bankIndex;
		this.entryIndex = entryIndex;
		this.digest = checksum;
		this.dataType = dataType;
		this.history = history;
	}

	/** The data stored for the entry: its patch or multi with mode and version. */
	public abstract InputStream serialize();

	/** The patch or multi of the entry, read from the store if need be. */
	public abstract Device getEntry();

	/**
	 * Reads the columns of a store row: 1 id, 2 name, 3 notes, 4 category, 5 folder, 6 mode,
	 * 7 bank, 8 slot, 9 digest, 10 data type, 11 history, (12 data, read by the subclass),
	 * 13 rating, 14 comment, 15 author, 16 source.
	 */
	public void load(ResultSet rs) throws SQLException
	{
		id = rs.getInt(1);
		name = rs.getString(2);
		notes = rs.getString(3);
		categoryId = rs.getInt(4);
		folderId = rs.getInt(5);
		mode = rs.getInt(6);
		bankIndex = rs.getInt(7);
		entryIndex = rs.getInt(8);
		digest = rs.getString(9);
		dataType = rs.getInt(10);
		history = rs.getBoolean(11);
		loadInfo(rs);
	}

	/** Reads the columns 13 to 16 of a store row. */
	void loadInfo(ResultSet rs) throws SQLException
	{
		rating = rs.getInt(13);
		comment = rs.getString(14);
		authorKey = rs.getInt(15);
		source = rs.getString(16);
	}

	/**
	 * Reads the data of this entry from the store. The columns held here are kept: they are never
	 * older than the stored ones.
	 */
	protected void loadData()
	{
		SynthLibrary library = getLibrary();
		if (library == null || id < 0) return;
		String n = name, nt = notes, d = digest, c = comment, s = source;
		int cat = categoryId, f = folderId, m = mode, b = bankIndex, e = entryIndex, t = dataType, r = rating, a = authorKey;
		boolean h = history;
		library.readEntry(this);
		name = n;
		notes = nt;
		digest = d;
		comment = c;
		source = s;
		categoryId = cat;
		folderId = f;
		mode = m;
		bankIndex = b;
		entryIndex = e;
		dataType = t;
		rating = r;
		authorKey = a;
		history = h;
	}

	public int getId()
	{
		return id;
	}

	/** Patches: 0 Peak, 1 Summit. Multis: 0 Layer, 1 Split, 2 Dual. */
	public int getType()
	{
		return mode;
	}

	@Override
	public int getCategoryIndex()
	{
		return categoryId;
	}

	public void setCategoryIndex(int categoryId)
	{
		this.categoryId = categoryId;
	}

	public int getFolderId()
	{
		return folderId;
	}

	public String getSource()
	{
		return source;
	}

	public String getDisplayName()
	{
		return "Library Entry";
	}

	public boolean isLeaf()
	{
		return true;
	}

	/** True when the entry holds data that can be written to the store. */
	public boolean isStorable()
	{
		return getEntry() != null;
	}

	/** Takes over the columns of another entry; the subclasses copy the data. */
	public void copyFrom(Device source)
	{
		LibraryEntry s = (LibraryEntry) source;
		id = s.id;
		name = s.name;
		notes = s.notes;
		categoryId = s.categoryId;
		folderId = s.folderId;
		mode = s.mode;
		bankIndex = s.bankIndex;
		entryIndex = s.entryIndex;
		digest = s.digest;
		dataType = s.dataType;
		history = s.history;
		rating = s.rating;
		comment = s.comment;
		authorKey = s.authorKey;
		this.source = s.source;
	}

	@Override
	public String getTypeName()
	{
		return getDisplayName();
	}

	@Override
	public String toString()
	{
		return name;
	}
}
