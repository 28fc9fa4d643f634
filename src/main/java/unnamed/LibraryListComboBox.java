/*
 * Fills a combo box with library list codes that depend on the option, always ending with LIBL and
 * USRLIBL and selecting USRLIBL.
 */
package unnamed;

public class LibraryListComboBox extends EditableComboBox {
	public LibraryListComboBox() {
		this(LibraryListOption.ALL_AND_LIBL);
	}

	public LibraryListComboBox(LibraryListOption option) {
		this(option, true);
	}

	/**
	 * An editable box limits its input to 10 characters and uses case mode 1. ALL_AND_LIBL adds
	 * ALL and ALLUSR first, WITHOUT_ALLUSR adds only ALL, and ONLY_LIBL adds neither.
	 */
	public LibraryListComboBox(LibraryListOption option, boolean iseditable) {
		if (iseditable) {
			setEditable(true);
			setEditorMaxLength(10);
			setEditorLimit(1);
		}
		if (option == LibraryListOption.ALL_AND_LIBL) {
			addItem(LibraryListType.ALL.getCode());
			addItem(LibraryListType.ALLUSR.getCode());
		} else if (option == LibraryListOption.WITHOUT_ALLUSR) {
			addItem(LibraryListType.ALL.getCode());
		}
		addItem(LibraryListType.LIBL.getCode());
		addItem(LibraryListType.USRLIBL.getCode());
		setSelectedItem(LibraryListType.USRLIBL.getCode());
	}

	public LibraryListType getSelectedLibrary() {
		// Reads the editor text rather than the selected item, so typed text counts. An unknown
		// code gives null.
		String selectedCode = getEditorText();

		return LibraryListType.isKnownCode(selectedCode) ? LibraryListType
				.parse(selectedCode) : null;
	}
}
