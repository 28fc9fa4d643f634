/*
 * Samples rows of the owner's referenced table through the connection manager, loads them into the
 * FileRecordTableModel, and sizes each column to fit its widest value or its header.
 * doInBackground stores the query outcome in result, and execute reads it afterwards. On error
 * execute shows a dialog; otherwise it fills names, widths and classes, fires a table change and
 * sets widths on the owner's JTable. Busy state on the owner is cleared at the end on both paths.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

class ColumnWidthTask extends BackgroundTask {

	/**
	 * The model being filled; its owner supplies the table reference, system, font metrics and the
	 * JTable whose columns are resized.
	 */
	final FileRecordTableModel model;
	
	ResultRows result;
	ColumnWidthTask(FileRecordTableModel model) {
		this.model = model;
	}
	
	public Object doInBackground() {
		// query a sample of the table's rows
		long sampleSize = TableRef.SAMPLE_ROWS;
		try {
			// get count from preferences
			sampleSize = Long.parseLong(Main.prefs.getPreviewCount());
		}
		catch (NumberFormatException ex) {
		};
		TableRef tableRef = TableRef.createTableRef(model.owner.getReference().getObjectName(), model.owner.getReference().getLibrary(), 
				model.owner.getReference().getMember(), sampleSize);
		
		// Stored for execute, which must not run before this has been assigned.
		result = model.owner.main.connectionManager.queryTable(model.owner.system, tableRef);
		return null;
	}
	
	public void execute() {
		// A fatal error shows the exception. A non-fatal error shows the SQL error only when it
		// carries a warning; otherwise no dialog appears.
		if (result.hasError()) {
			if (result.isFatal())
				MessageDialogs.showException(model.owner, result.getError());
			else if (result.hasWarning())
				MessageDialogs.showSqlError(model.owner, result.getSqlError());			
		}		
		else {
			FontMetrics fm = model.owner.getFontMetrics(Main.getMonospacedFont());
			ResultTable rs = (ResultTable)result.getResult();
			ArrayList colNames = rs.getColumnNames();
			model.columnNames = new String[colNames.size()];
			model.columnWidths = new int[colNames.size()];
			model.columnClasses = new Class[colNames.size()];
			for (int i = 0; i < colNames.size(); i++) {
				model.columnNames[i] = (String)colNames.get(i);
				// Widths start at zero so the row loop can only raise them to the largest value
				// seen.
				model.columnWidths[i] = 0;				
			}

			// Rows must be set before the loop, which reads values back through the owner's table
			// model.
			model.setRows(result.getRows());
			for (int row = 0; row < result.getRowCount(); row++) {
				for (int col = 0; col < colNames.size(); col++) {
					// Values are measured as text, with null measured as the string "null".
					Object value = model.owner.tableModel.getValueAt(row, col);
					int width;
					if (value == null)						
						width = SwingUtilities.computeStringWidth(fm, "null");
					else {
						width = SwingUtilities.computeStringWidth(fm, value.toString());
					}
					// Column classes come from the first row only; a null first value makes the
					// column a String column.
					if (row == 0) {
						if (value == null)
							model.columnClasses[col] = String.class;
						else
							model.columnClasses[col] = value.getClass();
					}
					// Caps a single cell's contribution at 500 pixels; for example, a value
					// measuring 900 counts as 500.
					if (width > 500)
						width = 500;
					if (width > model.columnWidths[col])					
						model.columnWidths[col] = width;
				}
			}		
			model.fireUpdate();
			
			// check if header width is larger than the column widths we computed...
			fm = model.owner.getFontMetrics(FontCache.getFont("Dialog", Font.PLAIN, 12));
			// Headers are measured in plain 12-point Dialog, and whichever width is larger wins,
			// plus 20 pixels. For example, data 120 and header 80 give 140; data 120 and header
			// 150 give 170.
			for (int i = 0; i < colNames.size(); i++) {
				if (model.owner.tableModel.columnWidths[i] > SwingUtilities.computeStringWidth(fm, model.columnNames[i])) {																						
					model.owner.table.getColumnModel().getColumn(i).setWidth(model.columnWidths[i]+20);			
					model.owner.table.getColumnModel().getColumn(i).setPreferredWidth(model.columnWidths[i]+20);			
				}
				else {
					model.owner.table.getColumnModel().getColumn(i).setWidth(SwingUtilities.computeStringWidth(fm, model.columnNames[i])+20);					
					model.owner.table.getColumnModel().getColumn(i).setPreferredWidth(SwingUtilities.computeStringWidth(fm, model.columnNames[i])+20);															
				}

			}					
			// Passes on whether the sample was truncated so the owner's record count can reflect
			// it.
			model.owner.updateRecordCount(rs.isTruncated());
		}
		Main.setBusy(model.owner, false);
	}

}
