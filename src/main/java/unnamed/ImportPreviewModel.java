package unnamed;

import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Import Preview Model.
 */
public class ImportPreviewModel extends AbstractTableModel
{
	/**
	 * Contains an ImportSpecification object used to access the import specification information.
	 */
	protected ImportSpecification specification = null;
	
	/**
	 * containts the raw data we retrive from the importFile.
	 */
	protected Vector rawRows = null;
	
	/**
	 * contains the individual field values for the import data.
	 */
	protected Object[][] cells = null;
	
	/**
	 * contains the column names for the table. If "source Field Names from 
	 * first row in file"> = YES, the contents of the first row will be 
	 * extracted into this object and will not be displayed in the table.
	 */
	protected ArrayList columnNames = null;
	
	/**
	 * holds the worksheet column headers, for 
	 * Microsoft Excel files only
	 */
	protected String[] sourceHeaders = null;

	/**
	 * This is the wizard object that handles this panel.
	 */
	private ImportWizard handler = null;
	
	/**
	 * Names the single column for FLAT files. When this is empty, FLAT files get no columns.
	 */
	private String flatHeader = null;

	/**
	 * Creates a new ImportPreviewModel.
	 */
	public ImportPreviewModel(ImportWizard handler, ImportSpecification specification)
	{
		this(handler, specification, 0, "");
	}
	
	/**
	 * Creates a new ImportPreviewModel.
	 */
	public ImportPreviewModel(ImportWizard handler, 
								ImportSpecification specification,
								int startRecord,
								String flatHeader)
	{
		this.specification = specification;
		this.handler = handler;
		this.flatHeader = flatHeader;
		rawRows = new Vector();
		cells = new Object[0][0];
		
		// Set the field names from the field mapping object. These are the column names for the table.
		columnNames = (ArrayList)specification.getFieldMappings().getSourceFields();
		
		// The mapping names set above survive only if no rows are read; otherwise loadColumnNames
		// replaces them.
		if(specification.getFileFormat().isExcel())
		{
			// A parsing failure is printed and leaves an empty preview rather than failing
			// construction.
			try 
			{
				SheetData sheetData;
				if(specification.getExcelImportDetails().isXssfWorkbook())
				{
					sheetData = ImportSpecUtils.parseWorkbook(20,
							specification.getExcelImportDetails().getXssfWorkBook(), 
							specification.getExcelImportDetails().getXlsSheetName(),
							specification.getExcelImportDetails().getBeginningRow());
				}
				else
				{
					sheetData = ImportSpecUtils.parseFile(20,
							specification.getSourceFile(), 
							specification.getExcelImportDetails().getXlsSheetName(),
							specification.getExcelImportDetails().getBeginningRow());
				}
				if(sheetData != null)
				{
					rawRows = sheetData.getRows();
					sourceHeaders = sheetData.getHeaders();
				}
				
				// Null is replaced so that loadColumnNames and buildCells can call isEmpty and
				// size.
				if(rawRows == null)
					rawRows = new Vector();
			} 
			catch (Exception e) 
			{
				e.printStackTrace();
			}
		}
		else if(specification.getFileFormat() == ImportExportFileFormat.FLAT)
		{
			// Only FLAT previews start at startRecord; other formats read from the top.
			rawRows = ImportSpecUtils.readChunks(20, startRecord, specification.getSourceFile());
			if(rawRows == null)
				rawRows = new Vector();
		}
		else
		{
			// Load the contents of the source text file into the grid.
			rawRows = ImportSpecUtils.readLines(20, specification.getSourceFile());
			if(rawRows == null)
				rawRows = new Vector();			
		}
		
		// Extract the first line of the input file for mappng the fields.
		loadColumnNames();
		
		// Do the initial grid building
		buildCells();
	}
	
