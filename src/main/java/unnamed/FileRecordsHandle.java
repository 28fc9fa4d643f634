package unnamed;

import java.sql.Connection;

/**
 * Reads the field records (columns) of a file through the field list query.
 */
public class FileRecordsHandle extends FieldListQuery {
	public FileRecordsHandle(FileRecordsRequest request) {
		super(request);
	}

	public FileRecordsResult load(Connection connection) {
		UpdateResult columns = fetchColumns(connection);
		FileRecordsResult result = new FileRecordsResult();
		for (int i = 0; i < columns.size(); i++)
			result.addColumn(columns.getRow(i));
		if (columns.hasError())
			result.setError(columns.getError());
		return result;
	}
}
