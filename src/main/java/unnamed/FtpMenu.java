/*
 * JMenu titled "FTP" with the shared FTP icon, enabled only when the user holds the FTP authority
 * on the system named by the resource name.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.JMenu;

/**
 * "FTP" menu. Enabling always checks the ALLOWED_FTP authority, so mainApp must be set first.
 */
public class FtpMenu extends JMenu implements CommandItem, FilterableMenu {

    Main mainApp;
    String resourceName;

    public FtpMenu(Main main_app, String resource_name) {
        super("FTP");
        this.init(main_app, resource_name);
    }

    private void init(Main main_app, String resource_name) {
        // The filter is stored before setEnabled(true) so the first authority check looks up the
        // given name.
        this.setFilter(resource_name);
        mainApp=main_app;
        this.setEnabled(true);
        this.setIcon(Main.resources.ftpIcon);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_FTP));
        } else {
            super.setEnabled(enabled);
        }
    }

    @Override
    public void setFilter(String resource_name) {
        // Only stores the name; call setEnabled again to re-check the authority.
        resourceName=resource_name;
    }
}
