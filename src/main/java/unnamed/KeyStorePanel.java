/*
 * Preference panel that edits the key store path and password and opens a certificate manager on
 * that store. initialize fills the fields from preferences, and refresh writes them back. A blank
 * path is replaced by KeyStoreManager's default trust store path. Before closing or opening the
 * manager, the text field is re-read into keyStoreFile, and the file is checked for existence
 * unless it is the default trust store path. The certificate manager is opened on the resolved
 * file and current password, reloaded, and shown through PanelDialog only if the reload succeeds.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.CertificateException;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

/**
 * Preference panel for the key store location and password.
 */
public class KeyStorePanel extends PanelBase implements ActionListener {
    private JButton certManagerButton = null;

    private JTextField keyStoreField;
    private JPasswordField passwordField;
    /**
     * Set by initialize, by browsing and by updateKeyStoreFile. It is null while the location
     * field is blank and not yet resolved.
     */
    private File keyStoreFile;
    /**
     * Holds the certificate manager opened last; reloadKeyStore does nothing while this is null.
     */
    private CertificateManagerPanel keyStore = null;

    public KeyStorePanel(VDPrefs prefs) {
        super(prefs);
    }

    @Override
    public JPanel createContentPanel() {
        JPanel pane = new JPanel(new BorderLayout());

        certManagerButton = new JButton("Certificate Manager");
        certManagerButton.setActionCommand("Cert Manager");
        certManagerButton.addActionListener(this);

        JPanel certManPane = new JPanel(new FlowLayout(FlowLayout.LEFT));
        certManPane.add(certManagerButton);

        JPanel middlePane = new JPanel(new GridLayout(0, 1));

        middlePane.add(createKeyStoreRow());
        middlePane.add(createPasswordRow());
        middlePane.add(certManPane);
        middlePane.add(new JLabel("Changes to Key Store Location or Password will require a Surveyor/400 restart"));

        pane.add(middlePane, BorderLayout.NORTH);

        return pane;
    }

    @Override
    public void initialize() {
        // The text field receives the stored value even when it is null, but keyStoreFile is only
        // built from a non-null value.
        String defaultKeyStoreFile = prefs.getDefaultKeyStoreFile();
        keyStoreField.setText(defaultKeyStoreFile);
        passwordField.setText(prefs.getDefaultKeyStorePassword());
        if (defaultKeyStoreFile != null) {
            keyStoreFile = new File(defaultKeyStoreFile);
        }

    }

    @Override
    public void refresh() {
        // A blank location is saved as the default trust store path instead of an empty string.
        if (SurveyorUtilities.isBlank(keyStoreField.getText())) {
            prefs.setDefaultKeyStoreFile(KeyStoreManager.getDefaultTrustStorePath());
        } else {
            prefs.setDefaultKeyStoreFile(keyStoreField.getText());
        }
        prefs.setDefaultKeyStorePassword(getPassword());
    }

    @Override
    public boolean canClose() {
        // Re-reads the field first because the user may have typed a path after browsing. A blank
        // field then resolves to the default path and the close is allowed.
        updateKeyStoreFile();
        return resolveKeyStoreLocation();
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();

        if (command.equals("Browse Keystore")) {
            browseKeyStore();
        } else if (command.equals("Cert Manager")) {
            openCertManager();
        }
    }

    private JPanel createKeyStoreRow() {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        keyStoreField = new JTextField();
        Dimension prefSize = keyStoreField.getPreferredSize();
        keyStoreField.setPreferredSize(new Dimension(280, prefSize.height));
        JButton button = new JButton(Main.resources.browseIcon);
        button.setActionCommand("Browse Keystore");
        button.addActionListener(this);
        row.add(new JLabel("Key Store Location:"));
        row.add(keyStoreField);
        row.add(button);

        return row;
    }

