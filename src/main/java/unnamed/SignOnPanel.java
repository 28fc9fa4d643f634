package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public final class SignOnPanel extends BasePanel implements RefreshableTab,
    ActionListener
{
  private InputTextField userIdField;
  private JPasswordField passwordField;
  private JPasswordField factorField;
  private JButton okButton;
  private String userId;
  private VDSystem vdSystem;
  private JCheckBox savePasswordBox;
  private boolean showSavePassword;
  private boolean cancelled;
  private boolean showAdditionalFactor;

  public SignOnPanel(VDSystem vdsystem)
  {
    this(vdsystem, vdsystem.getUserID(), true);
  }

  public SignOnPanel(VDSystem vdsystem, String userId, boolean showSavePassword)
  {
    this.userIdField = null;
    this.passwordField = null;
    this.factorField = null;
    this.okButton = null;
    this.userId = "";
    this.vdSystem = null;
    this.savePasswordBox = null;
    this.showSavePassword = false;
    this.cancelled = false;
    this.showAdditionalFactor = false;
    this.vdSystem = vdsystem;
    this.userId = userId;
    this.showSavePassword = showSavePassword;
    if (vdsystem != null)
    {
      this.showAdditionalFactor = vdsystem.isShowAdditionalFactor();
    }
    buildLayout();
  }

  private void buildLayout()
  {
    setLayout(new BorderLayout(10, 10));
    add(buildForm(), "North");
  }

  private JPanel buildForm()
  {
    JPanel panel = new JPanel(new GridBagLayout());
    GridBagConstraints gridbagconstraints = new GridBagConstraints();
    this.userIdField = new InputTextField(20);
    this.userIdField.setCaseMode(1);
    this.userIdField.setMaxLength(10);
    this.userIdField.addActionListener(this);
    this.userIdField.setActionCommand("OK");
    this.userIdField.setText(userId);
    this.passwordField = new JPasswordField();
    this.passwordField.addActionListener(this);
    this.passwordField.setActionCommand("OK");
    if (vdSystem != null && vdSystem.isPrompted()
        && !vdSystem.isPasswordBlank())
    {
      this.passwordField.setText(new String(vdSystem.getPassword()));
    }
    if (showSavePassword)
    {
      this.savePasswordBox = new JCheckBox("Save User ID and Password");
    }
    if (showAdditionalFactor)
    {
      this.factorField = new JPasswordField();
      this.factorField.setEchoChar('\u0000');
      this.factorField.addActionListener(this);
      this.factorField.setActionCommand("OK");
    }
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 0.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = GridBagConstraints.NONE;
    gridbagconstraints.anchor = GridBagConstraints.EAST;
    gridbagconstraints.insets = new Insets(12, 12, 12, 12);
    panel.add(new JLabel("User ID:"), gridbagconstraints);
    gridbagconstraints.gridx = 1;
    gridbagconstraints.gridy = 0;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 1.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
    gridbagconstraints.anchor = GridBagConstraints.WEST;
    gridbagconstraints.insets = new Insets(12, 0, 12, 12);
    panel.add(userIdField, gridbagconstraints);
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridy = 1;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 0.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = GridBagConstraints.NONE;
    gridbagconstraints.anchor = GridBagConstraints.EAST;
    gridbagconstraints.insets = new Insets(0, 12, 12, 12);
    panel.add(new JLabel("Password:"), gridbagconstraints);
    gridbagconstraints.gridx = 1;
    gridbagconstraints.gridy = 1;
    gridbagconstraints.gridwidth = 1;
    gridbagconstraints.gridheight = 1;
    gridbagconstraints.weightx = 1.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
    gridbagconstraints.insets = new Insets(0, 0, 12, 12);
    panel.add(passwordField, gridbagconstraints);
    int i = 1;
    if (showAdditionalFactor)
    {
      i++;
      gridbagconstraints.gridx = 0;
      gridbagconstraints.gridy = i;
      gridbagconstraints.gridwidth = 1;
      gridbagconstraints.gridheight = 1;
      gridbagconstraints.weightx = 0.0D;
      gridbagconstraints.weighty = 0.0D;
      gridbagconstraints.fill = GridBagConstraints.NONE;
      gridbagconstraints.insets = new Insets(0, 12, 12, 12);
      panel.add(new JLabel("Additional Factor:"), gridbagconstraints);
      gridbagconstraints.gridx = 1;
      gridbagconstraints.gridy = i;
      gridbagconstraints.gridwidth = 1;
      gridbagconstraints.gridheight = 1;
      gridbagconstraints.weightx = 1.0D;
      gridbagconstraints.weighty = 0.0D;
      gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      gridbagconstraints.insets = new Insets(0, 0, 12, 12);
      panel.add(factorField, gridbagconstraints);
    }
    if (showSavePassword)
    {
      i++;
      gridbagconstraints.gridx = 0;
      gridbagconstraints.gridy = i;
      gridbagconstraints.gridwidth = 1;
      gridbagconstraints.gridheight = 1;
      gridbagconstraints.weightx = 0.0D;
      gridbagconstraints.weighty = 0.0D;
      gridbagconstraints.fill = GridBagConstraints.NONE;
      gridbagconstraints.insets = new Insets(0, 12, 12, 12);
      panel.add(new JLabel(""), gridbagconstraints);
      gridbagconstraints.gridx = 1;
      gridbagconstraints.gridy = i;
      gridbagconstraints.gridwidth = 1;
      gridbagconstraints.gridheight = 1;
      gridbagconstraints.weightx = 1.0D;
      gridbagconstraints.weighty = 0.0D;
      gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
      gridbagconstraints.anchor = GridBagConstraints.WEST;
      gridbagconstraints.insets = new Insets(0, 0, 12, 12);
      panel.add(savePasswordBox, gridbagconstraints);
    }
    i++;
    gridbagconstraints.gridy = i;
    gridbagconstraints.gridx = 0;
    gridbagconstraints.gridwidth = 2;
    gridbagconstraints.gridheight = GridBagConstraints.REMAINDER;
    gridbagconstraints.weightx = 0.0D;
    gridbagconstraints.weighty = 0.0D;
    gridbagconstraints.fill = GridBagConstraints.NONE;
    gridbagconstraints.insets = new Insets(6, 12, 12, 12);
    gridbagconstraints.anchor = GridBagConstraints.CENTER;
    okButton = ButtonFactory.createOkButton(this);
    panel.add(ButtonFactory.createButtonPanel(okButton, ButtonFactory.createCancelButton(this)),
        gridbagconstraints);
    return panel;
  }

  @Override
  public Component getComponent()
  {
    return this;
  }

  @Override
  public String getTitle()
  {
    if (vdSystem != null && vdSystem.getSystem() != null)
    {
      return "Sign On: " + vdSystem.getSystem();
    } else
    {
      return "Sign On";
    }
  }

  @Override
  public void actionPerformed(ActionEvent actionevent)
  {
    if (actionevent.getActionCommand().equals("OK"))
    {
      if (showSavePassword && savePasswordBox.isSelected() && vdSystem != null)
      {
        applyCredentials(vdSystem, getUserId(), getPassword());
      }
    } else
    {
      cancelled = true;
    }
    SurveyorUtilities.disposeWindow(this);
  }

  @Override
  public JButton getDefaultButton()
  {
    return okButton;
  }

  @Override
  public void refresh()
  {
    if (userIdField.getText().length() > 0)
    {
      if (vdSystem != null && vdSystem.isPrompted()
          && !vdSystem.isPasswordBlank() && factorField != null)
      {
        factorField.requestFocus();
      } else
      {
        passwordField.requestFocus();
      }
    } else
    {
      userIdField.requestFocus();
    }
  }

  public boolean isSavePasswordSelected()
  {
    if (savePasswordBox != null)
    {
      return savePasswordBox.isSelected();
    } else
    {
      return false;
    }
  }

  public String getUserId()
  {
    return userIdField.getText().trim();
  }

  public char[] getPassword()
  {
    return passwordField.getPassword();
  }

  public char[] getAdditionalFactor()
  {
    if (showAdditionalFactor)
    {
      return factorField.getPassword();
    } else
    {
      return new char[0];
    }
  }

  public boolean isCancelled()
  {
    return cancelled;
  }

  private void applyCredentials(VDSystem system, String userId, char password[])
  {
    VDSystem updated = (VDSystem) system.clone();
    if (userId != null)
      updated.setUserID(userId);
    updated.setPassword(password);
    Main.prefs.updateSystem(system, updated);
    Main.savePrefs();
  }
}
