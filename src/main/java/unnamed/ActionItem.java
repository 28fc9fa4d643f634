/*
 * Menu item driven by a Swing Action whose enabling is gated by the import authority for its
 * resource's system. The constructor routes its mnemonic through the override below.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class ActionItem extends SecuredMenuItem {

    //-------------------------------------------------------
    public ActionItem(Action action, char mnemonic, Main mainApp, String rName) {
        super(action, mainApp, rName);
        setMnemonic(mnemonic);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        // The authority check runs only when enabling with an application and a non-empty resource
        // name; otherwise the request passes through unchanged.
        if (enabled && mainApp != null && resourceName != null && resourceName.length() > 0) {
        	enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IMPORT );
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }

    //-------------------------------------------------------
    public char getDefaultMnemonic() {
        return 'I';
    }

    //-------------------------------------------------------
    @Override
    public void setMnemonic(char mnemonic) {
        // '#' leaves the mnemonic unset; '@' picks the default 'I'.
        if (mnemonic == '#') {
            ;
        }
        else if (mnemonic == '@') {
            super.setMnemonic(getDefaultMnemonic());
        }
        else {
            super.setMnemonic(mnemonic);
        }
    }

}
