/*
 * Runnable that shows a license conflict with "Information", "Take License" and "Close", registers
 * the owning connection in connectionsByName, and then acts on the choice. "Information" opens
 * openConfigWindow. "Take License" cancels the holding job through JobManager once the user
 * confirms. A normal return always ends by disconnecting the system through the manager.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.JOptionPane;

class LicenseConflictTask implements Runnable {
    final String message;
    final DataRecord conflict;
    final SystemConnection owner;
    /**
     * Text describing the job that holds the license; run slices the job and user names out of it.
     */
    final String jobDetail;
    
    LicenseConflictTask(final SystemConnection owner, final String message, final DataRecord conflict, final String jobDetail) {
        this.owner = owner;
        this.message = message;
        this.conflict = conflict;
        this.jobDetail = jobDetail;
    }
    
    @Override
    public void run() {
        final String showOptionDialog = MessageDialogs.showOptionDialog(Main.mainFrame, this.message, this.conflict.describeProgram(), 0, 1, null, new String[] { "Information", "Take License", "Close" }, "Information");
        this.owner.owner.connectionsByName.put(this.owner.system.getSystem(), this.owner);
        if (showOptionDialog != null && !showOptionDialog.equals("Close")) {
            if (showOptionDialog.equals("Information")) {
                this.owner.owner.openConfigWindow(this.owner.system);
            }
            else if (JOptionPane.showConfirmDialog(Main.mainFrame, "To take the license, you must cancel the job that holds the Single User License,\n" + "which is " + this.jobDetail.substring(this.jobDetail.indexOf("job") + 4, this.jobDetail.indexOf(".") - 1) + " used by " + this.jobDetail.substring(this.jobDetail.indexOf("by") + 2, this.jobDetail.indexOf(",")) + ".  Before canceling\n" + "that job, you should perform research to make sure the existing user's\n" + "work will not be interrupted.\n\n Do you wish to cancel that job now?", "Take License", 0, 3) == 0) {
                try {
                    JobManager.cancelJob(this.owner.connection);
                }
                catch (Exception thrown) {
                    thrown.printStackTrace();
                }
            }
        }
        this.owner.owner.disconnect(this.owner.system);
    }
}
