/*
 * An ItemList whose rows are ColumnInfo objects, as FieldListQuery builds them; translateNames
 * maps column aliases to their descriptions.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

public class UpdateResult extends ItemList {

	public UpdateResult() {
		super();
		rows = new ArrayList<ColumnInfo>();
	}

	@Override
	public ColumnInfo getRow(int index) {
		return (ColumnInfo) rows.get(index);
	}

	public void addColumn(ColumnInfo child) {
		rows.add(child);
	}

	public int size() {
		return rows.size();
	}

	/**
	 * Example: input {"A", "B"} with one column aliased "A" and described "First" gives {"First",
	 * "B"}. Unknown names, and aliases with a null description, pass through unchanged. When
	 * aliases repeat, the last column wins.
	 */
	public String[] translateNames(String[] input) {
		String[] out = new String[input.length];
		HashMap<String, String> keys = new HashMap<String, String>(size());
		for (int i = 0; i < size(); i++) {
			ColumnInfo ci = getRow(i);
			keys.put(ci.getAlias(), ci.getDescription());
		}
		for (int i = 0; i < input.length; i++) {
			String val = keys.get(input[i]);
			if (val == null) {
				out[i] = input[i];
			} else {
				out[i] = val;
			}
		}
		return out;
	}

	@Override
	public void addRow(ListItem row) {
		// Any row that isn't a ColumnInfo fails this cast.
		addColumn((ColumnInfo) row);
	}

}
