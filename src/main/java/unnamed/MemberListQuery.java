/*
 * Lists the members of a library object through the procedure named by procedure. The call has one
 * status output and four inputs: library, object, member and the request type's label. The request
 * type decides how rows are read. Info requests are copied generically by fillResultRows, list and
 * relation requests build one entry per row, and any other type yields no rows. A failed call adds
 * a ProgramRecord, and an exception is added as a value too.
 */
package unnamed;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class MemberListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP203A;

	public MemberListQuery(ObjectMemberSpec spec) {
		super(spec);
	}

	public ObjectMemberSpec getRequest() {
		return (ObjectMemberSpec) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " ( ?, ?, ?, ?, ? )";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		ObjectMemberSpec spec = getRequest();
		getStatement().setString(2, spec.getLibrary());
		getStatement().setString(3, spec.getObject());
		getStatement().setString(4, spec.getMember());
		getStatement().setString(5, spec.getType().getLabel());
	}

	public ResultRows fetchMembers(Connection connection) {
		ResultRows result = new ResultRows(3);
		ResultSet rs = null;
		try {
			prepare(connection);
			if (getStatement() == null) {
				return result;
			}
			registerResultParam();
			bindParams();
			rs = getStatement().executeQuery();
			if (isSuccess()) {
				RelationKind type = getRequest().getType();
				if (RelationKind.INFO_TYPE.equals(type)) {
					AbstractProcedureCall.fillResultRows(rs, result);
				} else if (RelationKind.LIST_TYPE.equals(type) || RelationKind.RELATION_TYPE.equals(type)) {
					while (rs.next()) {
						// Only the name is trimmed; the text and member columns keep any padding.
						String name = rs.getString(1).trim();
						String text = rs.getString(2);
						String member = rs.getString(3);
						// Extended requests add a single FileMemberReference per row. Other
						// requests add a node plus the text and member cells, three values
						// matching the width of 3.
						if (getRequest().isExtended()) {
							FileMemberReference mref = new FileMemberReference(getRequest().getLibrary(), getRequest().getObject(), name, text,
									member);
							result.addValue(mref);
						} else {
							ObjectNode node = new ObjectNode(ObjectType.MEMBER_NODE, name, getRequest().getDisplayName(), getRequest().getLibrary(), getRequest()
									.getObject());
							node.setExpandable(false);
							result.addValue(node);
							result.addValue(text);
							result.addValue(member);
						}
						result.endRow();
					}
				}
			} else {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception is stored as a row value, not through setError.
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

}
