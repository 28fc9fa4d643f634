package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

/**
 * Inserts rows through one prepared statement, with a file override on the destination member held
 * open until close.
 */
public class DatabaseExportWriter extends ExportWriter {

    protected PreparedStatement statement = null;
    protected ArrayList targetColumns = null;
    private Connection connection;
    private boolean orphanFieldsExcluded = false;

    /**
     * Constructs a DatabaseExportWriter for exporting data to a database.
     */
    public DatabaseExportWriter(ExportSpecification spec, Connection connection, boolean skipDbColumnsAttributeLoading) throws Exception {
        super(spec);
        this.connection = connection;
        
        // Destination table name
        String destTableName = spec.getDatabaseExportDetails().getDestinationDBFile();
        
        // Create DBTable with schema information
        DBTable dbTable = new DBTable(null, 
                spec.getDatabaseExportDetails().getDestinationDBLibrary(), 
                destTableName, 
                "TABLE", 
                "");
        
        // Load table metadata
        dbTable.loadColumns(connection, skipDbColumnsAttributeLoading);
        
        // Handle orphan fields - check if target fields are empty
        if (spec.getFieldMappings().isTargetFieldsEmpty()) {
            // With no target names mapped, the table's columns, in table order, become the
            // targets.
            spec.getFieldMappings().updateFieldNames(false, dbTable.getColumnNamesArrayList());
            
            // If there are more source fields than target fields,
            // exclude the orphan target field specs
            if (spec.getFieldMappings().getSourceFieldCount() > spec.getFieldMappings().getTargetFieldCount()) {
                spec.getFieldMappings().excludeOrphanExportSpecsTargetFields();
                orphanFieldsExcluded = true;
            }
        }
        
        // Also exclude orphan source field specs
        spec.getFieldMappings().excludeOrphanExportSpecsSourceFields();
        
        // Build the insert query
        String destinationTableName = spec.getDatabaseExportDetails().getDestinationDBLibrary().trim() 
                + "." + spec.getDatabaseExportDetails().getDestinationDBFile();
        
        String insertQuery = ExportUtils.buildInsertQuery(
                spec.getFieldMappings(), 
                destinationTableName);
        
        // Apply the file override for the destination member
        IBMiSessionManager.overrideFile(connection, 
                spec.getDatabaseExportDetails().getDestinationDBLibrary().trim(), 
                spec.getDatabaseExportDetails().getDestinationDBFile(), 
                spec.getDatabaseExportDetails().getDestinationDBMember(), 
                true);
        
        // Create prepared statement
        try {
            statement = connection.prepareStatement(insertQuery);
        } catch (SQLException e) {
            try {
                IBMiSessionManager.overrideFile(connection, 
                        spec.getDatabaseExportDetails().getDestinationDBLibrary().trim(), 
                        spec.getDatabaseExportDetails().getDestinationDBFile(), 
                        spec.getDatabaseExportDetails().getDestinationDBMember(), 
                        false);
            } catch (SQLException removeError) {
                e.addSuppressed(removeError);
            }
            throw e;
        }
        
        // Build target columns list
        ArrayList targetFields = spec.getFieldMappings().getTargetFields();
        targetColumns = new ArrayList<DBColumn>(targetFields.size());
        
        // Names not found in the table are skipped. targetColumns can therefore be shorter than
        // targetFields, and later positions shift down.
        for (final Object targetField : targetFields) {
            String fieldName = (String) targetField;
            DBColumn column = dbTable.getColumnByName(fieldName);
            if (column != null) {
                targetColumns.add(column);
            }
        }
    }
    
    /**
     * Returns true if orphan fields were excluded during export specification setup.
     * This happens when the mappings have more source fields than target fields.
     */
    public boolean isOrphanFieldsExcluded() {
        return orphanFieldsExcluded;
    }

    /**
     * Gets the DBColumn at the specified index.
     * @param index The column index
     * @return The DBColumn at that index
     */
    public DBColumn getColumn(int index) {
        return (DBColumn) targetColumns.get(index);
    }
    
    /**
     * Gets the Java SQL type for the column at the specified index.
     * @param index The column index
     * @return The Java SQL type constant
     */
    public int getColumnJavaType(int index) {
        return getColumn(index).getJavaDataType();
    }
    
    /**
     * Gets the SQL type name for the column at the specified index.
     * @param index The column index
     * @return The SQL type name
     */
    public String getColumnTypeName(int index) {
        return getColumn(index).getDataType().getTypeName();
    }
    
    /**
     * Writes data. For database export, this does nothing.
     * Use setValue() and executeUpdate() instead.
     */
    @Override
    public void write(String data) {
        // Database export doesn't use write() - use setValue() instead
    }
    
    /**
     * Closes the database export writer.
     * Removes the file override.
     */
    @Override
    public void close() throws SQLException {
        // The statement is closed first. A failure to remove the override is only printed and does
        // not propagate.
        statement.close();
        try {
            IBMiSessionManager.overrideFile(
                    connection, 
                    specification.getDatabaseExportDetails().getDestinationDBLibrary().trim(), 
                    specification.getDatabaseExportDetails().getDestinationDBFile(), 
                    specification.getDatabaseExportDetails().getDestinationDBMember(), 
                    false);
        } catch (SQLException e) {
            System.err.println("Removing override:" + e.getMessage());
        }
    }
    
    /**
     * Sets a value in the prepared statement at the specified position.
     * @param value The value to set
     * @param position The position (0-based)
     */
    public void setValue(final Object value, int position) throws SQLException {
        // Positions are 0-based, while JDBC parameters are 1-based, so 0 maps to parameter 1. The
        // SQL type comes from the matching target column.
        statement.setObject(position + 1, value, getColumnJavaType(position));
    }
    
    /**
     * Executes the insert statement.
     */
    public void executeUpdate() throws SQLException {
        statement.executeUpdate();
    }
}
