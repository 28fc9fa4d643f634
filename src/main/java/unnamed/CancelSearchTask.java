package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

/**
 * Background task for canceling a search operation
 */
class CancelSearchTask extends BackgroundTask {

    final VDSystem system;
    final ObjectSearchPanel owner;

    CancelSearchTask(ObjectSearchPanel owner, VDSystem system) {
        super();
        this.owner = owner;
        this.system = system;
    }

    /**
     * Ending a search means sending BREAKIT to the message queue named after the system user in
     * Main.surveyorLibrary. This task doesn't stop SearchTask itself.
     */
    @Override
    public Object doInBackground() {
        // Send message to break the search
        this.owner.main.connectionManager.runCommand(system,
                "SNDMSG MSG(BREAKIT) TOMSGQ(" + Main.surveyorLibrary + 
                "/" + this.owner.main.connectionManager.getUserName(system) + ")", owner, false, false,
                false, false, null, false, null);
        return null;
    }

    /**
     * Nothing is cleaned up here. SearchTask releases the busy state when its search returns.
     */
    @Override
    public void execute() {
        // Nothing more to do
    }
}
