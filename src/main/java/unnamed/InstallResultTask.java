package unnamed;

import com.evtenia.surveyor.Main;

/**
 * For an upgrade, asks first, runs the installer, reports the outcome and disconnects. Otherwise
 * it only shows the message.
 */
class InstallResultTask implements Runnable {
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
        // Registered before any dialog, unlike the notice tasks.
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
        if (this.upgrade) {
            final int confirm = MessageDialogs.confirm(Main.mainFrame, this.result.describeProgram(), this.message);
            // Only 1 declines. Any other value goes ahead with installation.
            if (confirm == 1) {
                System.out.println("no");
            }
            else {
                Main.setStatusText("Installing");
                // The system is disconnected before the installer starts. owner.disconnect() runs
                // again afterwards whatever the outcome.
                this.owner.owner.disconnectQuietly(this.owner.system);
                final SurveyorInstaller surveyorInstaller = new SurveyorInstaller(this.owner.connection, this.owner.system);
                new PanelDialog(Main.mainFrame, surveyorInstaller, true);
                if (surveyorInstaller.getResult() == InstallResult.SUCCESS) {
                    MessageDialogs.showOptionDialog(Main.mainFrame, "Surveyor/400 has been successfully installed!", "Install Status", 0, 1, null, new String[] { "OK" }, "OK");
                }
                else {
                    MessageDialogs.showOptionDialog(Main.mainFrame, "Errors have occurred.\nView the 'Error Log' for details.", "Install Status", 0, 1, null, new String[] { "OK" }, "OK");
                    // The error log opens only when the install did not return SUCCESS.
                    MenuActionHandler.showErrorLog(Main.mainFrame);
                }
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
            MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.result.describeProgram(), 0, 0, null, new String[] { "Close" }, "Close");
        }
    }
}
