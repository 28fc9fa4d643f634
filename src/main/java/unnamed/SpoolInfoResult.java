package unnamed;

/**
 * Rows of values from a spooled file or owner query, the given number to a row.
 */
public class SpoolInfoResult extends ResultRows {

    public SpoolInfoResult(int columns) {
        super(columns);
    }
}
