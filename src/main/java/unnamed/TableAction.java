/*
 * Table menu action that marks the component busy and starts a CreateTableTask, which prepares and
 * shows the table creation dialog for the current context.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Icon;

public class TableAction extends BaseSurveyorAction {
    public static String tableLabel = "Table";

    public TableAction(ContextProvider context) {
        this(tableLabel, defaultIcon, context);
    }

    public TableAction(String name, Icon icon, ContextProvider context) {
        super(name, icon, context);
    }

    @Override
    public void perform(ContextProvider context) {
        openTable(super.context.getContext());
    }
    
    public static void openTable(ActionContext actionContext) {
        Main.setBusy(actionContext.getComponent(), true);
        new CreateTableTask(actionContext).startThread();
    }

}
