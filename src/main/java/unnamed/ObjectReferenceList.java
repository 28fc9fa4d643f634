package unnamed;

/**
 * Rows whose first value is an object tree node, such as a library list. The value added last is
 * kept, so a value added after the last row can be read back.
 */
public class ObjectReferenceList extends ResultRows {

	private Object lastValue = null;

	public ObjectReferenceList(int sizeIncrement) {
		super(sizeIncrement);
	}

	@Override
	public void addValue(Object value) {
		super.addValue(value);
		lastValue = value;
	}

	public Object getLastValue() {
		return lastValue;
	}

	/**
	 * The names of the nodes in column 0, in row order.
	 */
	public String[] getLibraryNames() {
		String[] names = new String[getRowCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = ((ObjectNode) getRow(i).get(0)).getName();
		}
		return names;
	}
}
