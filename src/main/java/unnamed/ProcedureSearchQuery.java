package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Returns prepared statements and queries used in retrieving procedures
 * and routine parameters from the machine
 */
public class ProcedureSearchQuery implements ConstraintStatementProvider
{
    /**
     * For searching procedures
     */
    private PreparedStatement procedureStatement = null;
    
    /**
     * For searching specific procedures
     */
    private PreparedStatement specificStatement = null;
    /**
     * Returns a prepared statement ready to return all procedures and their
     * parameters found in the given schema
     * @param con - The connection through which to create statement
     * @return A prepared statement ready to return matching results
     * @throws SQLException
     */    
    public PreparedStatement prepareProcedures( Connection con ) throws SQLException
    {
        // The left outer join keeps procedures without parameters as one row with NULL parameter
        // columns. Ordering by specific name keeps each procedure's rows together.
        if ( procedureStatement == null )
        {
            StringBuilder sb = new StringBuilder();
            sb.append( "SELECT a.specname, ROUTINE_NAME, EXTNAME, LANGUAGE, RTNCREATE, DEFINER, BODY, PARM_STYLE, DETERMINE, DATAACCESS, " );
            sb.append( SqlNames.coalesceEmpty( "SQL_PATH" ) );
            sb.append( ", RESULTS, IN_PARMS, OUT_PARMS, INOUT_PARMS, a.REMARKS, ROUTINE_DEFINITION, PARMMODE, PARMNAME, DATA_TYPE, CHARLEN, PRECISION, SCALE, PARMNO " );
            sb.append( " FROM QSYS2.SYSPROCS a LEFT OUTER JOIN QSYS2.SYSPARMS b ON a.SPECSCHEMA = b.SPECSCHEMA and a.specname = b.specname " );
            // The single placeholder takes the specific schema. The statement is prepared once on
            // the first connection and reused.
            sb.append( "WHERE A.SPECSCHEMA = ? ORDER BY SPECNAME" );
            
            procedureStatement = con.prepareStatement( sb.toString() );
        }
        return procedureStatement;
    }
    
    public PreparedStatement prepareSpecific( Connection con ) throws SQLException
    {
        if ( specificStatement == null )
        {
            StringBuilder sb = new StringBuilder();
            sb.append( "SELECT A.ROUTINE_NAME, EXTNAME, LANGUAGE, RTNCREATE, DEFINER, BODY, PARM_STYLE, DETERMINE, DATAACCESS, " );
            sb.append( "SQL_PATH, RESULTS, IN_PARMS, OUT_PARMS, INOUT_PARMS, A.REMARKS, ROUTINE_DEFINITION " );
            sb.append( "FROM QSYS2.SYSPROCS A LEFT OUTER JOIN QSYS2.SYSPARMS B ON A.SPECSCHEMA = B.SPECSCHEMA AND A.SPECNAME = B.SPECNAME " );
            // The placeholders are bound as schema first, then specific name.
            sb.append( "WHERE A.SPECSCHEMA = ? AND A.SPECNAME = ? ORDER BY ROUTINE_NAME" );
            
            specificStatement = con.prepareStatement( sb.toString() );
        }
        return specificStatement;
    }
    
    private PreparedStatement schemaStatement;
    /**
     * Returns a prepared statement selecting the procedures of a schema
     * @param con - The connection through which to create statement
     * @return Prepared statement with library filter
     * @throws SQLException
     */
    public PreparedStatement prepareSchema( Connection con ) throws SQLException
    {
        if ( schemaStatement == null )
        {
            // This uses baseSelect(false), so SQL_PATH and ROUTINE_DEFINITION are not selected.
            schemaStatement = con.prepareStatement( baseSelect( false ).concat( "QSYS2.SYSPROCS" ).concat( " where SPECIFIC_SCHEMA = ?" ) );
        }
        return schemaStatement;
    }
    
    /**
     * The procedures and their parameters of a schema (see prepareProcedures)
     */
    public PreparedStatement prepareQuery( Connection con ) throws SQLException
    {
        return prepareProcedures( con );
    }
    
