/*
 * Background task that loads the column lists of the source table (unless the export uses a custom
 * query) and of the target table, then applies them to the owning panel. doInBackground records
 * the first failure in error. execute then either shows that error, or writes source names into
 * the mappings, installs the target names, updates the status lines, and for custom queries starts
 * a query load for the source side.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBTable;

class LoadSourceAndTargetFieldsTask extends BackgroundTask {

    Exception error = null;
    final DBTable sourceTable;
    final DBTable targetTable;
    final boolean replaceMember;
    final ExportTargetStepPanel owner;    
    
    LoadSourceAndTargetFieldsTask(ExportTargetStepPanel owner, DBTable sourceTable, DBTable targetTable, boolean replaceMember) {
        super();
        this.owner = owner;
        this.sourceTable = sourceTable;
        this.targetTable = targetTable;
        this.replaceMember = replaceMember;
    }

    @Override
    public Object doInBackground() {
        
        try {
            // A custom query has no source table; its field names come from the loadSourceQuery
            // call at the end of execute.
            if (! owner.exportSpecification.isCustomQuery()) {            
                owner.loadColumns(sourceTable, owner.main.findSystem(owner.exportSpecification.getSurveyorSystemName()), "source");
            }
            
            owner.loadColumns(targetTable, owner.exportSpecification.getDatabaseExportDetails().getDestinationDBSystem(), "target");
        }
        catch (Exception exc) {
            // A source failure skips the target load, and only this first exception is reported.
            error = exc;
        }   
        
        return null;
     } 
    
    @Override
    public void execute() {
        
        // Clears the busy state set by loadSourceAndTarget on both the success and failure paths.
        Main.setBusy(owner, false);
        
        if (error == null) {
            
            if (! owner.exportSpecification.isCustomQuery()) {
                owner.exportSpecification.getFieldMappings().updateFieldNames(true, sourceTable.getColumnNamesArrayList());
            }
            
            // The target table's names go into the panel's name list, which feeds the mapping
            // table.
            owner.sourceColumnNames = targetTable.getColumnNamesArrayList();
            
            // Target names overwrite the mappings only when the caller asked for it;
            // refreshFromSpecification asks only when no target fields were stored.
            if (replaceMember) {
                owner.exportSpecification.getFieldMappings().updateFieldNames(false, owner.sourceColumnNames);
            }
            
            owner.fieldMappingPanel.setAllFields(owner.sourceColumnNames);
            
            // The target status is shown only when the mappings actually hold target fields.
            if (! ((owner.exportSpecification.isFieldMappingsEmpty()) || (owner.exportSpecification.getFieldMappings().isTargetFieldsEmpty()))) {
                owner.setTargetStatus(owner.getDestinationDescription());
            }
            
            if (! owner.exportSpecification.isCustomQuery()) {
	            owner.setSourceStatus(owner.getSourceDescription());
	            owner.refreshFieldMappingView();
            }
            else {
                // This starts a second task, which sets the busy state again and refreshes the
                // mapping view itself when it completes.
                owner.loadSourceQuery(owner.exportSpecification.getQuery());
            }
        }
        else {
            owner.showError(owner, error);  
        }
    }    
}
