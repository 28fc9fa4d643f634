/*
 * Shows two combos of trigger criteria and copies them to and from a triggers search reference.
 * The Type combo lists *ALL, DELETE, INSERT, READ and UPDATE, and the Timing combo lists *ALL,
 * AFTER, BEFORE and INSTEAD. An empty value loaded in selects *ALL, the first item of each combo.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TriggerTypePanel extends JPanel implements SearchPanelPart {

	private EditableComboBox typeCombo;

	private EditableComboBox timingCombo;

	final SqlSearchPanel searchPanel;

	public TriggerTypePanel(SqlSearchPanel owner) {
		super();

		this.searchPanel = owner;

		setLayout(new GridLayout(4, 1, 0, 0));
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// determine all the label widths

		JPanel timingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JLabel timingLabel = new JLabel("Timing: ");
		JLabel typelabel = new JLabel("Type: ");

		// Type: takes the width of Timing: so both combos start at the same horizontal position.
		typelabel.setPreferredSize(timingLabel.getPreferredSize());

		timingPanel.add(typelabel);

		String[] timingStrings = { "*ALL", "DELETE", "INSERT", "READ", "UPDATE" };
		// typeCombo holds the timingStrings list and sits in the first row after the Type: label.
		typeCombo = new EditableComboBox(timingStrings);
		timingPanel.add(typeCombo);
		add(timingPanel);

		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		typePanel.add(timingLabel);

		String[] typeStrings = { "*ALL", "AFTER", "BEFORE", "INSTEAD" };
		// timingCombo holds the typeStrings list and sits in the second row after the Timing:
		// label.
		timingCombo = new EditableComboBox(typeStrings);

		typePanel.add(timingCombo);
		add(typePanel);

	}

	public String getType() {
		return typeCombo.getSelectedItem().toString();
	}

	/**
	 * An empty target selects *ALL at index 0; a null target throws NullPointerException.
	 */
	public void setType(String target) {
		if (target.length() != 0)
			typeCombo.setSelectedItem(target);
		else
			typeCombo.setSelectedIndex(0);
	}

	public String getTiming() {
		return timingCombo.getSelectedItem().toString();
	}

	public void setTiming(String target) {
		if (target.length() != 0)
			timingCombo.setSelectedItem(target);
		else
			timingCombo.setSelectedIndex(0);
	}

	/**
	 * Trigger searches have a single table type, so no panel state affects the result.
	 */
	public SQLSearchPanelTableType getTableType() {
		return SQLSearchPanelTableType.TRIGGERS;
	}

	public void fillTriggers(SQLSearchReferenceTriggers sr) {
		sr.setTriggerTiming(getTiming());
		sr.setTriggerType(getType());
	}

	public void loadTriggers(SQLSearchReferenceTriggers sr) {
		setTiming(sr.getTriggerTiming());
		setType(sr.getTriggerType());
	}

	/**
	 * Both combos return to *ALL.
	 */
	public void reset() {
		typeCombo.setSelectedIndex(0);
		timingCombo.setSelectedIndex(0);
	}

	public void setPanelEnabled(boolean isEnabled) {
		typeCombo.setEnabled(isEnabled);
		timingCombo.setEnabled(isEnabled);

	}

	public String getTabTitle() {
		return "Type";
	}

}
