/*
 * Keeps a reference to its ProxyPanel and overrides setEnabled so that the enabled state and the
 * look-and-feel colours change together.
 */
package unnamed;

import java.awt.Color;

import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * Password field that switches its colours when it is enabled or disabled.
 */

class ProxyPasswordField extends JPasswordField {

    final ProxyPanel owner;

    ProxyPasswordField(ProxyPanel owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        if (b)
            setBackground(UIManager.getColor("TextField.background"));
        else {
            Color control = UIManager.getColor("control");
            if (control != null)
                setBackground(control);
            Color c = getDisabledTextColor();
            // If the disabled text colour equals the control background, brighter() keeps the
            // characters distinguishable from it.
            if (c.equals(control))
                setForeground(c.brighter());
        }
    }

}
