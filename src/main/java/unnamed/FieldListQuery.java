/*
 * Lists the fields of one file format through the procedure named by procedure. Each result row
 * becomes a ColumnInfo that carries a tree node and a field reference. Two outputs are registered,
 * a status integer and a library name, followed by five inputs. The library name is read once
 * after execution and sets the node type of every hidden column. fetchColumns keeps the order
 * prepare, register, bind, execute, then isSuccess.
 */
package unnamed;

import com.evtenia.surveyor.FileFieldObjectReference;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

public class FieldListQuery extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRP201A;

	public FieldListQuery(ObjectQueryParams request) {
		super(request);
	}

	public ObjectQueryParams getRequest() {
		return (ObjectQueryParams) getContext();
	}

	@Override
	public String buildSql(String schema) {
		return "CALL " + schema + getSeparator() + procedure + " ( ?, ?, ?, ?, ?, ?, ?)";
	}

	/**
	 * Indices 1 and 2 are outputs, so bindParams starts at 3; the seven markers in buildSql cover
	 * both groups.
	 */
	public void registerResultParam() throws SQLException {
		getStatement().registerOutParameter(1, Types.INTEGER);
		getStatement().registerOutParameter(2, Types.CHAR);
	}

	public void bindParams() throws SQLException {
		ObjectQueryParams spec = getRequest();
		getStatement().setString(3, spec.getObjectName());
		getStatement().setString(4, spec.getLibrary());
		getStatement().setString(5, spec.getReference().getFormatName());
		getStatement().setString(6, spec.getType().getYesNoFlag());
		getStatement().setString(7, SurveyorUtilities.toBitString(spec.isRecursive()));
	}

	/**
	 * Returns an empty UpdateResult when no statement is prepared. A failed call sets the
	 * ProgramRecord as the error. An exception is printed and set as the error.
	 */
	public UpdateResult fetchColumns(Connection connection) {
		UpdateResult result = new UpdateResult();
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
				ObjectQueryParams qParams = getRequest();
				// capture the library name from the second output parameter
				LibraryNameHolder nameHolder = new LibraryNameHolder();
				nameHolder.setLibraryName(getStatement().getString(2));
				while (rs.next()) {
					ColumnInfo col = new ColumnInfo();
					String name = rs.getString(1).trim();
					col.setName(name);

					// Column 7 flags a hidden column. Only hidden names go through
					// splitNameAndDimension; visible names use the full name as alias. Example: a
					// hidden "F(3)" gets alias "F", a visible "F(3)" keeps "F(3)".
					boolean hidden = SurveyorUtilities.isOne(rs.getString(7));
					col.setHidden(hidden);
					if (hidden) {
						col.splitNameAndDimension();
					} else {
						col.setAlias(name);
					}
					ObjectType objectType = ObjectType.COLUMN;
					if (col.isHidden()) {
						// All hidden columns in one call share this kind, because the library name
						// is read once before the loop.
						objectType = AccessPathType.getObjectKindFor(nameHolder.getLibraryName());
					}
					String format = rs.getString(8).trim();
					// The node takes the column's full name, not the alias, so a hidden "F(3)"
					// node is named "F(3)".
					ObjectNode node = new ObjectNode(objectType, col.getName(), qParams.getDisplayName(), qParams.getObjectName(), qParams.getLibrary(),
							format);
					node.setExpandable(false);
					// build a field reference
					node.setReference(new FileFieldObjectReference(qParams.getReference(), node.getDisplayName(), node.getObjectName()));
					col.setNode(node);
					col.setSqlName(rs.getString(2));
					col.setTypeName(rs.getString(3));
					col.setWidth(rs.getInt(4));
					col.setScale(rs.getInt(5));
					// The description is trimmed, but the SQL and type names are stored as
					// returned.
					col.setDescription(rs.getString(6).trim());
					col.setHidden(hidden);
					col.setFormat(format);
					// Columns keep result-set order in the UpdateResult.
					result.addColumn(col);
				}

			} else {
				result.setError(new ProgramRecord(rs));
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.setError(e);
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
