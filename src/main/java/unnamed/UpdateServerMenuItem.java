package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class UpdateServerMenuItem extends SecuredMenuItem {

    public UpdateServerMenuItem(ActionListener actionlistener,Main surveyorFrame,String s) {
        super("Update Server",surveyorFrame,s);
        // A fixed action command lets the shared listener recognize this item by command rather
        // than by its text.
        setActionCommand("Update Server");
        addActionListener(actionlistener);
    }

    /**
     * Enabled only with the administrator authority on the system named by resourceName. Disabling, a null app or
     * an empty name passes the flag unchanged.
     */
    public void setEnabled(boolean flag) {
        if(flag && mainApp!=null && resourceName!=null && resourceName.length()>0)
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ADMINISTRATOR));
        else
            super.setEnabled(flag);
    }

    /**
     * Returned when setMnemonic receives '@'.
     */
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
