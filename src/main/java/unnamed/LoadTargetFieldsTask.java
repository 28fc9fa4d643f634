/*
 * Background task that loads the destination table's columns from the specification's destination
 * system. On completion it installs them as the panel's name list and mapping-table choices, and,
 * when replaceMember is set, also writes them as target fields into the mappings and updates the
 * target status line.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBTable;

class LoadTargetFieldsTask extends BackgroundTask {

    Exception error = null;
    final DBTable table;
    final boolean replaceMember;
    final ExportTargetStepPanel owner;
    
    LoadTargetFieldsTask(ExportTargetStepPanel owner, DBTable table, boolean replaceMember) {
        super();
        this.owner = owner;
        this.table = table;
        this.replaceMember = replaceMember;
    }

    @Override
    public Object doInBackground() {
        
        try {
            owner.loadColumns(table, owner.exportSpecification.getDatabaseExportDetails().getDestinationDBSystem(), "target");
        }
        catch (Exception exc) {
            error = exc;
        }
        
        return null;
    }
    
    @Override
    public void execute() {

        // Clears the busy state set by loadTargetFields before either outcome is handled.
        owner.setBusyState(false);
        
        if (error == null) {
            owner.sourceColumnNames = table.getColumnNamesArrayList();
            
            // When replaceMember is false, the mappings keep their stored target fields and the
            // target status line is left unchanged.
            if (replaceMember) {
                owner.exportSpecification.getFieldMappings().updateFieldNames(false, owner.sourceColumnNames);
                owner.setTargetStatus(owner.getDestinationDescription());
            }
            
            owner.fieldMappingPanel.setAllFields(owner.sourceColumnNames);
            owner.refreshFieldMappingView();
        }
        else {
            owner.showError(owner, error);  
        }       
    }
}
