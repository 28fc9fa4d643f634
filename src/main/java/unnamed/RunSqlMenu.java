/*
 * Submenu labelled "Run SQL" with the SQL icon. Its enabled state follows SQL authority on the
 * system found for the stored path, checked when it is enabled.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.JMenu;

/**
 * "Run SQL" submenu item
 */
public class RunSqlMenu extends JMenu implements FilterableMenu {
    Main main;
    String path;


    public RunSqlMenu(Main mainApp, String path) {
        super("Run SQL");
        configure(mainApp, path);
    }

    /**
     * path and main must both be assigned before setEnabled(true), because the authority check
     * reads both fields.
     */
    private void configure(Main mainApp, String path) {
        setFilter(path);
        main = mainApp;
        setEnabled(true);
        setIcon(Main.resources.sqlIcon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            super.setEnabled(main.connectionManager.hasAuthority(main.findSystem(path), SurveyorAuthoritiesNew.ALLOWED_SQL));
        } else {
            super.setEnabled(enabled);
        }
    }

    /**
     * Changing the path does not re-run the authority check; callers must call setEnabled(true)
     * again.
     */
    @Override
    public void setFilter(String path) {
        this.path = path;
    }
}
