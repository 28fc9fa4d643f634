/*
 * Carries the library, name and system-naming flag for the index and column calls; the
 * two-argument constructor sets the flag to false.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBTable;

public class IndexRequest implements CallArguments {

	private String library = null;
	private String name = null;
	/**
	 * Null until setTable is called; ColumnLoader sets a column alias only when this is set.
	 */
	private DBTable table = null;
	private boolean systemNamed = false;

	public IndexRequest(String library, String name) {
		this(library, name, false);
	}

	public IndexRequest(String library, String name, boolean systemNamed) {
		super();
		this.library = library;
		this.name = name;
		this.systemNamed = systemNamed;
	}

	public String getLibrary() {
		return library;
	}

	public String getName() {
		return name;
	}

	public DBTable getTable() {
		return table;
	}

	public void setTable(DBTable table) {
		this.table = table;
	}

	public boolean isSystemNamed() {
		return systemNamed;
	}
}
