package unnamed;

import java.util.ArrayList;

/**
 * The field records (columns) of a file, as the field list query returns them: one table row per
 * column, with the columns kept for looking up their descriptions.
 */
public class FileRecordsResult extends QueryResult {
	private final UpdateResult columns = new UpdateResult();

	public FileRecordsResult() {
		super(7);
	}

	public void addColumn(ColumnInfo column) {
		columns.addColumn(column);
		ArrayList values = column.getValues();
		for (int i = 0; i < values.size(); i++)
			addValue(values.get(i));
		endRow();
	}

	/**
	 * The column headings for the given column names: each name is replaced by the description of
	 * the field it names; unknown names pass through.
	 */
	public String[] resolveColumnNames(String[] names) {
		return columns.translateNames(names);
	}
}
