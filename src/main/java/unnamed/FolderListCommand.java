package unnamed;

import com.evtenia.surveyor.FileObjectReference;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Lists the folders under a physical or logical file node: the node and two blank strings in each
 * row. A folder node keeps the file in its path and the library in its description. Every file
 * gets its columns, members and formats; a physical file also its indexes, triggers and
 * constraints. The catalog says whether the file is journaled (journal folder) and whether a
 * logical file has triggers.
 */
public class FolderListCommand extends AbstractProcedureCall {

	public FolderListCommand(ObjectEntry request) {
		super(request);
	}

	public ObjectEntry getRequest() {
		return (ObjectEntry) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "SELECT (SELECT JOURNALED FROM TABLE(QSYS2" + getSeparator() + "OBJECT_STATISTICS(?, '*FILE', ?)) X),"
				+ " (SELECT COUNT(*) FROM QSYS2" + getSeparator() + "SYSTRIGGERS WHERE EVENT_OBJECT_SCHEMA = ? AND EVENT_OBJECT_TABLE = ?)"
				+ " FROM SYSIBM" + getSeparator() + "SYSDUMMY1";
	}

	public FileInfoResult load(Connection connection) {
		FileInfoResult result = new FileInfoResult(3);
		ObjectNode file = getRequest().getSource();
		String library = file.getLibraryName().trim();
		String name = file.getName().trim();
		boolean physical = file.getType() == ObjectType.PF_FILE;
		ResultSet rs = null;
		try {
			prepare(connection);
			getStatement().setString(1, library);
			getStatement().setString(2, name);
			getStatement().setString(3, library);
			getStatement().setString(4, name);
			rs = getStatement().executeQuery();
			boolean journaled = false;
			int triggers = 0;
			if (rs.next()) {
				journaled = "YES".equals(rs.getString(1));
				triggers = rs.getInt(2);
			}
			addFolder(result, ObjectType.COLUMN_FOLDER, NamingTerminology.fromNamingSetting().getColumnsLabel(), false);
			if (physical) {
				addFolder(result, ObjectType.INDEX_FOLDER, NamingTerminology.fromNamingSetting().getLfFolderName(), true);
				addFolder(result, ObjectType.TRIGGER_FOLDER, "Triggers", false);
				addFolder(result, ObjectType.CONSTRAINT_FOLDER, "Constraints", false);
			}
			if (journaled) {
				addFolder(result, ObjectType.JOURNAL_FOLDER, "Journals", false);
			}
			addFolder(result, ObjectType.MEMBER_FOLDER, "Members", false);
			addFolder(result, ObjectType.FORMAT_FOLDER, "Formats", false);
			if (!physical && triggers > 0) {
				addFolder(result, ObjectType.TRIGGER_FOLDER, "Triggers", false);
			}
		} catch (SQLException e) {
			result.addValue(e);
		}
		try {
			if (rs != null) {
				rs.close();
			}
		} catch (SQLException e) {
		}
		return result;
	}

	/**
	 * Adds a folder of the file; the folders shown in a table, not the tree, cannot be expanded.
	 */
	private void addFolder(FileInfoResult result, ObjectType type, String label, boolean expandable) {
		ObjectNode file = getRequest().getSource();
		ObjectNode folder = new ObjectNode(type, label, file.getSystemName(), file.getName().trim(), file.getLibraryName().trim());
		folder.setReference(new FileObjectReference(file.getName().trim(), file.getLibraryName().trim(),
				file.getType() == ObjectType.PF_FILE ? "PF" : "LF", ""));
		folder.setExpandable(expandable);
		result.addValue(folder);
		result.addValue("");
		result.addValue("");
		result.endRow();
	}
}
