/*
 * Fetches one member's header and its records with a sixteen-marker CALL. Marker 1 is the integer
 * return code, markers 2 to 12 are CHAR OUT header fields, and markers 13 to 16 carry the library,
 * file, member and type from the FileMemberKey. listMembers prepares, registers, binds and runs
 * the query. On success it turns the OUT values into a MemberInfo header and each result row into
 * a MemberRecord. On failure it stores a ProgramRecord built from the result set.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class MemberListProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP700A;

	public MemberListProcedure(final CallArguments arguments) {
		super(arguments);
	}

	public FileMemberKey getParams() {
		// The context must be a FileMemberKey; any other type makes this cast throw
		// ClassCastException when the parameters are bound.
		return (FileMemberKey) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		builder.append(procedure).append(" ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

		return builder.toString();
	}

	public void setInParams() throws SQLException {
		final FileMemberKey key = getParams();
		getStatement().setString(13, key.getLibraryName());
		getStatement().setString(14, key.getFileName());
		getStatement().setString(15, key.getMemberName());
		getStatement().setString(16, key.getMemberType());
	}

	public void registerOutParams() throws SQLException {
		/** OUT return code */
		getStatement().registerOutParameter(1, Types.INTEGER);
		/** Member Report Data */
		getStatement().registerOutParameter(2, Types.CHAR);
		getStatement().registerOutParameter(3, Types.CHAR);
		getStatement().registerOutParameter(4, Types.CHAR);
		getStatement().registerOutParameter(5, Types.CHAR);
		getStatement().registerOutParameter(6, Types.CHAR);
		getStatement().registerOutParameter(7, Types.CHAR);
		getStatement().registerOutParameter(8, Types.CHAR);
		getStatement().registerOutParameter(9, Types.CHAR);
		getStatement().registerOutParameter(10, Types.CHAR);
		getStatement().registerOutParameter(11, Types.CHAR);
		getStatement().registerOutParameter(12, Types.CHAR);
	}

	public MemberFieldList listMembers(final Connection connection) {
		// Stays null when prepare yields no statement or an exception occurs before the query
		// returns, so callers must handle a null list.
		MemberFieldList result = null;
		ResultSet resultSet = null;

		try {
			prepare(connection);
			if (getStatement() != null) {
				registerOutParams();
				setInParams();
				resultSet = getStatement().executeQuery();
				result = new MemberFieldList();
				if (isSuccess()) {
					final MemberInfo memberInfo = new MemberInfo();
					// Each OUT value is trimmed of its CHAR padding. A null value makes trim
					// throw, and the catch below then returns the list without a header.
					memberInfo.setMemberName(getStatement().getString(2).trim());
					memberInfo.setLibraryName(getStatement().getString(3).trim());
					memberInfo.setFileName(getStatement().getString(4).trim());
					memberInfo.setEditable(getStatement().getString(5).trim());
					memberInfo.setMemberType(getStatement().getString(6).trim());
					memberInfo.setFileType(getStatement().getString(7).trim());
					memberInfo.setDataType(getStatement().getString(8).trim());
					memberInfo.setStatus(getStatement().getString(9).trim());
					memberInfo.setAttributes(getStatement().getString(10).trim());
					memberInfo.setDescription(getStatement().getString(11).trim());
					memberInfo.setReasonCode(getStatement().getString(12).trim());
					result.setHeaderData(memberInfo);

					// Columns 7, 9, 11 to 14 and 16 are read as ints, which JDBC returns as 0 for
					// SQL NULL. Columns 10 and 15 become booleans through isYFlag, and columns 17
					// to 20 are kept untrimmed.
					while (resultSet.next()) {
						MemberRecord record = new MemberRecord();
						record.setObjectName(resultSet.getString(1).trim());
						record.setLibraryName(resultSet.getString(2).trim());
						record.setObjectType(resultSet.getString(3).trim());
						record.setOwnerName(resultSet.getString(4).trim());
						record.setDescription(resultSet.getString(5).trim());
						record.setSourceFile(resultSet.getString(6).trim());
						record.setSortOrder(resultSet.getInt(7));
						record.setSourceType(resultSet.getString(8).trim());
						record.setRecordCount(resultSet.getInt(9));
						record.setSelected(SurveyorUtilities.isYFlag(resultSet.getString(10)));
						record.setMemberCount(resultSet.getInt(11));
						record.setFileSize(resultSet.getInt(12));
						record.setDeletedCount(resultSet.getInt(13));
						record.setDataLength(resultSet.getInt(14));
						record.setHidden(SurveyorUtilities.isYFlag(resultSet.getString(15)));
						record.setRecordLength(resultSet.getInt(16));
						record.setTextValue(resultSet.getString(17));
						record.setAttribute(resultSet.getString(18));
						record.setComment(resultSet.getString(19));
						record.setExtraInfo(resultSet.getString(20));
						result.addItem(record);
					}
				} else {
					// After a failed return code, no header or records are added; the result set
					// is wrapped in a ProgramRecord as a single value.
					result.addValue(new ProgramRecord(resultSet));
				}
			}
		} catch (final Exception e) {
			// Exceptions are only printed, so a failure midway returns the list with the records
			// added so far.
			e.printStackTrace();
		} finally {
			// Runs in finally, so the result set is closed on success and on failure alike.
			try {
				if (resultSet != null) {
					resultSet.close();
				}
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
}
