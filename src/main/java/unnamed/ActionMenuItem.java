/*
 * Menu item driven by a Swing Action whose enabling is gated by the editor authority for its
 * resource's system, using the same '#' and '@' mnemonic codes in its constructor.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class ActionMenuItem extends SecuredMenuItem {

    //-------------------------------------------------------
    public ActionMenuItem(Action action, char mnemonic, Main mainApp, String rName) {
        super(action, mainApp, rName);
        setMnemonic(mnemonic);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        // The resource name is not tested here, so any enable request made while an application is
        // present is checked against whatever system findSystem returns for that name.
        if (enabled && mainApp!=null) {
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_EDITOR );
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }

    //-------------------------------------------------------
    public char getDefaultMnemonic() {
        return 'J';
    }

    //-------------------------------------------------------
    @Override
    public void setMnemonic(char mnemonic) {
        // '#' keeps the current mnemonic; '@' substitutes 'J'.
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
