/*
 * Submenu whose enabled state follows IFS authority on the system found for its current path. The
 * constructor requests enabling, so the check runs once at creation.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.JMenu;

/**
 * "Open With" submenu item
 */
public class OpenWithMenu extends JMenu implements FilterableMenu {
    Main main;
    String path;

    public OpenWithMenu(Main mainApp, String path) {
        super("Open With");
        main = mainApp;
        this.path = path;
        setEnabled(true);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            super.setEnabled(main.connectionManager.hasAuthority(main.findSystem(path), SurveyorAuthoritiesNew.ALLOWED_IFS));
        } else {
            super.setEnabled(enabled);
        }
    }

    /**
     * Only stores the path; the enabled state is not recomputed until setEnabled(true) is called
     * again.
     */
    @Override
    public void setFilter(String path) {
        this.path = path;
    }
}
