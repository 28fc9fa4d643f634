package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400FileRecordDescription;
import com.ibm.as400.access.AS400JDBCConnection;
import com.ibm.as400.access.FieldDescription;
import com.ibm.as400.access.QSYSObjectPathName;
import com.ibm.as400.access.RecordFormat;

import java.lang.reflect.Method;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * Generates the DDS source of a file into the member of QTEMP/QDDSSRC named after the file, and
 * reads it back: sequence, date and source line in each row. The record format comes from JTOpen's
 * AS400FileRecordDescription, and each field's DDS lines from JTOpen's own FieldDescription, the
 * text it writes when it creates a file from a record format.
 */
public class FileFieldsCall extends AbstractProcedureCall {

	/**
	 * The alias the generated member is written and read through.
	 */
	static final String MEMBER_ALIAS = "QTEMP.SVYDDSMBR";

	static final String PREFIX = "                ";

	static final String KEYWORD_PREFIX = "                                            ";

	public FileFieldsCall(FileFieldsRequest request) {
		super(request);
	}

	public FileFieldsRequest getRequest() {
		return (FileFieldsRequest) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL QSYS2" + getSeparator() + "QCMDEXC ( ? )";
	}

	public FileFieldsResult load(Connection connection) {
		FileFieldsResult result = new FileFieldsResult(3);
		FileFieldsRequest r = getRequest();
		String member = r.getFileName().trim();
		try {
			AS400 system = ((AS400JDBCConnection) connection).getSystem();
			RecordFormat format = new AS400FileRecordDescription(system,
					QSYSObjectPathName.toPath(r.getLibrary().trim(), member, "FILE")).retrieveRecordFormat()[0];
			prepare(connection);
			// The source file and member may be there from an earlier run.
			runCommand("CRTSRCPF FILE(QTEMP/QDDSSRC) RCDLEN(92)", true);
			runCommand("ADDPFM FILE(QTEMP/QDDSSRC) MBR(" + member + ")", true);
			runCommand("CLRPFM FILE(QTEMP/QDDSSRC) MBR(" + member + ")", false);
			try (Statement s = connection.createStatement()) {
			s.execute("CREATE OR REPLACE ALIAS " + MEMBER_ALIAS + " FOR QTEMP.QDDSSRC (" + member + ")");
			try (PreparedStatement insert = connection.prepareStatement("INSERT INTO " + MEMBER_ALIAS + " (SRCSEQ, SRCDAT, SRCDTA) VALUES (?, 0, ?)")) {
			int seq = 0;
			insertLine(insert, ++seq, PREFIX + "R " + format.getName());
			Method dds = FieldDescription.class.getDeclaredMethod("getDDSDescription");
			dds.setAccessible(true);
			for (int i = 0; i < format.getNumberOfFields(); i++) {
				FieldDescription field = format.getFieldDescription(i);
				if (!r.isReference()) {
					field.setREFFIL("");
					field.setREFFLD("");
					field.setREFFMT("");
					field.setREFLIB("");
				}
				String[] lines = (String[]) dds.invoke(field);
				for (int j = 0; j < lines.length; j++) {
					// As JTOpen writes them: the name line from position 19, keywords from position 45.
					insertLine(insert, ++seq, (j == 0 ? PREFIX + "  " : KEYWORD_PREFIX) + lines[j]);
				}
			}
			FieldDescription[] keys = format.getKeyFieldDescriptions();
			for (int i = 0; i < keys.length; i++) {
				insertLine(insert, ++seq, PREFIX + "K " + keys[i].getDDSName());
				String[] functions = keys[i].getKeyFieldFunctions();
				for (int j = 0; functions != null && j < functions.length; j++) {
					insertLine(insert, ++seq, KEYWORD_PREFIX + functions[j]);
				}
			}
			}
			try (ResultSet rs = s.executeQuery("SELECT SRCSEQ, SRCDAT, SRCDTA FROM " + MEMBER_ALIAS + " ORDER BY SRCSEQ")) {
			fillResultRows(rs, result);
			}
			}
			result.setName(member);
			result.setTempFileName(member);
		} catch (Exception e) {
			result.addValue(e);
		}
		return result;
	}

	private void insertLine(PreparedStatement insert, int seq, String line) throws SQLException {
		insert.setInt(1, seq);
		insert.setString(2, line);
		insert.executeUpdate();
	}

	/**
	 * Runs a command through QCMDEXC; a failure is ignored where the object may already exist.
	 */
	private void runCommand(String command, boolean mayExist) throws SQLException {
		try {
			getStatement().setString(1, command);
			getStatement().execute();
		} catch (SQLException e) {
			if (!mayExist) {
				throw e;
			}
		}
	}
}
