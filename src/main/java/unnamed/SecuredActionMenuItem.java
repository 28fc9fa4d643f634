package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class SecuredActionMenuItem extends SecuredMenuItem {
    public SecuredActionMenuItem(Action action,char c,Main surveyorFrame,String s) {
        super(action,surveyorFrame,s);
        setMnemonic(c);
    }

    /**
     * Enabling asks the connection manager for the 5250 authority on the system named by resourceName.
     * Disabling, a null app or an empty name passes the flag straight through.
     */
    public void setEnabled(boolean flag) {
        if(flag && mainApp!=null && resourceName!=null && resourceName.length()>0)
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ALLOWED_5250));
        else
            super.setEnabled(flag);
    }

    /**
     * Returned when setMnemonic receives '@'.
     */
    public char getDefaultMnemonic() {
        return 'T';
    }

    // '#' leaves the item without a mnemonic, '@' selects the default one
    public void setMnemonic(char c) {
        if(c=='#')
            return;
        if(c=='@')
            super.setMnemonic(getDefaultMnemonic());
        else
            super.setMnemonic(c);
    }
}
