package unnamed;

/**
 * The statements parsed from SQL text, in order: each value is one statement.
 */
public class SqlStatementList extends KeyValueList {
}
