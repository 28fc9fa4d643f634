/*
 * Opens a TN5250 session window for a chosen system, device and port. doInBackground builds the
 * panel only when the connection manager reports the system available, and records whether the
 * stream flagged an error. execute reads those two fields, so it opens a window only after
 * doInBackground has run and succeeded.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.tn5250.TN5250Device;
import com.evtenia.tn5250.TN5250Port;

final class SessionOpener extends BackgroundTask {

    final ActionContext c;
    final VDSystem sys;
    final TN5250Device device;
    final TN5250Port port;

    TN5250Panel session = null;

    // true means the session must not be shown
    boolean connectFailed = true;

    SessionOpener(ActionContext c, VDSystem sys, TN5250Device device,
            TN5250Port port) {
        super();
        this.c = c;
        this.sys = sys;
        this.device = device;
        this.port = port;
    }

    @Override
    public Object doInBackground() {
        if (c.getMain().connectionManager.isAvailable(sys)) {
            session = new TN5250Panel(sys, device, c.getMain(), port);

            // The error flags are static on Tn5250Stream, so they are read straight after this
            // panel's construction to reflect its connection attempt.
            connectFailed = Tn5250Stream.connectionError || Tn5250Stream.fatalError;
        }
        return null;
    }

    @Override
    public void execute() {
        // A null session means the system was unavailable; connectFailed stays true in that case
        // too.
        if ((session != null) && (!connectFailed)) {
            if (c.getMode() == WindowMode.SURVEYOR_FRAME) {
                new SurveyorFrame(session, c.getMain(), c.getComponent());
            } else if (c.getMode() == WindowMode.WSAD_PLUGIN_SURVEYOR_FRAME) {
                new SurveyorChildFrame(session, c.getMain(), c.getComponent());
            }
        }

        // Cleared on every path, including failure, to undo the busy state that connect set before
        // starting this task.
        Main.setBusy(c.getComponent(), false);
    }
}
