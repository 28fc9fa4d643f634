/*
 * Decides whether an export may start and, if it may, opens a progress dialog and runs the owner
 * on a new thread. In wizard mode 0 it connects to the system, checks export authority, checks
 * database-export authority for the DATABASE format, and then asks Main.checkTarget for
 * confirmation unless a custom query is selected. Other modes only check database-export authority
 * for DATABASE. Each denied authority shows a security error on the spec panel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;

import java.awt.Dialog;

class ExportStartWorker extends BackgroundTask {
	/**
	 * execute starts the export only when both flags are true; allowed is cleared by each failed
	 * check, while confirmed is set only on success paths.
	 */
	boolean confirmed = false;
	boolean allowed = true;
	final VDSystem system;
	final String name;
	final ExportWizard owner;

    ExportStartWorker(final ExportWizard owner, final VDSystem system, final String name) {
    	super();
    	this.owner = owner;
    	this.system = system;
        this.name = name;
    }

    @Override
    public Object doInBackground() {
        Main.setBusy(owner,true);
        if( owner.exportSpec.getExportWizardMode()==0 ) {
			if( owner.main.connectionManager.ensureConnected(system) ) {
				if( !owner.main.connectionManager.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_EXPORT) ) {
					MessageDialogs.showSecurityError(owner.specPanel,system,SurveyorAuthoritiesNew.ALLOWED_EXPORT,"the Export feature.");
					allowed = false;
				} else {
					if( owner.exportSpec.getFileFormat()==ImportExportFileFormat.DATABASE && !owner.main.connectionManager.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_EXPORT_TO_DATABASE) ) {
						MessageDialogs.showSecurityError(owner.specPanel,system,SurveyorAuthoritiesNew.ALLOWED_EXPORT_TO_DATABASE,null);
						allowed = false;
					}
					if( allowed ) {
						if( owner.specPanel.customQueryCheckBox.isSelected() )
							confirmed=true;
						else 
							confirmed = Main.checkTarget(owner.main.connectionManager,system,name);
					}
				}
			} else {
				// A failed connection ends the attempt with no security message from this worker.
				allowed = false;
			}
        } else {
        	if( owner.exportSpec.getFileFormat()==ImportExportFileFormat.DATABASE ) {
        		if( !owner.main.connectionManager.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_EXPORT_TO_DATABASE) ) {
        			MessageDialogs.showSecurityError(owner.specPanel,system,SurveyorAuthoritiesNew.ALLOWED_EXPORT_TO_DATABASE,null);
        			allowed = false;
        		} else {
        			allowed = true;
        			confirmed = true;
        		}
        	} else {
        		allowed = true;
        		confirmed = true;
        	}
        }
        return null;
	}
	
	@Override
	public void execute() {
		Main.setBusy(owner,false);
		if( allowed && confirmed ) {
			Dialog.ModalityType modalityType;
			// With no JDBC data source the dialog blocks the whole application, and with one it
			// blocks only its own document's windows.
			if( owner.exportSpec.getExportJDBCDataSource()==null ) {
				modalityType = Dialog.ModalityType.APPLICATION_MODAL;
			} else {
				modalityType = Dialog.ModalityType.DOCUMENT_MODAL;
			}
			
			owner.dialog = new ProgressDialog(owner,"Exporting...",modalityType,owner,false);
			owner.dialog.setSize(393,149);
			owner.dialog.setActionCommand("Cancel Export");
			String display;
			if( owner.exportSpec.getFileFormat()==ImportExportFileFormat.DATABASE ) {
				display = owner.databasePanel.getDestinationDescription();
			} else {
				display = owner.exportSpec.getDisplayDestination();
			}
			owner.dialog.setDetail("Exporting to "+display+"...");
			// The export thread starts before the dialog is shown, because setVisible on a modal
			// dialog blocks until the dialog closes.
			new Thread(owner).start();
			owner.dialog.setVisible(true);
		}
	}
}
