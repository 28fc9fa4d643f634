/*
 * JMenu titled "Create" whose enabled state depends on an authority check for the current resource
 * name, which setFilter can replace.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.JMenu;

/**
 * "Create" menu. With a resource name, enabling needs the database maintenance authority; with
 * none, enabling always passes through.
 */
public class CreateMenu extends JMenu implements FilterableMenu {

    Main mainApp;
    String resourceName;

    public CreateMenu(Main main_app, String resource_name) {
        super("Create");
        mainApp=main_app;
        resourceName=resource_name;
        // Runs the authority check at construction, so mainApp must be non-null whenever
        // resourceName is.
        this.setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (resourceName!=null) {
                super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE));
            } else {
                super.setEnabled(enabled);
            }
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    public void setFilter(String resource_name) {
        // Only stores the new name; the enabled state is not recomputed until setEnabled is called
        // again.
        resourceName=resource_name;
    }
}
