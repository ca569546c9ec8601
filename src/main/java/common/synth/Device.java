package common.synth;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.Vector;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * A node of the data tree: a synth file, a bank collection, a bank, a patch, a multi, the
 * settings or a library entry. Each node knows its parent, its place in the parent and its
 * children, and is itself what cut, copy and drag carry.
 */
public abstract class Device implements Transferable, Cloneable
{
	public static final DataFlavor DEVICE_FLAVOR = new DataFlavor(Device.class, "Summit Object");

	/** The parent node, or null at the root. */
	protected Device device;
	/** The place in the parent, used while the node is not (yet) one of the parent's children. */
	protected int index;
	protected String name = "";
	/** The longest name the object takes. */
	protected int nameLength = 16;
	/** flavors[0] is the subclass's own flavor. */
	protected DataFlavor[] flavors = {DEVICE_FLAVOR};
	protected boolean modified;
	protected boolean editable = true;
	protected boolean locked;
	protected int version;
	protected long checksum;
	/** The children, in display order. */
	protected Vector<Device> items = new Vector<Device>();

	private EventListenerList listeners = new EventListenerList();

	protected Device(Device parent, int index)
	{
		this.device = parent;
		this.index = index;
	}

	// ---------------- Tree ----------------

	public Device getParent() {return device;}

	public void setParent(Device parent) {device = parent;}

	/**
	 * The place of this object in its parent: its position among the parent's children, or, while
	 * it is not one of them, the place it was replaced at or else the index it was made with.
	 */
	public int getIndex()
	{
		if(device != null)
		{
			int i = device.indexOf(this);
			if(i >= 0) return i;
		}
		return index;
	}

	public void setIndex(int index) {this.index = index;}

	/** Position of child among the children (by identity), or -1. */
	public int indexOf(Device child)
	{
		for(int i = 0; i < items.size(); i++)
		{
			if(items.get(i) == child) return i;
		}
		return -1;
	}

	public int getChildCount() {return items.size();}

	public Device getChild(int i) {return items.get(i);}

	/** The synth file (or other document root) this object belongs to. */
	public DataFile getSynthFile()
	{
		Device d = this;
		while(d != null && !(d instanceof DataFile)) d = d.device;
		return (DataFile) d;
	}

	/** Appends a child. */
	public void addChild(Device child)
	{
		child.device = this;
		items.add(child);
		modified = true;
	}

	/** Inserts a child at location; the following children move up by one. */
	public void insertChild(Device child, int location)
	{
		child.device = this;
		items.add(location, child);
		modified = true;
	}

	/** Replaces the child at location; the child replaced keeps that place as its index. */
	public void setChild(int location, Device child)
	{
		child.device = this;
		child.index = location;
		items.set(location, child).index = location;
		modified = true;
	}

	public Device removeChild(int location)
	{
		Device d = items.remove(location);
		modified = true;
		return d;
	}

	/** Removes the given child; false when it is not one. */
	public boolean removeEntry(Object entry)
	{
		int i = (entry instanceof Device) ? indexOf((Device) entry) : -1;
		if(i < 0) return false;
		removeChild(i);
		return true;
	}

	// ---------------- Description ----------------

	public String getName() {return name;}

	public void setName(String name)
	{
		this.name = name;
		modified = true;
	}

	public int getMaxNameLength() {return nameLength;}

	/** The kind of object for display, e.g. "Patch Bank". */
	public abstract String getTypeName();

	/** The text the object is shown with, which find-next by label searches. */
	public String getLabel() {return toString();}

	/** Where the object sits, for display; the position in its parent. */
	public String getLocation() {return String.valueOf(getIndex());}

	/**
	 * The data kind: 0 patch data, 1 multi data, 2 settings, -1 anything else. Objects of one
	 * kind can replace each other.
	 */
	public int getKind() {return -1;}

	/** The category number, or -1 for objects without a category. */
	public int getCategoryIndex() {return -1;}

	public boolean isTransferable() {return false;}

	public boolean isWritable() {return false;}

	public boolean isEditable() {return editable;}

	// ---------------- State ----------------

	public boolean isModified() {return modified;}

	public void setModified(boolean modified) {this.modified = modified;}

	public boolean isLocked() {return locked;}

	public void setLocked(boolean locked) {this.locked = locked;}

	public int getVersion() {return version;}

	public void setVersion(int version) {this.version = version;}

	public long getChecksum() {return checksum;}

	public void setChecksum(long checksum) {this.checksum = checksum;}

	/** Sets every child back to its initial data. */
	public void reset()
	{
		for(Device d : items) d.reset();
		modified = false;
	}

	// ---------------- Listeners ----------------

	public void addChangeListener(ChangeListener l) {listeners.add(ChangeListener.class, l);}

	public void removeChangeListener(ChangeListener l) {listeners.remove(ChangeListener.class, l);}

	/**
	 * Tells the listeners of this object and of every parent that this object changed; the event
	 * source is this object.
	 */
	public void refresh()
	{
		ChangeEvent e = new ChangeEvent(this);
		for(Device d = this; d != null; d = d.device)
		{
			for(ChangeListener l : d.listeners.getListeners(ChangeListener.class)) l.stateChanged(e);
		}
	}

	// ---------------- Copy and transfer ----------------

	/** Gives target the name and the flags of this object. */
	protected void copyNameAndFlagsTo(Device target)
	{
		target.name = name;
		target.nameLength = nameLength;
		target.editable = editable;
		target.modified = modified;
		target.locked = locked;
		target.version = version;
		target.checksum = checksum;
	}

	/** A deep copy: the children are cloned too, the listeners are not. */
	@Override
	public Object clone()
	{
		try
		{
			Device d = (Device) super.clone();
			d.listeners = new EventListenerList();
			d.flavors = flavors.clone();
			d.items = new Vector<Device>();
			for(Device c : items)
			{
				Device cc = (Device) c.clone();
				cc.device = d;
				d.items.add(cc);
			}
			return d;
		}
		catch(CloneNotSupportedException ex)
		{
			throw new InternalError(ex);
		}
	}

	@Override
	public DataFlavor[] getTransferDataFlavors() {return flavors.clone();}

	@Override
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		for(DataFlavor f : flavors)
		{
			if(f != null && f.equals(flavor)) return true;
		}
		return false;
	}

	@Override
	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
	{
		if(!isDataFlavorSupported(flavor)) throw new UnsupportedFlavorException(flavor);
		return this;
	}

	@Override
	public String toString() {return getName();}
}
