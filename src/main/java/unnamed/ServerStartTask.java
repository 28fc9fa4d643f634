/*
 * Background task that runs STRTCPSVR SERVER(*FTP) on the host after a refused FTP connection,
 * keeping the main frame busy meanwhile. doInBackground runs the command and, when executeCommand
 * reports success, tells the user to retry; execute clears the busy state.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class ServerStartTask
    extends BackgroundTask
{
    final FtpTransferDialog dialog;

    ServerStartTask(FtpTransferDialog dialog)
    {
        this.dialog = dialog;
    }


    @Override
    public Object doInBackground()
    {
        Main.setBusy(Main.mainFrame, true);
        if (dialog.mainApp.connectionManager.executeCommand(dialog.system, "STRTCPSVR SERVER(*FTP)",
                                             Main.mainFrame, false, false, false,
                                             false, null,
                                             false, null))
            MessageDialogs.showMessage(Main.mainFrame, "Information",
                                       "FTP Server is starting.\n" +
                                       "Please try the transfer again.",
                                       JOptionPane.INFORMATION_MESSAGE);

        return null;
    }

    @Override
    public void execute()
    {
        Main.setBusy(Main.mainFrame, false);
    }

}
