/*
 * Renders the Object column with one reused component. getTableCellRendererComponent stores the
 * text and flags, and paint draws them. Unselected rows that are database files are drawn in blue,
 * based on the owner's type and attribute lookups.
 */
package unnamed;

import com.evtenia.surveyor.ObjectReferenceNew;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class ObjectCellRenderer extends Component
	implements TableCellRenderer
	{
	
	Color selectedForeground = UIManager.getColor("Table.selectionForeground"),
		selectedBackground = UIManager.getColor("Table.selectionBackground"),
		foreground = UIManager.getColor("Table.foreground"),
		background = UIManager.getColor("Table.background");
	
	String text;
	
	boolean selected, isDatabaseFile;

	final SaveFilePanel owner;
	
	ObjectCellRenderer(SaveFilePanel owner)
		{
		this.owner = owner;
		}
	
	@Override
	public void paint(Graphics g)
		{
		Dimension d = getSize();
		if (selected)
			{
			g.setColor(selectedBackground);
			g.fillRect(0, 0, d.width, d.height);
			g.setColor(selectedForeground);
			}
		else
			{
			g.setColor(background);
			g.fillRect(0, 0, d.width, d.height);
			if (isDatabaseFile)
				g.setColor(Color.blue);
			else
				g.setColor(foreground);
			}
		// The text starts at x=0, with its baseline 4 pixels above the bottom of the cell.
		g.drawString(
			text, 
			0, 
			d.height-4);
		}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, 
			Object value, boolean selected, boolean focus, 
			int row, int column)
		{
		// On a null value the cell is painted empty, with the current selection and no file flag.
		if (value != null)
			{
			// The file flag is recomputed only for column 0. The row passed on is a view row,
			// which the owner converts to a model row.
			if (column == 0)
				{
				String type = owner.getObjectType((SortableTable) table, row);
				if (ObjectReferenceNew.isDataBaseFile(
						owner.getAttribute((SortableTable) table, row), type))
					isDatabaseFile = true;
				else
					isDatabaseFile = false;
				}
			this.selected = selected;
			text = value.toString();
			}
		else
			{
			this.selected = selected;
			isDatabaseFile = false;
			text = "";
			}
		return this;
		}
	
	}
