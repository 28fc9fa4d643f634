/*
 * Base for menu items whose enabled state a subclass ties to an authority check; it holds the app
 * and resource name those checks use.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import javax.swing.Action;
import javax.swing.JMenuItem;

public abstract class SecuredMenuItem extends JMenuItem implements FilterableMenu {

    Main mainApp;
    String resourceName;

    public SecuredMenuItem(String name, Main main_app, String resource_name) {
        super(name);
        init(main_app, resource_name);
    }

    public SecuredMenuItem(Action action, Main main_app, String resource_name) {
        super(action);
        init(main_app, resource_name);
    }

    private void init(Main main_app, String resource_name) {
        this.setFilter(resource_name);
        mainApp=main_app;
        // Dispatches to the subclass override while the subclass's own fields still hold defaults;
        // resource name and app are set first so the check can use them.
        this.setEnabled(true);
    }

    @Override
    public void setFilter(String resource_name) {
        resourceName=resource_name;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
