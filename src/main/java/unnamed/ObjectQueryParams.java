/*
 * A file reference request extended with a naming terminology, a recursive flag and a name. The
 * constructor's sqlName becomes the display name, and setName overwrites that same field, so
 * getDisplayName returns whichever was set last.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

public class ObjectQueryParams extends FileReferenceItem {
	private NamingTerminology type = null;
	private boolean recursive = false;
	private String name;

	public ObjectQueryParams(FileObjectReference reference, NamingTerminology type, boolean recursive, String sqlName) {
		super(reference);
		this.type = type;
		this.recursive = recursive;
		this.name = sqlName;
	}

	/**
	 * Naming terminology type
	 * 
	 * @return the naming terminology
	 */
	public NamingTerminology getType() {
		return type;
	}

	public boolean isRecursive() {
		return recursive;
	}

	@Override
	public String getDisplayName() {
		return name;
	}

	@Override
	public void setName(String name) {
		this.name = name;
	}

}
