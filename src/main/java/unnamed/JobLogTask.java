/*
 * Opens the job log viewer for the editor's connection. On the first call it writes the job log to
 * the outfile QTEMP/JOBLOG, reads the first record to learn the job's name, user and number, and
 * stores a new JobLogDialog on the editor. Later calls only refresh that dialog's library list.
 * execute clears the refreshing and busy states and opens a SurveyorFrame around the dialog unless
 * the first-time path threw.
 */
package unnamed;

import com.ibm.as400.access.AS400File;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.Record;
import com.ibm.as400.access.SequentialFile;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;

class JobLogTask extends BackgroundTask {
    SequentialFile joblogFile = null;
    /**
     * Starts true and is cleared only by an exception, so the refresh path for later calls still
     * opens the frame.
     */
    boolean        opened = true;
    
    private final FileEditorPanel editor;
    JobLogTask(final FileEditorPanel inner) {
        editor = inner;
    }

    @Override
    public Object doInBackground() {
        if (editor.jobLogDialog == null) {
            try {
                // QTEMP is the job's own temporary library, so the outfile belongs to this
                // connection's job.
                QSYSObjectPathName fname = new QSYSObjectPathName("QTEMP", "JOBLOG", "FILE");
                joblogFile = new SequentialFile(editor.connection, fname.getPath());
                editor.runCommand(joblogFile, "DSPJOBLOG OUTPUT(*OUTFILE) OUTFILE(QTEMP/JOBLOG)",
                        editor);
                joblogFile.setRecordFormat();
                // The outfile is opened read-only with a blocking factor of 1, and only its first
                // record is read.
                joblogFile.open(AS400File.READ_ONLY, 1, AS400File.COMMIT_LOCK_LEVEL_ALL);
                Record record = joblogFile.readNext();
                if (record != null) {
                    String s = record.getField("QMHJOB").toString();
                    // QMHJOB is split at fixed positions: [0,10) is the job name, [10,20) the user
                    // and [20,end) the number.
                    String jobname = s.substring(0, 10);
                    String username = s.substring(10, 20);
                    String jobnumber = s.substring(20);
                    JobLogPanel panel = new JobLogPanel(editor.mainApp, editor.system, jobname,
                            username, jobnumber);
                    editor.jobLogDialog = new JobLogDialog(editor.mainApp, editor.system, panel,
                            false, "File Editor", false);
                    // The new dialog is marked as reloading before execute wraps it in a frame.
                    editor.jobLogDialog.setReloading(true);
                }
            }
            catch (Exception ex) {
                opened = false;
                ex.printStackTrace();
            }
            finally {
                // The outfile is closed whether or not reading succeeded; close failures are
                // ignored.
                try {
                    if (joblogFile != null) {
                        joblogFile.close();
                    }
                }
                catch (Exception ex) {
                }
            }
        }
        else {
            editor.jobLogDialog.refreshLibraryList();
        }
        return null;
    }

    @Override
    public void execute() {
        Main.setRefreshing(false);
        Main.setBusy(editor, false);
        if (opened) { // job log was read without error
            new SurveyorFrame(editor.jobLogDialog, editor.mainApp, editor);
        }
    }
}
