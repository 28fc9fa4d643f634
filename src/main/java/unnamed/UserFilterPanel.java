/*
 * Provides a user filter with two grouped radio buttons, All and User, where User starts selected
 * and pairs with an editable combo box seeded with *CURRENT. The owning SpoolFilterContext listens
 * to both radios, getFilterValue reads back *ALL or the typed user, and setFilterValue restores a
 * saved value.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class UserFilterPanel extends JPanel implements FilterInput
{
  EditableComboBox jobNameBox;
  JRadioButton allRadio;
  JRadioButton userRadio;
  final SpoolFilterContext owner;
	
  public UserFilterPanel(SpoolFilterContext owner)
  {
		super();
		this.owner = owner;
    // Rows come from the owner's rowCount, with one component per row.
    setLayout(new GridLayout(owner.rowCount, 1, 0, 0));
    
		JPanel jp = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
    allRadio = new JRadioButton();
 
    allRadio.setText("All");
    allRadio.setSelected(false);
    allRadio.addItemListener(owner);
    jp.add(allRadio);
    add(jp);
    
    jp = new JPanel();
    jp.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
    add(jp);
    userRadio = new JRadioButton();
 
    userRadio.setText("User");
    userRadio.setSelected(true);
    userRadio.addItemListener(owner);
    jp.add(userRadio);
    jobNameBox = new EditableComboBox();
    jobNameBox.addItem("*CURRENT");
    jobNameBox.setEditable(true);
    jobNameBox.setEnabled(true);
    jobNameBox.setEditorColumns(10);
    // Typed input is capped at ten characters.
    jobNameBox.setEditorMaxLength(10);
    jobNameBox.setEditorLimit(1);
    jp.add(jobNameBox);
    ButtonGroup bg = new ButtonGroup();

    bg.add(allRadio);
    bg.add(userRadio);
    setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
  }
	
  public String getFilterValue()
  {
		if(allRadio.isSelected())
	    { return "*ALL"; }
	    
		// Reads the editor text rather than the selected item, so a typed user that was never
		// committed is still returned.
		java.awt.Component comp = jobNameBox.getEditor().getEditorComponent();

    return ((JTextField) comp).getText().trim();
  }
				
  public void setFilterValue(String value)
  {
    // Null or empty values leave the panel unchanged; *ALL, even with surrounding spaces, selects
    // All and resets the combo to *CURRENT; anything else selects User and puts the untrimmed
    // value in the editor.
    if ((value == null) || (value.length() == 0))
			return;
    else if(value.trim().equals("*ALL"))
    {
    	allRadio.setSelected(true);
    	jobNameBox.setSelectedIndex(0);
    }
    else
    {
    	userRadio.setSelected(true);
    	java.awt.Component comp = jobNameBox.getEditor().getEditorComponent();

      ((JTextField) comp).setText(value);
    }
  }
	
  /**
   * Selects User and returns the combo to its first item, *CURRENT.
   */
  public void selectUser()
  {
    userRadio.setSelected(true);
    jobNameBox.setSelectedIndex(0);
  }
	
  @Override
  public String getTitle()
  { return "User"; }
}
