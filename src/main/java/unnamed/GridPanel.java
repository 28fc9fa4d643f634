package unnamed;

/**
 * A FormPanel of label and value rows; the argument is the number of rows.
 */
public class GridPanel extends FormPanel {

	public GridPanel(int rows) {
		super(rows);
	}
}
