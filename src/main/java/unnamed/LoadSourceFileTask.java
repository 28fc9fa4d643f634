/*
 * Background task that loads the source table's columns from the specification's named system and,
 * on completion, writes those names as source fields into the mappings, refreshes the mapping
 * table, and shows the source description. A failure is held in error and shown instead.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBTable;

class LoadSourceFileTask extends BackgroundTask {

    Exception error = null;
    final DBTable table;
    final ExportTargetStepPanel owner;

    LoadSourceFileTask(ExportTargetStepPanel owner, DBTable table) {
        super();
        this.owner = owner;
        this.table = table;
    }
    
    @Override
    public Object doInBackground() {
        
        try {
            owner.loadColumns(table, owner.main.findSystem(owner.exportSpecification.getSurveyorSystemName()), "source");
        }
        catch (Exception exc) {
            error = exc;
        }
         
        return null;
    }   
    
    @Override
    public void execute() {
        
        // Clears the busy state set by loadSourceFile before either outcome is handled.
        owner.setBusyState(false);
        
        if (error == null) {                    
            owner.exportSpecification.getFieldMappings().updateFieldNames(true, table.getColumnNamesArrayList()); 
            owner.refreshFieldMappingView();
            owner.setSourceStatus(owner.getSourceDescription());            
        }
        else {
            owner.showError(owner, error);            
        }   
    }    
}
