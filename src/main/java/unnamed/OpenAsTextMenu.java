package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.JMenu;

public class OpenAsTextMenu extends JMenu implements FilterableMenu {

    Main mainApp;
    String systemName;

    //---------------------------------------------------------
    public OpenAsTextMenu(Main mainApp, String sysN) {
        super("Open As Text");
        this.mainApp = mainApp;
        systemName = sysN;
        // mainApp and systemName are set first because the override reads both when it applies the
        // IFS read authorization check.
        setEnabled(true); //ensure the securityChecker gets applied
    }

    //---------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        if(enabled) {
            enabled =  mainApp.connectionManager.isAuthorized(mainApp.findSystem(systemName), SurveyorAuthoritiesNew.ALLOWED_IFS);
            super.setEnabled(enabled);
        }
        else
            super.setEnabled(enabled);
    }

    //---------------------------------------------------------
    @Override
    public void setFilter(String sysN) {
        // Changing the system name does not recheck authorization; setEnabled(true) must be called
        // again to apply it.
        systemName = sysN;
    }

}