    private JPanel createPasswordRow() {
        // This label is only measured to align the password box under the location box; it is
        // never added here.
        JLabel keyLabel = new JLabel("Key Store Location:");
        JLabel passLabel = new JLabel("Password:");
        Dimension keyLabelSize = keyLabel.getPreferredSize();
        Dimension passLabelSize = passLabel.getPreferredSize();
        int passBoxOffset = keyLabelSize.width - passLabelSize.width;
        // Example: a location label 110 pixels wide and a password label 60 wide give a 50-pixel
        // difference and a 46-pixel strut before "Password:".
        int offset = passBoxOffset - 4;
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
        passwordField = new JPasswordField();
        Dimension prefSize = passwordField.getPreferredSize();
        passwordField.setPreferredSize(new Dimension(200, prefSize.height));
        row.add(Box.createHorizontalStrut(offset));
        row.add(passLabel);
        row.add(passwordField);
        return row;
    }

    private void browseKeyStore() {
        JFileChooser dialog = new JFileChooser();

        dialog.setDialogTitle("Select Key Store");
        // The chooser starts from the saved preference, not from text typed in the field. The
        // default trust store path is used when the preference is null or empty.
        String defaultFile = prefs.getDefaultKeyStoreFile();

        if (defaultFile != null && defaultFile.length() > 0) {
            dialog.setSelectedFile(new File(defaultFile));
        } else {
            dialog.setSelectedFile(new File(KeyStoreManager.getDefaultTrustStorePath()));
        }
        
        dialog.setApproveButtonText("Select");
        dialog.setApproveButtonMnemonic('S');

        int returnVal = dialog.showOpenDialog(this);

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            // Stores the chosen file directly and mirrors its absolute path into the field, so
            // canClose re-reads the same value.
            keyStoreFile = dialog.getSelectedFile();
            keyStoreField.setText(keyStoreFile.getAbsolutePath());
        }
    }
    
    private void openCertManager() {
        // The order matters: the field is parsed, then resolved or validated, and only a
        // resolvable file is opened.
        updateKeyStoreFile();
        if (resolveKeyStoreLocation()) {
            keyStore = CertificateManagerPanel.open(null, getKeyStoreFile(), getPassword());
            setKeyStore(keyStore);
            try {
                // reloadKeyStore rethrows after showing the error, so a failed reload skips
                // creating the dialog.
                reloadKeyStore();
                new PanelDialog(this, keyStore, true);
            } catch (Exception e) {
                // errors from reloadKeyStore are already reported to the user
            }
        }
    }

    public File getKeyStoreFile() {
        return keyStoreFile;
    }

    public char[] getPassword() {
        return passwordField.getPassword();
    }

    public void setKeyStore(CertificateManagerPanel keyStore) {
        this.keyStore = keyStore;
    }

    private void updateKeyStoreFile() {
        // Clearing first makes a blank field yield null rather than keep a previous file.
        keyStoreFile = null;
        String location = keyStoreField.getText();
        if (!SurveyorUtilities.isBlank(location)) {
            keyStoreFile = new File(location);
        }
    }

    private boolean resolveKeyStoreLocation() {
        // A missing location falls back to the default trust store path, writes it into the field,
        // and is accepted without an existence check.
        if (getKeyStoreFile() == null) {
            keyStoreFile = new File(KeyStoreManager.getDefaultTrustStorePath());
            keyStoreField.setText(keyStoreFile.getAbsolutePath());
            return true;
        } else {
            return checkKeyStoreFileExists();
        }
    }

    private boolean checkKeyStoreFileExists() {
        // && binds before ||, so the file passes if it is an existing regular file, or if its
        // absolute path equals the default trust store path even when absent.
        if (keyStoreFile.exists() && keyStoreFile.isFile() || KeyStoreManager.getDefaultTrustStorePath().equals(keyStoreFile.getAbsolutePath())) {
            return true;
        }
        MessageDialogs.showMessage(this, "Key Store Location", "File " + keyStoreFile.getAbsolutePath() + " does not exist.", JOptionPane.ERROR_MESSAGE);
        return false;
    }

    /**
     * Reports any reload failure to the user, then rethrows it so openCertManager can skip the
     * dialog.
     */
    private void reloadKeyStore() throws IOException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, CertificateException, DataException {
        if (keyStore != null) {
            try {
                keyStore.reloadCertificates();
            } catch (Exception e) {
                MessageDialogs.showException(this, e);
                throw e;
            }
        }
    }
}
