/*
 * Panel for renaming a certificate alias: it shows the current alias, takes a new one, and records
 * in result which button closed it. Rename succeeds only when the trimmed alias is non-blank, and
 * then closes the window; Cancel closes it at once. Escape and Enter are routed to the Cancel and
 * Rename buttons. getResult() and getAliasText() expose the outcome.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class RenameCertificateDialog extends BasePanel implements ActionListener
{
    /**
     * Stays "" until a button action completes, then holds "Rename" or "Cancel".
     */
    String            result = "";

    InputTextField    aliasField;
    JButton           renameButton;
    JButton           cancelButton;

    final CertificateManagerPanel owner;

    RenameCertificateDialog(CertificateManagerPanel manager,
                            String old)
    {
        super();
        this.owner = manager;

        setName("Rename Certificate");
        setLayout(new BorderLayout(5, 5));

        FormPanel panel = new FormPanel(2);

        panel.add(new FontLabel("Current Alias: "));
        panel.add(new JLabel(old));

        panel.add(new FontLabel("New Alias: "));
        aliasField = new InputTextField(40);
        panel.add(aliasField);

        add(panel, BorderLayout.CENTER);

        add(createButtonPanel(),
            BorderLayout.SOUTH);
    }

    private JPanel createButtonPanel()
    {
        JPanel panel = new JPanel(new EqualWidthRowLayout(5));

        // Create Rename Action Button
        renameButton = new JButton("Rename");
        renameButton.addActionListener(this);

        // Create Cancel Action Button
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);

        panel.add(renameButton);
        panel.add(cancelButton);

        return panel;
    }

    public String getResult()
    {
        return result;
    }

    public String getAliasText()
    {
        // Trimmed, so surrounding spaces are dropped and an entry of only spaces counts as blank.
        return aliasField.getText().trim();
    }

    private boolean validateAlias()
    {
        String msg = "";

        // Validate Alias
        if (getAliasText().length() == 0)
        {
            msg = "Alias name cannot be blank.";
        }

        // Any non-empty message shows an error dialog over the enclosing window and returns false,
        // which keeps the panel open.
        if (msg.length() > 0)
        {
            Window window = SwingUtilities.windowForComponent(this);
            MessageDialogs.showMessage(window,
                                       "Certificate Error",
                                       msg,
                                       JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        // A JButton's action command defaults to its text, so these strings must match the labels
        // "Rename" and "Cancel".
        String cmd = ae.getActionCommand();
        // ok starts true, so an unrecognised command still closes the window and leaves result
        // unchanged; only a failed validation keeps it open.
        boolean ok = true;

        if ("Rename".equals(cmd))
        {
            if (validateAlias())
            {
                result = "Rename";
            }
            else
            {
                ok = false;
            }
        }
        else if ("Cancel".equals(cmd))
        {
            result = "Cancel";
        }

        // Force Close Window
        if (ok)
            SurveyorUtilities.disposeWindow(this);
    }

    @Override
    public void handleKey(KeyEvent ke, Component form)
    {
        // doClick goes through actionPerformed, so Enter gets the same validation as clicking
        // Rename.
        if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
            cancelButton.doClick();
        else if (ke.getKeyCode() == KeyEvent.VK_ENTER)
            renameButton.doClick();
    }
}
