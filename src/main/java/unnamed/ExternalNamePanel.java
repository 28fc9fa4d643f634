/*
 * Offers a choice between all external names and one typed name, and returns the typed text only
 * while Name: is selected. The two radio buttons share a ButtonGroup, so only one of them is on at
 * a time. itemStateChanged keeps the text field enabled only while Name: is the selected button.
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

public class ExternalNamePanel extends JPanel implements ItemListener, SearchPanelPart {

	private InputTextField nameField;

	private JRadioButton allButton;

	private JRadioButton nameButton;

	final SqlSearchPanel searchPanel;

	public ExternalNamePanel(SqlSearchPanel owner) {
		super();

		this.searchPanel = owner;

		// Four equal rows with two used, so each row takes a quarter of the panel height.
		setLayout(new GridLayout(4, 1, 0, 0));

		allButton = new JRadioButton();
		allButton.setText("All");
		allButton.setSelected(true);
		add(allButton);

		JPanel extNamePanel = new JPanel();
		extNamePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		add(extNamePanel);

		nameButton = new JRadioButton();
		nameButton.setText("Name:");
		extNamePanel.add(nameButton);

		nameField = new InputTextField();
		nameField.setColumns(33);
		// Allows up to 279 characters (69 + 210) while showing 33 columns.
		nameField.setMaxLength(69 + 210);
		// Starts disabled because All is selected at first.
		nameField.setEnabled(false);
		extNamePanel.add(nameField);

		ButtonGroup bg = new ButtonGroup();
		bg.add(allButton);
		bg.add(nameButton);

		allButton.addItemListener(this);
		nameButton.addItemListener(this);

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

	}

	public String getExternalName() {
		if (nameButton.isSelected())
			return nameField.getText();
		else
			return "";
	}

	/**
	 * An empty name selects All but leaves the old field text in place. A null name throws
	 * NullPointerException from length().
	 */
	public void setExternalName(String newExtName) {
		if (newExtName.length() != 0) {
			nameButton.setSelected(true);
			nameField.setText(newExtName);
		}
		else
			allButton.setSelected(true);
	}

	public void reset() {
		allButton.setSelected(true);
		nameField.setText("");
	}

	/**
	 * The field is enabled only while "Name:" is selected, matching the radio choice.
	 */
	public void setFieldsEnabled(boolean isEnabled) {
		nameField.setEnabled(isEnabled && nameButton.isSelected());
		allButton.setEnabled(isEnabled);
		nameButton.setEnabled(isEnabled);
	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Acts only on SELECTED events; the DESELECTED event from the other button in the group is
		// ignored, so each switch is handled once.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == allButton)
				nameField.setEnabled(false);
			else {
				nameField.setEnabled(true);
				nameField.requestFocus();
			}
		}
	}

}
