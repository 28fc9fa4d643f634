/*
 * Menu item labelled Image Viewer that sends the "IFS View Image" command to the given listener.
 * It can be enabled only with the IFS authority for its resource's system, and its mnemonic
 * argument uses '#' for none and '@' for the default 'V'.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.awt.event.ActionListener;

public class ImageViewerItem extends SecuredMenuItem {

    public ImageViewerItem(ActionListener listener, char mnemonic, Main mainApp, String rName) {
        super("Image Viewer", mainApp, rName);
        // This calls the override, so a '#' or '@' passed in is interpreted rather than set
        // literally.
        setMnemonic(mnemonic);
        setActionCommand("IFS View Image");
        addActionListener(listener);
    }

    //-------------------------------------------------------
    @Override
    public void setEnabled(boolean enabled) {
        if (enabled) {
            // Enabling depends on ALLOWED_IFS for the resource's system; disabling is
            // never checked.
            enabled = mainApp.connectionManager.isAuthorized(mainApp.findSystem(resourceName), SurveyorAuthoritiesNew.ALLOWED_IFS);
            super.setEnabled(enabled);
        }
        else {
            super.setEnabled(enabled);
        }
    }

    //-------------------------------------------------------
    public char getDefaultMnemonic() {
        return 'V';
    }

    //-------------------------------------------------------
    @Override
    public void setMnemonic(char mnemonic) {
        if (mnemonic == '#') {
            ;
        }
        else if (mnemonic == '@') {
            // The default comes through getDefaultMnemonic, so a subclass overriding it changes
            // what '@' selects.
            super.setMnemonic(getDefaultMnemonic());
        }
        else {
            super.setMnemonic(mnemonic);
        }
    }
}