    /**
     * One procedure by schema and specific name (see prepareSpecific)
     */
    public PreparedStatement prepareUpdate( Connection con ) throws SQLException
    {
        return prepareSpecific( con );
    }
    
    /**
     * The procedures of a schema (see prepareSchema)
     */
    public PreparedStatement prepareInsert( Connection con ) throws SQLException
    {
        return prepareSchema( con );
    }
    
    /**
     * Baseline select statement for procedures, ending in " FROM "
     * @param includeFull - When true, includes SQL_PATH and ROUTINE_DEFINITION
     * @return String containing base select statement
     */    
    public static String baseSelect( boolean includeFull )
    {
        StringBuilder sql = new StringBuilder();
        sql.append( "SELECT SPECIFIC_NAME, SPECIFIC_SCHEMA, ROUTINE_NAME, ROUTINE_SCHEMA, " );
        sql.append( "COALESCE(LONG_COMMENT,'') as LONG_COMMENT, ");
        sql.append( "COALESCE(EXTERNAL_LANGUAGE,'SQL') as EXTERNAL_LANGUAGE, EXTERNAL_NAME, ROUTINE_CREATED, ROUTINE_DEFINER, ROUTINE_BODY, COALESCE(PARAMETER_STYLE,'SQL') as PARAMETER_STYLE, ");
        sql.append( "IS_DETERMINISTIC, SQL_DATA_ACCESS, RESULT_SETS, IN_PARMS, OUT_PARMS, INOUT_PARMS" );
        if ( includeFull )
        {
            sql.append( ", COALESCE(SQL_PATH,'') as SQL_PATH, COALESCE(ROUTINE_DEFINITION,'') as ROUTINE_DEFINITION" );
        }
        sql.append( " FROM " );
        
        return sql.toString();
    }
    
    /**
     * Returns a SQL statement covering all searchable constraints out of given SQLSearchReferenceProcedures
     * @param refP - The container containing information to create search for
     * @return The query containing constraints covering all searchable SQLSearchReferenceProcedures criteria
     */
    public static String buildQuery( SQLSearchReferenceProcedures refP )
    {
        SqlSearchQueryBuilder qb = new SqlSearchQueryBuilder( baseSelect( refP.isMoreDetail() ).concat( "QSYS2.SYSPROCS" ).concat( " WHERE " ), refP );
        
        // Object name and library configured
        if ( refP.isSpecific() ) qb.appendObjectAndLibrary( "SPECIFIC_NAME", "SPECIFIC_SCHEMA" );
        else qb.appendObjectAndLibrary( "ROUTINE_NAME", "ROUTINE_SCHEMA" );
        qb.appendRoutineBody();
        qb.appendExternalLanguage();
        qb.appendExternalName();
        qb.appendDescription( "LONG_COMMENT" );
        qb.appendOwner( "ROUTINE_DEFINER" );
        qb.appendDate( "ROUTINE_CREATED" );
        
        return qb.build();
    }
    
    public static String parameterSql( SqlRoutine rt )
    {
        // The first character of the separator replaces every '.' in the three catalog names. For
        // example, with '/' the name "QSYS2.SYSPROCS" becomes "QSYS2/SYSPROCS".
        char separator = SqlNames.separatorFor( rt.getRoutineName() ).charAt( 0 );
        String procOrFunc = "";
        // Only a Routine reads procedures; every other SqlRoutine reads functions.
        if ( rt instanceof Routine ) procOrFunc = "QSYS2.SYSPROCS".replace( '.', separator );
        else
         procOrFunc = "QSYS2.SYSFUNCS".replace( '.', separator );
        String parm = "QSYS2.SYSPARMS".replace( '.', separator );
        // replaceFirst treats its first argument as a regex and its second as a replacement
        // pattern, so a '$' or '\' in the names would be interpreted. Column order matters: PARMNO
        // is 7th and REMARKS 8th, which loadParameters relies on.
        return "SELECT PARMMODE, PARMNAME, DATA_TYPE, CHARLEN, PRECISION, SCALE, PARMNO, B.REMARKS FROM DUMMYSYSROUTINE A LEFT OUTER JOIN DUMMYSYSPARMS B ON A.SPECSCHEMA = B.SPECSCHEMA AND A.SPECNAME = B.SPECNAME WHERE A.SPECSCHEMA=? AND A.SPECNAME=? ORDER BY PARMNO".replaceFirst( "DUMMYSYSROUTINE?", procOrFunc ).replaceFirst( "DUMMYSYSPARMS?", parm );
    }
    
