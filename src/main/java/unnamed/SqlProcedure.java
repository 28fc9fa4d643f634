/*
 * Models an SQL stored procedure by adding a body and two comment strings to the
 * RoutineDescription fields, and renders it as CREATE PROCEDURE text. Every constructor funnels
 * into the full one; the shorter ones default to language SQL, -1 result sets and
 * SqlDataAccess.EMPTY. The body is reformatted on every set, including during construction.
 * buildSql then emits the clauses in a fixed order, ending with SET OPTION text from the comments
 * and the body.
 */
package unnamed;

import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Represents an SQL stored procedure.
 */

public class SqlProcedure extends RoutineDescription {

	protected String body = null;
	protected String commentHeader = "";
	protected String commentFooter = "";

	/**
	 * Empty Constructor
	 */
	public SqlProcedure() {
		this(null, null, null, null);
	}

	/**
	 * Constructor
	 */
	public SqlProcedure(String schemaName, String moduleName,
			String routineName, String specificName) {

		this(	schemaName, 
				moduleName, 
				routineName,
				specificName, 
				null,
				-1, 
				Language.SQL.toString(), 
				false,
				false, 
				SqlDataAccess.EMPTY, 
				null, 
				null);
	}
	
	public SqlProcedure(	String schemaName, 
			String moduleName, 
			String routineName,
			String specificName, 
			String remarks, 
			int resultSets, 
			String language, 
			boolean isDeterministic,
			boolean calledOnNullInput,
			SqlDataAccess sqlDataAccess,
			String body,
			ParameterStyle parmStyle) {	

		super(	schemaName, 
				moduleName, 
				routineName, 
				remarks,
				specificName, 
				resultSets, 
				language, 
				isDeterministic,
				calledOnNullInput,
				sqlDataAccess, 
				parmStyle);
		
		setBody(body);		
	}

	/**
	 * Sets the body.
	 * 
	 * @param statements
	 *            The SQL statements.
	 */
	public void setBody(String statements) {
		// A null body is stored as an empty string, which buildSql writes out as an empty body
		// line. Only a non-empty body is reformatted.
		body = statements == null ? "" : statements;
		if (!body.equals("")) {
			body =  formatStatements(body);
		}
	}

	/**
	 * Format sql statements so that they are separated.
	 * 
	 * @param statements
	 *            The SQL statements.
	 */
	private String formatStatements(String statements) {

		// Splitting on ";" drops empty pieces. For example, "SET A=1;SET B=2;" becomes "SET
		// A=1;\nSET B=2": semicolons are placed only between tokens, so the trailing one is not
		// kept.
		StringTokenizer st = new StringTokenizer(statements, ";");
		StringBuilder newStatements = new StringBuilder(statements.length());

		boolean first = true;
		while (st.hasMoreTokens()) {
			String token = st.nextToken();
			if (!first) {
				// only add a line break if the statement does not
				// already start with one
				if (!token.startsWith("\n")) {
					newStatements.append("\n");
				}
			}
			newStatements.append(token);
			if (st.hasMoreTokens())
				newStatements.append(";");
			first = false;
		}

		return newStatements.toString();
	}

	/**
	 * Gets the body.
	 * 
	 * @return The SQL body.
	 */
	public String getBody() {
		return this.body;
	}

	/**
	 * Builds the SQL statement.
	 * 
	 * @return The SQL statement.
	 */
	@Override
	public StringBuilder buildSql() {

		StringBuilder sql = new StringBuilder();
		ArrayList declarableParms = RoutineParameter.filterDeclarable(this.parameters);

		// A blank routine name produces an empty builder rather than partial SQL.
		if (SurveyorUtilities.isBlank(routineName))
			return sql;

		sql.append("CREATE PROCEDURE");
		sql.append(" ");
		sql.append(getComment());
		sql.append(" \n");
		sql.append("( \n");//$NON-NLS-N$
		
		// Declarations are joined with ", \n" and the last is followed by " \n". A parameter whose
		// declaration is null still gets its separator.
		for( int i = 0; i < declarableParms.size(); i++ ){
			
			RoutineParameter parm = (RoutineParameter)declarableParms.get(i);
			
			String s = parm.toDeclaration();
			if( s != null )
				sql.append("\t" + s);
			
			if( i < declarableParms.size() - 1 )
				sql.append(", \n");
			else
				sql.append(" \n");
		}
		
		sql.append(") \n");
		
		// The default of -1 omits the RESULT SETS clause, while 0 writes "RESULT SETS 0".
		if (resultSets >= 0) {
			sql.append("RESULT SETS " + resultSets + " \n");
		}

		if (getLanguage() != null && getLanguage().trim().length() != 0) {
			sql.append("LANGUAGE " + getLanguage() + " \n");
		}

		if (specificName != null && specificName.trim().length() != 0) {
			// The specific name is qualified with the module name and the separator that
			// SqlTypeUtil chooses for the routine name.
			sql.append("SPECIFIC " + moduleName + SqlTypeUtil.separatorFor(getRoutineName())
					+ specificName + " \n");//$NON-NLS-N$
		}

		sql.append(this.deterministic ? "DETERMINISTIC \n" : "NOT DETERMINISTIC \n");//$NON-NLS-N$//$NON-NLS-N$
		
		SqlDataAccess sqlDataAccess = getDataAccess();
		// Both null and EMPTY data access omit this clause.
		if (sqlDataAccess != null && sqlDataAccess != SqlDataAccess.EMPTY) {
			sql.append(sqlDataAccess.getFullName() + " \n");//$NON-NLS-N$
		}
		
		if (this.calledOnNullInput) {
			sql.append("CALLED ON NULL INPUT \n");//$NON-NLS-N$
            }
		
		// The header and footer go through RoutineSql.buildSetOption, and its output comes just
		// before the body.
		sql.append(RoutineSql.buildSetOption(this.commentHeader, commentFooter));
		
		sql.append(this.body + " \n"); //$NON-NLS-N$
		sql.append(" \n"); //$NON-NLS-N$

		return sql;
	}

	/**
	 * @return the commentHeader
	 */
	public String getCommentHeader() {
		return commentHeader;
	}

	/**
	 * @param commentHeader
	 *            the commentHeader to set
	 */
	public void setCommentHeader(String commentHeader) {
		this.commentHeader = commentHeader;
	}

	/**
	 * @param commentFooter
	 *            the commentFooter to set
	 */
	public void setCommentFooter(String commentFooter) {
		this.commentFooter = commentFooter;
	}

	
}
