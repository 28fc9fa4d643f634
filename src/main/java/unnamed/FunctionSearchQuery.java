package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Returns prepared statements and queries used in retrieving functions
 * from the machine
 */
public class FunctionSearchQuery implements ConstraintStatementProvider
{
    /**
     * Minimal detail
     */
    private PreparedStatement plainStatement;
    
    /**
     * High detail
     */
    private PreparedStatement detailStatement;

    /**
     * Returns a prepared statement ready to return all functions found in the
     * given schema
     * @param con - The connection through which to create statement
     * @param refF - Function search parameters
     * @return A prepared statement ready to return matching results
     * @throws SQLException
     */
    public PreparedStatement prepareFunctions( Connection con, SQLSearchReferenceFunctions refF ) throws SQLException
    {
        String statement = null;
        // The SQL text is built only when the cached statement for the requested detail level is
        // missing.
        if ( ( refF.isMoreDetail() && detailStatement == null ) || ( !refF.isMoreDetail() && plainStatement == null ) )
        {
            // The single placeholder takes the schema name.
            statement = baseSelect( refF.isMoreDetail() ).concat( "QSYS2.SYSFUNCS" ).concat( " where SPECIFIC_SCHEMA = ?" );
        }
        if ( refF.isMoreDetail() )
        {
            if ( detailStatement == null )
            {
                // Each detail level is prepared once per instance on the first connection passed
                // in. Later calls return that statement even if they pass a different connection.
                detailStatement = con.prepareStatement( statement );
            }
            return detailStatement;
        }
        else
        {
            if ( plainStatement == null )
            {
                plainStatement = con.prepareStatement( statement );
            }
            return plainStatement;
        }
    }
    
    /**
     * The functions of a schema (see prepareFunctions)
     */
    public PreparedStatement prepareQuery( Connection con, SQLSearchReferenceFunctions refF ) throws SQLException
    {
        return prepareFunctions( con, refF );
    }
    
    /**
     * Returns a select statement containing the basis for functions selection, ending in " FROM "
     * @param includeFull - Whether or not to include SQL_PATH and ROUTINE_DEFINITION columns in results
     * @return A string for searching for function details
     */
    public static String baseSelect( boolean includeFull )
    {
        // includeFull only appends two columns after FENCED, PARALLELIZABLE, so every earlier
        // column keeps its position in both forms.
        StringBuilder obj = new StringBuilder();
        obj.append( "SELECT SPECIFIC_NAME, SPECIFIC_SCHEMA, ROUTINE_NAME, ROUTINE_SCHEMA, " );
        obj.append( "COALESCE(LONG_COMMENT,'') as LONG_COMMENT, ");
        // Type codes become display labels. The CASE has no ELSE, so an unlisted FUNCTION_TYPE
        // comes back as NULL.
        obj.append( "CASE WHEN FUNCTION_TYPE = " ).append( SqlStrings.singleQuote( ReferenceKind.SCALAR.getCode() ) ).append( " then " ).append( SqlStrings.singleQuote( ReferenceKind.SCALAR.getLabel() ) );
        obj.append( " WHEN FUNCTION_TYPE = " ).append( SqlStrings.singleQuote( ReferenceKind.COLUMN.getCode() ) ).append( " then " ).append( SqlStrings.singleQuote( ReferenceKind.COLUMN.getLabel() ) );
        obj.append( " WHEN FUNCTION_TYPE = " ).append( SqlStrings.singleQuote( ReferenceKind.TABLE.getCode() )).append( " then " ).append( SqlStrings.singleQuote( ReferenceKind.TABLE.getLabel() ) ).append( " end as FUNCTION_TYPE, " );
        // An unlisted FUNCTION_ORIGIN also yields NULL, because this CASE has no ELSE either.
        obj.append( "CASE WHEN FUNCTION_ORIGIN = 'B' then 'Built In'  " ); 
        obj.append( "WHEN FUNCTION_ORIGIN = 'E' then 'UDF' ");  
        obj.append( "WHEN FUNCTION_ORIGIN = 'U' then 'UDF Dep' ");          
        obj.append( "WHEN FUNCTION_ORIGIN = 'S' then 'System' ");
        obj.append( "end as FUNCTION_ORIGIN, ");
        // A missing language or parameter style is reported as 'SQL', and a missing external name
        // as an empty string.
        obj.append( "COALESCE(EXTERNAL_LANGUAGE,'SQL') as EXTERNAL_LANGUAGE, COALESCE(EXTERNAL_NAME,'') as EXTERNAL_NAME, ROUTINE_CREATED, ROUTINE_DEFINER, ROUTINE_BODY, COALESCE(PARAMETER_STYLE,'SQL') as PARAMETER_STYLE, ");
        obj.append( "IS_DETERMINISTIC, SQL_DATA_ACCESS, IN_PARMS, CASE WHEN EXTERNAL_ACTION = 'E' then 'YES' else 'NO' end as EXTERNAL_ACTION, ");
        obj.append( "FENCED, PARALLELIZABLE" );
        if ( includeFull )
        {
            obj.append( ", COALESCE(SQL_PATH,'') as SQL_PATH, COALESCE(ROUTINE_DEFINITION,'') as ROUTINE_DEFINITION" );
        }
        obj.append( " FROM " );
        
        return obj.toString();
    }
    
    public static String buildQuery( SQLSearchReferenceFunctions refF )
    {
        // The builder starts from text ending in " WHERE ", and each append call below adds its
        // constraint in this order.
        SqlSearchQueryBuilder qb = new SqlSearchQueryBuilder( baseSelect( refF.isMoreDetail() ).concat( "QSYS2.SYSFUNCS" ).concat( " WHERE " ), refF );
        
        // Object name and library configured
        if ( refF.isSpecific() ) qb.appendObjectAndLibrary( "SPECIFIC_NAME", "SPECIFIC_SCHEMA" );
        else qb.appendObjectAndLibrary( "ROUTINE_NAME", "ROUTINE_SCHEMA" );
        // The name filter above picks specific or routine columns according to isSpecific.
        qb.appendRoutineBody();
        qb.appendFunctionType();
        qb.appendRoutineLanguage();
        qb.appendExternalName();
        qb.appendDescription( "LONG_COMMENT" );
        qb.appendOwner( "ROUTINE_DEFINER" );
        qb.appendDate( "ROUTINE_CREATED" );
        
        return qb.build();
    }
}
