package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.util.ArrayList;

/**
 * Rows whose first value is an object tree node, such as the libraries of a library list. The value
 * added last is kept, so a value added after the last row can be read back.
 */
public class ObjectReferenceList extends LibraryListResult {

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
	 * One reference per row, built from the node in column 0 with the text in column 2 as its
	 * description.
	 */
	public ArrayList toObjectReferences() {
		ArrayList references = new ArrayList(getRowCount());
		for (int i = 0; i < getRowCount(); i++) {
			ObjectReferenceNew reference = new ObjectReferenceNew((ObjectNode) getRow(i).get(0));
			reference.setDescripton((String) getRow(i).get(2));
			references.add(reference);
		}
		return references;
	}

	/**
	 * The nodes in column 0, in row order.
	 */
	public ArrayList getList() {
		ArrayList nodes = new ArrayList(getRowCount());
		for (int i = 0; i < getRowCount(); i++) {
			nodes.add(getItem(i));
		}
		return nodes;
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
