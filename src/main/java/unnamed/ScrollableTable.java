/*
 * JTable for the file object panel that scrolls horizontally in fixed 10-pixel steps and keeps the
 * default vertical unit increment.
 */
package unnamed;

import java.awt.Rectangle;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableModel;

class ScrollableTable extends JTable {
	
	final FileObjectTablePanel owner;

	ScrollableTable(FileObjectTablePanel owner, TableModel model) {
		super(model);
		this.owner = owner;
	}

	public int getScrollableUnitIncrement(
			Rectangle visibleRect,
			int orientation,
			int direction) {
		int hu = 10;
		if (orientation == SwingConstants.HORIZONTAL)
			return hu;
		else
			return super.getScrollableUnitIncrement(visibleRect, orientation, direction);
	}
	
}
