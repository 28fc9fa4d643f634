/*
 * Wraps a library list request with a selection flag and reports the code of the request's library
 * list type as its name.
 */
package unnamed;

public class LibraryListItem extends NamedItem {

	private LibraryListRequestType library;

	/**
	 * Package-private, so same-package code may set it directly as well as through setSelected.
	 */
	boolean selected;

	public LibraryListItem(LibraryListRequestType library) {
		this.library = library;
	}

	public String getLibraryName() {
		return (library.getLibrary().getCode());
	}

	public boolean isSelected() {
		return (selected);
	}

	public void setSelected(boolean value) {
		this.selected = value;
	}

}
