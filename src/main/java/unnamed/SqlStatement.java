package unnamed;

/**
 * One SQL statement's text, handed to the call that runs it.
 */
public class SqlStatement implements CallArguments {

	private String sql;

	public SqlStatement(String sql) {
		this.sql = sql;
	}

	public String getSql() {
		return sql;
	}
}
