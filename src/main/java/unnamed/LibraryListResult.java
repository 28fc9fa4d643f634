package unnamed;

import java.util.ArrayList;

/**
 * A list of libraries: each row holds the library node, the library type and the description.
 */
public class LibraryListResult extends FileInfoResult {

	public LibraryListResult(int columns) {
		super(columns);
	}

	public int size() {
		return getRowCount();
	}

	private String textAt(int row, int column) {
		ArrayList values = getRow(row);
		if (column >= values.size() || values.get(column) == null) {
			return "";
		}
		Object value = values.get(column);
		return value instanceof ObjectNode ? ((ObjectNode) value).getLabel() : value.toString();
	}

	public String getLibraryNameAt(int row) {
		return textAt(row, 0);
	}

	/**
	 * The library type, such as "PRD" or "USR".
	 */
	public String getLibraryAt(int row) {
		return textAt(row, 1);
	}

	public String getDescriptionAt(int row) {
		return textAt(row, 2);
	}

	public ArrayList toList() {
		return getRows();
	}

	/**
	 * True when the load handed back a status record in place of the libraries.
	 */
	public boolean isLoaded() {
		return hasRecord();
	}

}
