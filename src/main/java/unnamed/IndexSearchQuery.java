package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * Builds prepared statements that can be used to retrieve index information
 * from the machine
 */
public class IndexSearchQuery implements ConstraintStatementProvider
{
    private PreparedStatement statement;
    
    /**
     * Creates a prepared statement ready to be used to obtain index
     * information for a given schema
     * @param con - The connection to create statement search on
     * @return The prepared statement ready to return configured information
     * @throws SQLException
     */
    public PreparedStatement prepareIndexes( Connection con ) throws SQLException
    {
        // Prepared once per instance on the first connection given, then reused. The placeholder
        // takes the index schema.
        if ( this.statement == null )
        {
            this.statement = con.prepareStatement( baseSelect().concat( "QSYS2.SYSINDEXES" ).concat( " where INDEX_SCHEMA = ?" ) );
        }
        return this.statement;
    }
    /**
     * The indexes of a schema (see prepareIndexes)
     */
    public PreparedStatement prepareInsert( Connection con ) throws SQLException
    {
        return prepareIndexes( con );
    }
    
    /**
     * Standard select, used on QSYS2.SYSINDEXES (limited information)
     * @return String containing the base select statement for results
     */
    public static String baseSelect()
    {
        // The computed INDEX_TYPE column sits fourth, between INDEX_TEXT and INDEX_OWNER.
        StringBuilder obj = new StringBuilder()
                .append("SELECT INDEX_NAME, INDEX_SCHEMA, INDEX_TEXT, ")
                .append(typeCase())
                .append(", INDEX_OWNER, SYSTEM_INDEX_NAME, SYSTEM_INDEX_SCHEMA, TABLE_NAME, TABLE_SCHEMA, TABLE_OWNER, COLUMN_COUNT, ")
                .append("SYSTEM_TABLE_NAME, SYSTEM_TABLE_SCHEMA")
                .append(" FROM ");
        return obj.toString();
    }
    
    public static String typeCase()
    {
        // IS_UNIQUE codes map to IndexKind labels. There is no ELSE, so any other code yields
        // NULL.
        return new StringBuilder().append("CASE WHEN IS_UNIQUE = 'D' THEN ")
                .append(SqlStrings.singleQuote(IndexKind.DUPLICATE.getLabel()))
                .append(" WHEN IS_UNIQUE = 'U' THEN ")
                .append(SqlStrings.singleQuote(IndexKind.UNIQUE.getLabel()))
                .append(" WHEN IS_UNIQUE = 'V' THEN ")
                .append(SqlStrings.singleQuote(IndexKind.UNIQUE_NULL.getLabel()))
                .append(" WHEN IS_UNIQUE = 'E' THEN ")
                .append(SqlStrings.singleQuote(IndexKind.ENCODED_VECTOR.getLabel()))
                .append(" END AS INDEX_TYPE")
                .toString();
    }
    
    /**
     * Returns a select statement ready to return all index information that is
     * kept on indexstat
     * 
     * @return String containing SQL SELECT statement with index detail
     */
    public static String detailSelect()
    {
        // This reads from the index statistics view. Nullable timestamps are cast to char and
        // coalesced to '', so those columns always come back as strings.
        return "SELECT INDEX_NAME, INDEX_SCHEMA, COALESCE(INDEX_TEXT,'') as INDEX_TEXT, UNIQUE, INDEX_OWNER, CREATE_TIMESTAMP, LAST_BUILD_TIMESTAMP, COALESCE(char(LAST_QUERY_USE),'') as LAST_QUERY_USE, COALESCE(char(LAST_STATISTICS_USE),'') as LAST_STATISTICS_USE, QUERY_USE_COUNT, QUERY_STATISTICS_COUNT, COALESCE(char(LAST_USED_TIMESTAMP),'') as LAST_USED_TIMESTAMP, DAYS_USED_COUNT, COALESCE(char(LAST_RESET_TIMESTAMP),'') as LAST_RESET_TIMESTAMP, NUMBER_KEY_COLUMNS, MAINTENANCE, RECOVERY, LOGICAL_READS, OWNING_INDEX_SCHEMA, OWNING_INDEX_NAME, OWNING_INDEX_TYPE, OWNING_INDEX_OWNER, OWNING_SYSTEM_INDEX_SCHEMA, COALESCE(OWNING_SYSTEM_INDEX_NAME,'') as OWNING_SYSTEM_INDEX_NAME, COALESCE(OWNING_INDEX_TEXT,'') as OWNING_INDEX_TEXT, SYSTEM_INDEX_NAME, SYSTEM_INDEX_SCHEMA, SYSTEM_TABLE_SCHEMA, SYSTEM_TABLE_NAME, SYSTEM_TABLE_MEMBER FROM ";
    }
    
    /**
     * Returns a select statement that retrieves index information when only a minimal amount of info is needed 
     * @return String containing base select statement
     */
    public static String briefSelect()
    {
        // The brief form has no INDEX_TYPE or table columns, only the seven listed.
        return "SELECT INDEX_NAME, INDEX_SCHEMA, INDEX_TEXT, INDEX_OWNER, SYSTEM_INDEX_NAME, SYSTEM_INDEX_SCHEMA, COLUMN_COUNT FROM ";
    }
    
    /**
     * Builds a sql where query out of categories from given SQLSearchReferenceIndexes object
     * @param refI - The SQLSearchReferenceIndexes container with information to search
     * @return Query containing constraints on searchable SQLSearchReferenceIndexes categories
     */
    public static String buildQuery( SQLSearchReferenceIndexes refI )
    {
        SqlSearchQueryBuilder qb = null;
        // The include select takes precedence over the table type. Otherwise only INDEX_LOW_DETAIL
        // uses SYSINDEXES, and every other type reads SYSINDEXSTAT with the detail columns.
        if ( refI.isUseIncludeSelect() )
        {
            qb = new SqlSearchQueryBuilder( briefSelect().concat( "QSYS2.SYSINDEXES" ).concat( " WHERE " ), refI );
        }
        else if ( refI.getTableType() == SQLSearchPanelTableType.INDEX_LOW_DETAIL )
        {
            qb = new SqlSearchQueryBuilder( baseSelect().concat( "QSYS2.SYSINDEXES" ).concat( " WHERE " ), refI );
        }
        else
        {
            qb = new SqlSearchQueryBuilder( detailSelect().concat( "QSYS2.SYSINDEXSTAT" ).concat( " WHERE " ), refI );
        }
        
        qb.appendObjectAndLibrary( "INDEX_NAME", "INDEX_SCHEMA" );
        qb.appendUniqueOnly();
        qb.appendDescription( "INDEX_TEXT" );
        qb.appendOwner( "INDEX_OWNER" );
        // The date range is applied only for high detail. A CREATED status filters on
        // CREATE_TIMESTAMP, and every other status filters on LAST_QUERY_USE.
        if ( refI.getTableType() == SQLSearchPanelTableType.INDEX_HIGH_DETAIL )
        {
            String matchVal = "LAST_QUERY_USE";
            DateStatus status = DateStatus.fromCode( refI.getDateType() );
            if ( status == DateStatus.CREATED ) matchVal = "CREATE_TIMESTAMP";
            qb.appendDateRange( matchVal, status );
        }
        return qb.build();
    }
}
