/*
 * Lets the user decide how a library name is applied: keep the actual name, use none, or type a
 * new one of at most 10 characters. The three radio buttons share a ButtonGroup and drive
 * itemStateChanged, which enables the text field only for the new-name choice. OK clears the
 * cancelled flag before disposing the window, Cancel only disposes it, and Escape and Enter reach
 * the same code through doClick. The caller shows the panel modally and then reads getLibraryName.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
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

public class LibraryNameDialog extends BasePanel implements ActionListener, ItemListener {
  private JButton okButton = null;
  private JButton cancelButton = null;
  private JRadioButton useActualNameButton ;
  private JRadioButton useNewNameButton;
  private JRadioButton noLibraryButton;  
  private InputTextField newNameField = null;
  /**
   * Starts true and only the OK button clears it, so closing the window any other way makes
   * getLibraryName return null.
   */
  private boolean cancelled = true;
  
  
  public LibraryNameDialog()  {
    super();
    setName("Specify Library Name");
    setLayout( new BorderLayout(10,10));
    add(createLibraryPanel(), BorderLayout.CENTER);
    okButton = ButtonFactory.createOkButton(this);
    cancelButton = ButtonFactory.createCancelButton(this);
    add(ButtonFactory.createButtonPanel(okButton, cancelButton), BorderLayout.SOUTH);
  }
  
  private JPanel createLibraryPanel() {
    JPanel retValue = new JPanel(new BorderLayout(5,0));
    retValue.setBorder( BorderFactory.createEtchedBorder());
    JPanel buttonPanel = new JPanel(new GridLayout(0, 1,0, 5));
    newNameField = new InputTextField( 10);
    newNameField.setMaxLength(10);
    newNameField.setCaseMode(1);
    
    useActualNameButton = new JRadioButton( "Use Actual Library Name");
    useActualNameButton.addItemListener( this);
    noLibraryButton = new JRadioButton("Do not use a Library Name");
    noLibraryButton.addItemListener( this);
    useNewNameButton = new JRadioButton( "Use New Library Name");    
    useNewNameButton.addItemListener( this);
    buttonPanel.add( useActualNameButton);    
    buttonPanel.add( noLibraryButton);
    buttonPanel.add( useNewNameButton);
    ButtonGroup bg = new ButtonGroup();
    bg.add( useActualNameButton);    
    bg.add( noLibraryButton);
    bg.add( useNewNameButton);    
    // Selecting after the listeners are attached fires itemStateChanged, which disables the text
    // field for this default choice.
    useActualNameButton.setSelected( true);
    JPanel tempPanel = new JPanel( new FlowLayout(FlowLayout.LEFT));    
    tempPanel.add( new JLabel("New Library Name:"));
    tempPanel.add( newNameField);
    retValue.add( buttonPanel, BorderLayout.CENTER);
    retValue.add( tempPanel, BorderLayout.SOUTH);
    
    return retValue;
  }
  
  /**
   * Maps the outcome to a string: null after cancel, an empty string for the actual name and when
   * no button is selected, the trimmed field text for a new name, and the literal "NO LIBRARY" for
   * no library.
   */
  public String getLibraryName() {
    if (cancelled) {
      return null;
    }
    if (useActualNameButton.isSelected()) {
      return "";
    }
    else if (useNewNameButton.isSelected()) {
      // The typed text is trimmed, so an all-blank entry yields an empty string, which is the same
      // value the actual-name choice gives.
      return  newNameField.getText().trim();
    }
    else if ( noLibraryButton.isSelected()) {
    	return "NO LIBRARY";
    	
    }
    else {
      return "";
    }
  }

  private void closeDialog() {
    SurveyorUtilities.disposeWindow( this);
  }
  
  /**
  * Changes the insets of the component.
  */
  public Insets getInsets() {
    return new Insets(10, 10, 10, 10);    
  }
  
  public void itemStateChanged( ItemEvent e) {
    if (e.getStateChange() == ItemEvent.SELECTED) {
      if (e.getSource().equals( useActualNameButton)) {
        newNameField.setEnabled( false);
      }
      else if (e.getSource().equals( noLibraryButton)) {
        newNameField.setEnabled( false);
        
      }
      else if (e.getSource().equals( useNewNameButton)) {
        newNameField.setEnabled( true);
        newNameField.requestFocus();
      }
    }
    
  }
  /**
   * Handle action events.
   * @param e the ActionEvent
   */
  public void actionPerformed(ActionEvent e) {
    if (e.getSource().equals( cancelButton)) {
      closeDialog();
    }
    else if (e.getSource().equals( okButton)) {
      cancelled = false;
      closeDialog();
    }
  }
  //
  // This method handles the various keys.
  // 
  @Override
  public void handleKey( KeyEvent e, Component c) {
  	// doClick fires actionPerformed, so the keyboard and the mouse share one close path.
  	switch (e.getKeyCode()) {
  	case KeyEvent.VK_ESCAPE:
  		cancelButton.doClick();
  		break;
  	case KeyEvent.VK_ENTER:
  		okButton.doClick();
  		break;
  	default:
  		break;
  	}
  }
}
