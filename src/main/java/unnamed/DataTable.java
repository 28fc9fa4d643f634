package unnamed;

import javax.swing.table.TableModel;

/**
 * The editable grid of the table and procedure dialogs.
 */
public class DataTable extends GridTable {
	public DataTable(TableModel model) {
		super(model);
	}
}
