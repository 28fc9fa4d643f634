/*
 * Shows an application-modal registration dialog with an about text, a contact panel, system
 * information when a system is given, and a close button. The build order in init matters. The
 * session manager and system are stored before the system information panel reads them, and the
 * dialog is centred on its owner only after its size and content are set. actionPerformed disposes
 * the dialog for the close button and shows a purchase message for the license button.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * A dialog for registering the product.
 */
@SuppressWarnings("serial")
public class RegisterDialog extends JDialog implements ActionListener
{
	protected JButton licenseButton = null;
	protected JButton closeButton = null;

	private IBMiSessionManager license = null;
	private VDSystem system = null;

	/**
	 * Constructor for RegisterDialog.
	 */
	public RegisterDialog(IBMiSessionManager lm, VDSystem system, Window parent)
	{
		super(parent, "Register", Dialog.ModalityType.APPLICATION_MODAL);
		init(lm, system);
	}

	private void init(IBMiSessionManager lm, VDSystem system)
	{
  	// The taller size leaves room for the system information panel, which is added only when a
  	// system is given.
  	if(system != null)
    	setSize(600, 544);
  	else
    	setSize(600, 402);

		// Set before the layout so that the BorderLayout applies to the padded panel, giving
		// 10-pixel insets plus 10-pixel gaps.
		setContentPane(new PaddedPanel(this));

		getContentPane().setLayout(new BorderLayout(10, 10));

		this.license = lm;
		this.system = system;
		Box bx = new Box(BoxLayout.Y_AXIS);
		bx.add(createAboutText());
		bx.add(new ContactPanel());
  	if(system != null)
  		bx.add(createSystemInfoPanel());
		bx.add(createButtonPanel());
		getContentPane().add(bx, BorderLayout.CENTER);

		setLocationRelativeTo(getOwner());
	}

	protected Component createAboutText()
	{
		final LinkEditorPane editorPane = new LinkEditorPane();
		editorPane.setText("<HTML><BODY><FONT FACE=ARIAL SIZE=+1 COLOR=#000000><B>Thank you for using Surveyor/400! </B><P><FONT FACE=ARIAL SIZE=-1 COLOR=#000000><B>To purchase a license: </B><BR>If this product has expired, please contact Example Vendor to either purchase a permanent license or to receive a complimentary 90 day single-user license key. Please check out our web site for the latest information on Surveyor/400 and our other useful products.</P></FONT></BODY></HTML>");
		editorPane.setBackground(getContentPane().getBackground());
		return editorPane;
	}

	protected Container createSystemInfoPanel()
	{
  		// Reads the stored session manager and system, so init must set both first.
  		TabPanel p = new SystemInfoPanel2(license, system).createViewPanel();
  		TitledBorder titleBorder = new TitledBorder("System Information");
  		titleBorder.setTitleFont(Main.getFontFor(this));
  		p.setBorder(titleBorder);
  		return p;
	}
	
	protected Container createButtonPanel()
  {
  	JPanel pn = new JPanel();
  	pn.setLayout(new FlowLayout());

    // The factory receives this dialog, whose actionPerformed closes it when this button is the
    // event source.
    closeButton = ButtonFactory.createCloseButton(this);
    pn.add(closeButton);

    return pn;
  }

  @Override
  public void actionPerformed(ActionEvent e)
  {
  	// Matched by event source, so events from any other component do nothing.
  	if ( e.getSource().equals(licenseButton) )
  	{
    	StringBuffer buf = new StringBuffer();
    	buf.append("To purchase a license on-line, please visit our web site at");
    	buf.append("\n");
    	buf.append("                  www.vendor.example/surveyor");
    	JOptionPane.showMessageDialog(this, buf.toString(), "Register Now", JOptionPane.INFORMATION_MESSAGE);
  	}
  	else if ( e.getSource().equals(closeButton) )
    	dispose();
  }
}
