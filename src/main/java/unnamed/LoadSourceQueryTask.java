/*
 * Background task that finds a custom query's result columns by running the query limited to one
 * row and keeping its ResultSetMetaData. On completion, those column names become the source
 * fields in the mappings, the table is refreshed, and the source status shows the query text.
 * Execution and mapping failures are each wrapped as a source load error and shown.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.FixedWidthFieldMappings;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;

class LoadSourceQueryTask extends BackgroundTask {

    Exception error = null;
    ResultSetMetaData metaData = null;
    final String query;
    final ExportTargetStepPanel owner;
    
    LoadSourceQueryTask(ExportTargetStepPanel owner, String query) {
        super();
        this.owner = owner;
        this.query = query;
    }

    @Override
    public Object doInBackground() {
        
        Statement statement = null;
        ResultSet resultSet = null;
        try {
                
            // Only the column metadata is needed, so the query is cut to one row; for example,
            // "SELECT * FROM LIB.T" becomes "SELECT * FROM LIB.T FETCH FIRST 1 ROWS ONLY". The
            // query must be able to accept this suffix.
            String firstRowQuery = query + " FETCH FIRST 1 ROWS ONLY";              

            statement = owner.main.connectionManager.getJdbcConnection(owner.main.findSystem(owner.exportSpecification.getSurveyorSystemName())).createStatement();
            resultSet = statement.executeQuery(firstRowQuery);
            metaData = resultSet.getMetaData();
            
            try {
                resultSet.close();
            }
            catch (Exception ignore) { }

            try {
                statement.close();
            }
            catch (Exception ignore) { }
        }
        catch (Exception exc) {
            error = exc;
            // On failure only the statement is closed here.
            if (statement != null) {
                try {
                    statement.close();
                }
                catch (Exception ignore) { }
            }
        }
         
        return null;
    }
    
    @Override
    public void execute() {
        
        owner.setBusyState(false);
        
        if (error == null) {                    
            // When no error was recorded but no metadata was obtained either, nothing is updated
            // apart from clearing the busy state.
            if (metaData != null) {
                try {
                    // Building the mappings reads the metadata, which can throw SQLException; that
                    // failure is reported as a source load error.
                    FixedWidthFieldMappings fieldMappings = new FixedWidthFieldMappings(metaData);
                    owner.exportSpecification.getFieldMappings().updateFieldNames(true, fieldMappings.getFieldNames());
                    owner.refreshFieldMappingView();
                    // The status shows the specification's stored query, which may differ from the
                    // task's query text when the editor text was sent directly.
                    owner.setSourceStatus(owner.exportSpecification.getQuery());
                }
                catch (SQLException mappingError) {
                    mappingError.printStackTrace();
                    owner.showError(owner, owner.buildLoadError(mappingError, "source"));
                }
            }
        }
        else {
            error.printStackTrace();
            owner.showError(owner, owner.buildLoadError(error, "source"));            
        }   
    }
}
