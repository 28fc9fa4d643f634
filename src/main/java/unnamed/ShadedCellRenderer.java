/*
 * Label renderer that shades row 0 with the table's selection or normal background. Later rows are
 * painted with the label's own initial background. It also starts editing any cell that gains
 * focus.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ShadedCellRenderer extends JLabel implements TableCellRenderer {

	Color defaultBackground = null;
	final JoinConditionPanel owner;
	
	public ShadedCellRenderer(JoinConditionPanel owner)
	{
		super();
		this.owner = owner;
		setOpaque(true);
		// Captured once at construction, so rows below the first always return to this colour.
		defaultBackground = getBackground();
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		if ( value != null )
		{
			setText( value.toString() );
		}
		if ( hasFocus )
		{
			// A focused cell enters edit mode at once, so its editor opens without a further
			// click.
			table.editCellAt( row, column );
		}
		// Only row 0 reflects selection; in JoinTable only row 0's join type can be edited.
		if(row==0) {
		if ( isSelected )
		{
			setBackground( table.getSelectionBackground() );
		}
		else
		{
			setBackground( table.getBackground() );
		}
		} else {
			setBackground(defaultBackground);
		}
		return this;
	}

}
