/*
 * Export menu item, built either from a listener with a fixed label, icon and "Export Wizard"
 * command, or from an Action. With a non-empty resource name, enabling requires ALLOWED_EXPORT on
 * that system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

import javax.swing.Action;

public class ExportWizardMenuItem extends SecuredMenuItem {

    public ExportWizardMenuItem(ActionListener listener, char mnemonic, Main main_app, String resource_name) {
        super("Export", main_app, resource_name);
        // The superclass constructor has already run the enable check before the mnemonic, icon
        // and command are set here.
        this.setMnemonic(mnemonic);
        this.setIcon(ExportAction.exportIcon);
        this.setActionCommand("Export Wizard");
        this.addActionListener(listener);
    }

    public ExportWizardMenuItem(Action action, char mnemonic, Main main_app, String resource_name) {
        super(action, main_app, resource_name);
        this.setMnemonic(mnemonic);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // ALLOWED_EXPORT is checked only when the resource name is non-empty; otherwise the
        // request passes through.
        if (enabled && mainApp!=null && resourceName!=null && resourceName.length()>0) {
            super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_EXPORT));
        } else {
            super.setEnabled(enabled);
        }
    }

    public char getDefaultMnemonic() {
        // Used when setMnemonic receives '@'; '#' leaves the mnemonic unchanged.
        return 'x';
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
}
