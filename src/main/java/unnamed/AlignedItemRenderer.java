package unnamed;

import javax.swing.DefaultListCellRenderer;

/**
 * List cell renderer whose text takes the given horizontal alignment (a SwingConstants value).
 */
public class AlignedItemRenderer extends DefaultListCellRenderer {

	public AlignedItemRenderer(int alignment) {
		super();
		setHorizontalAlignment(alignment);
	}
}
