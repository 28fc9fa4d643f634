/*
 * Paints a table header cell itself: its text, a raised 3D border and, for some sort states, a key
 * icon taken from the owning FileEditorPanel. getTableCellRendererComponent stores the text,
 * selection flag and row for the next paint.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;

import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

public class SortHeaderRenderer extends Component implements TableCellRenderer
{
	protected String text;
	/**
	 * The colours are shared by all instances and read from the look and feel only when the first
	 * one is built; foreground being null signals that they are not loaded yet.
	 */
	static Color foreground = null;
	static Color background;
	static Color selectedForeground;
    static Color selectedBackground;
    FileEditorPanel sorter;
    int sortState, textX, textY, column;
    boolean selected;

	public SortHeaderRenderer(int sortState, FileEditorPanel sorter)
	{
		super();
		this.sortState = sortState;
		this.sorter = sorter;
		if (foreground == null)
		{
			background = UIManager.getColor("TableHeader.background");
			foreground = UIManager.getColor("TableHeader.foreground");
			selectedForeground = UIManager.getColor("Table.selectionForeground");
			selectedBackground = UIManager.getColor("Table.selectionBackground");
		}
	}
	
    /**
     * The text width is measured with a bold dialog font and is used only to centre text. If text
     * is null, the width stays 1.
     */
    public void paint(Graphics g)
    {
    	int w = 1;
    	
    	if (text != null)
    	{
    		FontRenderContext frc = ((Graphics2D)g).getFontRenderContext();
    		w = (int)Main.getDialogBoldFontCopy().getStringBounds(text, frc).getWidth();
    	}
        Dimension size = getSize();
    	if (selected)
			g.setColor(selectedBackground);
		else
			g.setColor(background);
		g.fillRect(0, 0, size.width, size.height);
		g.draw3DRect(0, 0, size.width - 1, size.height - 1, true);
		// State -2 puts the text at the left, 4 pixels in. It also draws the key icon 16 pixels
		// from the right edge when the sorter resolves this column's mapped index.
		if (sortState == -2)
		{
			textX = 4;
			textY = size.height - 4;
			// The stored column value comes from the row argument of
			// getTableCellRendererComponent.
			if (sorter.findColumnIndex(sorter.columnMap[sorter.getVisibleColumnAt(column)] - 1) != -1)
				g.drawImage(sorter.getKeyIcon().getImage(), size.width - 16, 0, null);
		}
		else
		{
			// Other states centre the text; for example, a width of 100 and text 30 wide give
			// textX = 50 - 15 = 35.
			textX = size.width / 2 - w / 2;
			textY = size.height - 5;
		}
		// Any state of 0 or more also draws the key icon at the top-left corner.
		if (sortState > -1)
			g.drawImage(sorter.getKeyIcon().getImage(), 0, 0, null);
		if (selected)
			g.setColor(selectedForeground);
		else
			g.setColor(foreground);
		g.drawString(text, textX, textY);
    }
    
    /**
     * A null value leaves the text, selection and column from the previous call unchanged.
     */
    public Component getTableCellRendererComponent(JTable table, Object color, boolean selected, boolean hasFocus, int row, int column)
    {
        if (color != null)
        {
        	this.column = row;
        	this.selected = selected;
            text = color.toString();
        }
        return this;
    }
}
