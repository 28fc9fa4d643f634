/*
 * Indexed, appendable collection of DBColumn values that can also describe itself as text.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;

public interface ColumnList {
	public DBColumn getColumnAt(int index);
	public String toText();
	public void addColumn(DBColumn column);
}
