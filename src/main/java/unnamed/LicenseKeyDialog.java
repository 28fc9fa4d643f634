/*
 * Builds a form for a processor group, usage limit, term and 18-character key, then turns those
 * inputs into one ADDLICKEY command and runs it on the selected system through a CommandCall.
 * Apply calls applyKey, which checks and formats the key and hands the command to runCommand. The
 * dialog closes only when that returns true, while Cancel closes it at once. runCommand may first
 * show a sign-on panel and stores the entered credentials in the shared VDSystem. Selecting
 * Temporary or Permanent decides whether the expiration date picker can be used.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;
import com.ibm.as400.access.CommandCall;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class LicenseKeyDialog
  extends BasePanel
  implements ActionListener, ItemListener
{
  JButton applyButton;
  JButton cancelButton;
  VDSystem system;
  JLabel processorGroupLabel;
  JLabel keyLabel;
  InputTextField processorGroupField;
  InputTextField keyField;
  JRadioButton singleUserButton;
  JRadioButton multipleUserButton;
  JRadioButton temporaryButton;
  JRadioButton permanentButton;
  /**
   * Starts disabled because Permanent is selected by default; itemStateChanged enables it only
   * while Temporary is selected.
   */
  DatePicker expirationDate;
  String title = "";
  /**
   * True until the first activation, so focus moves to the processor group field only once.
   */
  boolean focusPending = true;
  
  public LicenseKeyDialog(VDSystem paramVDSystem)
  {
    system = paramVDSystem;
    title = ("Apply License Key - " + paramVDSystem.getSystem());
    setLayout(new BorderLayout(5, 5));
    
    JPanel localJPanel1 = new JPanel();
    // Zero rows and one column stack the added row panels vertically: processor group, usage, term
    // with date, and key.
    localJPanel1.setLayout(new GridLayout(0, 1, 0, 0));
    localJPanel1.setBorder(BorderFactory.createEtchedBorder());
    add(localJPanel1, "Center");
    
    // FlowLayout(0) is left alignment, so each row's controls sit at the left edge; the key row
    // below uses 1, which centers it.
    JPanel localJPanel2 = new JPanel(new FlowLayout(0));
    processorGroupLabel = new JLabel();
    processorGroupLabel.setText("Processor Group:");
    localJPanel2.add(processorGroupLabel);
    processorGroupField = new InputTextField();
    processorGroupField.setInputType(3);
    processorGroupField.setMaxLength(6);
    processorGroupField.setColumns(6);
    localJPanel2.add(processorGroupField);
    localJPanel1.add(localJPanel2);
    
    JPanel localJPanel3 = new JPanel(new FlowLayout(0));
    multipleUserButton = new JRadioButton();
    multipleUserButton.setText("Multiple");
    multipleUserButton.setSelected(true);
    localJPanel3.add(multipleUserButton);
    singleUserButton = new JRadioButton();
    singleUserButton.setText("Single User");
    localJPanel3.add(singleUserButton);
    ButtonGroup localButtonGroup1 = new ButtonGroup();
    localButtonGroup1.add(singleUserButton);
    localButtonGroup1.add(multipleUserButton);
    
    localJPanel1.add(localJPanel3);
    
    JPanel localJPanel4 = new JPanel(new FlowLayout(0));
    permanentButton = new JRadioButton();
    permanentButton.setText("Permanent");
    permanentButton.setSelected(true);
    permanentButton.addItemListener(this);
    // Gives Multiple the Permanent button's preferred size, so the first buttons of the usage and
    // term rows have the same width and the second buttons line up.
    multipleUserButton.setPreferredSize(permanentButton.getPreferredSize());
    localJPanel4.add(permanentButton);
    temporaryButton = new JRadioButton();
    temporaryButton.setText("Temporary");
    temporaryButton.addItemListener(this);
    localJPanel4.add(temporaryButton);
    ButtonGroup localButtonGroup2 = new ButtonGroup();
    localButtonGroup2.add(permanentButton);
    localButtonGroup2.add(temporaryButton);
    
    localJPanel4.add(new JLabel("Expiration Date:"));
    expirationDate = new DatePicker();
    localJPanel4.add(expirationDate.createDatePanel());
    expirationDate.setEditable(false);
    expirationDate.setEnabled(false);
    
    localJPanel1.add(localJPanel4);
    
    JPanel localJPanel5 = new JPanel(new FlowLayout(1));
    keyLabel = new JLabel();
    keyLabel.setText("Key:");
    localJPanel5.add(keyLabel);
    keyField = new InputTextField();
    keyField.setCaseMode(1);
    keyField.setInputType(3);
    // Eighteen is the exact length that applyKey accepts.
    keyField.setMaxLength(18);
    keyField.setColumns(18);
    localJPanel5.add(keyField);
    localJPanel1.add(localJPanel5);
    
    JPanel localJPanel6 = new JPanel();
    localJPanel6.setLayout(null);
    add(localJPanel6, "South");
    
    localJPanel6.setLayout(new EqualWidthRowLayout(5));
    applyButton = new JButton("Apply");
    applyButton.setMnemonic('A');
    applyButton.addActionListener(this);
    cancelButton = ButtonFactory.createCancelButton(this);
    
    localJPanel6.add(applyButton);
    localJPanel6.add(cancelButton);
    
    setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
  }
  
  /**
   * Returns true only when the command ran successfully. Validation errors and thrown exceptions
   * are reported in a dialog and return false, which keeps the dialog open.
   */
  private boolean applyKey()
  {
    try
    {
      String userString = null;
      String str2 = null;
      // One button in each group starts selected. Single gives a usage limit of 1 and Multiple
      // gives *NOMAX. Temporary takes the picker's compact date and Permanent gives *NONE.
      if (singleUserButton.isSelected()) {
        userString = "1";
      } else if (multipleUserButton.isSelected()) {
        userString = "*NOMAX";
      }
      if (temporaryButton.isSelected()) {
        str2 = expirationDate.getCompactDate();
      } else if (permanentButton.isSelected()) {
        str2 = "*NONE";
      }
      String str3 = keyField.getText().trim();
      // The check runs on the trimmed text, so leading and trailing blanks are accepted, but an
      // inner space or any length other than 18 is rejected.
      if ((str3.length() != 18) || (str3.indexOf(" ") > -1))
      {
        MessageDialogs.showError(this, "Key must by 18 characters with no spaces.");
        return false;
      }
      // split the key into three groups of six characters
      String str4 = str3.substring(0, 6);
      String str5 = str3.substring(6, 12);
      String str6 = str3.substring(12);
      // For example, ABCDEF123456GHIJKL becomes ABCDEF 123456 GHIJKL, the blank-separated form
      // placed in LICKEY.
      String str7 = str4 + " " + str5 + " " + str6;
      
      // The processor group text goes in as typed, without trimming. The product, term, feature,
      // serial and vendor data parameters are fixed.
      String str8 = 
      
      
        "ADDLICKEY PRDID(4SURVEY) LICTRM(V2) FEATURE(5001) SERIAL(*LOCAL) PRCGRP(" + processorGroupField.getText() + ") LICKEY(" + str7 + ") USGLMT(" + userString + ") EXPDATE(" + str2 + ") VNDDTA(OMAHANEB)";
      if (runCommand(system, str8)) {
        return true;
      }
      return false;
    }
    catch (Exception localException)
    {
      MessageDialogs.showException(this, localException);
    }
    return false;
  }
  
  @Override
  public void itemStateChanged(ItemEvent paramItemEvent)
  {
    // State change 1 is ItemEvent.SELECTED. The deselect event from the other button in the group
    // is ignored, so each click changes the picker once.
    if (paramItemEvent.getStateChange() == 1) {
      if (paramItemEvent.getSource() == temporaryButton) {
        expirationDate.setEnabled(true);
      } else if (paramItemEvent.getSource() == permanentButton) {
        expirationDate.setEnabled(false);
      }
    }
  }
  
  private void close()
  {
    SurveyorUtilities.disposeWindow(this);
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    if (paramActionEvent.getSource() == cancelButton) {
      close();
    } else if ((paramActionEvent.getSource() == applyButton) && 
      (applyKey())) {
      close();
    }
  }
  
  @Override
  public void onActivated()
  {
    if (focusPending)
    {
      processorGroupField.requestFocus();
      focusPending = false;
    }
  }
  
  @Override
  public String getTitle()
  {
    return title;
  }
  
  @Override
  public void handleKey(KeyEvent paramKeyEvent, Component paramComponent) {}
  
  /**
   * Prints the command to standard error, may collect credentials, connects and runs the command,
   * and returns the CommandCall result. On failure, all returned message texts are shown, one per
   * line. Exceptions are printed and give false.
   */
  public boolean runCommand(VDSystem paramVDSystem, String paramString)
  {
    boolean bool = false;
    
    System.err.println(paramString);
    try
    {
      if (paramVDSystem.prompt())
      {
        SignOnPanel localSignOnPanel = new SignOnPanel(paramVDSystem);
        new ContentDialog(Main.mainFrame, localSignOnPanel);
        
        // The credentials are copied into the VDSystem before the cancel check, so even a
        // cancelled sign-on replaces the stored user ID and password.
        paramVDSystem.setUserID(localSignOnPanel.getUserId());
        paramVDSystem.setPassword(localSignOnPanel.getPassword());
        if (localSignOnPanel
          .isCancelled()) {
          return false;
        }
      }
      AS400 localAS400 = SurveyorUtilities.createAs400Connection(paramVDSystem);
      
      CommandCall localCommandCall = new CommandCall(localAS400);
      bool = localCommandCall.run(paramString);
      int i;
      if (!bool)
      {
        AS400Message[] localObject1 = localCommandCall.getMessageList();
        Object localObject2 = "";
        for (i = 0; i < localObject1.length; i++) {
          localObject2 = (String)localObject2 + localObject1[i].getText() + "\n";
        }
        MessageDialogs.showError(this, (String)localObject2);
      }
      localAS400.disconnectService(2);
    }
    catch (Exception localException)
    {
      System.err.println(paramString);
      localException.printStackTrace();
      bool = false;
    }
    return bool;
  }
}
