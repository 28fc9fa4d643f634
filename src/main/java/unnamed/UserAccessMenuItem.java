package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class UserAccessMenuItem extends SecuredMenuItem {
    public UserAccessMenuItem(ActionListener actionlistener,Main surveyorFrame,String s) {
        super("User Access",surveyorFrame,s);
        // A fixed action command lets the shared listener recognize this item by command rather
        // than by its text.
        setActionCommand("User Access");
        addActionListener(actionlistener);
    }

    /**
     * Enabled if either the administrator or the view user access authority holds on the named system. Disabling, a null
     * app or an empty name passes the flag unchanged.
     */
    public void setEnabled(boolean flag) {
        if(flag && mainApp!=null && resourceName!=null && resourceName.length()>0)
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ADMINISTRATOR) || mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ALLOWED_VIEW_USER_ACCESS));
        else
            super.setEnabled(flag);
    }

    public char getDefaultMnemonic() {
     return '#';
    }

    // '#' leaves the item without a mnemonic, '@' selects the default one
    public void setMnemonic(char c) {
     if(c=='#')
      return;
     if(c=='@')
      setMnemonic(getDefaultMnemonic());
     else
      super.setMnemonic(c);
    }
}
