package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

public class SharingItem extends DynamicSubMenu {

    Main main;

    public SharingItem(Main mainApp, String filter) {
        super(filter);
        init(mainApp, filter);
        setText("Sharing");
    }

    private void init(Main mainApp, String filter) {
        this.main = mainApp;
        // main is assigned first because the overridden setEnabled reads it, so the display IFS
        // share check applies from construction.
        setEnabled(true);  //ensure the securityChecker gets applied
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            enabled = main.connectionManager.isAuthorized(main.findSystem(filter), SurveyorAuthoritiesNew.ALLOWED_DISPLAY_IFS_SHARE);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }
}
