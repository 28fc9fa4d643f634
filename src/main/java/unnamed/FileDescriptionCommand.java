package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;

/**
 * Reads one category of a file's description. The general, constraint and join categories run
 * DSPFD into an outfile in QTEMP and give a Label/Keyword/Value row for each field of each outfile
 * record: the field's text, its name and its value. The general category also reads whether the
 * file is a view, whether it is journaled and how many triggers it has. The journal category gives
 * one row: the journal, its library, whether journaling is active, the images, the omitted entries
 * and when journaling last started; a file never journaled gives a not-found error.
 */
public class FileDescriptionCommand extends AbstractProcedureCall {

	/**
	 * The outfiles are named this plus the DSPFD type or file attribute, one for each record
	 * format.
	 */
	static final String OUTFILE_PREFIX = "SVYFD";

	public FileDescriptionCommand(FileInfoRequest request) {
		super(request);
	}

	public FileInfoRequest getRequest() {
		return (FileInfoRequest) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL QSYS2" + getSeparator() + "QCMDEXC ( ? )";
	}

	public LoadOperation load(Connection connection) {
		ObjectCategory category = getRequest().getCategory();
		if (ObjectCategory.GENERAL.equals(category)) {
			return loadGeneral(connection);
		}
		if (ObjectCategory.JOURNAL.equals(category)) {
			return loadJournal(connection);
		}
		ResultRows result = new ResultRows(3);
		try {
			describe(connection, ObjectCategory.JOIN.equals(category) ? "*JOIN" : "*CST", null, result);
		} catch (SQLException e) {
			result.addValue(e);
		}
		return result;
	}

	GeneralFileInfo loadGeneral(Connection connection) {
		GeneralFileInfo result = new GeneralFileInfo();
		FileInfoRequest r = getRequest();
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("SELECT O.OBJATTRIBUTE, O.JOURNALED, T.TABLE_TYPE,"
					+ " (SELECT COUNT(*) FROM QSYS2.SYSTRIGGERS G WHERE G.EVENT_OBJECT_SCHEMA = T.TABLE_SCHEMA AND G.EVENT_OBJECT_TABLE = T.TABLE_NAME)"
					+ " FROM TABLE(QSYS2.OBJECT_STATISTICS(CAST(? AS VARCHAR(128)), '*FILE', CAST(? AS VARCHAR(128)))) O"
					+ " LEFT JOIN QSYS2.SYSTABLES T ON T.SYSTEM_TABLE_SCHEMA = ? AND T.SYSTEM_TABLE_NAME = O.OBJNAME");
			ps.setString(1, r.getLibrary().trim());
			ps.setString(2, r.getObjectName().trim());
			ps.setString(3, r.getLibrary().trim());
			ResultSet rs = ps.executeQuery();
			if (rs.next()) {
				String attribute = rs.getString(1).trim();
				result.setJournaled("YES".equals(rs.getString(2)));
				result.setView("V".equals(rs.getString(3)));
				result.setTriggerCount(rs.getInt(4));
				rs.close();
				describe(connection, "*ATR", "*" + attribute, result);
			} else {
				rs.close();
				result.addValue(new DataRecord("", DataRecord.NO_RECORD, "File " + r.getLibrary().trim() + "/" + r.getObjectName().trim() + " not found"));
			}
		} catch (SQLException e) {
			result.addValue(e);
		}
		closeQuietly(ps);
		return result;
	}

	FileInfoResult loadJournal(Connection connection) {
		FileInfoResult result = new FileInfoResult(6);
		FileInfoRequest r = getRequest();
		PreparedStatement ps = null;
		try {
			ps = connection.prepareStatement("SELECT JOURNAL_NAME, JOURNAL_LIBRARY, JOURNALED, JOURNAL_IMAGES, OMIT_JOURNAL_ENTRY, JOURNAL_START_TIMESTAMP"
					+ " FROM TABLE(QSYS2.OBJECT_STATISTICS(CAST(? AS VARCHAR(128)), '*FILE', CAST(? AS VARCHAR(128)))) O");
			ps.setString(1, r.getLibrary().trim());
			ps.setString(2, r.getObjectName().trim());
			ResultSet rs = ps.executeQuery();
			if (rs.next() && rs.getString(1) != null) {
				String library = rs.getString(2).trim();
				result.addValue(new ObjectNode(ObjectType.JOURNAL, rs.getString(1).trim(), r.getSystemName(), "", library));
				result.addValue(library);
				result.addValue(rs.getString(3));
				result.addValue(rs.getString(4));
				result.addValue(rs.getString(5));
				result.addValue(rs.getTimestamp(6));
				result.endRow();
			} else {
				result.addValue(new DataRecord("", DataRecord.NO_RECORD, "File not journaled"));
			}
			rs.close();
		} catch (SQLException e) {
			result.addValue(e);
		}
		closeQuietly(ps);
		return result;
	}

	/**
	 * Runs DSPFD of the given type (and file attribute, for *ATR) into its outfile in QTEMP and adds
	 * a Label/Keyword/Value row for each field of each record it wrote.
	 */
	void describe(Connection connection, String type, String fileAttribute, ResultRows result) throws SQLException {
		FileInfoRequest r = getRequest();
		String outfile = OUTFILE_PREFIX + (fileAttribute != null ? fileAttribute : type).substring(1);
		prepare(connection);
		getStatement().setString(1, "DSPFD FILE(" + r.getLibrary().trim() + "/" + r.getObjectName().trim() + ") TYPE(" + type + ") OUTPUT(*OUTFILE)"
				+ (fileAttribute != null ? " FILEATR(" + fileAttribute + ")" : "") + " OUTFILE(QTEMP/" + outfile + ")");
		getStatement().execute();
		// The field texts are the labels; a field without text is labelled with its name.
		HashMap<String, String> labels = new HashMap<String, String>();
		ResultSet rs = connection.getMetaData().getColumns(null, "QTEMP", outfile, null);
		while (rs.next()) {
			if (rs.getString("REMARKS") != null && rs.getString("REMARKS").trim().length() > 0) {
				labels.put(rs.getString("COLUMN_NAME").trim(), rs.getString("REMARKS").trim());
			}
		}
		rs.close();
		Statement s = connection.createStatement();
		try {
			rs = s.executeQuery("SELECT * FROM QTEMP." + outfile);
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				for (int i = 1; i <= md.getColumnCount(); i++) {
					String name = md.getColumnName(i);
					Object value = rs.getObject(i);
					result.addValue(labels.containsKey(name) ? labels.get(name) : name);
					result.addValue(name);
					result.addValue(value instanceof String ? ((String) value).trim() : value);
					result.endRow();
				}
			}
			rs.close();
		} finally {
			s.close();
		}
	}

	private static void closeQuietly(Statement s) {
		try {
			if (s != null) {
				s.close();
			}
		} catch (SQLException e) {
		}
	}
}
