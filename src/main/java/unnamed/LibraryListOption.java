package unnamed;

/**
 * Chooses which special entries LibraryListComboBox lists ahead of LIBL and USRLIBL, which are
 * always present.
 */
public enum LibraryListOption {
	/**
	 * Use *ALL and *ALLUSR
	 */
	ALL_AND_LIBL,
	/**
	 * Use only *LIBL and *USRLIBL
	 */
	ONLY_LIBL,
	/**
	 * Use *ALL but not *ALLUSR
	 */
	WITHOUT_ALLUSR;
}
