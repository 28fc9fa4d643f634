/*
 * Exposes the panel's rows vector as table data. Each row is a six-element Vector that is read and
 * written in place by column index. Column names and column count come from the panel's
 * columnNames. Columns 0 and 1 are read-only and every other column is editable.
 */
package unnamed;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class FileTableModel extends AbstractTableModel
{
	
	final FtpMemberTransferPanel panel;

	FileTableModel(final FtpMemberTransferPanel pnl)
	{
		super();
		this.panel = pnl;
	}
	
	@Override
	public int getRowCount()
	{
		return this.panel.rows.size();
	}

	@Override
	public int getColumnCount()
	{
		return this.panel.columnNames.length;
	}

	@Override
	public boolean isCellEditable(final int row, final int col)
	{
		if (col != 0 && col != 1)
		{
			return true;
		}
		return false;
	}

	/**
	 * Notifies listeners that the whole table content may have changed.
	 */

	public void fireChanged()
	{
		fireTableChanged(null);
	}

	@Override
	public Object getValueAt(final int row, final int col)
	{
		return ((Vector)this.panel.rows.elementAt(row)).elementAt(col);
	}

	@Override
	public void setValueAt(final Object val, final int row, final int col)
	{
		((Vector)this.panel.rows.elementAt(row)).setElementAt(val, col);
	}

	@Override
	public String getColumnName(final int col)
	{
		return this.panel.columnNames[col];
	}
}
