/*
 * Runs a CRTLIB command built by CreateLibraryPanel as a background task and reports the result.
 * doInBackground checks the database-maintenance authority, then stores the boolean returned by
 * runCommand in created. execute clears the panel's busy state and, only when created is true,
 * shows a confirmation and closes the panel's window.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.JOptionPane;

class CreateLibraryTask extends BackgroundTask {
  boolean created = false;
  final VDSystem system;
  final CreateLibraryPanel panel;

  CreateLibraryTask(CreateLibraryPanel panel, VDSystem system) {
    this.panel = panel;
    this.system = system;
  }

  @Override
  public Object doInBackground() {
    if (!panel.app.connectionManager.hasAuthority(panel.system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE)) {
      MessageDialogs.showSecurityError(
        panel,
        panel.system,
        SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE, null);
      return null;
    }
    
    created = panel.app.connectionManager.runCommand(system, 
        panel.buildCreateLibraryCommand(),
        panel, false, false, false, false, null, false, null);

    return null;
  }

  @Override
  public void execute() {
    panel.setBusyState(false);
    if (created) {
      MessageDialogs.showMessage(
        panel,
        "Library Created", 
        "Library " + panel.libraryNameField.getText() + " Created", 
        JOptionPane.INFORMATION_MESSAGE);
      SurveyorUtilities.disposeWindow(panel);
    }
  }

}
