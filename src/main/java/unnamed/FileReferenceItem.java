/*
 * Wraps a file object reference as a named item. Object name, library and member lookups are read
 * from the wrapped reference on every call. The display name and setName both work through the
 * inherited system name.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

public class FileReferenceItem extends NamedItem {

    private FileObjectReference reference = null;

    public FileReferenceItem(FileObjectReference reference) {
        this.reference = reference;
    }

    public FileObjectReference getReference() {
        return reference;
    }

    public String getObjectName() {
        // The wrapped reference is read directly, so these getters need a non-null reference from
        // the constructor.
        return reference.getObjectName();
    }

    public String getLibrary() {
        return reference.getLibrary();
    }

    public String getMember() {
        return reference.getMember();
    }

    public FileObjectReference getObjectInfo() {
        return reference;
    }

    /**
     * The system name, which labels the nodes built from the request.
     */
    public String getDisplayName() {
        return getSystemName();
    }

    public void setName(String name) {
        setSystem(name);
    }

}
