/*
 * Saves the layout authority record built by a LayoutAuthorityPanel in the background, then
 * reports the outcome and refreshes the list. doInBackground chooses the target from the
 * controller's mode. Mode 1 writes to the controller's duplicate-record collection, and any other
 * mode goes through the connection manager for the panel's system. The outcome is not returned; it
 * is kept in the result field, and execute reads it. So execute depends on doInBackground having
 * run first.
 */
package unnamed;

import java.sql.SQLException;

class AuthoritySaveTask extends BackgroundTask {
    /**
     * Holds an empty string on success, the "Dup Add" marker, or whatever the connection manager
     * returned; it stays null if the panel mode is neither ADD nor EDIT.
     */
    Object result = null;
    final LayoutAuthorityPanel dialog;
    
    AuthoritySaveTask(LayoutAuthorityPanel ald) {
        super();
        dialog = ald;
    }
    
    @Override
    public Object doInBackground() {
        dialog.setBusyState(true);
        
        if(dialog.controller.getMode() == 1) {
            if(dialog.mode == Mode.EDIT) {
                // EDIT overwrites the existing entry without a duplicate check.
                dialog.controller.getDuplicateRecords().
                        updateFileLayoutAuthorityRecord(dialog.buildRecord());
                
                result = "";
            } else if(dialog.mode == Mode.ADD) {
                // buildRecord is called again here and in the add below, so each call produces a
                // fresh record from the current form state.
                if(dialog.controller.getDuplicateRecords().containsFileLayoutAuthorityRecord(
                            dialog.buildRecord())) {
                    result = new SQLException();
                    result = "Dup Add";
                } else {
                    dialog.controller.getDuplicateRecords().addFileLayoutAuthorityRecord(
                            dialog.buildRecord());
                    
                    result = "";
                }
            }
        } else {
            if(dialog.mode == Mode.ADD) {
                // The connection manager's return value is stored as is; an Exception return is
                // treated as failure in execute, and anything else counts as success.
                result = dialog.app.connectionManager.addAuthority(dialog.system, dialog.buildRecord());
            } else if(dialog.mode == Mode.EDIT) {
                result = dialog.app.connectionManager.updateAuthority(dialog.system, dialog.buildRecord());
            }
        }
        return null;
    }
    
    @Override
    public void execute() {
        boolean clearDialog = true;

        // A null or empty-string result skips both error branches, so the dialog is closed.
        if(result instanceof Exception || "Dup Add".equals(result)) {
            //-803 or "Dup Add" means the authority already exists
            if((result instanceof SQLException && ((SQLException)result).getErrorCode() == -803) || 
                    "Dup Add".equals(result.toString())) {
                MessageDialogs.showMessage(dialog, dialog.mode.getLabel()  + " Error", 
                        "Authority already defined for user " + 
                        dialog.userCombo.getSelectedItem().toString(), 0);
                
                // The dialog stays open after an error so the user can correct the selection and
                // try again.
                clearDialog = false;
            } else {
                // This branch is reached only with an Exception, because the "Dup Add" string
                // always matches the first branch, so the cast holds.
                MessageDialogs.showMessage(dialog, dialog.mode.getLabel()  + " Error", 
                        MessageDialogs.formatText(((Exception)result).getMessage()), 2);
                
                clearDialog = false;
            }
        }
        
        dialog.setBusyState(false);
        
        if(clearDialog) SurveyorUtilities.disposeWindow(dialog);
        
        // The list is reloaded after every save attempt, including failed ones.
        dialog.controller.reloadAuthorities();
    }
}
