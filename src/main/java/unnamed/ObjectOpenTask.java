/*
 * Opens the properties window that fits a named object, with separate tab sets in a child frame
 * for database files, DDM files, libraries and other types. doInBackground connects, resolves a
 * long name that needs quoting and looks up the object. It takes the file attribute from the
 * caller or the server and builds either a FileObjectReference or a plain ObjectReferenceNew.
 * execute relies on those fields, so it must follow doInBackground, and it picks the window from
 * the reference's class, attribute, member and type. A failed connection or a missing object
 * leaves valid false, and nothing opens.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.Surveyor;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;

public class ObjectOpenTask
extends BackgroundTask {
    boolean valid = false;
    /**
     * Set when the name went through the quoting lookup, so the original long name is kept on the
     * file reference.
     */
    boolean usedLongName = false;
    String objectAttribute;
    String dbFileName;
    String resolvedName;
    /**
     * Stays null unless the object was found; execute reads it only when valid is true.
     */
    ObjectReferenceNew objectRef = null;
    final VDSystem system;
    final String longName;
    final String library;
    final String objectType;
    final String fileName;
    final String member;
    final Component parent;
    final Surveyor surveyor;

    public ObjectOpenTask(Surveyor surveyor, VDSystem system, String longName, String library, String objectType, String fileName, String member, Component parent) {
        this.surveyor = surveyor;
        this.system = system;
        this.longName = longName;
        this.library = library;
        this.objectType = objectType;
        this.fileName = fileName;
        this.member = member;
        this.parent = parent;
    }

    @Override
    public Object doInBackground() {
        if (this.surveyor.main.connectionManager.ensureConnected(this.system)) {
            if (SqlTypeUtil.needsQuoting(this.longName)) {
                this.resolvedName = this.surveyor.main.connectionManager.runStringCommand(this.system, this.longName, this.library);
                this.usedLongName = true;
            } else {
                this.resolvedName = this.longName;
            }
            // The resolved library both proves the object exists and is the library the attribute
            // is read from.
            this.objectAttribute = this.surveyor.main.connectionManager.callVdcp(this.system, this.resolvedName, this.library, this.objectType).trim();
            this.valid = Main.checkObjectFound(this.surveyor.main.connectionManager, this.system, this.objectAttribute);
            if (this.valid) {
                // A null or empty fileName means the attribute comes from the server; anything
                // else is used as given.
                if (this.fileName == null || this.fileName.length() == 0) {
                    this.dbFileName = this.surveyor.main.connectionManager.getFileType(this.system, this.resolvedName, this.objectAttribute);
                } else {
                    this.dbFileName = this.fileName;
                }
                // The object type is trimmed before the check, so a padded type such as "*FILE "
                // still counts.
                if (ObjectReferenceNew.isDataBaseFileOrDDM(this.dbFileName, this.objectType.trim())) {
                    this.objectRef = new FileObjectReference(this.resolvedName, this.library, this.dbFileName, this.member);
                    if (this.usedLongName) {
                        ((FileObjectReference)this.objectRef).setLongName(this.longName);
                    }
                } else {
                    this.objectRef = new ObjectReferenceNew(this.resolvedName, this.library, this.objectType, this.dbFileName);
                }
            }
        }
        return null;
    }

    @Override
    public void execute() {
        if (this.valid) {
            if (this.objectRef instanceof FileObjectReference) {
                // Attributes starting with DDMF get PropertiesTabbedPane; all other file
                // attributes get one of the two database file tab sets below.
                if (!this.objectRef.getObjectAttribute().startsWith("DDMF")) {
                    // A named member other than *FIRST opens FileObjectPropertiesTabs. An empty
                    // member or *FIRST opens DatabaseFilePropertiesTabs.
                    if (!"*FIRST".equals(((FileObjectReference)this.objectRef).getMember()) && ((FileObjectReference)this.objectRef).getMember().length() != 0) {
                        new SurveyorChildFrame(new FileObjectPropertiesTabs(this.surveyor.main, (FileObjectReference)this.objectRef, this.system).createFrameContent(), this.surveyor.main, this.parent);
                    } else {
                        new SurveyorChildFrame(new DatabaseFilePropertiesTabs(this.surveyor.main, (FileObjectReference)this.objectRef, this.system).createAdapter(), this.surveyor.main, this.parent);
                    }
                } else {
                    new SurveyorChildFrame(new PropertiesTabbedPane(this.surveyor.main, (FileObjectReference)this.objectRef, this.system).getPropertiesHandle(), this.surveyor.main, this.parent);
                }
            } else if (this.objectRef.getObjectType().equals("*LIB")) {
                new SurveyorChildFrame(new LibraryPropertiesTabs(this.surveyor.main, this.objectRef, this.system).createFrameContent(), this.surveyor.main, this.parent);
            } else {
                // Every remaining type gets generic PropertiesTabs built from the reference's type
                // and attribute.
                new SurveyorChildFrame(new PropertiesTabs(this.surveyor.main, this.objectRef, this.system, this.objectRef.getObjectType(), this.objectRef.getObjectAttribute()).createHelper(), this.surveyor.main, this.parent);
            }
        }
    }
}
