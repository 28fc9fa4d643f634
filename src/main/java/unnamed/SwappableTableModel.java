/*
 * List-backed table model that adds row swapping. Both indexes must lie within the row list, or
 * the call does nothing. Otherwise the two rows trade places and listeners get a full data-changed
 * event, even when both indexes are the same.
 */
package unnamed;

import java.util.ArrayList;

public abstract class SwappableTableModel extends ListTableModel
				implements Swappable {
	public SwappableTableModel() {
		super();
	}

	public SwappableTableModel(ArrayList rows) {
		super(rows);
	}

	public void swapRows(int src, int dst) {
		if (src < 0 || src > rows.size() - 1 || dst < 0
						|| dst > rows.size() - 1)
			return;

		Object srcRow = rows.get(src);
		Object dstRow = rows.get(dst);
		rows.set(dst, srcRow);
		rows.set(src, dstRow);
		fireTableDataChanged();
	}
}
