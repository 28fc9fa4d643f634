package unnamed;

/**
 * Marks a set of catalog queries, kept once per connection.
 */
public interface ConstraintStatementProvider {
}
