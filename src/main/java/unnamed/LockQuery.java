package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

/**
 * The object whose locks are listed, with the member of it in the search value (*NONE for the
 * object alone, *ALL for every member).
 */
public class LockQuery extends SearchValue {
	public LockQuery(ObjectReferenceNew value) {
		super(value);
	}

	public String getLibrary() {
		return getReferencedLibrary();
	}

	public String getObject() {
		return getReferencedObjectName();
	}

	public String getObjectType() {
		return getReferencedObjectType();
	}

	public String getMember() {
		return getValue();
	}
}
