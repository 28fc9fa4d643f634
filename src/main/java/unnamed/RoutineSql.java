/*
 * Static builders for parts of the routine SQL: the EXTERNAL NAME clause, SET OPTION, COMMENT ON
 * the routine and COMMENT ON its parameters. createRoutine runs the routine's SQL over JDBC. It
 * first checks the statement, availability and authority, optionally runs a statement from the
 * editor before creating, then executes the create. On SQLCODE -454 or -456 it asks the user
 * whether to drop the conflicting routine and retry. After a successful create it adds the routine
 * and parameter comments. SQL errors are shown in a dialog and return false.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public class RoutineSql {

	/**
	 * A blank externalName gives "EXTERNAL " alone. With library MYLIB, name PGM and "system"
	 * naming the result is "EXTERNAL NAME 'MYLIB", the system separator, then "PGM' \n"; under
	 * other naming it is unquoted. A blank library or *LIBL drops the prefix and gives "EXTERNAL
	 * NAME PGM \n".
	 */
	public static String buildExternalClause( String externalName, String library, String language, String namingConvention ) {
		StringBuilder sb = new StringBuilder();
		sb.append("EXTERNAL ");
		if(!SurveyorUtilities.isBlank(externalName)) {
			sb.append("NAME "); //todo: check if system id
			if(Language.parse(language) == Language.JAVA) {
				sb.append("'" + externalName + "' \n");
			} else {
				// a '(' in the external name means it carries a parameter list
				boolean externalHasNamedParameters = false;
				// A parenthesised name is always quoted and joined with the system separator,
				// whatever namingConvention is.
				if(externalName != null && externalName.indexOf('(')!=-1) {
					externalHasNamedParameters = true;
				}


				if(externalHasNamedParameters) {
					sb.append("'");
					sb.append(library + SqlTypeUtil.separatorFor("system"));
					sb.append(externalName);
					sb.append("' \n");
				} else {
					//todo: verify that library may not be blank (also not *LIBL, if it is blank)
					if(!SurveyorUtilities.isBlank(library) && !library.trim().equalsIgnoreCase("*LIBL")) {
						if("system".equals(namingConvention)) {
							sb.append("'");
						}
						sb.append(library + SqlTypeUtil.separatorFor(namingConvention));
					}
					// The closing quote uses the same test that wrote the opening one, so quotes
					// stay paired.
					if("system".equals(namingConvention) && !SurveyorUtilities.isBlank(library) && !library.trim().equalsIgnoreCase("*LIBL")) {
						sb.append(externalName);
						sb.append("' \n");
					} else {
						sb.append(externalName+ " \n");
					}
				}

			}
		}
		return sb.toString();
	}

	public RoutineSql() {
		super();
	}

	/**
	 * Returns "" when both values are blank; otherwise length() is called on both, so neither may
	 * be null. Example: datFmt *ISO and sqlPath MYLIB give "SET OPTION DATFMT=*ISO, SQLPATH=
	 * 'MYLIB' \n", while a library-list path is written unquoted.
	 */
	public static String buildSetOption( String sqlPath, String datFmt ) {
		StringBuilder sb = new StringBuilder();
		if(!SurveyorUtilities.isBlank(sqlPath) || !SurveyorUtilities.isBlank(datFmt)) {
			sb.append("SET OPTION ");

			// Counts the options already written; the comma goes before SQLPATH only when DATFMT
			// came first.
			int emitComma = 0;
			if(datFmt.length() > 0 ) {
				sb.append("DATFMT=");
				sb.append(datFmt);				
				emitComma++;
			}

			if(sqlPath.length() > 0 ) {
				if(emitComma>0)
					sb.append(", ");

				sb.append("SQLPATH=");
				if(LibraryListType.LIBL.matches(sqlPath)) {
					sb.append(sqlPath);
				} else {
					sb.append(" '");
					sb.append(sqlPath);
					sb.append("'");
				}
			}
			sb.append(" \n"); //newline
		}
		return sb.toString();				                
	}



	/**
	 * Returns null when the schema or remarks are blank, so callers must check for null. Routine
	 * instances get PROCEDURE and all others FUNCTION. Single quotes are doubled, so the remark
	 * It's becomes 'It''s'.
	 */
	static public StringBuilder buildCommentOnRoutine( SqlRoutine routine, String remarks ) {
		StringBuilder buffer = new StringBuilder();
		if(SurveyorUtilities.isBlank(routine.getSchemaName())) return null;
		if(SurveyorUtilities.isBlank(remarks)) return null;

		String routineType = "";
		if(routine instanceof Routine) {
			routineType = "PROCEDURE";
		} else {
			routineType = "FUNCTION";
		}

		//COMMENT ON PROCEDURE (GNRTST) IS 'This is the demo routine';
		buffer.append("COMMENT ON ");
		buffer.append(routineType);
		buffer.append(" ");
		buffer.append(routine.getComment());
		buffer.append(" ");
		buffer.append("IS");
		buffer.append(" ");
		buffer.append("'" + remarks.replace("'", "''") + "'");

		return buffer;		
	}

	/**
	 * Only parameters kept by filterDefaulted are listed, and null is returned when none remain.
	 * Two parameters give "COMMENT ON PARAMETER", the name, then "\n( \n\tA, \n\tB \n)\n", where A
	 * and B are their toDefaultClause texts.
	 */
	static public StringBuilder buildCommentOnParameters( SqlRoutine routine ) {
		ArrayList parameters = RoutineParameter.filterDefaulted(routine.getParameters());
		if(parameters.size()==0) return null;

		StringBuilder sb = new StringBuilder();
		sb.append("COMMENT ON PARAMETER");
		sb.append(" ");
		sb.append(routine.getComment());
		sb.append(" ");
		sb.append("\n");
		sb.append("( \n");

		for(int i=0;i<parameters.size();i++) {
			RoutineParameter rp = (RoutineParameter)parameters.get(i);
			sb.append("\t" + rp.toDefaultClause());
			if(i < (parameters.size() - 1) ) {
				sb.append(", \n");
			} else {
				sb.append(" \n");
			}
		}
		sb.append(")\n");

		return sb;
	}

	/**
	 * Creates a procedure or function on a system.
	 * @param main The Main app object for the app instance
	 * @param system The target {@link VDSystem}
	 * @param routine The routine to create
	 * @param panel The editor panel, used to obtain the drop statements and as parent of dialogs.
	 * @param useConnection Use this connection for SQL. <i>null</i> means get one from the application.
	 * @return true if the routine was created
	 */
	static public boolean createRoutine(Main main, VDSystem system, SqlRoutine routine, RoutineEditor panel, ConnectionManager useConnection)
	{		
		// Blank SQL, or SQL that parses to no statement, returns false before any connection is
		// touched.
		StringBuilder sql = routine.buildSql();
		if(SurveyorUtilities.isBlank(sql.toString())) {
			return false;
		}
		KeyValueList results = SqlTypeUtil.singleStatement(sql.toString());	
		if(results.size()==0) {
			return false;
		}

		//attempt connection
		if(!main.connectionManager.isAvailable(system))
			return false;

		boolean replaceFlag = panel.shouldDropExisting();
		boolean isProc = (routine instanceof Routine);
		String routineType = (isProc) ? "Procedure" : "Function";
		boolean success = true;
		Statement s = null;
		// Lacking database maintenance authority shows a security dialog and returns false before
		// a connection is obtained.
		if(!main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE)) {
			MessageDialogs.showSecurityError(Main.getParentFrame(panel), system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE, "create "+routineType+"s.");
			return false;
		}

		Connection connection = null;
		// Without a supplied manager the application's JDBC connection is used; a supplied manager
		// is first pointed at the target system.
		if(useConnection==null){
			connection = main.connectionManager.getJdbcConnection(system);
		} else {
			useConnection.setSystem(system);
			connection = useConnection.getConnection();
		}

		try
		{
			String createSql = null; //from create
			String dropSql = null; //from drop
			createSql = results.getFirstValue();

			s = connection.createStatement();

			try
			{
				if(replaceFlag)
				{
					// This pre-create statement comes from buildCreateSql(false, routine); if it
					// fails, the failure is only logged and the create still runs.
					dropSql = panel.buildCreateSql(false, routine);	//drop existing
					try
					{
						s.executeUpdate(dropSql);
					}
					catch ( SQLException e )
					{
						System.err.println("Droping "+routineType+"="+dropSql);
						e.printStackTrace();
					}
				}
				s.executeUpdate( createSql );
			}
			catch ( SQLException e )
			{
				String objectType = "";
				boolean conflictOnSpecificName = false;
				//	[SurveyorData]Parent program signature [SPNAME+GNRTST], [SPNAME+SQLTST] not unique. SQLCODE=-454, SQLSTATE=42725
				if(e.getErrorCode()==-454) {
					conflictOnSpecificName = true; // signature + library
				} else if(e.getErrorCode()==-456) {
					conflictOnSpecificName = false; //procedure/function name + library
				} else {
					throw e;
				}

				String target = null;	
				// The flag picks the name form shown in the prompt: false for a signature conflict
				// (-454), true for a name conflict (-456).
				if(conflictOnSpecificName) {
					target = panel.buildDropSql(false, routine);
				} else {
					target = panel.buildDropSql(true, routine);
				}

				String errmsg = MessageDialogs.formatText(e.getMessage());
				int n = JOptionPane.showConfirmDialog(
						panel, 
						errmsg + "\n" +
						"<html><body><b>Would you like to drop "+ routineType + " "+target+"," +
						"<br>and retry your attempt to create it?</b></body></html>",
						"Drop Procedure?", JOptionPane.YES_NO_OPTION,
						JOptionPane.QUESTION_MESSAGE );
				// Yes runs buildCreateSql with the same flag on a separate statement, then retries
				// the create on s. No sets success to false, skips the comments and shows no error
				// dialog.
				if ( n == JOptionPane.YES_OPTION )
				{
					String retryDropSql = null;
					if(conflictOnSpecificName) {
						retryDropSql = panel.buildCreateSql(false, routine);
					} else {
						retryDropSql = panel.buildCreateSql(true, routine);
					}

					Statement dropStatement = null;
					try
					{
						// If the drop or the retried create fails, the outer handler reports it.
						// dropStatement is closed either way.
						dropStatement = connection.createStatement();
						dropStatement.executeUpdate( retryDropSql );						
						s.executeUpdate( createSql );
					}
					finally
					{
						if ( dropStatement != null ){ dropStatement.close(); dropStatement = null;}
					}
				}
				else
				{
					success = false;
				}
			}

			if(success){
				/*
				 * Add remarks, if necessary 
				 */
				String remarks = null;
				// Procedures take their remark text from getRemarks, functions from getTailName.
				if(isProc) {
					remarks = ((Routine)routine).getRemarks();
				} else {
					remarks = ((BaseRoutine)routine).getTailName();
				}
				// Each comment is parsed and only its first statement runs; a failure here falls
				// into the outer catch and returns false even though the routine was created.
				StringBuilder cmnt = buildCommentOnRoutine(routine, remarks);
				if(cmnt !=null && !SurveyorUtilities.isBlank(cmnt.toString())) {
					results = SqlTypeUtil.parseStatements(cmnt);
					createSql = results.getFirstValue();
					s.executeUpdate( createSql );
				}

				StringBuilder parameterComment = buildCommentOnParameters(routine);
				if(parameterComment != null && !SurveyorUtilities.isBlank(parameterComment.toString())) {
					results = SqlTypeUtil.parseStatements(parameterComment);
					createSql = results.getFirstValue();
					s.executeUpdate( createSql );
				}
			}
		}
		catch ( java.sql.SQLException e )
		{
			success = false;
			MessageDialogs.showSqlError(Main.getParentFrame(panel), e);
			// results may by now hold a comment statement, so the logged text is not always the
			// create SQL.
			System.err.println("Routine Error: "+ results.getFirstValue());
			e.printStackTrace();
		}
		finally
		{
			// Only the statement is closed here; the connection is left open.
			try {
				if(s !=null){
					s.close();
				}
			} catch(Exception ignore) {}
			finally {
				s = null;
			}
		}

		return success;
	}
}
