package unnamed;

/**
 * Marks a set of SQL statements over the Surveyor library's tables, kept once per connection.
 */
public interface SqlStatementSet {
}
