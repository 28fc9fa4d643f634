/*
 * Deletes chosen rows in the background, then reports any failure and always hands over to
 * DeleteRowsRefreshTask, which reads this task's editor, message and error. The first exception
 * ends the loop and is stored in error. execute shows it with a job-log hint when it is an
 * AS400Exception, or in the generic dialog otherwise.
 */
package unnamed;

import com.ibm.as400.access.AS400Exception;
import com.evtenia.surveyor.Main;

class DeleteRowsTask extends BackgroundTask {
    final String message;
    final int[] rows;
    final FileEditorPanel editor;
    Exception error = null;
    
    DeleteRowsTask(final FileEditorPanel inner, int[] rowlist, String message) {
        editor = inner;
        rows = rowlist;
        this.message = message;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(editor, true);
        editor.writeLog("deleteRows", " true ");
        int recordnumber;
        try {
            for (int x = 0; x < rows.length; x++) {
                // In table view each entry of rows is a view row, and the record number is read
                // from model column 0 through convertColumnIndexToView, so it is found wherever
                // that column has been dragged.
                if (editor.viewMode == 1) { // table view
                    recordnumber = ((Integer) editor.table.getValueAt(rows[x], editor.table
                            .convertColumnIndexToView(0))).intValue();
                }
                else {
                    recordnumber = rows[0];
                }
                editor.deleteRecordAt(recordnumber);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
            error = ex;
        }
        return null;
    }
    
    @Override
    public void execute() {
        if (error != null) {
            if (error instanceof AS400Exception) {
                MessageDialogs.showAS400Exception((AS400Exception) error, editor, "Error",
                        javax.swing.JOptionPane.INFORMATION_MESSAGE,
                        "\nView the Job Log(located on the Tools menu) for details.");
            }
            else {
                MessageDialogs.showException(editor, error);
            }
        }
        // The refresh runs even after an error, so the table shows the records deleted before the
        // failure.
        DeleteRowsRefreshTask refresh = new DeleteRowsRefreshTask(this);
        refresh.startThread();        
    }
}
