/*
 * Pairs each request constant with a LibraryListType and maps such a type back to its request
 * constant.
 */
package unnamed;

public enum LibraryListRequestType {
	LIB_LIST_TYPE_LIBL(LibraryListType.LIBL), LIB_LIST_TYPE_USRLIBL(
			LibraryListType.USRLIBL);

	private final LibraryListType library;

	private LibraryListRequestType(LibraryListType val) {
		this.library = val;
	}

	public LibraryListType getLibrary() {
		return (library);
	}

	/**
	 * Returns null when isLibraryList is false or when no constant holds the type. A null type
	 * throws NullPointerException here.
	 */
	public static LibraryListRequestType fromLibrary(LibraryListType type) {
		if (type.isLibraryList()) {
			LibraryListRequestType[] values = values();
			for (LibraryListRequestType value : values) {
				if (value.getLibrary() == type) {
					return value;
				}
			}
		}
		return null;
	}

}
