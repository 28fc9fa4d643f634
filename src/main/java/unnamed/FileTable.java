/*
 * Shows the transfer rows with 110-pixel columns and a right-click header menu on column 3, the
 * target library. Choosing Change All opens ChangeAllDialog and, if it returns a non-empty name,
 * writes that name into column 3 of every row and then refreshes the table once.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.table.TableCellEditor;

/**
 * Table that defines the target libs, objects and members
 */

class FileTable extends JTable implements ActionListener
{

	final FtpMemberTransferPanel panel;

	JPopupMenu popupMenu;

	FileTable(final FtpMemberTransferPanel panel, final FileTableModel model)
	{
		super(model);
		this.panel = panel;
		setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		setShowGrid(true);
		setBackground(UIManager.getColor("Tree.background"));
		Dimension d = getPreferredScrollableViewportSize();
		this.setPreferredScrollableViewportSize(new Dimension(d.width, 200));
		for (int x = 0; x < model.getColumnCount(); x++)
		{
		    // Columns are looked up by the panel's header strings, so each entry in columnNames
		    // must be unique and equal to the model's column name.
		    getColumn(panel.columnNames[x]).setPreferredWidth(110);
		}
		// This is switched off after the widths are set, because fireChanged sends a null event
		// and JTable would otherwise rebuild the columns from the model. That rebuild would
		// discard these widths and the editors and renderers that initTable sets.
		setAutoCreateColumnsFromModel(false);
		getTableHeader().addMouseListener(new FileTableHeaderPopupListener(this, this.panel));
	}

	public void stopEditing()
	{
	    TableCellEditor tce = getCellEditor();
	    if (tce != null)
        {
	        tce.stopCellEditing();
        }		
	}

	public void setColumnValue(final String string, final int col)
	{
		FileTableModel model = (FileTableModel)getModel();
		final int rows = model.getRowCount();
		for (int x = 0; x < rows; x++)
		{
			model.setValueAt(string, x, col);
		}
		// The model's setValueAt fires no events, so this single full-table notification is what
		// repaints the changed cells.
		model.fireChanged();
	}

	@Override
	public void actionPerformed(final ActionEvent e)
	{
		if (e.getActionCommand().equals("Change All"))
		{
			String[] result = new String[2];
			new ModalDialog(this,
				new ChangeAllDialog(this, result), true);
			// ChangeAllDialog presets result[1] to an empty string, so a cancelled dialog leaves
			// the column unchanged.
			if (result[1].length() != 0)
			{
				setColumnValue(result[1], 3);
			}
		}
	}
}
