/*
 * Opens a file editor child frame for a database or DDM file named by a long or short name.
 * doInBackground connects, turns a long name that needs quoting into a system name, looks the file
 * up, and takes the file attribute from the caller's override or else from the server. execute
 * relies on those fields, so it must follow doInBackground. It opens FileEditorPanel only when the
 * attribute is a database or DDM file attribute and otherwise shows an error.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

import javax.swing.SwingUtilities;

public class EditFileTask
extends BackgroundTask {
    String fileName = "";
    String attribute;
    String resolvedName;
    boolean found = false;
    boolean ok = true;
    final String longName;
    final VDSystem system;
    final String library;
    final String fileOverride;
    final String member;
    final Component parent;
    final Surveyor surveyor;

    public EditFileTask(Surveyor surveyor, String longName, VDSystem system, String library, String fileOverride, String member, Component parent) {
        this.surveyor = surveyor;
        this.longName = longName;
        this.system = system;
        this.library = library;
        this.fileOverride = fileOverride;
        this.member = member;
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        // Start from the given name; it is replaced only when SqlTypeUtil says the name needs
        // quoting.
        this.resolvedName = this.longName;
        if (this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            if (SqlTypeUtil.needsQuoting(this.longName)) {
                this.resolvedName = this.surveyor.main.connectionManager.runStringCommand(this.system, this.longName, this.library);
            }
            this.fileName = this.surveyor.main.connectionManager.callVdcp(this.system, this.resolvedName, this.library, "*FILE").trim();
            this.found = Main.checkObjectFound(this.surveyor.main.connectionManager, this.system, this.fileName);
            // A null or empty override means the attribute is read from the server; any other
            // value is used as given, with no lookup.
            if (this.fileOverride == null || this.fileOverride.length() == 0) {
                this.attribute = this.surveyor.main.connectionManager.getFileType(this.system, this.resolvedName, this.fileName);
            } else {
                this.attribute = this.fileOverride;
            }
        } else {
            this.ok = false;
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.ok && this.found) {
            if (ObjectReferenceNew.isDataBaseOrDDMFileAttribute(this.attribute)) {
                new SurveyorChildFrame(new FileEditorPanel(this.surveyor.main, this.system, this.resolvedName, this.fileName, this.member), this.surveyor.main, SwingUtilities.windowForComponent(this.parent).getBounds());
            } else {
                MessageDialogs.showError(this.parent, "File not found or not database or DDM file.");
                Main.exitApp();
            }
        } else if (this.ok) {
            MessageDialogs.showError(this.parent, "File not found or not database or DDM file.");
        }
    }
}
