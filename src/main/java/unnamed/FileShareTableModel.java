/*
 * Table model that shows one NetServer file share per row in four columns, reading each cell from
 * the share object held in the inherited rows list.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;

import java.util.ArrayList;

/**
 *	FileShareTableModel
 *
 */

public class FileShareTableModel extends ListTableModel
{
	/**
	 * These names drive getValueAt through getColumnName, so renaming a header means renaming it
	 * there and in the width spec too.
	 */
	final String[]	headers = new String[] { "Name", "Description", "Path",
                                             "Access Type" };
    final ShareListPanel owner;

	public FileShareTableModel(ShareListPanel owner)
	{
		this(owner, new ArrayList());
	}

	public FileShareTableModel(ShareListPanel owner, ArrayList rows)
	{
		super(rows);
		this.owner = owner;
		this.columnNames = this.headers;
	}

    public ISeriesNetServerFileShare getShare(int row)
    {
        return (ISeriesNetServerFileShare)rows.get(row);
    }
	
	public String getColumnWidthSpec()
	{
		// Pairs of column name and width in pixels, separated by bars.
		String widths = "Name|100|Description|150|Path|200|Access Type|80";
		return widths;
	}

    @Override
	public Object getValueAt(int rowIndex, int columnIndex)
	{
		Object value = "";
        ISeriesNetServerFileShare item = getShare(rowIndex);
        String col = this.getColumnName(columnIndex);
		
        if ("Name".equals(col)) {
            value = item.getName();
        }
        else if ("Description".equals(col)) {
            value = item.getDescription();
        }
        else if ("Path".equals(col)) {
            value = item.getPath();
        }
        else if ("Access Type".equals(col)) {
            // Shown as a SharePermission label; an unrecognised permission value appears as Read
            // Only.
            value = SharePermission.fromValue(item.getPermissions());
        }
		
		return value;
	}
}
