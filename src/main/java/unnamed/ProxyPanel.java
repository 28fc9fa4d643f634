/*
 * Preferences page for a web proxy and a SOCKS proxy, each turned on by a checkbox that enables
 * its group of fields through itemStateChanged. initialize loads host, port and credential text
 * and sets each checkbox from a bit of the shared preference mask. canClose requires a host for
 * each enabled proxy. refresh applies the settings as JVM system properties, updates the mask bits
 * and stores the texts; all three rely on the components createContentPanel creates.
 */
package unnamed;

import com.evtenia.surveyor.VDPrefs;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProxyPanel extends PanelBase implements ItemListener {

    private JCheckBox webProxyCheck;
    private JCheckBox socksCheck;

    private InputTextField proxyHostField;
    private InputTextField proxyPortField;
    private InputTextField socksHostField;
    private InputTextField socksPortField;

    private InputTextField proxyUserField;
    private ProxyPasswordField proxyPasswordField;


    public ProxyPanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        FormPanel form = new FormPanel(8);
        form.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        webProxyCheck = new JCheckBox("Web Update Proxy Server");
        webProxyCheck.addItemListener(this);
        form.addComponentAligned(webProxyCheck, true);
        form.addComponentAligned(new JLabel("Proxy Host:"), false);
        proxyHostField = new InputTextField(25);
        // Fields start disabled; they are enabled only by itemStateChanged when their checkbox
        // becomes selected.
        proxyHostField.setEnabled(false);
        proxyHostField.setMaxLength(50);
        form.addComponentFilled(proxyHostField, false, 0);
        form.addComponentAligned(new JLabel("Proxy Port:"), false);
        proxyPortField = new InputTextField(5);
        proxyPortField.setInputType(1);
        proxyPortField.setMaxLength(5);
        proxyPortField.setEnabled(false);
        // Together with the five-character limit, this bounds the port to 0 through 65535.
        proxyPortField.setRange(2, 0.0, 65535.0);
        form.addComponentFilled(proxyPortField, false, 0);
        form.add(new JLabel("Proxy User:"));
        proxyUserField = new InputTextField();
        proxyUserField.setEnabled(false);
        form.add(proxyUserField);
        form.add(new JLabel("Proxy Password:"));
        proxyPasswordField = new ProxyPasswordField(this);
        proxyPasswordField.setEnabled(false);
        form.add(proxyPasswordField);
        socksCheck = new JCheckBox("Socks Server");
        socksCheck.addItemListener(this);
        form.addComponentAligned(socksCheck, true);
        form.addComponentAligned(new JLabel("Socks Host:"), false);
        socksHostField = new InputTextField(25);
        socksHostField.setEnabled(false);
        socksHostField.setMaxLength(50);
        form.addComponentFilled(socksHostField, false, 0);
        form.addComponentAligned(new JLabel("Socks Port:"), false);
        socksPortField = new InputTextField(5);
        socksPortField.setInputType(1);
        socksPortField.setMaxLength(5);
        socksPortField.setEnabled(false);
        socksPortField.setRange(2, 0.0, 65535.0);
        form.addComponentFilled(socksPortField, false, 0);
        panel.add(form);
        return panel;
    }

    @Override
    public void initialize() {
        // An empty stored value leaves its field at its initial blank text.
        if (prefs.getProxyHost().length() > 0)
            proxyHostField.setText(prefs.getProxyHost());
        if (prefs.getProxyPort().length() > 0)
            proxyPortField.setText(prefs.getProxyPort());
        if (prefs.getSocksProxyHost().length() > 0)
            socksHostField.setText(prefs.getSocksProxyHost());
        if (prefs.getSocksProxyPort().length() > 0)
            socksPortField.setText(prefs.getSocksProxyPort());
        if (prefs.getProxyUser() != null && prefs.getProxyUser().length() > 0)
            proxyUserField.setText(prefs.getProxyUser());
        if (prefs.getProxyPassword() != null && prefs.getProxyPassword().length() > 0)
            proxyPasswordField.setText(prefs.getProxyPassword());
        // bit 16 of the mask marks the web proxy, bit 32 the socks proxy
        webProxyCheck.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 16));
        // Setting a checkbox fires itemStateChanged only when its state actually changes, which is
        // what enables the matching fields; with the bit clear the box stays unselected and the
        // fields stay disabled.
        socksCheck.setSelected(MaskUtil.isFlagSet(prefs.getMask(), 32));
    }

    @Override
    public boolean canClose() {
        // Only the host is required; a blank port is accepted because refresh substitutes a
        // default, and trim makes a whitespace-only host count as blank.
        if (webProxyCheck.isSelected()) {
            if (proxyHostField.getText().trim().length() == 0) {
                MessageDialogs.showMessage(this, "Input Error", "Proxy host is required.", JOptionPane.INFORMATION_MESSAGE);
                proxyHostField.requestFocus();
                return false;
            }
        }
        if (socksCheck.isSelected()) {
            if (socksHostField.getText().trim().length() == 0) {
                MessageDialogs.showMessage(this, "Input Error", "Socks host is required.", JOptionPane.INFORMATION_MESSAGE);
                socksHostField.requestFocus();
                return false;
            }
        }
        return true;
    }

    @Override
    public void refresh() {
        if (webProxyCheck.isSelected()) {
            // These are JVM-wide properties read by the standard Java networking classes, so they
            // take effect for the whole process, not only for code that reads prefs.
            System.getProperties().put("proxySet", "true");
            System.getProperties().put("http.proxyHost", proxyHostField.getText().trim());
            // A blank port becomes 80 for the property, but the blank text itself is what gets
            // saved to prefs below.
            if (proxyPortField.getText().trim().length() != 0)
                System.getProperties().put("http.proxyPort", proxyPortField.getText().trim());
            else
                System.getProperties().put("http.proxyPort", "80");
            prefs.setProxyUser(proxyUserField.getText());
            // getPassword returns a char array, which String.valueOf turns into the stored string.
            prefs.setProxyPassword(String.valueOf(proxyPasswordField.getPassword()));
            // Example: a mask of 0 with the web proxy checked and SOCKS unchecked becomes 0 | 16 =
            // 16 here, then 16 & ~32 = 16 below.
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 16, true));
        } else {
            // Turning the web proxy off removes its properties and also clears the saved user and
            // password.
            System.getProperties().remove("proxySet");
            System.getProperties().remove("http.proxyHost");
            System.getProperties().remove("http.proxyPort");
            prefs.setProxyUser("");
            prefs.setProxyPassword("");
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 16, false));
        }
        if (socksCheck.isSelected()) {
            System.getProperties().put("socksProxySet", "true");
            System.getProperties().put("socksProxyHost", socksHostField.getText().trim());
            if (socksPortField.getText().trim().length() != 0)
                System.getProperties().put("socksProxyPort", socksPortField.getText().trim());
            else
                System.getProperties().put("socksProxyPort", "1080");
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 32, true));
        } else {
            // Unlike the web proxy branch, the SOCKS flag property is set to "false" rather than
            // removed.
            System.getProperties().put("socksProxySet", "false");
            System.getProperties().remove("socksProxyHost");
            System.getProperties().remove("socksProxyPort");
            prefs.setMask(MaskUtil.withFlag(prefs.getMask(), 32, false));
        }
        // The host and port texts are stored whether or not their checkbox is selected, so text
        // left in a disabled group is kept for next time.
        prefs.setProxyHost(proxyHostField.getText().trim());
        prefs.setProxyPort(proxyPortField.getText().trim());
        prefs.setSocksProxyHost(socksHostField.getText().trim());
        prefs.setSocksProxyPort(socksPortField.getText().trim());
    }

    @Override
    public void itemStateChanged(ItemEvent ie) {
        // Both checkboxes share this listener, and the event source decides which group is
        // toggled.
        Object src = ie.getSource();
        if (src == socksCheck) {
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                socksHostField.setEnabled(true);
                socksPortField.setEnabled(true);
            } else {
                socksHostField.setEnabled(false);
                socksPortField.setEnabled(false);
            }
        } else if (src == webProxyCheck) {
            // The user and password fields belong to the web proxy group only; the SOCKS group has
            // just host and port.
            if (ie.getStateChange() == ItemEvent.SELECTED) {
                proxyHostField.setEnabled(true);
                proxyPortField.setEnabled(true);
                proxyUserField.setEnabled(true);
                proxyPasswordField.setEnabled(true);
            } else {
                proxyHostField.setEnabled(false);
                proxyPortField.setEnabled(false);
                proxyUserField.setEnabled(false);
                proxyPasswordField.setEnabled(false);
            }
        }
    }
}
