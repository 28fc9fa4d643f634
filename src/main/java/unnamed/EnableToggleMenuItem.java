/*
 * Menu item that toggles a constraint. It can be enabled only for a non-key ConstraintReference
 * together with the run command authority, and its text reads "Disable" when the constraint's flag
 * is set and "Enable" otherwise.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import javax.swing.Action;

public class EnableToggleMenuItem extends SecuredMenuItem {

    /**
     * Null until setReference gets a ConstraintReference, so the enable made by the superclass
     * constructor leaves the item disabled.
     */
    private ConstraintReference reference=null;

    public EnableToggleMenuItem(Action act, Main main_app, String resource_name) {
        super(act, main_app, resource_name);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            if (reference!=null && reference.isNonKeyConstraint()) {
                super.setEnabled(mainApp.connectionManager.hasAuthority(mainApp.findSystem(resourceName),SurveyorAuthoritiesNew.ALLOWED_RUN_COMMAND));
                // Text is refreshed only on this path; disabling keeps the last text.
                this.updateText();
            } else {
                super.setEnabled(false);
            }
        } else {
            super.setEnabled(enabled);
        }
    }

    private void updateText() {
        if (reference!=null && reference.isNonKeyConstraint()) {
            if (reference.isFlagSet()) {
                this.setText("Disable");
            } else {
                this.setText("Enable");
            }
        }
    }

    public void setReference(ObjectReferenceNew obj) {
        if (obj instanceof ConstraintReference) {
            // Other ObjectReferenceNew types, or null, leave the previous reference in place.
            reference=(ConstraintReference)obj;
        }
    }
}
