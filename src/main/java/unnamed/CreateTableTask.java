/*
 * Prepares a CreateTableDialog in the background and shows it in a PanelDialog from execute. With
 * no system, or a blank system name, the dialog gets no connection. Otherwise it gets a JDBC
 * connection and is preset to the selected library, or to the selected object's library and name.
 * If the system is unavailable, available is cleared and nothing is shown.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.sql.Connection;

final class CreateTableTask extends BackgroundTask {

    CreateTableDialog dialog = null;
    boolean available = true;
    final ActionContext actionContext;

    CreateTableTask(ActionContext actionContext) {
        super();
        this.actionContext = actionContext;
    }

    @Override
    public Object doInBackground() {
        // Checking for null first keeps getSystem().getSystem() from being called on a missing
        // system.
        if (actionContext.getSystem() == null
                || actionContext.getSystem().getSystem().trim().length() == 0) {
            dialog = new CreateTableDialog(null, actionContext.getMain());
        } else {
            if (actionContext.getMain().connectionManager.isAvailable(actionContext.getSystem())) {
                Connection connection = actionContext.getMain().connectionManager
                        .getJdbcConnection(actionContext.getSystem());
                System.out.println("create table " + actionContext.getObject());
                // For a *LIB selection the object name is itself the library.
                if (actionContext.getObject().getObjectType().equals("*LIB")) {
                    dialog = new CreateTableDialog(connection, actionContext.getMain(),
                            actionContext.getSystem(), actionContext.getObject().getObjectName());
                } else {
                    dialog = new CreateTableDialog(connection, actionContext.getMain(),
                            actionContext.getSystem(), actionContext.getObject().getLibrary(),
                            actionContext.getObject().getObjectName());
                }
            } else {
                available = false;
            }
        }
        return null;
    }

    @Override
    public void execute() {
        if (available && dialog != null) {
            new PanelDialog(actionContext.getComponent(),
                    dialog, true);
        }
        // Runs whether or not a dialog was shown, so the component never stays busy.
        Main.setBusy(actionContext.getComponent(), false);
    }

}
