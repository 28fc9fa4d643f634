/*
 * Shows which optional SQL features the connected database reports through JDBC DatabaseMetaData,
 * as a two-column table of feature name and yes/no value. The constructor keeps the
 * DatabaseInfoPanel whose metaData the queries use. load() rebuilds the shared rows list through
 * repeated addRow calls, then hands the list to the inherited table and redraws it. addRow writes
 * into rows, so it only works after load has created that list.
 */
package unnamed;

import java.util.ArrayList;

class DatabaseSupportInfo extends InfoPanel {
	/**
	 * Stays null until the first load, so an addRow call before then would throw a
	 * NullPointerException. Each load replaces it with a new list, so repeated loads do not pile
	 * up duplicate rows.
	 */
	ArrayList rows=null;
	/**
	 * Source of the metaData object that every query in load reads.
	 */
	final DatabaseInfoPanel context;
	public DatabaseSupportInfo(DatabaseInfoPanel ctx) {
		// The spec string pairs each of the two column titles with a number, matching the two
		// values that addRow puts in each row.
		super(ctx,"Supports|200|Value|100");
		context=ctx;
	}
	@Override
	public void load() {
		try {
			// A new list on every call means rows from an earlier load are dropped rather than
			// appended to.
			rows=new ArrayList();
			// Rows are appended in call order, so the order of these calls sets the order in which
			// the features are listed.
			this.addRow("Alter Table With Add Column", context.metaData.supportsAlterTableWithAddColumn());
			this.addRow("Alter Table With Drop Column", context.metaData.supportsAlterTableWithDropColumn());
			this.addRow("ANSI92 Entry Level SQL", context.metaData.supportsANSI92EntryLevelSQL());
			this.addRow("ANSI92 Full SQL", context.metaData.supportsANSI92FullSQL());
			this.addRow("ANSI92 Intermediate SQL", context.metaData.supportsANSI92IntermediateSQL());
			this.addRow("Batch Updates", context.metaData.supportsBatchUpdates());
			this.addRow("Catalogs In Data Manipulation", context.metaData.supportsCatalogsInDataManipulation());
			this.addRow("Catalogs In Index Definitions", context.metaData.supportsCatalogsInIndexDefinitions());
			this.addRow("Catalogs In Privilege Definitions", context.metaData.supportsCatalogsInPrivilegeDefinitions());
			this.addRow("Catalogs In Procedure Calls", context.metaData.supportsCatalogsInProcedureCalls());
			this.addRow("Catalogs In Table Definitions", context.metaData.supportsCatalogsInTableDefinitions());
			this.addRow("Column Aliasing", context.metaData.supportsColumnAliasing());
			this.addRow("Convert", context.metaData.supportsConvert());
			this.addRow("Core SQL Grammar", context.metaData.supportsCoreSQLGrammar());
			this.addRow("Correlated Subqueries", context.metaData.supportsCorrelatedSubqueries());
			this.addRow("Data Definition And Data Manipulation Transactions", 
					context.metaData.supportsDataDefinitionAndDataManipulationTransactions());
			this.addRow("Data Manipulation Transactions Only", context.metaData.supportsDataManipulationTransactionsOnly());
			this.addRow("Different Table Correlation Names", context.metaData.supportsDifferentTableCorrelationNames());
			this.addRow("Expressions In Order By", context.metaData.supportsExpressionsInOrderBy());
			this.addRow("Extended SQL Grammar", context.metaData.supportsExtendedSQLGrammar());
			this.addRow("Full Outer Joins", context.metaData.supportsFullOuterJoins());
			this.addRow("Get Generated Keys", context.metaData.supportsGetGeneratedKeys());
			this.addRow("Group By", context.metaData.supportsGroupBy());
			this.addRow("Group By Beyond Select", context.metaData.supportsGroupByBeyondSelect());
			this.addRow("Group By Unrelated", context.metaData.supportsGroupByUnrelated());
			this.addRow("Integrity Enhancement Facility", context.metaData.supportsIntegrityEnhancementFacility());
			this.addRow("Like Escape Clause", context.metaData.supportsLikeEscapeClause());
			this.addRow("Limited Outer Joins", context.metaData.supportsLimitedOuterJoins());
			this.addRow("Minimum SQL Grammar", context.metaData.supportsMinimumSQLGrammar());
			this.addRow("Mixed Case Identifiers", context.metaData.supportsMixedCaseIdentifiers());
			this.addRow("Mixed Case Quoted Identifiers", context.metaData.supportsMixedCaseQuotedIdentifiers());
			this.addRow("Multiple Open Results", context.metaData.supportsMultipleOpenResults());
			this.addRow("Multiple Result Sets", context.metaData.supportsMultipleResultSets());
			this.addRow("Multiple Transactions", context.metaData.supportsMultipleTransactions());
			this.addRow("Named Parameters", context.metaData.supportsNamedParameters());
			this.addRow("Non Nullable Columns", context.metaData.supportsNonNullableColumns());
			this.addRow("Open Cursors Across Commit", context.metaData.supportsOpenCursorsAcrossCommit());
			this.addRow("Open Cursors Across Rollback", context.metaData.supportsOpenCursorsAcrossRollback());
			this.addRow("OpenStatements Across Commit", context.metaData.supportsOpenStatementsAcrossCommit());
			this.addRow("Open Statements Across Rollback", context.metaData.supportsOpenStatementsAcrossRollback());
			this.addRow("Order By Unrelated", context.metaData.supportsOrderByUnrelated());
			this.addRow("Outer Joins", context.metaData.supportsOuterJoins());
			this.addRow("Positioned Delete", context.metaData.supportsPositionedDelete());
			this.addRow("Positioned Update", context.metaData.supportsPositionedUpdate());
			this.addRow("Savepoints", context.metaData.supportsSavepoints());
			// These three rows share one metadata method and differ only in the ResultSet type
			// constant passed to it.
			this.addRow("Result Set Type Forward Only", context.metaData.supportsResultSetType(
					java.sql.ResultSet.TYPE_FORWARD_ONLY));
			this.addRow("Result Set Type Scroll Insensitive", context.metaData.supportsResultSetType(
					java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE));
			this.addRow("Result Set Type Scroll Sensitive", context.metaData.supportsResultSetType(
					java.sql.ResultSet.TYPE_SCROLL_SENSITIVE));
			this.addRow("Schemas In Data Manipulation", context.metaData.supportsSchemasInDataManipulation());
			this.addRow("Schemas In Index Definitions", context.metaData.supportsSchemasInIndexDefinitions());
			this.addRow("Schemas In Privilege Definitions", context.metaData.supportsSchemasInPrivilegeDefinitions());
			this.addRow("Schemas In Procedure Calls", context.metaData.supportsSchemasInProcedureCalls());
			this.addRow("Schemas In Table Definitions", context.metaData.supportsSchemasInTableDefinitions());
			this.addRow("Select For Update", context.metaData.supportsSelectForUpdate());
			this.addRow("Statement Pooling", context.metaData.supportsStatementPooling());
			this.addRow("Stored Procedures", context.metaData.supportsStoredProcedures());
			this.addRow("Subqueries In Comparisons", context.metaData.supportsSubqueriesInComparisons());
			this.addRow("Subqueries In Exists", context.metaData.supportsSubqueriesInExists());
			this.addRow("Subqueries In Ins", context.metaData.supportsSubqueriesInIns());
			this.addRow("Subqueries In Quantifieds", context.metaData.supportsSubqueriesInQuantifieds());
			this.addRow("Table Correlation Names", context.metaData.supportsTableCorrelationNames());
			// This row is not read from the metadata, so it shows the yes value for true whatever
			// the driver reports.
			this.addRow("Transaction Isolation Level", true);
			this.addRow("Transactions", context.metaData.supportsTransactions());
			this.addRow("Union", context.metaData.supportsUnion());
			this.addRow("Union All", context.metaData.supportsUnionAll());
			// Reached only if every query above succeeded, so the table never receives a partly
			// filled list.
			table.setData(rows);
			table.refresh();
		}
		catch(Exception e) {
			// If any metadata call throws, the table keeps whatever data it had before. rows is
			// left holding the rows added before the failure, and the error is only printed.
			e.printStackTrace();
		}
	}
	/**
	 * Precondition: load must already have set rows to a list. The boolean is turned into display
	 * text by SurveyorUtilities.toYesNo, so the table stores text rather than a Boolean.
	 */
	private void addRow(String desc,boolean result) {
		// A capacity of two fits the description and value columns set up in the constructor.
		ArrayList row=new ArrayList(2);
		row.add(desc);
		row.add(SurveyorUtilities.toYesNo(result));
		rows.add(row);
	}
}
