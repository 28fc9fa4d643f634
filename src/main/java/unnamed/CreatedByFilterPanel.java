/*
 * Swing panel that offers a choice between all users and one named user, with a name field that is
 * enabled only while the named-user option is selected. The two radio buttons share a ButtonGroup,
 * and itemStateChanged keeps the field's enabled state in step with the selection. getCreatedBy
 * and setCreatedBy translate between that state and a string in which empty means all users.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CreatedByFilterPanel extends JPanel implements ItemListener,SearchCriteriaPanel {
	NameTextField createdByField;
	JRadioButton allRadio;
	JPanel createdByPanel;
	JRadioButton createdByRadio;

	
	public CreatedByFilterPanel() {
		this("Created by user");
	}
	
	public CreatedByFilterPanel(String title) {
		setLayout(new GridLayout(4, 1, 0, 0));
		setSize(516,109);
				
		allRadio = new JRadioButton();
		allRadio.setText("All");
		allRadio.setActionCommand("All");
		allRadio.setSelected(true);
		allRadio.setBounds(0,0,516,27);
		add(allRadio);

		createdByPanel = new JPanel();
		createdByPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		createdByPanel.setBounds(0,27,516,27);		
		add(createdByPanel);

		createdByRadio = new JRadioButton();
		createdByRadio.setText(title);
		createdByRadio.setActionCommand("Size from ");
		createdByRadio.setBounds(0,0,126,25);
		createdByPanel.add(createdByRadio);
		
		createdByField = new NameTextField();
		createdByField.setColumns(10);
		createdByField.setCaseMode(1);
		createdByField.setMaxLength(10);
		// Starts disabled because All is selected first; itemStateChanged enables it once the
		// named option is chosen.
		createdByField.setEnabled(false);
		createdByPanel.add(createdByField);
		
		ButtonGroup radioGroup = new ButtonGroup();
		radioGroup.add(allRadio);
		radioGroup.add(createdByRadio);
				
		allRadio.addItemListener(this);
		createdByRadio.addItemListener(this);
		
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));		
	}
	
	/**
	 * Returns an empty string while All is selected, even if the field still holds text from an
	 * earlier choice.
	 */
	public String getCreatedBy() {
		if(allRadio.isSelected()==true) {
			return "";
		}
				
		return createdByField.getText();
	}
	
	/**
	 * An empty string selects All and leaves the field text as it was; a null argument throws from
	 * length().
	 */
	public void setCreatedBy(String by) {
		if(by.length()>0) {
			createdByRadio.setSelected(true);
			createdByField.setText(by);
		}
		else {
			allRadio.setSelected(true);
		}
	}

	/**
	 * Passing true enables the name field only while the name option is selected.
	 */
	public void setControlsEnabled(boolean b) {
		allRadio.setEnabled(b);
		createdByField.setEnabled(b && createdByRadio.isSelected());
		createdByRadio.setEnabled(b);
	}
	
	public boolean isAllSelected() {
		return allRadio.isSelected();
	}
	
	public void reset() {
		allRadio.setSelected(true);
		createdByField.setText("");
	}
	
	@Override
	public void itemStateChanged(ItemEvent e) {
		// Only SELECTED events act, so the DESELECTED event fired for the other button in the
		// group is ignored.
		if(e.getStateChange()==ItemEvent.SELECTED) {
			if(e.getSource()==allRadio) {
				createdByField.setEnabled(false);
			}
			else {
				createdByField.setEnabled(true);
				// Focus moves into the field so the name can be typed straight away.
				createdByField.requestFocus();
			}
		}
	}
}
