package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.security.cert.X509Certificate;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * This class is used to present the user with a dialog
 * panel that indicates the certificate is not trusted.
 * The user can decide to trust the certificate by adding
 * it to the keystore, cancel the operation, or view
 * the certificate properties for additional information.
 */

public class CertificateTrustDialog extends BasePanel implements ActionListener
{
	/**
	 * Stays empty if the panel is closed without OK or Cancel.
	 */
	String result = "";
	JButton okButton;
	JButton cancelButton;
	X509Certificate certificate;

/**
 * This method initializes a certificate trust dialog panel.
 * @param certificate The certificate to be trusted.
 */

	public CertificateTrustDialog(X509Certificate certificate)
	{
		super();
		
		this.certificate = certificate;
		setName("Trust Certificate?");
		setLayout(new BorderLayout(5, 5));

		String cn = "";
		String ou = "";
		String o = "";
		// If no issuer values come back, the three parts show as blank. The file, library and
		// system names of the result fill the common name, unit and organization.
		ImportFieldValues vals = CertificateUtil.getIssuerName(certificate);
		
		if(vals != null) {
			cn = vals.getFileName();
			ou = vals.getLibraryName();
			o = vals.getSystemName();
		}

		String content =
			"\n<html>" +
			"<body>" +
			
			"<p><font color=\"#FF0000\" size=\"+1\">" +
			"Certificate not found in key store!</font></p>" +
			"<p><b>Certificate Issued By:</b></p>" +
			"<p><b>&nbsp;&nbsp;Common Name:</b>&nbsp;" + cn +
			"<br><b>&nbsp;&nbsp;Organization Unit:</b>&nbsp;" + ou +
			"<br><b>&nbsp;&nbsp;Organization:</b>&nbsp;" + o + "</p><br>" +
			
			"Do you trust this certificate and want to import it into the key store?<br>" +
			
			"</body>" +
			"</html>";
			
		JEditorPane htmlViewer = new JEditorPane();

		htmlViewer.setContentType("text/html");
		htmlViewer.setText(content);
		htmlViewer.setEditable(false);
		// Matching the panel's background makes the read-only pane look like part of the panel.
		htmlViewer.setBackground(super.getBackground());

		JPanel contentPanel = new JPanel(new BorderLayout());
		contentPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel viewerPanel = new JPanel(new BorderLayout());
		viewerPanel.setBorder(BorderFactory.createEtchedBorder());
		contentPanel.add(viewerPanel, BorderLayout.CENTER);
		viewerPanel.add(htmlViewer, BorderLayout.CENTER);

		add(contentPanel, BorderLayout.CENTER);
		add(createButtonPanel() , BorderLayout.SOUTH);
	}

	private JPanel createButtonPanel() {
    	JPanel p = new JPanel(new EqualWidthRowLayout(5));
    	okButton = new JButton("OK");
    	okButton.addActionListener(this);
    	cancelButton = new JButton("Cancel");
    	cancelButton.addActionListener(this);
    	JButton viewButton = new JButton("View Certificate");
    	viewButton.addActionListener(this);
    	
		p.add(okButton);
		p.add(cancelButton);
		p.add(viewButton);
		return p;
	}
    
/**
 * This method returns the result of the dialog.
 * @return "OK" if the user chose to trust the certificate, "Cancel" if the user canceled, and an empty string otherwise
 */

	public String getResult()
	{
		return result;
	}

/**
 * This method handles the various button actions taken by the user.  OK and
 * Cancel close the panel; View Certificate shows the certificate properties.
 * @param event A standard event for button action.
 */

	public void actionPerformed(ActionEvent event) {
		String cmd = event.getActionCommand();
		boolean close = true;
	    // No action commands are set on the buttons, so the commands are the button labels.
	    // Renaming a button changes what this method matches.
	    if ("OK".equals(cmd))
	    	result = "OK";
	    else if ("Cancel".equals(cmd))
			result = "Cancel";
	    else if("View Certificate".equals(cmd)) {
            // Viewing the certificate keeps this panel open, so the user can still answer OK or
            // Cancel.
            close = false;
	    	new PanelDialog(this, new CertificatePropertiesPanel(certificate, null, null), true );
	    }
	    	
	    // OK and Cancel close the panel. Any other command, apart from View Certificate, also
	    // closes it and leaves the result unchanged.
	    if(close)
			SurveyorUtilities.disposeWindow(this);
	}

/**
 * This method overrides the default preferred size to give the minimum
 * height requested for this dialog.
 * @return The custom dimension for this dialog.
 */

	public Dimension getPreferredSize()
	{
		Dimension size = super.getPreferredSize();
		// Sets a minimum height of 245 pixels. For example, a preferred size of 400 by 200 becomes
		// 400 by 245, and the width is kept.
		if (size.height < 245)
		{
			return new Dimension(size.width, 245);
		}
		return size;
	}

/**
 * This method handles key presses on this panel.  The escape key
 * activates the cancel button and the enter key activates the OK button;
 * other keys are ignored.
 * @param event The key that was pressed.
 * @param field The input field that the key was pressed on.
 */

	public void handleKey(KeyEvent event, Component field)
	{
		if (event.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
			// Keys go through doClick, so Escape and Enter take the same path as the buttons and
			// set the same result.
			cancelButton.doClick();
		}
		else if (event.getKeyCode() == KeyEvent.VK_ENTER)
		{
			okButton.doClick();
		}
	}

}
