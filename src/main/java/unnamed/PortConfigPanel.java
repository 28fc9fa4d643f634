/*
 * Builds a dialog for choosing a host connection's SSL type and port, seeded from an existing
 * TN5250Port, plus static helpers that read, parse and open connections for ports. The SSL combo
 * box and the Default button both rewrite the port field, switching between 23 for plain and 992
 * for SSL. After the window closes, callers check getDialogResult and, on "OK", build the new port
 * with createPort.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.tn5250.TN5250Port;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class PortConfigPanel extends BaseDialog implements ActionListener

{
    /**
     * Items of the SSL combo box; "NONE" is the value the port listeners treat as plain,
     * unencrypted Telnet.
     */
    public static final String[] sslTypes = {"NONE", "TLS", "SSLv3"};

    private Main mainApp;

    private TN5250Port port;

    /**
     * Starts empty, so a window closed without either button reports "" rather than "OK" or
     * "Cancel".
     */
    private String dialogResult;

    private SslTypeComboBox sslTypeBox;

    /**
     * Package-visible so that PortDefaultListener and SslTypeComboBox can rewrite the port number.
     */
    NameTextField portField;

    public PortConfigPanel(Main mainApp, TN5250Port port, String system)
    {
        sslTypeBox = null;
        portField = null;
        dialogResult = "";
        
        this.mainApp = mainApp;
        this.port = port;
        setName("Port/SSL Configuration");
        setLayout(new BorderLayout(5, 5));
        add(buildPanel(system), BorderLayout.CENTER);
        add(ButtonFactory.createOkCancelPanel(this), BorderLayout.SOUTH);
    }

    private JPanel buildPanel(String system)
    {
        JPanel panel = new JPanel(new GridLayout(0, 1, 0, 0));
        panel.setBorder(BorderFactory.createEtchedBorder());
        // A null system skips the system row, leaving three grid rows instead of four.
        if(system != null)
        {
            JPanel systemRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
            systemRow.add(new JLabel(" System:"));
            systemRow.add(new FontLabel(system));
            panel.add(systemRow);
        }
        JPanel sslRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        sslRow.add(new JLabel(" SSL Type:"));
        sslTypeBox = new SslTypeComboBox(this);
        // The selection is set before the item listener is attached, so showing the stored type
        // does not overwrite the stored port with a default.
        sslTypeBox.initSelection(port.getSSLType());
        sslRow.add(sslTypeBox);
        JPanel portRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        portRow.add(new JLabel(" Port No.:"));
        portRow.add(Box.createHorizontalStrut(1));
        portField = createPortField();
        portField.setText(port.getPort());
        portRow.add(portField);
        JButton defaultButton = new JButton("Default");
        defaultButton.addActionListener(new PortDefaultListener(this));
        portRow.add(defaultButton);
        JButton certificateButton = new JButton(new CertificateManagerAction(mainApp, this));
        JPanel certificateRow = new JPanel(new FlowLayout(FlowLayout.LEFT));
        certificateRow.add(certificateButton);
        panel.add(sslRow);
        panel.add(portRow);
        panel.add(certificateRow);
        return panel;
    }

    public String getSslType()
    {
        return sslTypeBox.getSelectedItem().toString();
    }

    public String getPortText()
    {
        return readPortText(portField);
    }

    public TN5250Port createPort()
    {
        // Only the SSL type and port come from the dialog; the system name is carried over from
        // the port passed in.
        return new TN5250Port(port.getSystem(), getSslType(), getPortText());
    }

    public static NameTextField createPortField()
    {
        NameTextField namefield = new NameTextField(15);
        namefield.setText("23");
        // Five characters fit any port number up to 65535.
        namefield.setMaxLength(5);
        namefield.setInputType(1);
        return namefield;
    }

    public static String readPortText(NameTextField namefield)
    {
        // Blank or whitespace-only input falls back to the plain Telnet port, e.g. "  " becomes
        // "23".
        String s = namefield.getText().trim();
        if(s == null || s.length() == 0)
            s = "23";
        return s;
    }

    public static String getPortsFilePath()
    {
        return Main.prefsDir + Main.fileSeparator + "tn5250Ports";
    }

    /**
     * Returns the port number, or 23 when the port is null, not numeric or not positive; e.g.
     * "992" gives 992, while "0" or "abc" give 23, each fallback logging to standard error.
     */
    public static int parsePort(TN5250Port tn5250port)
    {
        if(tn5250port != null)
        {
            try
            {
                int i = (new Integer(tn5250port.getPort())).intValue();
                if(i > 0)
                    return i;
                System.err.println("getPortAsInt=0");
            }
            catch(NumberFormatException numberformatexception)
            {
                System.err.println("getPortAsInt");
                numberformatexception.printStackTrace();
            }
        } else
        {
            System.err.println("getPortAsInt tn5250Port=null");
        }
        return (new Integer("23")).intValue();
    }

    public static Socket openSocket(String server, TN5250Port tn5250port) throws IOException, KeyManagementException, KeyStoreException, NoSuchAlgorithmException, NoSuchProviderException, UnrecoverableKeyException,
            CertificateException

    {
        // SSL ports go through SSLSettings; a null or non-SSL port opens a plain socket, and for
        // null parsePort supplies 23.
        if(tn5250port != null && tn5250port.isSSLType())
            return SSLSettings.createSslSocket(server, tn5250port);
        else
            return new Socket(server, parsePort(tn5250port));
    }

    @Override
    public void actionPerformed(ActionEvent actionevent)
    {
        // Any command other than "OK" counts as Cancel; either way the window is disposed.
        if("OK".equals(actionevent.getActionCommand()))
            dialogResult = "OK";
        else
            dialogResult = "Cancel";
        DialogUtil.disposeWindow(this);
    }

    public String getDialogResult()
    {
        return dialogResult;
    }

}
