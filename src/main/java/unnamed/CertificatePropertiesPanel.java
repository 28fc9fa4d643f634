/*
 * Builds a scrollable, read-only view of an X.509 certificate, with a Close button below it. The
 * constructor stores the certificate and then builds three forms. The "General" form holds the
 * alias, the creation date and values parsed through CertificateInfo. The "Issued To" and "Issued
 * By" forms come from the subject and issuer names. The general form must be built before the name
 * forms, because building it sets parsedCertificate, and the name forms add their full DN row only
 * when that parse succeeded. Pressing Escape disposes the enclosing window.
 */
package unnamed;

import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

public class CertificatePropertiesPanel extends BasePanel {
    /**
     * The certificate shown; set once by the constructor and read by every section builder.
     */
    X509Certificate certificate;
    /**
     * Set while the General form is built; it stays null if the CertificateInfo constructor
     * throws, and the name forms check for that before adding their DN row.
     */
    CertificateInfo parsedCertificate;

    public CertificatePropertiesPanel(X509Certificate cert, String alias, Date creationDate) {
        this.certificate = null;
        this.parsedCertificate = null;
        this.certificate = cert;
        setName("Certificate Properties");
        setLayout(new BorderLayout());
        // The whole content sits in a scroll pane, so the forms can be scrolled when they outgrow
        // the window.
        add(new JScrollPane(createContentPanel(alias, creationDate)), "Center");
    }

    private JPanel createContentPanel(String alias, Date creationDate) {
        JPanel p = new JPanel(new BorderLayout());
        p.add(createDetailsPanel(alias, creationDate), "Center");
        p.add(createButtonPanel(), "South");
        return p;
    }

    private JPanel createDetailsPanel(String alias, Date creationDate) {
        JPanel p = new JPanel();
        p.setLayout(new BoxLayout(p, BoxLayout.Y_AXIS));
        // Order matters here: createGeneralPanel sets parsedCertificate, which createNamePanel
        // reads for the Subject DN and Issuer DN rows.
        p.add(createGeneralPanel(alias, creationDate));
        p.add(createNamePanel(CertificateUtil.getSubjectName(this.certificate), "Issued To"));
        p.add(createNamePanel(CertificateUtil.getIssuerName(this.certificate), "Issued By"));
        return p;
    }

    private JPanel createGeneralPanel(String alias, Date creationDate) {
        // n counts the label/value pairs to be added: nine certificate rows plus alias and
        // creation date, one fewer for each of those two that is null; for example a null alias
        // with a non-null date gives 10.
        int n = 11;
        if (alias == null) {
            n = 11 - 1;
        }
        if (creationDate == null) {
            n--;
        }
        FormPanel panel = new FormPanel(n);
        TitledBorder border = new TitledBorder("General");
        border.setTitleFont(Main.getDialogBoldFont());
        panel.setBorder(BorderFactory.createTitledBorder(border));
        if (alias != null) {
            panel.add(new FontLabel("Alias:"));
            panel.add(new JLabel(alias));
        }
        if (creationDate != null) {
            // "hh" with "a" gives a 12-hour clock followed by an AM/PM marker.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            panel.add(new FontLabel("Create Date:"));
            panel.add(new JLabel(formatter.format(creationDate)));
        }
        try {
            // If parsing or any getter throws, the rows added before the failure stay, the rest
            // are left out, and the exception is only printed.
            this.parsedCertificate = new CertificateInfo(this.certificate);
            panel.add(new FontLabel("Version:"));
            panel.add(new JLabel(this.parsedCertificate.getVersion()));
            panel.add(new FontLabel("Serial Number:"));
            panel.add(new JLabel(this.parsedCertificate.getSerialNumber()));
            panel.add(new FontLabel("Key Type:"));
            panel.add(new JLabel(this.parsedCertificate.getPublicKeyInfo().toString()));
            panel.add(new FontLabel("Key Size:"));
            panel.add(new JLabel(String.valueOf(this.parsedCertificate.getPublicKeySize())));
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a");
            panel.add(new FontLabel("Valid From:"));
            panel.add(new JLabel(formatter.format(this.parsedCertificate.getNotBefore())));
            panel.add(new FontLabel("Valid Until:"));
            JLabel notAfterLabel = new JLabel(formatter.format(this.parsedCertificate.getNotAfter()));
            // The Valid Until value is drawn in the alert colour when CertificateUtil reports the
            // certificate as expired.
            if (CertificateUtil.isCertificateExpired(this.parsedCertificate)) {
                notAfterLabel.setForeground(DisplayStyles.alertColor);
            }
            panel.add(notAfterLabel);
            panel.add(new FontLabel("Signature Algorithm:"));
            panel.add(new JLabel(this.parsedCertificate.getSignatureAlgorithm().getName()));
            panel.add(new FontLabel("MD5 Fingerprint:"));
            panel.add(new JLabel(this.parsedCertificate.getMd5Fingerprint()));
            panel.add(new FontLabel("SHA1 Fingerprint:"));
            panel.add(new JLabel(this.parsedCertificate.getSha1Fingerprint()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return panel;
    }

    private JPanel createNamePanel(DistinguishedName name, String title) {
        // Eight pairs: seven name fields plus one DN row, and that row is added only when
        // parsedCertificate is set.
        FormPanel panel = new FormPanel(8);
        TitledBorder border = new TitledBorder(title);
        border.setTitleFont(Main.getDialogBoldFont());
        panel.setBorder(BorderFactory.createTitledBorder(border));
        panel.add(new FontLabel("Common Name:"));
        panel.add(new JLabel(name.getCommonName()));
        panel.add(new FontLabel("Organization Unit:"));
        panel.add(new JLabel(name.getOrganizationUnit()));
        panel.add(new FontLabel("Organization:"));
        panel.add(new JLabel(name.getOrganization()));
        panel.add(new FontLabel("Locality:"));
        panel.add(new JLabel(name.getLocality()));
        panel.add(new FontLabel("State:"));
        panel.add(new JLabel(name.getState()));
        panel.add(new FontLabel("Country:"));
        panel.add(new JLabel(name.getCountry()));
        panel.add(new FontLabel("E-Mail Address:"));
        panel.add(new JLabel(name.getEmail()));
        if (this.parsedCertificate == null) {
            return panel;
        }
        // The title string picks which full DN is shown, so these literals must match the titles
        // passed in createDetailsPanel.
        if ("Issued To".equals(title)) {
            panel.add(new FontLabel("Subject DN:"));
            panel.add(new JLabel(this.parsedCertificate.getSubject()));
        } else if ("Issued By".equals(title)) {
            panel.add(new FontLabel("Issuer DN:"));
            panel.add(new JLabel(this.parsedCertificate.getIssuer()));
        }
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel p = new JPanel();
        JButton closeButton = new JButton("Close");
        // The button's action is handed to ForwardingActionListener along with this panel.
        closeButton.addActionListener(new ForwardingActionListener(this));
        p.add(closeButton);
        return p;
    }

    @Override
    public void handleKey(KeyEvent e, Component parent) {
        // Only Escape is handled; every other key is ignored.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            SurveyorUtilities.disposeWindow(this);
        }
    }
}
