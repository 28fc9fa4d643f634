package unnamed;

/**
 * The record filter applied to the columns of a file in the editor: its filter text, its sort
 * state and whether it is in force.
 */
public class ExtendedFileFilter {

	/**
	 * The sort order of the filter: *FILE, *NONE, or a custom order.
	 */
	public static class SortState {
		private final String sortOrder;

		public SortState(String sortOrder) {
			this.sortOrder = sortOrder;
		}

		public String getSortOrder() {
			return sortOrder;
		}
	}

	boolean enabled;
	SortState sortState;
	private final String filterText;

	public ExtendedFileFilter(String filterText, String sortOrder, boolean enabled) {
		this.filterText = filterText;
		this.sortState = new SortState(sortOrder);
		this.enabled = enabled;
	}

	public String getFilterText() {
		return filterText;
	}
}
