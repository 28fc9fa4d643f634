/*
 * Lists the record formats of one file through the procedure named by procedure. It makes one
 * non-expandable ObjectNode per format, with a reference narrowed to that format. The inputs come
 * from the request's reference rather than its own name fields. Each row adds five values: the
 * node, then columns 5, 4, 2 and 6 in that order. A failed call adds a ProgramRecord as a value.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FormatListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP202A;

	public FormatListQuery(FileReferenceItem request) {
		super(request);
	}

	public FileReferenceItem getRequest() {
		return (FileReferenceItem) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " ( ?, ?, ? )";
	}

	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
	}

	public void bindParams() throws SQLException {
		FileReferenceItem spec = getRequest();
		getStatement().setString(2, spec.getReference().getObjectName());
		getStatement().setString(3, spec.getReference().getLibrary());
	}

	public ListResult fetchFormats(Connection connection) {
		ListResult result = new ListResult(3);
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
				while (rs.next()) {
					ObjectNode node = new ObjectNode(ObjectType.FORMAT, rs.getString(1).trim(), getRequest().getDisplayName(),
							getRequest().getReference().getObjectName(), getRequest().getReference().getLibrary());
					node.setExpandable(false);
					// The request's reference is cloned, so each node gets its own copy carrying
					// its format name and the request's reference keeps its original format name.
					FileObjectReference formatRef = (FileObjectReference) getRequest().getReference().clone();
					formatRef.setFormatName(node.getObjectName());
					node.setReference(formatRef);
					result.addValue(node);

					result.addValue(rs.getString(5));

					result.addValue(rs.getString(4));
					result.addValue(rs.getString(2));
					result.addValue(rs.getString(6));
					result.endRow();
				}
			} else {
				result.addValue(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			// Exceptions are only printed; the result is returned as far as it was filled.
			e.printStackTrace();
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
