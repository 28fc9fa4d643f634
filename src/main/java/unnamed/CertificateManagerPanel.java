/*
 * A Swing panel that shows the entries of a JKS key store in a sortable table and lets the user
 * import X.509 certificates, view, rename and delete entries, and change the store password.
 * Buttons, the popup menu and double-clicks all end in actionPerformed, which dispatches on the
 * action command and checks for a selection first where one is needed. Every change goes through
 * the shared KeyStoreManager and is followed by clearRows and reloadCertificates, which rebuild
 * all rows from listEntries. The constructor does not load the table; rows appear only once
 * reloadCertificates is called. The static open methods build the KeyStoreConfig and manager that
 * the panel is given.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class CertificateManagerPanel extends BasePanel implements ActionListener, TableActionListener {

    Main mainApp;
    /**
     * All reads and writes of the store go through this manager; the location label takes its file
     * from the manager's config once, at construction.
     */
    private KeyStoreManager keyStoreManager = null;
    private SortableTable certificateTable = null;
    private JButton viewButton;
    private JMenu popupMenu = null;
    private JMenuItem viewMenuItem;
    private JMenuItem renameMenuItem;
    private JMenuItem deleteMenuItem;

    public CertificateManagerPanel(Main mainApp, KeyStoreManager keyStoreManager) {
        this.mainApp = mainApp;
        this.keyStoreManager = keyStoreManager;
        setName("Certificate Manager");
        setLayout(new BorderLayout());
        // Four columns; their order must match the four values buildTableRows adds to each row, or
        // values land under the wrong header.
        certificateTable = new SortableTable(this, "Alias|150|Subject|150|Issuer|150|Create Date|250");
        certificateTable.getTableHeader().setReorderingAllowed(false);
        // Column 0 holds the KeystoreEntry object itself rather than a string, which is why
        // getSelectedEntry and getSelectedEntries can cast the value they read from it.
        certificateTable.getColumnModel().getColumn(0).setCellRenderer(new HighlightingCellRenderer(this));
        // Date cells use a 12-hour clock with an AM/PM marker, so a time shows as, for example,
        // 03:15:00 PM.
        certificateTable.setDefaultRenderer(Date.class, new DateCellRenderer(new
                SimpleDateFormat("yyyy-MM-dd hh:mm:ss a")));
        // Multiple selection lets Delete act on several rows at once, while View and Rename use
        // only getSelectedRow, the first selected row.
        certificateTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        certificateTable.multiSelect = true;

        add(createKeyStorePanel(), BorderLayout.NORTH);
        add(certificateTable.createPanel(), BorderLayout.CENTER);
        add(createButtonPanel(), BorderLayout.SOUTH);

        setSize(685, 450);
    }

    private JPanel createKeyStorePanel() {
        // Two rows: the first shows the store location and the second holds the Change Password
        // button.
        JPanel ksPanel = new JPanel(new GridLayout(2, 1));
        TitledBorder ksBorder = new TitledBorder("Key Store");
        ksBorder.setTitleFont(Main.getDialogBoldFont());
        ksPanel.setBorder(BorderFactory.createTitledBorder(ksBorder));
        JPanel locPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        locPanel.add(new JLabel("Location:"));
        locPanel.add(new JLabel(keyStoreManager.getConfig().getFile().toString()));
        JPanel passPanel = new JPanel(new BorderLayout());
        JButton changePassButton = new JButton("Change Password");
        changePassButton.addActionListener(this);
        // The command "Change Pass" is what actionPerformed matches to call changePassword.
        changePassButton.setActionCommand("Change Pass");
        passPanel.add(changePassButton, BorderLayout.WEST);

        ksPanel.add(locPanel);
        ksPanel.add(passPanel);

        return ksPanel;
    }

    private JPanel createButtonPanel() {
        // Import, View, Rename, Delete and Close share one row; only viewButton is kept in a
        // field, because double-clicks and the popup menu reuse it.
        JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
        JButton importButton = new JButton("Import");
        importButton.addActionListener(this);
        importButton.setActionCommand("Import");
        viewButton = new JButton("View");
        viewButton.addActionListener(this);
        viewButton.setActionCommand("View");
        JButton deleteButton = new JButton("Delete");
        deleteButton.addActionListener(this);
        deleteButton.setActionCommand("Delete");
        JButton renameButton = new JButton("Rename");
        renameButton.addActionListener(this);
        renameButton.setActionCommand("Rename");

        buttonPanel.add(importButton);
        buttonPanel.add(viewButton);
        buttonPanel.add(renameButton);
        buttonPanel.add(deleteButton);
        buttonPanel.add(ButtonFactory.createCloseButton(this, false));
        return buttonPanel;
    }

    /**
     * Builds one four-value row per entry, in list order: the entry itself, then getOwner under
     * Subject, getFileName under Issuer and getCreatedDate under Create Date. An empty list gives
     * an empty table; three entries give three rows.
     */
    private ArrayList buildTableRows(List keystoreEntries) {
        ArrayList rows = new ArrayList(keystoreEntries.size());
        for (Iterator itr = keystoreEntries.iterator(); itr.hasNext();) {
            KeystoreEntry entry = (KeystoreEntry) itr.next();
            ArrayList column = new ArrayList();
            column.add(entry);
            column.add(entry.getOwner());
            column.add(entry.getFileName());
            column.add(entry.getCreatedDate());
            rows.add(column);
        }
        return rows;
    }

    protected KeystoreEntry getSelectedEntry() {
        // Needs a selected row: with none, getSelectedRow returns -1 and the lookup fails, so
        // actionPerformed checks for a selection before calling this.
        KeystoreEntry entry = (KeystoreEntry) certificateTable.getValueAt(certificateTable.getSelectedRow(), 0);
        return entry;
    }

    protected KeystoreEntry[] getSelectedEntries() {
        // Selected rows come back in ascending order, and each is mapped to the entry held in its
        // column 0, so the array is as long as the selection.
        int[] selRows = certificateTable.getSelectedRows();
        KeystoreEntry[] entries = new KeystoreEntry[selRows.length];
        for (int i = 0; i < selRows.length; i++) {
            KeystoreEntry e = (KeystoreEntry) certificateTable.getValueAt(selRows[i], 0);
            entries[i] = e;
        }
        return entries;
    } 

    private void viewCertificate(KeystoreEntry entry) {
        try {
            // Only entries of type CERTIFICATE can be viewed; any other type, and any exception,
            // is only printed to the error stream, with no dialog for the user.
            if (entry.getType() == KeyType.CERTIFICATE) {
                // The certificate is read again from the store by the entry's name instead of from
                // the table row, so the dialog shows what the store holds now.
                Certificate cert = keyStoreManager.getCertificate(entry.getName());
                if (cert instanceof X509Certificate) {
                    CertificatePropertiesPanel propertiesPanel = new CertificatePropertiesPanel((X509Certificate)
                            cert, entry.getName(), entry.getCreatedDate());
                    new PanelDialog(this, propertiesPanel, true);
                } else {
                    System.err.println("NOT X509Certificate");
                }
            } else {
                System.err.println("NOT KeyStoreEntryType.CERTIFICATE");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every row with a fresh listing of the store. Checked exceptions go to the caller;
     * in this class each caller catches them and reports them through showError.
     */
    public void reloadCertificates() throws IOException, KeyStoreException, NoSuchAlgorithmException,
            NoSuchProviderException, CertificateException, DataException {
        List entries = keyStoreManager.listEntries();
        certificateTable.setRowsFromList(buildTableRows(entries));
        certificateTable.refresh();
    }

    private void deleteCertificates(KeystoreEntry[] entries) {
        String msg;
        // entries[0] needs a non-empty array; actionPerformed makes sure at least one row is
        // selected before it gets here.
        if (entries.length > 1) {
            msg = "Are you sure you want to delete the selected certificates?";
        } else {
            msg = "Are you sure you want to delete certificate " +
                    entries[0].getName().trim() + "?";
        }
        int response = JOptionPane.showConfirmDialog(this, msg,
                "Delete Confirmation", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE);
        // Only YES deletes anything; NO or closing the confirmation dialog leaves the store
        // untouched.
        if (response == JOptionPane.YES_OPTION) {
            try {
                boolean delete = false;
                for (int i = 0; i < entries.length; i++) {
                    // Entries that are not certificates are skipped in silence; only when none was
                    // deleted is a line printed to the error stream.
                    if (entries[i].getType() == KeyType.CERTIFICATE) {
                        keyStoreManager.deleteEntry(entries[i].getName());
                        delete = true;
                    }
                }
                // Reloads only if something was deleted. An exception stops at that entry, keeps
                // earlier deletions, leaves the table as it was and is shown through showError.
                if (delete) {
                    // Rows are cleared before the reload so the table never mixes old and new
                    // rows.
                    certificateTable.clearRows();
                    reloadCertificates();
                } else {
                    System.err.println("DELETE NOT KeyStoreEntryType.CERTIFICATE");
                }
            } catch (Exception e) {
                showError(e);
            }
        }
    }

    private void importCertificate() {
        ImportCertificateDialog importDialog = new ImportCertificateDialog(this);
        new PanelDialog(this, importDialog, true);
        // A result of "Import" means the dialog was confirmed; anything else only closes the stream.
        if ("Import".equals(importDialog.getResult())) {
            // Starts as null so the finally block can tell whether the dialog actually handed over
            // a stream.
            InputStream is = null;
            try {
                is = importDialog.getCertificateStream();
                if (is != null) {
                    // An X.509 factory returns an X509Certificate, so the cast holds; data that
                    // does not parse throws CertificateException, which is reported through
                    // showError.
                    X509Certificate signedCert = (X509Certificate) CertificateFactory
                            .getInstance("X.509").generateCertificate(is);
                    // The certificate is stored under the alias typed in the dialog, and the table
                    // is then rebuilt so the new entry appears.
                    keyStoreManager.addCertificate(importDialog.getAlias(), signedCert);
                    certificateTable.clearRows();
                    reloadCertificates();
                }
            } catch (Exception e) {
                showError(e);
            } finally {
                // The stream is closed whether the import succeeded or failed; a failure to close
                // is only printed.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        else {
            // Cancelled or closed: the stream opened by Browse is not used.
            importDialog.closeCertificateStream();
        }
    }

    private void renameAlias(String alias) {
        // The dialog is opened with the current alias as its starting text.
        RenameCertificateDialog renameDialog = new RenameCertificateDialog(this, alias);
        new PanelDialog(this, renameDialog, true);
        // Only a result of "Rename" changes anything; renameEntry gets the old alias first and
        // then the new text.
        if ("Rename".equals(renameDialog.getResult())) {
            try {
                keyStoreManager.renameEntry(alias, renameDialog.getAliasText());
                certificateTable.clearRows();
                reloadCertificates();
            } catch (Exception e) {
                showError(e);
            }
        }
    }

    private void changePassword() {
        // The dialog is given the configured name of the store.
        ChangeKeyStorePasswordDialog dialog = new ChangeKeyStorePasswordDialog(this,
                keyStoreManager.getConfig().getName());
        new PanelDialog(this, dialog, true);
        // A failed change is shown through showError.
        if (dialog.isConfirmed()) {
            try {
                // Only the key store changes; the default password kept in preferences, which
                // open(Main) reads, is left as it was, and the message says so.
                keyStoreManager.changePassword(dialog.getNewPassword());
                MessageDialogs.showMessage(this, "Password Channged", "Password change successful. You will need to update " +
                        "Password field in the Security preferences.", JOptionPane.INFORMATION_MESSAGE);
            } catch (Exception e) {
                showError(e);
            }
        }
    }

    private void showError(Exception e) {
        // Falls back to toString when the message is null or empty, so an exception with no
        // message still shows at least its class name.
        String msg = e.getMessage();
        if (msg == null || msg.length() == 0) {
            msg = e.toString();
        }
        e.printStackTrace();
        MessageDialogs.showMessage(this, "Certificate Error", msg,
                JOptionPane.ERROR_MESSAGE);
    }

    @Override
    public void onRowDoubleClicked(SortableTable source, int row) {
        // Clicking the View button here sends the double-click through actionPerformed, with the
        // same selection check and X.509 handling as the button itself.
        viewButton.doClick();
    }

    @Override
    public void onRowSelected(SortableTable source, int row) {
    }

    @Override
    public void onRowRightClicked(SortableTable source, int row, int x, int y) {
        // The menu is built on the first right-click and reused afterwards; only the enabled
        // states are set again on each call.
        if (popupMenu == null) {
            popupMenu = new JMenu();
            viewMenuItem = new JMenuItem(viewButton.getText());
            viewMenuItem.addActionListener(this);
            viewMenuItem.setActionCommand("View");
            // Rename and Delete get no action command, so Swing falls back to their text, "Rename"
            // and "Delete", which matches what actionPerformed looks for.
            renameMenuItem = new JMenuItem("Rename");
            renameMenuItem.addActionListener(this);
            deleteMenuItem = new JMenuItem("Delete");
            deleteMenuItem.addActionListener(this);
            popupMenu.add(viewMenuItem);
            popupMenu.add(renameMenuItem);
            popupMenu.add(deleteMenuItem);
        }
        // Zero or one selected rows count as a single entry; with two or more, View and Rename are
        // disabled while Delete stays enabled for bulk deletion.
        boolean singleEntry = source.getSelectedRowCount() < 2;
        viewMenuItem.setEnabled(singleEntry);
        renameMenuItem.setEnabled(singleEntry);
        MenuFactory.showPopupWithinScreen(source, popupMenu.getPopupMenu(), x, y);
    }

    @Override
    public void handleKey(KeyEvent evt, Component c) {
        int key = evt.getKeyCode();
        // Escape closes the window the same way the Close command does.
        if (key == KeyEvent.VK_ESCAPE) {
            closeDialog();
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        String command = evt.getActionCommand();
        if ("Close".equals(command)) {
            closeDialog();
        } else if ("Import".equals(command)) {
            importCertificate();
        } else if ("View".equals(command) || "Delete".equals(command)
                || "Rename".equals(command)) {
            // View, Delete and Rename all need a selected row; the message uses the command
            // itself, for example the title "Delete Certificate" and the text "You must select a
            // certificate to Delete".
            if (certificateTable.getSelectedRow() == -1) {
                MessageDialogs.showMessage(SwingUtilities.windowForComponent(this),
                        command + " Certificate",
                        "You must select a certificate to " + command,
                        JOptionPane.INFORMATION_MESSAGE);
                return;
            }
            if ("View".equals(command)) {
                viewCertificate(getSelectedEntry());
            } else if ("Delete".equals(command)) {
                deleteCertificates(getSelectedEntries());
            } else if ("Rename".equals(command)) {
                // Renaming uses only the first selected row, even when several rows are selected.
                renameAlias(getSelectedEntry().getName());
            }
        } else if ("Change Pass".equals(command)) {
            changePassword();
        }
    }

    protected void closeDialog() {
        SurveyorUtilities.disposeWindow(this);
    }

    public static CertificateManagerPanel open(Main app) {
        // With no file or password given, the defaults stored in preferences are used.
        File keyStoreFile = new File(Main.prefs.getDefaultKeyStoreFile());
        char[] password = Main.prefs.getDefaultKeyStorePassword().toCharArray();
        return open(app, keyStoreFile, password);
    }

    public static CertificateManagerPanel open(Main app, File file, char[] password) {
        // The store is always opened as JKS, and the password char array is turned into a String
        // for the config.
        KeyStoreConfig f = new KeyStoreConfig(KeyStoreType.JKS, file, new String(password));
        KeyStoreManager ksManager = new KeyStoreManager(f);
        return new CertificateManagerPanel(app, ksManager);
    }
}
