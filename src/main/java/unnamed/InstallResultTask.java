/*
 * Runnable that registers the owning SystemConnection in its manager's connectionsByName map, then
 * either offers an upgrade or shows the message as an error. On an accepted upgrade it calls
 * disconnectQuietly for the system and runs a SurveyorInstaller inside a PanelDialog. It then
 * reports success or sends the user to the error log, and finally disconnects the owner.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class InstallResultTask implements Runnable {
    /**
     * Picks the branch in run: true confirms and installs, false only shows the message with a
     * "Close" button.
     */
    final boolean upgrade;
    final DataRecord result;
    final String message;
    final SystemConnection owner;
    
    InstallResultTask(final SystemConnection owner, final boolean upgrade, final DataRecord result, final String message) {
        this.owner = owner;
        this.upgrade = upgrade;
        this.result = result;
        this.message = message;
    }
    
    @Override
    public void run() {
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
        if (this.upgrade) {
            final int confirm = MessageDialogs.confirm(Main.mainFrame, this.result.describeProgram(), this.message);
            // Only NO_OPTION declines. Any other value goes ahead with installation.
            if (confirm == JOptionPane.NO_OPTION) {
                System.out.println("no");
            }
            else {
                Main.setStatusText("Installing");
                this.owner.owner.disconnectQuietly(this.owner.system);
                final SurveyorInstaller surveyorInstaller = new SurveyorInstaller(this.owner.connection, this.owner.system);
                new PanelDialog(Main.mainFrame, surveyorInstaller, true);
                // The result is read once the PanelDialog constructor returns. Anything other than
                // InstallResult.SUCCESS takes the error path and also opens the error log.
                if (surveyorInstaller.getResult() == InstallResult.SUCCESS) {
                    MessageDialogs.showOptionDialog(Main.mainFrame, "Surveyor/400 has been successfully installed!", "Install Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "OK" }, "OK");
                }
                else {
                    MessageDialogs.showOptionDialog(Main.mainFrame, "Errors have occurred.\nView the 'Error Log' for details.", "Install Status", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE, null, new String[] { "OK" }, "OK");
                    MenuActionHandler.showErrorLog(Main.mainFrame);
                }
                // Runs after either outcome; a failure to disconnect is only printed.
                try {
                    System.err.println("Close after upgrade");
                    this.owner.disconnect();
                }
                catch (Exception thrown) {
                    thrown.printStackTrace();
                }
            }
        }
        else {
            MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.result.describeProgram(), JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE, null, new String[] { "Close" }, "Close");
        }
    }
}
