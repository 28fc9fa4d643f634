/*
 * Table that wraps the given model in a SizedTableModel, asks for a 70 by 100 viewport and paints
 * Object cells with a ColoredCellRenderer.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.table.TableModel;

public class SizedTable extends JTable {

	public SizedTable(TableModel model) {
		super(new SizedTableModel(model));
		setPreferredScrollableViewportSize(new Dimension(70, 100));
		setDefaultRenderer(Object.class, new ColoredCellRenderer());
	}
}
