/*
 * Builds the folder rows shown under a library node. It calls a one-marker procedure with the
 * node's name and reads a result set of folder codes and flags. listFolders fills a FileInfoResult
 * with three values per row: the ObjectNode and two empty strings, then nextRow. Once the rows are
 * read, it ends with the two filter folders. If the procedure is missing, it is created and the
 * call is retried once.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class ObjectFolderProcedure extends AbstractProcedureCall {

	public static RpgProcedure procedure = RpgProcedure.VDRS004A;

	public ObjectFolderProcedure(final NamedNode node) {
		super(node);
	}

	public NamedNode getParams() {
		return (NamedNode) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		builder.append(procedure).append(" ( ? )");

		return builder.toString();
	}

	public void registerOutParams() {

	}

	public void setInParams() throws SQLException {
		getStatement().setString(1, getParams().getName());
	}

	public FileInfoResult listFolders(final Connection connection) {
		final FileInfoResult list = new FileInfoResult(3);
		ResultSet resultSet = null;
		try {
			try {
				prepare(connection);
			} catch (final SQLException e) {
				// SQL code -204 means the called object was not found. The procedure this call
				// names (004A, or 004B for FolderFilterProcedure) is then created in
				// Main.surveyorLibrary and the statement is prepared again.
				if (e.getErrorCode() == -204) {
					// The static procedure field is not polymorphic, so the instanceof test is
					// what picks 004B for a FolderFilterProcedure instead of this class's 004A.
					final RpgProcedure missing = this instanceof FolderFilterProcedure ? FolderFilterProcedure.procedure : procedure;
					System.err.println("Procedure " + missing + " not found. Creating...");
					final Statement stmt = connection.createStatement();
					final String command = missing.buildCreateSql(Main.surveyorLibrary);
					try {
						stmt.execute(command);
					} finally {
						// The create statement is closed even when creating fails; that failure
						// then goes to the outer catch.
						stmt.close();
					}
					// Only one retry is made. If this prepare fails too, its exception goes to the
					// outer catch and the list comes back empty.
					prepare(connection);
				} else {
					throw e;
				}
			}
			if (getStatement() != null) {
				registerOutParams();
				setInParams();
				resultSet = getStatement().executeQuery();

				while (resultSet.next()) {
					final String folderName = resultSet.getString(1).trim();
					// Column 2 must be "Y" after trimming for the folder to appear. Column 1
					// chooses the folder: a PF or LF prefix, or exactly PR, DM or FN.
					final boolean selected = "Y".equals(resultSet.getString(2).trim());
					if (selected) {
						if (folderName.startsWith("PF")) {
							// PF, LF and DM folders pass "QSYS" as the last argument, while PR and
							// FN pass the node's name.
							list.addValue(new ObjectNode(ObjectType.PF_FOLDER, getParams().getOwner().getPfFolderName(), getParams().getSystemName(), getParams().getName(), "QSYS"));
						} else if (folderName.startsWith("LF")) {
							list.addValue(new ObjectNode(ObjectType.LF_FOLDER, getParams().getOwner().getLfFolderName(), getParams().getSystemName(), getParams().getName(), "QSYS"));
						} else if (folderName.equals("PR")) {
							final ObjectNode pr = new ObjectNode(ObjectType.PROC_FOLDER, "Stored Procs", getParams().getSystemName(), getParams().getName(), getParams().getName());
							pr.setExpandable(false);
							list.addValue(pr);
						} else if (folderName.equals("DM")) {
							final ObjectNode pr = new ObjectNode(ObjectType.DDM_FOLDER, "DDM", getParams().getSystemName(), getParams().getName(), "QSYS");
							pr.setExpandable(false);
							list.addValue(pr);
						} else if (folderName.equals("FN")) {
							final ObjectNode pr = new ObjectNode(ObjectType.FUNC_FOLDER, "Functions", getParams().getSystemName(), getParams().getName(), getParams().getName());
							pr.setExpandable(false);
							list.addValue(pr);
						} else {
							// Skipping here also skips the padding and nextRow, so unknown codes
							// leave no empty row. For example, rows ("PF01","Y"), ("XX","Y") and
							// ("LF","N") yield one PF row plus the two filter rows.
							continue;
						}
						list.addValue("");
						list.addValue("");
						list.nextRow();
					}
				}
				//add the two special folders unconditionally
				list.addValue(new ObjectNode(ObjectType.FILTER_MULTIPLE, "Object Filters", getParams().getSystemName(), getParams().getName(), "QSYS"));
				list.addValue("");
				list.addValue("");
				list.nextRow();

				list.addValue(new ObjectNode(ObjectType.SQL_SEARCH_FILTER_MULTIPLE, "SQL Search Filters", getParams().getSystemName(), getParams().getName(), "QSYS"));
				list.addValue("");
				list.addValue("");
				list.nextRow();

			}
		} catch (final Exception e) {
			// Errors are only printed; the list keeps whatever rows were added before the failure.
			e.printStackTrace();
		}

		try {
			if (resultSet != null) {
				resultSet.close();
			}
		} catch (final SQLException e) {
		}
		return list;
	}
}
