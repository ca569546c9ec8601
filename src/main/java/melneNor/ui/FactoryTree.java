package melneNor.ui;

import common.EditFrame;
import common.FileType;
import common.synth.TreeView;
import common.synth.table.FileEntry;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;
import javax.swing.undo.UndoableEditSupport;

import summit.factory.BaseEntry;
import summit.factory.MultiEntry;
import summit.factory.SummitLibrary;

import melneNor.MelneNor;
import melneNor.SynthFile;

/**
 * The tree of the library window: the library with its patches, multis, categories and folders.
 * A double click opens the entry under the mouse; the popup holds the library tree actions.
 */
public final class FactoryTree extends TreeView
{
    /** The library the tree shows. */
    final SummitLibrary library;
    /** The document frame the tree is shown in, known once the tree is added to it. */
    EditFrame host;
    private final TreeActions actions;

    public FactoryTree(final SummitLibrary library, final HelpSet helpSet, final HelpBroker helpBroker, final UndoableEditSupport undoSupport)
    {
        super(library, helpSet, helpBroker, undoSupport);
        this.library = library;
        setModel(new DeviceModel(library));
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.DISCONTIGUOUS_TREE_SELECTION);
        setCellRenderer(new PatchTreeCellRenderer(this));
        setDragEnabled(true);
        actions = new TreeActions(this);
        // The library tells of its changes from any thread.
        library.addChangeListener(e -> SwingUtilities.invokeLater(this::refresh));

        addMouseListener(new MouseAdapter()
        {
            @Override
            public void mousePressed(final MouseEvent e)
            {
                popup(e);
            }

            @Override
            public void mouseReleased(final MouseEvent e)
            {
                popup(e);
            }

            @Override
            public void mouseClicked(final MouseEvent e)
            {
                if (e.getClickCount() != 2 || !SwingUtilities.isLeftMouseButton(e)) return;
                final TreePath path = getPathForLocation(e.getX(), e.getY());
                if (path != null && path.getLastPathComponent() instanceof BaseEntry) actions.open();
            }
        });
    }

    private void popup(final MouseEvent e)
    {
        if (!e.isPopupTrigger()) return;
        final TreePath path = getPathForLocation(e.getX(), e.getY());
        if (path != null && !isPathSelected(path)) setSelectionPath(path);
        actions.createPopupMenu().show(this, e.getX(), e.getY());
    }

    @Override
    public void addNotify()
    {
        super.addNotify();
        if (host != null) return;
        host = (EditFrame) SwingUtilities.getAncestorOfClass(EditFrame.class, this);
        if (host != null) setTransferHandler(new PatchTransferHandler(this, host, this));
    }

    /**
     * Opens the entry in a synth window of its own, as the patch or multi of its edit buffer.
     */
    void open(final BaseEntry entry)
    {
        final boolean multi = entry instanceof MultiEntry;
        final FileType type = (!multi && entry.getType() == 0) ? FileType.PEAK_SYX : FileType.SUMMIT_SYX;
        // Slots 512 and 640 + 512 are the patch and multi edit buffers of a file.
        final FileEntry slots = new FileEntry(entry.getName(), "", type.getCode());
        slots.getSlotMap().setEntryId(multi ? 640 + 512 : 512, entry.getId());
        final SynthFile file = new SynthFile(null, type);
        file.copyFromLibrary(library, slots);
        ((MelneNor) host.getFrame()).addSynthFrame(file);
    }

    /** Shows the library again after it changed, with the same nodes open. */
    public void refresh()
    {
        final Enumeration<TreePath> open = getExpandedDescendants(new TreePath(library));
        ((DeviceModel) getModel()).changed();
        while (open != null && open.hasMoreElements()) expandPath(open.nextElement());
    }
}
