package unnamed;

/**
 * The rows a load reads from a procedure call.
 */
public class ResultRows extends QueryResult {

	public ResultRows(int columns) {
		super(columns);
	}

}
