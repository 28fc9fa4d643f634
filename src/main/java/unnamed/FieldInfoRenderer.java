/*
 * Draws FieldInformation entries by their name in both lists and tables, and any other value
 * through toString. It uses the platform look-and-feel colours for selected and normal states. In
 * tables it also adds a description tooltip, shades disabled tables light grey and starts editing
 * the focused cell.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class FieldInfoRenderer extends JLabel implements ListCellRenderer, TableCellRenderer
{
	public FieldInfoRenderer()
	{
		setOpaque(true);
	}
	
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		// A null value clears the text and returns before colours are set, so the label keeps the
		// colours of the previous item drawn.
		if (value == null)
		{
			setText("");
			return this;
		}
		
		if (value instanceof FileInformation.FieldInformation)
			setText(((FileInformation.FieldInformation)value).name);
		else
			setText(value.toString());
		if (isSelected)
		{
			setBackground(UIManager.getColor("List.selectionBackground"));
			setForeground(UIManager.getColor("List.selectionForeground"));
		}
		else
		{
			setBackground(UIManager.getColor("List.background"));
			setForeground(UIManager.getColor("List.foreground"));
		}
		return this;
	}
	
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
	{
		if (value == null)
		{
			setText("");
			return this;
		}
		
		if (value instanceof FileInformation.FieldInformation)
		{
			FileInformation.FieldInformation fi = (FileInformation.FieldInformation)value;
			setText(fi.name);
			// Blank or all-space names get no tooltip. Other names get the text from
			// ModifyLayoutPanel.describeFieldInfo.
			if (fi.name.trim().length() == 0)
				setToolTipText(null);
			else
				setToolTipText(ModifyLayoutPanel.describeFieldInfo(fi, 0));
		}
		else
			setText(value.toString());
		// Rendering a focused cell starts editing it, so keyboard focus on a cell opens its
		// editor.
		if (hasFocus)
			table.editCellAt(row, column);
		// Selection wins over the disabled shading; a selected cell in a disabled table still uses
		// selection colours.
		if (isSelected)
		{
			setBackground(UIManager.getColor("Table.selectionBackground"));
			setForeground(UIManager.getColor("Table.selectionForeground"));
		}
		else if (!table.isEnabled())
		{
			setBackground(Color.lightGray);
			setForeground(UIManager.getColor("Table.foreground"));
		}
		else
		{
			setBackground(UIManager.getColor("Table.background"));
			setForeground(UIManager.getColor("Table.foreground"));
		}
		return this;
	}
}
