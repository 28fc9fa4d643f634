/*
 * Connects to a system in the background and then opens the import wizard pre-filled with a job's
 * name, user and number. The started flag starts true and doInBackground clears it when the
 * connect fails. As a result, execute opens the wizard unless a failed connect has been recorded.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class ConnectJobTask extends BackgroundTask {
    boolean started;
    final VDSystem vdSystem;
    final String jobName;
    final String userName;
    final String jobNumber;
    final Component parent;
    final Surveyor surveyor;

    public ConnectJobTask(Surveyor surveyor, VDSystem vdSystem, String jobName, String userName, String jobNumber, Component parent) {
        this.started = true;
        this.surveyor = surveyor;
        this.vdSystem = vdSystem;
        this.jobName = jobName;
        this.userName = userName;
        this.jobNumber = jobNumber;
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        // The connect result is used only to clear the flag; null is returned whether or not it
        // succeeded.
        if (!this.surveyor.main.connectionManager.connect(this.vdSystem)) {
            this.started = false;
            return null;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.started) {
            ImportWizard frame = new ImportWizard(this.surveyor.main);
            frame.setFieldValues(this.jobName, this.userName, this.jobNumber);
            new SurveyorChildFrame(frame, this.surveyor.main, this.parent);
        }
    }
}
