/*
 * Draws table cells in one fixed foreground colour and, when one is given, a fixed background.
 * With a null background the renderer stays non-opaque, so the table's own background shows
 * through. A null value falls back to the default blank rendering with no colour overrides.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

class ColorCellRenderer extends DefaultTableCellRenderer implements TableCellRenderer
{
	Color foreground;
	Color background;
	final FtpMemberTransferPanel panel;

	ColorCellRenderer(FtpMemberTransferPanel panel, Color foreground, 
		Color background)
	{
		super();
		this.panel = panel;
		if (background == null)
		{
			this.setOpaque(false);
		}
		else
		{
			setOpaque(true);
		}
		this.foreground = foreground;
		this.background = background;
	}

	@Override
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row,
		int column)
	{
		// A null value is drawn as a blank cell.
		if (value != null)
		{
			super.getTableCellRendererComponent(table, value, isSelected,
				hasFocus, row, column);
			setForeground(foreground);
			// The background is overridden only when one was supplied, which keeps it consistent
			// with the opacity chosen in the constructor.
			if (background != null)
			{
				setBackground(background);
			}
			setText(value.toString());
		}
		else
		{
			super.getTableCellRendererComponent(table, null, isSelected,
				hasFocus, row, column);
		}
		return this;
	}
}
