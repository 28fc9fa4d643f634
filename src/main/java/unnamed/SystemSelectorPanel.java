/*
 * Small dialog content for picking a system, with a labeled combo from Main above Ok and Cancel
 * buttons of equal width. Any action that reaches actionPerformed closes the containing window,
 * but only one from Ok stores the combo's selection. getSelectedSystem therefore stays null when
 * the window closes any other way. In handleKey, Enter clicks Ok and Escape clicks Cancel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Pannello per la selezione di un sistema
 *
 */


public class SystemSelectorPanel extends BasePanel implements ActionListener {

 JButton okButton;
 JButton cancelButton;
 /**
  * Null until Ok is pressed.
  */
 VDSystem selectedSystem=null;
 /**
  * I combo
  */
  EditableComboBox systemCombo;

  /**
   * Costruttore
   *
   */
  public SystemSelectorPanel(Main main) {
   	  super();

	  FormPanel inputPanel = new FormPanel(2);
      inputPanel.add(new JLabel("System:"));
      systemCombo = main.createSystemCombo(false,true,false);
      inputPanel.add(systemCombo);
      JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
      okButton = new JButton("Ok");
      okButton.addActionListener(this);
      okButton.setMnemonic('O');
      okButton.setRequestFocusEnabled(true);
      cancelButton = ButtonFactory.createCancelButton(this);
      buttonPanel.add(okButton);
      buttonPanel.add(cancelButton);
      this.setLayout(new BorderLayout());
      this.add(inputPanel,BorderLayout.CENTER);
      this.add(buttonPanel,BorderLayout.SOUTH);
      setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
      this.setVisible(true);
  }

  public void actionPerformed(ActionEvent e) {
  	    // The source is compared with okButton; any other source closes the window without storing
  	    // a selection.
  	    if(e.getSource()==okButton) selectedSystem=(VDSystem)systemCombo.getSelectedItem();
	    SurveyorUtilities.disposeWindow(this);
  }
  public Dimension getPreferredSize() {
  	// Fixed at 300x108 in place of BasePanel's size-tracking rule, so pack gives this size.
  	return new Dimension(300,108);
  }
  public String getTitle() {
    return "System Selector";
  }
  public JButton getDefaultButton() {
   	return okButton;
  }
  public void handleKey(KeyEvent key,Component comp) {
 	if (key.getKeyCode()==KeyEvent.VK_ENTER) okButton.doClick();
 	else if (key.getKeyCode()==KeyEvent.VK_ESCAPE) cancelButton.doClick();
 	else return;
  }
  public VDSystem getSelectedSystem() {
  	return selectedSystem;
  }
}
