/*
 * Sort-field table that moves focus into a cell's editor component as soon as editing starts, so
 * input goes straight to the editor.
 */
package unnamed;

import javax.swing.JTable;
import javax.swing.table.TableModel;

class SpecTable extends JTable {

	final SpecPanel owner;

	public SpecTable(SpecPanel owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	@Override
	public boolean editCellAt(int row, int column) {
		boolean b = super.editCellAt(row, column);
		if (b)
			getEditorComponent().requestFocus();
		return b;
	}
}
