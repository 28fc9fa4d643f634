/*
 * Builds SQL over the QSYS2.SYSTRIGGERS and QSYS2.SYSTRIGUPD catalogs. It lists the triggers of
 * one table or one schema, reads one trigger's full details, reads its update columns, and also
 * builds a search query from criteria. Each prepare method keeps the first statement it creates
 * and returns it on later calls without looking at the connection passed in, so one instance stays
 * bound to its first connection. The ConstraintStatementProvider methods simply hand off to these
 * statements. Callers bind parameters in the order of the ? markers shown in each query.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

public class TriggerStatements implements ConstraintStatementProvider {
    private PreparedStatement tableTriggersStatement = null;
    private PreparedStatement triggerDetailsStatement = null;
    private PreparedStatement triggerUpdateColumnsStatement = null;
    private PreparedStatement schemaTriggersStatement = null;

    public TriggerStatements() {
    }

    public PreparedStatement prepareTableTriggers(Connection connection) throws SQLException {
        if (tableTriggersStatement != null) {
            return tableTriggersStatement;
        }
        StringBuilder query = new StringBuilder();
        query.append(baseSelect());
        // Parameter 1 is the table's schema and parameter 2 is its name.
        query.append(" where EVENT_OBJECT_SCHEMA = ? and EVENT_OBJECT_TABLE = ? ");
        query.append(orderClause());
        tableTriggersStatement = connection.prepareStatement(query.toString());
        return tableTriggersStatement;
    }

    public PreparedStatement prepareTriggerDetails(Connection connection) throws SQLException {
        if (triggerDetailsStatement != null) {
            return triggerDetailsStatement;
        }
        StringBuilder query = new StringBuilder();
        query.append("SELECT TRIGGER_NAME, TRIGGER_SCHEMA, EVENT_MANIPULATION, ACTION_STATEMENT, ACTION_ORIENTATION, ACTION_TIMING, TRIGGER_MODE, SQL_PATH, CREATED, TRIGGER_PROGRAM_NAME, TRIGGER_PROGRAM_LIBRARY, OPERATIVE, ENABLED, THREADSAFE, MULTITHREADED_JOB_ACTION, ALLOW_REPEATED_CHANGE, TRIGGER_UPDATE_CONDITION, LONG_COMMENT, ACTION_REFERENCE_OLD_ROW, ACTION_REFERENCE_NEW_ROW");
        query.append(" FROM QSYS2.SYSTRIGGERS");
        // Parameters in order: table schema, table name, trigger name, trigger schema.
        query.append(" where EVENT_OBJECT_SCHEMA = ? and EVENT_OBJECT_TABLE = ? and TRIGGER_NAME = ? and TRIGGER_SCHEMA = ?");
        triggerDetailsStatement = connection.prepareStatement(query.toString());
        return triggerDetailsStatement;
    }

    public PreparedStatement prepareTriggerUpdateColumns(Connection connection) throws SQLException {
        if (triggerUpdateColumnsStatement != null) {
            return triggerUpdateColumnsStatement;
        }
        StringBuilder query = new StringBuilder();
        query.append("SELECT TRIGGERED_UPDATE_COLUMNS FROM QSYS2.SYSTRIGUPD");
        // This order differs from the details query: trigger schema, trigger name, then the
        // table's schema and name.
        query.append(" where TRIGGER_SCHEMA = ? AND TRIGGER_NAME = ? AND EVENT_OBJECT_SCHEMA = ? AND EVENT_OBJECT_TABLE = ?");
        triggerUpdateColumnsStatement = connection.prepareStatement(query.toString());
        return triggerUpdateColumnsStatement;
    }

    public PreparedStatement prepareSchemaTriggers(Connection connection) throws SQLException {
        if (schemaTriggersStatement != null) {
            return schemaTriggersStatement;
        }
        StringBuilder query = new StringBuilder();
        // The schema listing includes table name and schema columns because its rows span many
        // tables, unlike the single-table listing.
        query.append(buildSelect(true));
        query.append(" where EVENT_OBJECT_SCHEMA = ? ");
        query.append(orderClause());
        schemaTriggersStatement = connection.prepareStatement(query.toString());
        return schemaTriggersStatement;
    }

    public PreparedStatement prepareQuery(Connection connection) throws SQLException {
        return prepareTableTriggers(connection);
    }

    /**
     * The update role returns the single-trigger details select, and the delete role below returns
     * the update-columns select.
     */
    public PreparedStatement prepareUpdate(Connection connection) throws SQLException {
        return prepareTriggerDetails(connection);
    }

    public PreparedStatement prepareDelete(Connection connection) throws SQLException {
        return prepareTriggerUpdateColumns(connection);
    }

    public static String baseSelect() {
        return buildSelect(false);
    }

    public static String buildSelect(boolean includeTableColumns) {
        String tableColumns = "";
        if (includeTableColumns) {
            tableColumns = "EVENT_OBJECT_TABLE, EVENT_OBJECT_SCHEMA, ";
        }
        StringBuilder query = new StringBuilder();
        query.append("SELECT ");
        query.append(tableColumns);
        // COALESCE makes a null comment or update condition come back as an empty string.
        query.append("TRIGGER_NAME, TRIGGER_SCHEMA, TRIGGER_PROGRAM_NAME, TRIGGER_PROGRAM_LIBRARY, COALESCE(LONG_COMMENT,'') AS LONG_COMMENT, ACTION_TIMING, EVENT_MANIPULATION, ENABLED, CREATED, COALESCE(TRIGGER_UPDATE_CONDITION,'') AS TRIGGER_UPDATE_CONDITION, ALLOW_REPEATED_CHANGE, THREADSAFE, MULTITHREADED_JOB_ACTION");
        query.append(" FROM ");
        query.append("QSYS2.SYSTRIGGERS");
        return query.toString();
    }

    public static String orderClause() {
        // Rows are grouped by event type, then by trigger program name.
        return "order by EVENT_MANIPULATION, TRIGGER_PROGRAM_NAME";
    }

    /**
     * Builds a dynamic SQL query for searching SYSTRIGGERS based on various search criteria.
     * The criteria object allows specifying:
     * - Search against trigger name OR table name
     * - Trigger Event type
     * - Trigger Timing
     * - Trigger Program name
     * - Trigger Program library
     * - Description
     * - Date for trigger creation
     *
     * @param criteria Object containing all search parameters
     * @return A dynamic SQL query string with parameters based on the provided criteria
     */
    public static String buildSearchQuery(SQLSearchReferenceTriggers criteria) {
        // Base query with table and schema columns
        SqlSearchQueryBuilder queryBuilder = new SqlSearchQueryBuilder(buildSelect(true) + " WHERE ", criteria);

        // Handle object name (table or trigger)
        if (criteria.isTriggerName()) {
            // The criteria choose whether name and library filters match the trigger or the table
            // it is attached to.
            queryBuilder.appendObjectAndLibrary("TRIGGER_NAME", "TRIGGER_SCHEMA");
        } else {
            queryBuilder.appendObjectAndLibrary("EVENT_OBJECT_TABLE", "EVENT_OBJECT_SCHEMA");
        }

        // Handle Trigger Event
        queryBuilder.appendTriggerEvent();

        // Handle Trigger Timing
        queryBuilder.appendTriggerTiming();

        // Handle Trigger Program Name
        queryBuilder.appendTriggerProgram();

        // Handle Trigger Program Library
        queryBuilder.appendTriggerProgramLibrary();

        // Handle Description
        queryBuilder.appendDescription("LONG_COMMENT");

        // Handle Date
        queryBuilder.appendDate("CREATED");

        // Add Order by
        return queryBuilder.build() + " " + orderClause();
    }
}
