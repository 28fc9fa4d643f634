package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Returns prepared statements and formed SQL queries to retrieve characteristics
 * of database objects
 */
public class TableSearchQuery implements ConstraintStatementProvider
{
    /**
     * Statement to retrieve tables from machine
     */
    private PreparedStatement tablesStatement;
    
    /** 
     * Used to search the TABLES view of a given library for the entries of a schema
     */
    private PreparedStatement schemaTablesStatement;
    
    /**
     * Formulates a query string containing constraints on all searchable
     * elements of SQLSearchReferenceDBFiles
     * @param refD - Container with search parameter information
     * @param schema - The library holding the TABLES view used for the base selection
     * @return String containing query on searchable elements in given SQLSearchReferenceDBFiles
     */
    public static String buildQuery( SQLSearchReferenceDBFiles refD, String schema )
    {
        // Table-type configuration
        SqlSearchQueryBuilder qb = null;
        // High detail reads the table statistics view. Every other type reads the TABLES view in
        // the library named by schema, which is concatenated into the SQL text as given.
        if ( refD.getTableType() == SQLSearchPanelTableType.TABLE_HIGH_DETAIL )
        {
            qb = new SqlSearchQueryBuilder( detailSelect().concat( "QSYS2.SYSTABLESTAT" ).concat( " WHERE " ), refD );
        }
        else
        {
            qb = new SqlSearchQueryBuilder( baseSelect() + schema + ".TABLES" + " WHERE ", refD );
        }
        
        // Append searchable categories to the actual query
        qb.appendObjectAndLibrary( "TABLE_NAME", "TABLE_SCHEMA" );
        // The constraints are appended in a fixed order onto the text ending in " WHERE ".
        qb.appendTableType();
        qb.appendDescription( "TABLE_TEXT" );
        qb.appendOwner( "TABLE_OWNER" );
        
        // These categories are only available in the detailed selection
        if ( refD.getTableType() == SQLSearchPanelTableType.TABLE_HIGH_DETAIL )
        {
            // matchVal stays an empty string for any status other than modified, saved, not saved,
            // last used or not used, and is passed on like that.
            String matchVal = "";
            DateStatus status = DateStatus.fromCode( refD.getDateType() );
            if ( status == DateStatus.MODIFIED ) matchVal = "LAST_CHANGE_TIMESTAMP";
            else if ( status == DateStatus.SAVED || status == DateStatus.NOT_SAVED ) matchVal = "LAST_SAVE_TIMESTAMP";
            else if ( status == DateStatus.LAST_USED || status == DateStatus.NOT_USED ) matchVal = "LAST_USED_TIMESTAMP";
            qb.appendDateRange( matchVal, status );
            // Size and row count exist only in the statistics view, so they are limited to high
            // detail.
            qb.appendSize( "DATA_SIZE" );
            qb.appendRecordCount( "NUMBER_ROWS" );
        }
        else // The base selection searches on LAST_ALTERED_TIMESTAMP
        {
            // LAST_ALTERED_TIMESTAMP is the only date column baseSelect provides.
            qb.appendDate( "LAST_ALTERED_TIMESTAMP" );
        }
        return qb.build();
    }
    
    /**
     * Returns a prepared statement to return a list of all tables in a particular catalog and schema
     * @param con - The connection on which to check schemas
     * @return Prepared statement to return list of tables registered under given schema
     * @throws SQLException
     */
    public PreparedStatement prepareTables( Connection con ) throws SQLException
    {
        // The placeholders are bound as catalog first, then schema. The statement is prepared once
        // on the first connection.
        if ( this.tablesStatement == null )
        {
            StringBuilder str = new StringBuilder();
            str.append("SELECT TABLE_SCHEMA, TABLE_NAME, TABLE_TYPE");
            str.append(" FROM QSYS2.TABLES WHERE TABLE_CATALOG = ? and TABLE_SCHEMA = ?" );
            this.tablesStatement = con.prepareStatement( str.toString() );
        }
        return this.tablesStatement;
    }
    
    /**
     * Returns a prepared statement selecting the tables of a schema from the TABLES view
     * in the given library; the statement is created once and reused afterwards
     * @param con - The connection through which to prepare the statement on
     * @param schema - The library holding the TABLES view
     * @return Prepared statement to return select statement from given schema
     * @throws SQLException
     */
    public PreparedStatement prepareSchemaTables( Connection con, String schema ) throws SQLException
    {
        // The schema argument is used only on the first call. If LIBA is passed first and LIBB
        // later, the cached statement still reads LIBA.TABLES.
        if ( this.schemaTablesStatement == null )
        {
            StringBuilder sb = new StringBuilder();
            sb.append( baseSelect() ).append( schema ).append( ".TABLES" );
            sb.append(" where TABLE_SCHEMA = ?");
            this.schemaTablesStatement = con.prepareStatement( sb.toString() );
        }
        return this.schemaTablesStatement;
    }
    
    /**
     * Returns a prepared statement that creates a TABLES view over QSYS2.SYSTABLES in the
     * application's library, filtered through an SQLGETAUTH check
     * @param con - The connection through which to execute statement on
     * @return A prepared statement ready to create the TABLES view
     * @throws SQLException
     */
    public PreparedStatement createTablesView( Connection con ) throws SQLException
    {
        // Only SYSTABLES rows for which SQLGETAUTH does not return '2' are visible through the
        // view. Its text arguments are fixed-width, space-padded literals. The statement is only
        // prepared here, and the caller executes it.
        String val = "CREATE VIEW " + Main.surveyorLibrary + ".TABLES" + " AS SELECT * FROM QSYS2.SYSTABLES WHERE SYSIBM.SQLGETAUTH(SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, 'FILE      ', '          ', X'FF3C') <> '2'";
        return con.prepareStatement( val );
    }
    
