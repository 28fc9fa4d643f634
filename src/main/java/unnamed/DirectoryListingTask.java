/*
 * Fills the chooser dialog's file table with one directory's sorted contents. doInBackground
 * lists, sorts and lays out the entries and records the directory as the dialog's current one,
 * catching any failure into error. execute reads error afterwards, so doInBackground must run
 * first.
 */
package unnamed;

import com.ibm.as400.access.IFSFile;

import java.awt.Rectangle;
import java.io.IOException;
import java.util.Arrays;

/**
 * Lists one directory into the dialog's table. execute updates the location label, clears the
 * busy state and the loading flag, and shows the error of a failed listing.
 */
class DirectoryListingTask extends BackgroundTask {

    final boolean showBusy;
    final IFSFile directory;
    final IfsFileChooserDialog dialog;
    /**
     * Null means the listing succeeded; only the catch in doInBackground sets it.
     */
    Exception error = null;

    DirectoryListingTask(IfsFileChooserDialog dialog, boolean showBusy, IFSFile directory) {
        this.dialog = dialog;
        this.showBusy = showBusy;
        this.directory = directory;
    }

    @Override
    public Object doInBackground() {
        try {
            if (showBusy) dialog.setBusyState(true);
            // A null directory or a plain file returns without an error, leaving the table and
            // current directory as they were.
            if (directory == null) return null;
            if (directory.isDirectory() == false) return null;
            dialog.fileTableModel.setFiles(new IFSFile[0]);
            IFSFile files[] = null;
            // In directory mode the combo's pattern filter is replaced by PatternFilter(true)
            // before listing.
            if (dialog.getMode() == 2) dialog.setFilter(new PatternFilter(true));
            PatternFilter filter = dialog.getFilter();
            if (filter != null) files = directory.listFiles(filter);
            else files = directory.listFiles();
            if (files == null) throw new IOException("Failed to list contents of " + directory);
            Arrays.sort(files, new IfsFileNameComparator());
            // Rows per column are the viewport height over the 20-pixel row height, so 300 pixels
            // gives 15. This is set before setFiles, which derives the columns from it.
            int rowCount = dialog.tableScrollPane.getViewport().getHeight() / 20;
            dialog.fileTableModel.setRowCount(rowCount);
            dialog.fileTableModel.setFiles(files);
            for (int i = 0; i < dialog.fileTableModel.getColumnCount(); i++) dialog.fileTable.getColumnModel().getColumn(i).setPreferredWidth(200);
            dialog.currentDirectory = directory;
            if (dialog.fileTable.getRowCount() > 0) {
                dialog.fileTable.clearSelection();
                Rectangle rect = dialog.fileTable.getCellRect(0, 0, true);
                dialog.fileTable.scrollRectToVisible(rect);
            }
            if ((dialog.getMode() == 2) && directory.getAbsolutePath().equals("/")) dialog.fileNameField.setText("/");
        }
        catch (Exception exc) {
            exc.printStackTrace();
            error = exc;
        }
        return null;
    }

    @Override
    public void execute() {
        dialog.updateLocationLabel();
        dialog.setBusyState(false);
        dialog.loading = false;
        if (error != null) MessageDialogs.showException(dialog, error, false);
    }
}
