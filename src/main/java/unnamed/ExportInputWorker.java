/*
 * Makes sure the owner has field mappings before the wizard moves to card "22". The mappings are
 * reloaded from the source query when there are none or the spec has changed, except when the
 * export input is already a ResultSetExportInput. A SQLException is held and shown instead of
 * switching cards.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.SQLException;

class ExportInputWorker extends BackgroundTask {
	SQLException exception = null;
	final ExportWizard owner;

    ExportInputWorker(final ExportWizard owner) {
    	super();
    	this.owner = owner;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(owner,true);

        try {
        	if( owner.exportSpec.getExportInput()==null || !(owner.exportSpec.getExportInput() instanceof ResultSetExportInput) ) {
        		boolean needToLoad = false;
        		if( !owner.hasFieldMappings() )
        			needToLoad = true;
        		else if( owner.specChanged ) {
        			needToLoad = true;
        			owner.specChanged=false;
        		}
        		if( needToLoad ) {
        			String sql = owner.getSourceQuery();
        			owner.loadFieldMappings(true,sql);
        		}
        	}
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
		} else {
			owner.cardLayout.show(owner.cardPanel,"22");
			owner.currentCard="22";
			owner.backButton.setEnabled(true);
			owner.nextButton.setEnabled(false);
		}
	}
}
