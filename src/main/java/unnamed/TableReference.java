package unnamed;

/**
 * A table name and its schema, as the name lookup call takes them.
 */
public class TableReference extends ProcedureStringRequest {

	public TableReference(String tableName, String schema) {
		super(tableName, schema);
	}
}