	/**
	 * Builds the grid cell entries from the raw rows.
	 */
	public void buildCells()
	{
		// The width of cells comes from columnNames, so loadColumnNames must run first. Fields
		// past the last column are dropped, and missing fields stay null.
		if (rawRows == null || rawRows.size() == 0)
		{
			cells = new String[0][0];
			return;
		}
		else
			cells = new Object[rawRows.size()][columnNames.size()];	

		Object[] substrings = new Object[] {""};
		
		if(specification.getFileFormat() == ImportExportFileFormat.DELIMITED)
		{
			for(int i = 0; i < rawRows.size(); i++)
			{
				// Qualified text may contain the delimiter. A minFields of 0 adds no padding.
				substrings = FieldSplitter.splitQualified(
								(String)rawRows.elementAt(i), 
								specification.getDelimitedImportDetails().getDelimiter(),
								specification.getDelimitedImportDetails().getTextQualifier(),
								0);	

				for (int j = 0; j < substrings.length; j++)
				{
					if (j >= columnNames.size())
						break;
					cells[i][j] = substrings[j];
				}
			}
		}
		else if(specification.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH)
		{
			for(int i = 0; i < rawRows.size(); i++){
				substrings = FieldSplitter.splitByFieldLengths( 
						(String)rawRows.elementAt(i), 
						specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getFieldLengths() );
		
				for (int j = 0; j < substrings.length; j++)
				{
					if(j >= columnNames.size())
						break;
					cells[i][j] = substrings[j];
				}
			}
		}
		else if (specification.getFileFormat().isExcel())
		{
			for(int i = 0; i < rawRows.size(); i++)
			{	
				RowData line = (RowData)rawRows.elementAt(i);
				for(int j = 0; j < line.size(); j++)
				{
					if (j >= columnNames.size())
						break;
					cells[i][j] = line.getCell(j);
				}
			}
		}
		else if(specification.getFileFormat() == ImportExportFileFormat.FLAT)
		{
			for(int i = 0; i < rawRows.size(); i++)
			{
				substrings = FieldSplitter.splitByFieldLengths( 
						(String)rawRows.elementAt(i), 
						specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getFieldLengths() );
		
				for (int j = 0; j < substrings.length; j++)
				{
					if(j >= columnNames.size())
						break;
					cells[i][j] = substrings[j];
				}
			}
		}
	}

	/**
	 * Uses the contents of file to create the fields.
	 */
	public void loadColumnNames()
	{
		ArrayList firstLine = new ArrayList();
  
		// With no rows, columnNames and the field mappings are left untouched.
		if (rawRows.isEmpty() )
		{
			firstLine.clear();
			return;
		}
		else
		{			
			// Other formats take their names from the rows. FLAT has at most one column, named by
			// flatHeader.
			if(specification.getFileFormat() != ImportExportFileFormat.FLAT)
			{
				firstLine = ImportSpecUtils.extractColumnNames(specification, rawRows);
			}
			else
			{
				if(flatHeader != null && flatHeader.length() > 0)
				{
					firstLine.clear();
					firstLine.add(flatHeader);
				}
			}
		}

		// Update the source fields of the field mappings.
		if(specification.isFirstRowFieldNames() && specification.getFileFormat() != ImportExportFileFormat.FIXED_WIDTH)
		{
			columnNames = firstLine;
			specification.getFieldMappings().clearFieldNames(true);
			specification.getFieldMappings().updateFieldNames(true, columnNames);
		}
		else
		{
			columnNames = firstLine;
			specification.getFieldMappings().clearFieldNames(true);			 
			specification.getFieldMappings().updateFieldNames(true, columnNames);
		}
	}

	/**
	 * Returns the number of columns.
	 * @return the number of columns.
	 */
	public int getColumnCount()
	{
		return columnNames.size();
	}

	/**
	 * Returns the number of rows.
	 * @return the number of rows.
	 */
	public int getRowCount()
	{
		// getRowCount and getValueAt must stay in step. With field names, and outside FLAT, cells
		// row 0 is the header; it is hidden by counting one row fewer and shifting reads down by
		// one.
		if (specification.getFileFormat() != ImportExportFileFormat.FLAT && specification.isFirstRowFieldNames())
			return rawRows.size() - 1;// one row is used for names!
		else
			return rawRows.size();
	}

	/**
	 * Gets the object reference at the specified row and column.
	 * @param row the row number (zero based).
	 * @param col the column number (zero based).
	 */
	public Object getValueAt(int row, int col)
	{
		// Applies the same header shift as getRowCount.
		if (specification.getFileFormat() == ImportExportFileFormat.FLAT || !specification.isFirstRowFieldNames())
			return cells[row][col];
		else
			return cells[row + 1][col];
	}

	/**
	 * Gets the name of the specified column.
	 * @param col the column number (zero based).
	 */
	public String getColumnName(int col)
	{
		// Every column name must be a String, or this cast fails.
		return ((String)columnNames.get(col)).toString();
	}
	
	// Returns the raw rows.
	public Vector getRawRows()
	{
		return rawRows;
	}
	
	public String[] getSourceHeaders()
	{
		return sourceHeaders;
	}
}
