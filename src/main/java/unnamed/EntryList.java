package unnamed;

/**
 * Rows of tree entries for the explorer: each row starts with its ObjectEntry, and add fills the
 * current row until addEnd closes it.
 */
public class EntryList extends ResultRows implements EntrySource {

	public EntryList(int columns) {
		super(columns);
	}

	public void add(Object value) {
		addValue(value);
	}

	public void addEnd() {
		endRow();
	}

	@Override
	public ObjectEntry get(int index) {
		return (ObjectEntry) getRow(index).get(0);
	}

	@Override
	public int size() {
		return getRowCount();
	}

}
