package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Dialog to enter a new name and description for a file layout.
 */
public class LayoutRenameDialog extends BasePanel implements ActionListener {
	InputTextField nameField;
	InputTextField descriptionField;
	boolean confirmed = false;
	String title;
	JButton okButton, cancelButton;
	
	/**
	 * Construct the rename dialog for the given layout.
	 */
	public LayoutRenameDialog(FileLayoutReference reference, String memberName){
		setLayout(new BorderLayout(5, 5));
		
		// Build UI
		add(createInputPanel(reference), BorderLayout.NORTH);
		// Both buttons report to actionPerformed. It treats command OK as confirm and any other
		// command as cancel.
		okButton = ButtonFactory.createOkButton(this);
		cancelButton = ButtonFactory.createCancelButton(this);
		add(ButtonFactory.createButtonPanel(okButton, cancelButton),
				BorderLayout.SOUTH);
		
		// Dialog title
		title = "Rename Layout - " + memberName + " - " +
		reference.getLayoutName();
	}
	
	private JPanel createInputPanel(FileLayoutReference reference){
		FormPanel panel = new FormPanel(2);
		
		nameField = LayoutDialog.createNameField();
		nameField.setText(reference.getLayoutName());
		descriptionField = FileLayoutManager.createDescriptionField();
		descriptionField.setText(reference.getDescription());
		
		panel.add(new JLabel("Layout Name:"));
		panel.add(nameField);
		panel.add(new JLabel("Layout Description:"));
		panel.add(descriptionField);
		
		return panel;
  }
  

  
  /**
   * Handle the OK and Cancel buttons.
   */
  @Override
  public void actionPerformed(ActionEvent ae){
  	// Only OK with a non-blank trimmed name confirms. A blank name shows an error and keeps the
  	// dialog open, and every other command closes it unconfirmed.
  	if (ae.getActionCommand().equals("OK")){
  		if (getNewLayoutName().length() <= 0){
  			MessageDialogs.showError(this, "Layout name cannot be blank");
  			return;
  		}
  		else
				setConfirmed(true);
  	}
  	SurveyorUtilities.disposeWindow(this);
  }
  
  
  /**
   * Overide to handle ENTER and ESC presses
   */
  @Override
  public void handleKey(KeyEvent ke, Component source){
  	// Keys go through doClick, so Enter gets the same blank-name check as the OK button.
  	if (ke.getKeyCode() == KeyEvent.VK_ENTER)
			okButton.doClick();
		else if (ke.getKeyCode() == KeyEvent.VK_ESCAPE)
			cancelButton.doClick();
  }


  /**
   * Get title of dialog.
   */
  @Override
  public String getTitle(){
    return title;
  }
  
  /** Was dialog confirmed? */
	public boolean isConfirmed(){
		return confirmed;
	}

	private void setConfirmed(boolean confirmed){
		this.confirmed = confirmed;
	}

	/** Return the new name the user has entered */
	public String getNewLayoutName(){
		// The name is trimmed, so a name of only spaces counts as blank.
		return nameField.getText().trim();
	}

	/** Return the description the user has entered */
	public String getDescription(){
		// The description is returned untrimmed.
		return descriptionField.getText();
	}
}
