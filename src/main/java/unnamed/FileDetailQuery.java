/*
 * Calls the VDRP208A procedure for one name and copies its result row into a FileDetail. The
 * procedure name comes from buildSql, prepare(con) builds the statement, and the output marker is
 * registered before inputs are bound. The statement is executed and isSuccess() is checked only
 * after that. A failed call leaves a ProgramRecord in the returned list instead of filling the
 * detail.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FileDetailQuery extends AbstractProcedureCall {
	public static RpgProcedure procedure = RpgProcedure.VDRP208A;

	public FileDetailQuery(NameRequest q) {
		super(q);
	}

	public NameRequest getParams() {
		return (NameRequest)getContext();
	}

	@Override
	public String buildSql(String library) {
		StringBuilder sb = new StringBuilder();
		sb.append("CALL ");
		sb.append(library);
		sb.append(getSeparator());
		sb.append(procedure);
		// Marker 1 is the integer output; markers 2 and 3 are the inputs bound in bindInput.
		sb.append(" (?, ?, ?)");
		return sb.toString();
	}

	public void registerOutput() throws SQLException {
		getStatement().registerOutParameter(1,Types.INTEGER);
	}

	public void bindInput() throws SQLException {
		NameRequest params = getParams();
		getStatement().setString(2, params.getName());
		// The flag is sent as the literal "SIZE" when a size is wanted and as an empty string
		// otherwise.
		getStatement().setString(3, params.isSized() ? "SIZE" : "");
	}

	public FileDetailList queryFileDetails(Connection con) {
		FileDetailList result = new FileDetailList();
		// The detail is added before the call, so the returned list holds this FileDetail at index
		// 0 even when preparing or executing fails.
		FileDetail detail = new FileDetail();
		result.addDetail(detail);
		ResultSet rs = null;

		try {
			prepare(con);
			if (getStatement() != null) {
				registerOutput();
				bindInput();
				rs = getStatement().executeQuery();
				if (isSuccess()) {
					// Every row overwrites the same detail, so with several rows only the last
					// one's values remain.
					while (rs.next()) {
						detail.setName(SurveyorUtilities.trimTrailingSpaces(rs.getString(1)));
						detail.setLibrary(SurveyorUtilities.trimTrailingSpaces(rs.getString(2)));
						detail.setType(SurveyorUtilities.trimTrailingSpaces(rs.getString(3)));
						detail.setText(SurveyorUtilities.trimTrailingSpaces(rs.getString(4)));
						detail.setOwner(SurveyorUtilities.trimTrailingSpaces(rs.getString(5)));
						detail.setDate(SurveyorUtilities.trimTrailingSpaces(rs.getString(6)));
						detail.setSize(SurveyorUtilities.trimTrailingSpaces(rs.getString(7)));
						detail.setDescription(SurveyorUtilities.trimTrailingSpaces(rs.getString(8)));
					}
				} else {
					ProgramRecord record = new ProgramRecord(rs);
					result.addEntry(record);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if (rs != null) rs.close();
		} catch (SQLException ignored) {
		}

		return result;
	}

}
