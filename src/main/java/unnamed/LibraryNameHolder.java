/*
 * Holds one library name, null until set; FieldListQuery fills it from its second output
 * parameter.
 */
package unnamed;

public class LibraryNameHolder implements MemberInfoSource {
	private String libraryName = null;

	public String getLibraryName() {
		return libraryName;
	}

	public void setLibraryName(String libraryName) {
		this.libraryName = libraryName;
	}

}