    /**
     * Grants public SELECT access to the TABLES view in the application's library
     * @param con - The connection to grant access on
     * @return A prepared statement ready to grant access
     * @throws SQLException
     */
    public PreparedStatement grantTablesAccess( Connection con ) throws SQLException
    {
        // The grant targets the view created by createTablesView, so it has to run after that
        // statement has been executed.
        return con.prepareStatement( "GRANT SELECT ON " + Main.surveyorLibrary + ".TABLES" + " TO PUBLIC" );
    }
    /**
     * The tables of a catalog and schema (see prepareTables)
     */
    public PreparedStatement prepareQuery( Connection con ) throws SQLException
    {
        return prepareTables( con );
    }
    
    /**
     * The tables of a schema, read from the TABLES view in the given library (see prepareSchemaTables)
     */
    public PreparedStatement prepareQuery( Connection con, String schema ) throws SQLException
    {
        return prepareSchemaTables( con, schema );
    }
    
    /**
     * Creates the TABLES view (see createTablesView)
     */
    public PreparedStatement prepareDelete( Connection con ) throws SQLException
    {
        return createTablesView( con );
    }
    
    /**
     * Grants access to the TABLES view (see grantTablesAccess)
     */
    public PreparedStatement prepareUpdate( Connection con ) throws SQLException
    {
        return grantTablesAccess( con );
    }
    
    /**
     * The standard select; holds baseline information; does not require the table statistics view
     * @return String containing header for SQL select string to retrieve basic table information
     */
    public static String baseSelect()
    {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT TABLE_NAME, TABLE_SCHEMA, ");
        sql.append( typeCase() );
        sql.append(", TABLE_TEXT, TABLE_OWNER, LAST_ALTERED_TIMESTAMP, SYSTEM_TABLE_NAME, SYSTEM_TABLE_SCHEMA, COLUMN_COUNT, ROW_LENGTH");
        sql.append(" FROM ");
        return sql.toString();
    }
    
    public static String typeCase()
    {
        // 'T' and 'M' both map to Table, and 'P' is split by FILE_TYPE. ELSE '' makes unmatched
        // codes an empty string rather than NULL.
        return new StringBuilder().append("CASE WHEN TABLE_TYPE = 'A' THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.Alias.toString())) 
                .append(" WHEN TABLE_TYPE IN('T','M') THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.Table.toString()))
                .append(" WHEN TABLE_TYPE = 'V' THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.View.toString()))
                .append(" WHEN TABLE_TYPE = 'P' and FILE_TYPE = 'D' THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.Physical.toString()))
                .append(" WHEN TABLE_TYPE = 'P' and FILE_TYPE = 'S' THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.Source.toString()))
                .append(" WHEN TABLE_TYPE = 'L' THEN ")
                .append(SqlStrings.singleQuote(DbObjectType.Logical.toString()))
                .append(" ELSE '' END AS TABLE_TYPE")
                .toString();
    }
    
    /**
     * Returns the detailed version of the table characteristic select statement,
     * read from the table statistics view
     * @return String containing the detailed select statement, ending in " FROM "
     */
    public static String detailSelect()
    {
        StringBuilder sql = new StringBuilder();
        // LAST_CHANGE_TIMESTAMP keeps its timestamp type, while the other nullable timestamps come
        // back as char or ''.
        sql.append("SELECT TABLE_NAME, TABLE_SCHEMA, DATA_SIZE, LAST_CHANGE_TIMESTAMP, COALESCE(char(LAST_SAVE_TIMESTAMP),'') as LAST_SAVE_TIMESTAMP, ")
            .append("COALESCE(char(LAST_RESTORE_TIMESTAMP),'') as LAST_RESTORE_TIMESTAMP, COALESCE(char(LAST_USED_TIMESTAMP),'') as LAST_USED_TIMESTAMP, ")
            .append("DAYS_USED_COUNT, NUMBER_ROWS, NUMBER_DELETED_ROWS, ")
            .append(deletedRowPercent()).append(", ")
            .append("SYSTEM_TABLE_NAME, SYSTEM_TABLE_SCHEMA");
        sql.append(" FROM ");
        return sql.toString();
    }
    
    /**
     * Returns a numeric-formula included "percent of deleted rows" entry in select constraint sql
     * @return String containing table percentage of deleted rows (a number from 0 to 1)
     */
    public static String deletedRowPercent()
    {
        StringBuilder str = new StringBuilder();
        // The guard avoids dividing by zero when both counts are 0. For example, 25 deleted and 75
        // live rows give 25 / 100 = 0.2500. With 0 live rows and any deleted rows the result is
        // 1.0000, which decimal(5,4) holds.
        str.append( "CASE when NUMBER_ROWS = 0 and NUMBER_DELETED_ROWS = 0 then 0 ELSE " );
        str.append( "cast( round( dec(NUMBER_DELETED_ROWS) / (dec(NUMBER_ROWS) + dec(NUMBER_DELETED_ROWS)) , 4) as decimal(5,4)) end as DELROWPERCENT" );
        return str.toString();
    }
}
