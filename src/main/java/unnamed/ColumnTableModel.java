package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model to manage the table containing the list of columns
 * within the table definition dialogs.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class ColumnTableModel extends AbstractTableModel
{
    /** Column header strings */
    protected final String columnHeaders[] =
    {
	" ",
        "Column Name",  "Data Type", "Length", "Scale",
        "Allocated", "Nullable",
        "Default Value", "Label", "Heading"
    };

    /** Actual table */
    protected DBTable table = null;

    /** Columns in use by the table */
    protected Vector columns = null;

    /** the mode this model is used in; mode 2 makes every cell read-only */
    protected int editMode = 0;

    // Supplies the dialog's shared actions to the model.
    final TableDefinitionDialog owner;

    /**
     * ColumnTableModel constructor.
     * @param dbt is the table containing the columns (data model) to display.
     * @param mode is the mode for which this is being used.
     */
    public ColumnTableModel(TableDefinitionDialog dialog, DBTable dbt, int mode)
    {
        owner = dialog;
        table = dbt;
        // Rows are read from and edited in the list returned by the DBTable, so row indexes here
        // are indexes into that list.
        columns = dbt.getColumns();
        editMode = mode;
    }


    /**
     * If there are no columns in the vector yet,
     * then this adds a blank column to the vector
     * so that a blank initial row appears to the user.
     */
    protected void addBlankRow()
    {
	if (columns.size() == 0)
        {
              DBColumn blankColumn = new DBColumn();
              blankColumn.setTableSchema(table.getTableSchema());
              blankColumn.setTableName(table.getTableName());
              columns.add(blankColumn);
        }
    } // end of addBlankRow()

    /**
     * This computes and returns (as an int)
     * the number of columns to show.
     * At least one, i.e., a blank line, is shown,
     * in case the user wishes to add one to initialize the table.
     * @return this value (an int).
     */
    public int getRowCount()
    {
        int retVal = 0;
        // The row count is always at least 1. Reading it on an empty list appends a blank
        // DBColumn.
        if (columns.size() == 0)
        {
           addBlankRow();
        }
        retVal = columns.size();
        return retVal;
    } // end of getRowCount

    /**
     * Returns the number of column headers.
     */
    public int getColumnCount()
    {
	// Cells are looked up by header text, so a header can be moved in the array freely. Renaming
	// one breaks every string comparison below.
	return columnHeaders.length;
    }

    /*
     * Get the indexed column name
     */
    public String getColumnName(int col)
    {
	return columnHeaders[col];
    }

    public int indexOfHeader(String header)
    {
        // Exact, case-sensitive match; returns -1 when no header matches.
        for(int i=0; i < columnHeaders.length; i++)
        {
            if(columnHeaders[i].equals(header))
            {
                return i;
            }
        }
        return -1;
    }
    // Returns the array itself, so a change made by the caller alters the headers.
    public String[] getColumnHeaders()
    {
        return columnHeaders;
    }

    /**
     * Retrieve the value for the indicated row and column.
     */
    public Object getValueAt(int row, int col)
    {
	// Rows past the end read as "" instead of throwing.
	if(row>(columns.size()-1)) return "";

	DBColumn data = (DBColumn)columns.get(row);
	Object value = null;

        if(col == 0)
        {
            // Column 0 is a marker column and always shows its blank header.
            value = columnHeaders[0];
        }
	else
	{
	    String name = getColumnName(col);
	    if("Column Name".equals(name))
	    {
		value = data.getColumnName();
	    }
	    else if("Data Type".equals(name))
	    {
		value = data.getDataType();
	    }
	    else if("Scale".equals(name))
	    {
		value = data.getScale();
	    }
	    else if("Length".equals(name))
	    {
		value = data.getPrecision();
	    }
	    else if("Nullable".equals(name))
	    {
		value = data.isNullable();
	    }
	    else if("Default Value".equals(name))
	    {
		// A missing default is shown as the text "null".
		if (data.getDefaultValue() == null)
			value = "null";
		else
			value = data.getDefaultValue();
	    }
            else if("Label".equals(name))
	    {
		value = data.getRemarks();
	    }
            else if("Heading".equals(name))
	    {
		value = data.getColumnHeading();
	    }
	    else if("Allocated".equals(name))
	    {
		value = data.getAllocatedLength();
	    }
	    else // default
	    {
		value = "";
	    }
	}
	return value;
    }

    /*
     * Update the column value
     */
    public void setValueAt(Object value, int row, int col)
    {
	// Typing a non-blank name into the Column Name cell of the last row appends a new blank row,
	// so there is always an empty row to type into. Whitespace alone does not count. The append
	// happens before the edit, so row stays valid.
	if (row == (columns.size()-1) && col == 1)
	{
	    if (value.toString().trim().length() > 0)
	    {
                DBColumn blankColumn = new DBColumn();
                blankColumn.setTableSchema(table.getTableSchema());
                blankColumn.setTableName(table.getTableName());
                columns.add(blankColumn);
		fireTableDataChanged();
	    }
        }

        DBColumn dbc = (DBColumn)columns.get(row);

        String name = getColumnName(col);
        if("Column Name".equals(name))
        {
            // The name is set through the DBTable by row index, not on dbc directly.
            table.setColumnName(value.toString(), row);
        }
        else if("Data Type".equals(name))
        {
            DBDataType newdt = (DBDataType)value;

            // Nothing is reset when the same type is chosen again.
            if(dbc.getDataType().getDataType()!= newdt.getDataType())
            {
                dbc.setJavaDataType(newdt.getDataType());
                dbc.setTypeName(newdt.getTypeName());

                // For a type with a fixed length, precision and scale take the type's maximum
                // precision and minimum scale. For an editable length, precision restarts at 1.
                if (!DBDataType.isLengthEditableForDBDataType(newdt))
                {
                   dbc.setPrecision(newdt.getMaximumPrecision());
                   dbc.setScale(newdt.getMinimumScale());
                }
                else
                {
                   dbc.setPrecision(1);
                }

                // Nullable and default are cleared when the new type does not allow them.
                if (!DBDataType.isNullableAllowedForDBDataType(newdt))
                    dbc.setNullable(false);
                if (!DBDataType.isDefaultValueAllowedForDBDataType(newdt))
                    dbc.setDefaultValue("");
                // A full refresh redraws the dependent cells and their editability for the new
                // type.
                fireTableDataChanged();
            }
        }
        else if("Length".equals(name))
        {
            try
            {
                // A non-numeric entry is printed and ignored, so the previous precision is kept.
                dbc.setPrecision(Integer.parseInt(value.toString()));
            }
            catch(NumberFormatException e){ e.printStackTrace(); }
        }
        else if("Scale".equals(name))
        {
            try
            {
                dbc.setScale(Integer.parseInt(value.toString()));
            }
            catch(NumberFormatException e){ e.printStackTrace(); }
        }
        else if("Nullable".equals(name))
        {
            // Boolean values from the checkbox editor turn into "true" or "false" through
            // toString.
            dbc.setNullable(value.toString().equals("true"));
        }
        else if("Default Value".equals(name))
        {
            dbc.setDefaultValue(value.toString());
        }
	else if("Label".equals(name))
        {
            dbc.setRemarks(value.toString());
        }
	else if("Heading".equals(name))
        {
            dbc.setColumnHeading(value.toString());
        }
        else if("Allocated".equals(name))
        {
            try
            {
                dbc.setAllocatedLength(Integer.parseInt(value.toString()));
            }
            catch(NumberFormatException e){ e.printStackTrace(); }
        }

    } // end of setValueAt

    /*
     * Make the fields editable depending on edit mode
     */
    public boolean isCellEditable(int row, int col)
    {
	// Non-editable in read-only mode or if col=0
        if (editMode == 2)
	{
	    return false;
	}

        if (col==0)
	{
           return false;
	}

        String name = getColumnName(col);

        if("Length".equals(name))
        {
	    // Per-type rules decide whether a cell is editable, so the same column can be editable on
	    // one row and locked on another.
	    return DBDataType.isLengthEditableForDBDataType(getDataTypeAt(row));
        }
        else if("Scale".equals(name))
        {
            return DBDataType.isScaleEditableForDBDataType(getDataTypeAt(row));
        }
        else if("Allocated".equals(name))
        {
            return DBDataType.isAllocatedLengthEditableForDBDataType(getDataTypeAt(row));
        }
	else if("Nullable".equals(name))
        {
            return DBDataType.isNullableAllowedForDBDataType(getDataTypeAt(row));
        }
        else if("Default Value".equals(name))
        {
            return DBDataType.isDefaultValueAllowedForDBDataType(getDataTypeAt(row));
        }
        // here for other fields, all of which should be editable
	return true;
    }

    public DBDataType getDataTypeAt(int row)
    {
        return (DBDataType)getValueAt(row, indexOfHeader("Data Type"));
    }

    // JTable chooses its renderer and editor from this class. Boolean gives a checkbox, and
    // DBDataType must match the editor set on the view.
    public Class getColumnClass(int col)
    {
        if (col==0)
        {
            return String.class;
        }

	String name = getColumnName(col);

        if("Column Name".equals(name))
        {
            return String.class;
        }
	else if("Data Type".equals(name))
        {
            return DBDataType.class;
        }
	else if("Length".equals(name))
        {
            return Integer.class;
        }
        else if("Scale".equals(name))
        {
            return Integer.class;
        }
        else if("Nullable".equals(name))
        {
            return Boolean.class;
        }
        else if("Default Value".equals(name))
        {
            return String.class;
        }
        else if("Label".equals(name))
        {
            return String.class;
        }
        else if("Heading".equals(name))
        {
            return String.class;
        }
        else if("Allocated".equals(name))
        {
            return Integer.class;
        }
	else
	{
	    return super.getColumnClass(col);
	}
    }

    /**
     * Inserts a blank DBColumn at the indicated row,
     * shifting existing columns down.
     */
    public void insertRow( int r)
    {
        DBColumn blankColumn = new DBColumn();
        blankColumn.setTableSchema(table.getTableSchema());
        blankColumn.setTableName(table.getTableName());
        // r equal to the size appends. A larger r makes Vector throw.
        columns.add(r, blankColumn);
        fireTableDataChanged();
    } // end of insertRow

    /**
     * Removes the DBColumn at the indicated row, shifting other
     * columns up as appropriate.
     */
    public void removeRow (int r)
    {
        columns.remove(r);
        fireTableDataChanged();
    } // end of removeRow

    /**
     * Called to handle the "move row(s) up" function
     * Returns true if the move was successful.
     * @param row indicates the row to move up one row in position, if possible.
     */
    public boolean moveRowUp(int row)
    {
        // Row 0 and out-of-range rows return false and leave the list unchanged. For example, row
        // 2 is removed and reinserted at 1.
        if ((row < 1) || (row > (columns.size()-1))) return false;

        DBColumn	col = (DBColumn)columns.get(row);
	columns.remove(row);
        columns.add((row-1), col);

        fireTableDataChanged();
        return true;
    } // end of moveRowUp()

    /**
     * Called to handle the "move row(s) down" function
     * Returns true if the move was successful.
     * @param row indicates the row to move down one row in position, if possible.
     */
    public boolean moveRowDown(int row)
    {
        // The last row cannot move down; row 3 of 5 moves to 4.
        if ((row < 0) || (row >= (columns.size()-1))) return false;

        DBColumn col = (DBColumn)columns.get(row);
        columns.remove(row);
        columns.add((row+1), col);

        fireTableDataChanged();
        return true;
    } // end of moveRowDown

    /**
     *	Sets the indicated column at the indicated row in the column table.
     */
    public void setColumnAt(int row, DBColumn col)
    {
	// Replaces the entry in place; the row must already exist.
	columns.set(row, col);
	fireTableDataChanged();
    }


} // end of ColumnTableModel class definition
