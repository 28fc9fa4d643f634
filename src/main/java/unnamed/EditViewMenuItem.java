/*
 * Editor menu item that checks ALLOWED_EDITOR whenever it is enabled. When dynamic labels are on,
 * it retitles itself "Edit" or "View" from the user's edit-mode authority each time setEnabled
 * runs, whether enabling or disabling.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import javax.swing.Action;

public class EditViewMenuItem extends SecuredMenuItem {

    /**
     * Its initializer runs only after the superclass constructor, so during that constructor's
     * setEnabled(true) the field still reads false and the label is left as the action gave it.
     */
    private boolean dynamicLabel=true;

    public EditViewMenuItem(Action action, char mnemonic, Main main_app, String resource_name, boolean dynamic_label) {
        super(action,main_app, resource_name);
        this.setMnemonic(mnemonic);
        dynamicLabel=dynamic_label;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The system is looked up once and reused for both the label and the authority check; with
        // a null mainApp it stays null and the request passes through.
        VDSystem ns=null;
        if (mainApp!=null) {
            ns=mainApp.findSystem(resourceName);
            if (dynamicLabel) {
                String lbl=getLabel(mainApp,ns);
                if (lbl!=null) {
                    this.setText(lbl);
                }
            }
        }
        if (enabled && mainApp!=null) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(ns, SurveyorAuthoritiesNew.ALLOWED_EDITOR));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        return 'E';
    }

    @Override
    public void setMnemonic(char mnemonic) {
		if (mnemonic=='#')
			return;
		else if (mnemonic=='@') {
			super.setMnemonic(this.getDefaultMnemonic());
		} else {
			super.setMnemonic(mnemonic);
		}
	}

    /**
     * Returns null without an app or system. Returns "View" only when ALLOWED_EDITOR is allowed
     * but ALLOWED_EDIT_MODE is not; every other case, including an exception, gives "Edit".
     */
    public static String getLabel(Main surveyor, VDSystem ns) {
        try {
            if (surveyor==null || ns==null) {
                return null;
            } else if (!surveyor.connectionManager.hasAuthority(ns, SurveyorAuthoritiesNew.ALLOWED_EDITOR)) {
                return "Edit";
            }
            if (!surveyor.connectionManager.hasAuthority(ns, SurveyorAuthoritiesNew.ALLOWED_EDIT_MODE)) {
                return "View";
            }
            return "Edit";
        } catch (Exception e) {
            e.printStackTrace();
            return "Edit";
        }
    }
}
