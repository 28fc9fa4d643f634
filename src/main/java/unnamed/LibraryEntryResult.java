package unnamed;

/**
 * The library entries of a user or a filter.
 */
public class LibraryEntryResult extends LibraryListResult {

	public LibraryEntryResult(int columns) {
		super(columns);
	}

	public boolean isNoneFound() {
		return getRowCount() == 0;
	}

}
