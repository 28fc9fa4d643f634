/*
 * Reloads the owner's field mappings from its source query with sorting on, and holds any
 * SQLException so that execute can clear the busy state and show the error on the owner.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.SQLException;

class ExportFetchWorker extends BackgroundTask {
	/**
	 * Stays null unless loading failed, and execute checks it.
	 */
	SQLException exception = null;
	final ExportWizard owner;

    ExportFetchWorker(final ExportWizard owner) {
    	super();
    	this.owner = owner;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(owner,true);

        try {
			String sql = owner.getSourceQuery();
        	boolean sortFields = true;
			owner.loadFieldMappings(sortFields,sql);
        } catch(SQLException ex) {
        	exception = ex;
        }
        
        return null;
	}
	
	@Override
	public void execute() {
		Main.setBusy(owner,false);
		
		if( exception!=null ) {
			owner.showError(exception,owner);
		}
	}
}
