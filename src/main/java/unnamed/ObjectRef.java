/*
 * Holds four values that the constructor sets once and that are only read back through getters,
 * since there are no setters. The constructor checks none of them, so any of them may be null.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

/**
 * Input of ObjectCommandProcedure: an object reference and a target library, object and type.
 */
public class ObjectRef implements CallArguments {

	private ObjectReferenceNew reference;
	private String library;
	private String object;
	private String type;

	public ObjectRef(ObjectReferenceNew reference, String library, String object, String type) {
		this.reference = reference;
		this.library = library;
		this.object = object;
		this.type = type;
	}

	public ObjectReferenceNew getReference() {
		return reference;
	}

	public String getLibrary() {
		return library;
	}

	public String getObject() {
		return object;
	}

	public String getType() {
		return type;
	}
}
