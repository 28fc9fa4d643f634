/*
 * Paints one cell of the hex editor table as a bare Component. getTableCellRendererComponent
 * stores the selection, focus and editable state plus the cell text on this shared instance, and
 * paint draws from that state. Cells the model refuses to edit are filled with the panel
 * background while editable cells are not filled here, and a focused cell gets a yellow outline in
 * either case.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

class HexCellRenderer extends Component implements TableCellRenderer {
	protected String text;
	protected boolean selected;
	protected boolean hasFocus;
	protected boolean editable;
	Color defaultForeground = UIManager.getColor("Table.foreground");
	
	final HexEditorDialog dialog;
	
	public HexCellRenderer(HexEditorDialog dialog) {
		super();
		this.dialog = dialog;
	}
	
	@Override
	public void paint(Graphics g) {
		Dimension dim = getSize();
		if (!editable) {
			// Erase cell
			g.setColor(UIManager.getColor("Panel.background"));
			g.fillRect(0, 0, dim.width, dim.height);
			
			if (hasFocus) {
				g.setColor(Color.yellow);
				g.drawRect(0, 0, dim.width - 2, dim.height - 1);
			}
			
			g.setColor(defaultForeground);
			
		}
		else {
			if (selected) {
				if (hasFocus) {
					g.setColor(Color.yellow);
					g.drawRect(0, 0, dim.width - 2, dim.height - 1);
				}
				g.setColor(defaultForeground);
			}
			else {
				g.setColor(defaultForeground);
			}
		}
		// The text starts 4 pixels in and sits on a baseline 4 pixels above the bottom edge.
		g.drawString(text, 4, dim.height - 4);
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		
		this.selected = isSelected;
		this.hasFocus = hasFocus;
		editable = table.isCellEditable(row, column);
		// A null value leaves text as it was from the previous cell this instance rendered.
		if (value != null) {
			text = value.toString();
		}
		return this;
	}
}
