/*
 * Builds and caches JDBC statements that read constraint rows from the QSYS2.SYSCST catalog. One
 * statement filters by constraint schema and the other by system table name and schema. The static
 * selectClause decides how many columns a result has and in what order. buildReferenceQuery reuses
 * the wider column list to start a search query, and an SqlSearchQueryBuilder finishes it from the
 * given constraints.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class ConstraintStatements implements ConstraintStatementProvider {
    /**
     * Each statement is prepared on the first call with the connection passed then, and later
     * calls return that same statement whatever connection they pass.
     */
    private PreparedStatement schemaStatement = null;
    private PreparedStatement tableStatement = null;
    
    public PreparedStatement prepareSchemaQuery( Connection connection ) throws SQLException {
        if( this.schemaStatement == null ) {
            // Parameter 1 is the constraint schema, and the result has the 12 columns of
            // selectClause(true).
            this.schemaStatement = connection.prepareStatement( selectClause() + " where CONSTRAINT_SCHEMA = ?" );
        }
        return this.schemaStatement;
    }
    
    public PreparedStatement prepareTableQuery( Connection connection ) throws SQLException {
        if( this.tableStatement == null ) {
            // Uses the 7-column form, so CONSTRAINT_TYPE is result column 2 here but column 5 in
            // the schema query. Parameter 1 is the system table name and 2 its schema.
            this.tableStatement = connection.prepareStatement( selectClause( false ) + " where SYSTEM_TABLE_NAME = ? and SYSTEM_TABLE_SCHEMA = ?" );
        }
        return this.tableStatement;
    }
    
    public PreparedStatement prepareQuery( Connection connection ) throws SQLException {
        // Only delegates: prepareQuery gives the schema-filtered statement and prepareUpdate the
        // table-filtered one.
        return prepareSchemaQuery( connection );
    }
    
    public PreparedStatement prepareUpdate( Connection connection ) throws SQLException {
        return prepareTableQuery( connection );
    }
    
    public static String selectClause() {
        return selectClause( true );
    }
    
    public static String selectClause( boolean includeSchema ) {
        String schemaClause = "";
        String systemClause = "";
        // With includeSchema the column list grows from 7 to 12: three columns go right after
        // CONSTRAINT_NAME and two go after INITIALLY_DEFERRED, so every later column index shifts
        // by three. For example ENABLED is column 4 without the schema columns and column 7 with
        // them.
        if( includeSchema ) {
            schemaClause = tableColumns();
            systemClause = systemTableColumns();
        }
        return "SELECT CONSTRAINT_NAME" + schemaClause + ", CONSTRAINT_TYPE, CONSTRAINT_STATE, ENABLED, COALESCE(CHECK_PENDING,''), IS_DEFERRABLE, INITIALLY_DEFERRED" + systemClause + " FROM " + "QSYS2.SYSCST";
    }
    
    private static String tableColumns() {
        String columns = ", CONSTRAINT_SCHEMA, TABLE_NAME, TABLE_SCHEMA";
        return columns;
    }
    
    private static String systemTableColumns() {
        String columns = ", SYSTEM_TABLE_NAME, SYSTEM_TABLE_SCHEMA";
        return columns;
    }
    
    public static String buildReferenceQuery( SQLSearchReferenceConstraints constraints ) {
        // The text ends in " WHERE ", so the builder must append at least one condition for the
        // SQL to be complete.
        SqlSearchQueryBuilder builder = new SqlSearchQueryBuilder( selectClause() + " WHERE ", constraints );
        // A constraint-name search matches on the constraint name and schema, and any other search
        // matches on the table name and schema. The constraint-type condition is added in both
        // cases.
        if( constraints.isConstraintName() ) {
            builder.appendObjectAndLibrary( "CONSTRAINT_NAME", "CONSTRAINT_SCHEMA" );
        }
        else {
            builder.appendObjectAndLibrary( "TABLE_NAME", "TABLE_SCHEMA" );
        }
        builder.appendConstraintType();
        return builder.build();
    }
}
