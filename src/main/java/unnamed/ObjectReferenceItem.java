/*
 * Wraps an object reference as call arguments. Its object name, library and object type are read
 * through the wrapped reference on each call, so a non-null reference is required.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

public class ObjectReferenceItem implements CallArguments {

    private ObjectReferenceNew reference = null;

    public ObjectReferenceItem(ObjectReferenceNew reference) {
        this.reference = reference;
    }

    public ObjectReferenceNew getReference() {
        return reference;
    }

    public String getReferencedObjectName() {
        return getReference().getObjectName();
    }

    public String getReferencedLibrary() {
        return getReference().getLibrary();
    }

    public String getReferencedObjectType() {
        return getReference().getObjectType();
    }
}
