package unnamed;

public enum LibraryListType2 {
	LIB_LIST_TYPE_LIBL(LibraryListType.LIBL), LIB_LIST_TYPE_USRLIBL(
			LibraryListType.USRLIBL);

	private final LibraryListType library;

	private LibraryListType2(LibraryListType val) {
		this.library = val;
	}

	public LibraryListType getLibrary() {
		return (library);
	}

	/**
	 * Returns null when the type is not a library list or no constant wraps it.
	 */
	public static LibraryListType2 fromLibrary(LibraryListType type) {
		if (type.isLibraryList()) {
			LibraryListType2[] values = values();
			for (LibraryListType2 value : values) {
				if (value.getLibrary() == type) {
					return value;
				}
			}
		}
		return null;
	}

}
