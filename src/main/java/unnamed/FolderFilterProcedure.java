/*
 * Reuses ObjectFolderProcedure's listFolders but calls its own procedure with two IN markers,
 * binding the node's name and description. No OUT parameters are registered.
 */
package unnamed;

import java.sql.SQLException;

public class FolderFilterProcedure extends ObjectFolderProcedure {

	public static RpgProcedure procedure = RpgProcedure.VDRS004B;

	public FolderFilterProcedure(final DescribedNode node) {
		super(node);
	}

	public DescribedNode getFilterParams() {
		return (DescribedNode) getContext();
	}

	@Override
	public String buildSql(final String lib) {
		final StringBuilder builder = new StringBuilder();
		builder.append("CALL ").append(lib).append(getSeparator());
		// This static procedure hides the parent's, so the text here names 004B while the parent's
		// buildSql still names 004A.
		builder.append(procedure).append(" ( ?, ? )");

		return builder.toString();
	}

	@Override
	public void registerOutParams() {

	}

	@Override
	public void setInParams() throws SQLException {
		getStatement().setString(1, getFilterParams().getName());
		getStatement().setString(2, getFilterParams().getDescription());
	}
}
