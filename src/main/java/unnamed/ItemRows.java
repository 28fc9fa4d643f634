package unnamed;

/**
 * Rows of twelve values, with one item kept beside each row.
 */
public class ItemRows extends ResultRows {

	public ItemRows() {
		super(12);
	}

}
