/*
 * Reports a failed connection. If the exception text mentions a server startup failure or a
 * refused connection, it asks whether to start the DDM server and, on yes, runs StartServerTask,
 * which reads editor and system from this object. Any other exception goes to the generic
 * exception dialog.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JOptionPane;

class ConnectionErrorRunnable implements Runnable {
    final FileEditorPanel editor;
    final Exception error;
    final VDSystem system;
    
    ConnectionErrorRunnable(final FileEditorPanel inner, Exception ex, VDSystem _system) {
        editor = inner;
        error = ex;
        system = _system;
    }

    @Override
    public void run() {
        String err = error.toString();
        // Matching uses toString, so the class name or the message may supply either substring.
        if ((err.indexOf("ServerStartupException") != -1)
                || (err.indexOf("Connection refused") != -1)) {
            String msg = "";
            String title = "";
            // When both substrings appear, the startup wording wins.
            if (err.indexOf("ServerStartupException") != -1) {
                msg = "DDM Server is not started.\nWould you like to start it now?";
                title = "Server start up exception";
            }
            else {
                msg = "DDM Server may not be started.\nWould you like to try and start it now?";
                title = "Connection refused";
            }
            // YES_OPTION is itself 0.
            int go = JOptionPane.showConfirmDialog(Main.mainFrame, msg, title, JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
            if (go == JOptionPane.YES_OPTION || go == 0) {
                // The task is given this runnable so it can reach the editor's connection manager
                // and the failing system.
                StartServerTask task = new StartServerTask(this);
                task.startThread();
            }
        }
        else {
            MessageDialogs.showException(Main.mainFrame, error);
        }
    }
}
