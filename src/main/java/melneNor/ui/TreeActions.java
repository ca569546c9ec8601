package melneNor.ui;

import common.synth.library.LibraryEntry;
import common.synth.table.FileEntry;

import java.awt.event.ActionEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

import summit.factory.BaseEntry;

/**
 * The actions of the library tree and its popup menu: open an entry, open it as a synth file,
 * list where it is used, and import a file into the library.
 */
final class TreeActions
{
    /** The tree the actions work on. */
    final FactoryTree tree;
    private final SelectedPathAction open;
    private final OpenAsSynthFileAction openAsSynthFile;
    private final ImportFileAction importFile;

    TreeActions(final FactoryTree tree)
    {
        this.tree = tree;
        open = new SelectedPathAction(tree);
        openAsSynthFile = new OpenAsSynthFileAction(tree);
        importFile = new ImportFileAction(tree);
    }

    /** Opens the selected entry. */
    void open()
    {
        open.actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "Open"));
    }

    /** The popup menu for the current selection. */
    JPopupMenu createPopupMenu()
    {
        final TreePath path = tree.getSelectionPath();
        final Object node = path == null ? null : path.getLastPathComponent();
        final JPopupMenu menu = new JPopupMenu();

        JMenuItem item = new JMenuItem("Open");
        item.addActionListener(open);
        item.setEnabled(node instanceof BaseEntry && tree.getSelectionCount() == 1);
        menu.add(item);

        item = new JMenuItem("Open as Synth File");
        item.addActionListener(openAsSynthFile);
        item.setEnabled(node instanceof FileEntry);
        menu.add(item);

        item = new JMenuItem("List File Usage ...");
        item.addActionListener(e -> new TreeListUsageTask(this, tree).launch());
        item.setEnabled(node instanceof LibraryEntry);
        menu.add(item);

        menu.addSeparator();
        item = new JMenuItem("Import File...");
        item.addActionListener(importFile);
        menu.add(item);
        return menu;
    }
}
