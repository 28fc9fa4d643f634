/*
 * Password-expired dialog that changes an IBM i password through the AS400 connection.
 * actionPerformed checks that both fields match, calls changePassword with the stored old
 * password, stores the new one in the VDSystem on success, and closes the window. Failures are not
 * shown here; they are kept and rethrown by throwIfError, which the caller should invoke after the
 * dialog closes along with isPasswordChanged.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400SecurityException;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class PasswordChangeDialog extends BasePanel implements ActionListener
{
  private JButton okButton = null;
  private JPasswordField newPasswordField = null;
  private JPasswordField confirmPasswordField = null;

  private AS400 sys = null;
  private boolean changed = false;
  /**
   * Holds a security or I/O failure from the change call so it can reach the caller after the
   * dialog has closed.
   */
  private Exception exc = null;
  private VDSystem vdsys = null;

  public PasswordChangeDialog(VDSystem system, AS400 sys400)
  {
    super();
    vdsys = system;
    sys = sys400;
    buildUi();
  }

  private void buildUi()
  {
    this.setSize(318, 134);
    this.setLayout(new BorderLayout(10, 10));

    newPasswordField = new JPasswordField();
    newPasswordField.addActionListener(this);
    // Pressing Enter in either field sends "OK", the same as the OK button.
    newPasswordField.setActionCommand("OK");
    confirmPasswordField = new JPasswordField();
    confirmPasswordField.addActionListener(this);
    confirmPasswordField.setActionCommand("OK");

    // two columns: label, field
    FormPanel formPanel = new FormPanel(2);
    formPanel.add(new JLabel("New Password:"));
    formPanel.add(newPasswordField);
    formPanel.add(new JLabel("Confirm New Password:"));
    formPanel.add(confirmPasswordField);

    this.add(createWarningPanel(), BorderLayout.NORTH);
    this.add(formPanel, BorderLayout.CENTER);

    okButton = ButtonFactory.createOkButton(this);
    this.add(ButtonFactory.createButtonPanel(okButton,
                                  	ButtonFactory.createCancelButton(this)),
                                    	BorderLayout.SOUTH);
  }

  private JPanel createWarningPanel()
  {
    JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    panel.setBorder(BorderFactory.createEtchedBorder());
    JLabel warningLabel = new JLabel("Password Expired");
    warningLabel.setForeground(Color.RED);
    panel.add(warningLabel);
    return panel;
  }

  /**
   * Resets the VDSystem before rethrowing a stored failure; with no failure stored it returns
   * normally.
   */
  public void throwIfError() throws IOException, AS400SecurityException
  {
    if (exc != null)
	{
      if (exc instanceof AS400SecurityException)
	  {
		vdsys.reset();
        throw ((AS400SecurityException) exc);
	  }
      else if(exc instanceof IOException)
	  {
		vdsys.reset();
        throw ((IOException) exc);
	  }
	}
	return;
  }

  public boolean isPasswordChanged()
  {
    return changed;
  }

  @Override
  public JButton getDefaultButton()
  {
    return okButton;
  }

  @Override
  public String getTitle()
  {
    return "Change IBM i Password";
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    if (ae.getActionCommand().equals("OK"))
	{
      char[] newPassword = newPasswordField.getPassword();
      // On a mismatch the warning is shown and the dialog stays open, with nothing changed.
      if (!Arrays.equals(newPassword, confirmPasswordField.getPassword()))
	  {
        MessageDialogs.showWarning(this, "New Password and Confirm Password do not match");
        return;
	  }
      // Set before the change is attempted, so it is true even when changePassword throws;
      // throwIfError tells success from failure.
      changed = true;
      try
	  {
        // The old password comes from the VDSystem, which is updated only after the server accepts
        // the change.
        sys.changePassword(vdsys.getPassword(), newPassword);
        vdsys.setPassword(newPassword);
	  }
	  catch (AS400SecurityException exc)
	  {
        this.exc = exc;
	  }
	  catch (IOException exc)
	  {
        this.exc = exc;
	  }
    }
    // Any other command closes the dialog without changing anything; OK closes it after the
    // attempt, whether it worked or failed.
    SurveyorUtilities.disposeWindow(this);
  }
}
