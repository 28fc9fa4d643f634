/*
 * Collects a new key store password in a form with new and confirm fields, plus a current-password
 * field when one was supplied. It then checks the input before closing its window. The constructor
 * builds the form. Pressing Enter in any field sends the "OK" command to actionPerformed, which
 * runs validateInput and stores the outcome in confirmed. After the window is disposed, callers
 * read isConfirmed and getNewPassword.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPasswordField;

class ChangeKeyStorePasswordDialog extends BasePanel implements ActionListener {
    private JPasswordField newPasswordField = null;
    private JPasswordField confirmPasswordField = null;
    private JPasswordField currentPasswordField = null;
    /**
     * Set only by an "OK" command: true when validation passed, false when it failed. Any other
     * command leaves it as it was, initially false.
     */
    private boolean confirmed = false;
    private String currentPassword = null;
    final CertificateManagerPanel certificateManagerPanel;

    ChangeKeyStorePasswordDialog(CertificateManagerPanel certificateManagerPanel, String currentPassword) {
        super();
        this.certificateManagerPanel = certificateManagerPanel;
        this.currentPassword = currentPassword;
        buildLayout();
    }

    private void buildLayout() {
        this.setSize(318, 134);
        this.setLayout(new BorderLayout(10, 10));
        // Two rows hold the new and confirm pairs. The current-password pair adds a third row, so
        // a store with a password gets a 3-row form.
        int nRows = 2;
        // The current password is only asked for when the key store already has one
        if(!SurveyorUtilities.isBlank(currentPassword)) {
            currentPasswordField = new JPasswordField();
            currentPasswordField.addActionListener(this);
            // With this command, Enter in the field validates like OK instead of being treated as
            // another command that just closes.
            currentPasswordField.setActionCommand("OK");
            ++nRows;
        }
        newPasswordField = new JPasswordField();
        newPasswordField.addActionListener(this);
        newPasswordField.setActionCommand("OK");
        confirmPasswordField = new JPasswordField();
        confirmPasswordField.addActionListener(this);
        confirmPasswordField.setActionCommand("OK");
        // The row count must match the number of label/field pairs added below.
        FormPanel formpanel = new FormPanel(nRows);
        if(!SurveyorUtilities.isBlank(currentPassword)) {
            formpanel.add(new JLabel("Current Password"));
            formpanel.add(currentPasswordField);
        }
        formpanel.add(new JLabel("New Password:"));
        formpanel.add(newPasswordField);
        formpanel.add(new JLabel("Confirm New Password:"));
        formpanel.add(confirmPasswordField);
        JButton okbutton = ButtonFactory.createOkButton(this);
        this.add(formpanel, "Center");
        this.add(ButtonFactory.createButtonPanel(okbutton, ButtonFactory.createCancelButton(this)), "South");
    }

    private boolean validateInput() {
        boolean passwordValidation = true;
        // The current-password check runs only when a password exists, because
        // currentPasswordField is null otherwise. Comparing char arrays avoids turning the typed
        // password into a String.
        if(!SurveyorUtilities.isBlank(currentPassword) && !passwordsMatch(currentPasswordField.getPassword(), currentPassword.toCharArray())) {
            MessageDialogs.showError(this, "Current Password incorrect");
            passwordValidation = false;
        }
        // Skipped once the first check fails, so the user sees at most one error per attempt.
        if(passwordValidation && !passwordsMatch(newPasswordField.getPassword(), confirmPasswordField.getPassword())) {
            MessageDialogs.showError(this, "New Password and Confirm Password do not match");
            passwordValidation = false;
        }
        return passwordValidation;
    }

    private boolean passwordsMatch(char[] currentPassword, char[] keyStorePassword) {
        // Arrays.equals needs equal length and equal chars, so two empty fields match and a blank
        // new password passes.
        return Arrays.equals(currentPassword, keyStorePassword);
    }

    public boolean isConfirmed() {
        return confirmed;
    }

    public String getNewPassword() {
        // Built from the field each call; returns an empty string if nothing was typed.
        return String.valueOf(newPasswordField.getPassword());
    }

    @Override
    public String getTitle() {
        return "Change Key Store Password";
    }

    @Override
    public void actionPerformed(ActionEvent actionevent) {
        String command = actionevent.getActionCommand();
        boolean valid = true;
        // Any other command, such as cancel, skips validation and keeps valid true, so the window
        // closes without confirming.
        if(command.equals("OK")) {
            valid = validateInput();
            confirmed = valid;
        }
        // After a failed OK the window stays open so the user can correct the fields.
        if(valid) {
            SurveyorUtilities.disposeWindow(this);
        }
    }
}
