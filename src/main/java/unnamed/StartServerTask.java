/*
 * Tries to start the DDM server for the system held by the ConnectionErrorRunnable that created
 * it, by running STRTCPSVR SERVER(*DDM) through the connection manager. The main frame is busy
 * from the start of the background work until execute.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class StartServerTask extends BackgroundTask {
    private final ConnectionErrorRunnable connectionError;

    StartServerTask(final ConnectionErrorRunnable inner) {
        connectionError = inner;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(Main.mainFrame, true);
        boolean started = connectionError.editor.mainApp.connectionManager.executeCommand(
                connectionError.system, "STRTCPSVR SERVER(*DDM)", Main.mainFrame, false, false,
                false, false, null, false, null);
        // Only a true result from executeCommand produces the retry message; a false one shows
        // nothing here.
        if (started) {
            MessageDialogs.showMessage(Main.mainFrame, "Information",
                    "DDM Server is starting.\nPlease try to Edit the file again.",
                    JOptionPane.INFORMATION_MESSAGE);
        }
        return null;
    }
    
    @Override
    public void execute() {
        Main.setBusy(Main.mainFrame, false);
    }
}