    /**
     * Loads the routine's parameters (see loadParameters)
     */
    public static void populate( Connection con, SqlRoutine rt ) throws SQLException
    {
        loadParameters( con, rt );
    }
    
    public static void loadParameters( Connection con, SqlRoutine rt ) throws SQLException
    {
        // With no connection the routine is left unchanged.
        if ( con == null ) return;
        
        
        String sql = parameterSql( rt );
        PreparedStatement ps = null;
        ResultSet rs = null;
        try
        {
            // SqlRoutine instances that are neither Routine nor BaseRoutine are queried with empty
            // schema and name.
            String schema = ""; String specificName = "";
            if ( rt instanceof Routine )
            {
                schema = ((Routine)rt).getModuleName(); specificName = ((Routine)rt).getSpecificName();
            }
            else if ( rt instanceof BaseRoutine ) 
            { 
                schema = ((BaseRoutine)rt).getSchema(); specificName = ((BaseRoutine)rt).getSpecificName();
            }
            
            ps = con.prepareStatement( sql );
            ps.setString( 1, schema );
            ps.setString( 2, specificName );
            
            rs = ps.executeQuery();
            while ( rs.next() )
            {
                // Column 7 is PARMNO. The outer join gives NULL for a routine without parameters,
                // getInt reads that as 0, and the row is skipped.
                int scale = rs.getInt( 7 );
                if ( scale <= 0 )
                {
                    continue; // only rows with a positive PARMNO are used
                }
                RoutineParameter rp = null;
                // Function parameters get the FUNCTION kind; procedure parameters use the default
                // constructor.
                if ( rt instanceof BaseRoutine ) rp = new RoutineParameter( RoutineKind.FUNCTION );
                else rp = new RoutineParameter();
                
                String mode = rs.getString( 1 );
                String name = rs.getString( 2 );
                String type = SqlNames.normalizeTypeName( rs.getString( 3 ) );
                short sqlType = SqlNames.jdbcTypeCode( type );
                
                int length = rs.getInt( 4 );
                int precision = rs.getInt( 5 );
                int pscale = rs.getInt( 6 );
                String remarks = rs.getString( 8 );

                rp.setMode( Routine.getParameterTypeIndex( mode ) );
                rp.setName( name );
                rp.setSqlType( sqlType );
                rp.setTypeName( type );
                // A zero CHARLEN falls back to PRECISION. CHARLEN 10 gives 10, while CHARLEN 0
                // with PRECISION 9 gives 9. NULLs also read as 0.
                rp.setTypePrecision( length == 0 ? precision : length );
                rp.setTypeScale( pscale );
                // setScale receives the parameter number (PARMNO), and the numeric scale goes to
                // setTypeScale.
                rp.setScale( scale );
                rp.setDefaultValue( remarks );
                if ( rt instanceof Routine ) rt.addParameter( rp );
                else if ( rt instanceof BaseRoutine ) 
                {
                    // a function's parameter with mode 1 becomes its return type
                    if ( rp.getMode() == 1 ) ((BaseRoutine)rt).setReturnType( rp.getDataType() );
                    else
                     rt.addParameter( rp );
                }
            }
        }
        catch ( SQLException sqle )
        {
            // Query errors are printed and passed on to the caller. The routine keeps any
            // parameters added before the failure.
            System.err.println( "PARMSERR" );
            sqle.printStackTrace();
            throw sqle;
        }
        finally
        {
            // The result set is closed before its statement whether or not the query succeeded.
            // Errors from close still propagate.
            if ( rs != null ) rs.close();
            if ( ps != null ) ps.close();
            ps = null; rs = null;    
        }
    }
}
