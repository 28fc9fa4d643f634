/*
 * Connects to a system in the background and then opens an SQL editor whose library list is set
 * from the system name. The available flag starts true and is cleared only when a connect is
 * attempted and fails. As a result, execute opens the editor unless that happened.
 */
package unnamed;

import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class ConnectSystemTask extends BackgroundTask {
    boolean available;
    final VDSystem vdSystem;
    final String systemName;
    final Component parent;
    final Surveyor surveyor;

    public ConnectSystemTask(Surveyor surveyor, VDSystem vdSystem, String name, Component parent) {
        this.available = true;
        this.surveyor = surveyor;
        this.vdSystem = vdSystem;
        this.systemName = name;
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        // A null system skips the connect entirely and leaves the editor available.
        if (this.vdSystem != null && !this.surveyor.main.connectionManager.connect(this.vdSystem)) {
            this.available = false;
            return null;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.available) {
            SqlEditor editor = new SqlEditor(this.surveyor.main);
            editor.setLibraryList(this.systemName);
            // The editor frame takes the bounds of the window that contains parent.
            new SurveyorChildFrame(editor, this.surveyor.main, SwingUtilities.windowForComponent(this.parent).getBounds());
        }
    }
}
