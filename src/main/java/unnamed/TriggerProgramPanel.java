/*
 * Holds the trigger program name and library criteria and copies them to and from a triggers
 * search reference. Values read back are trimmed, while values loaded in are set exactly as given.
 * Reset clears both fields.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TriggerProgramPanel extends JPanel implements SearchPanelPart {

	private InputTextField programField;

	private InputTextField libraryField;

	final SqlSearchPanel searchPanel;

	public TriggerProgramPanel(SqlSearchPanel owner) {
		super();

		this.searchPanel = owner;

		// Four equal rows with two used, so each row is a quarter of the panel height.
		setLayout(new GridLayout(4, 1, 0, 0));

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// determine all the label widths

		JPanel pgmPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JLabel pgmLabel = new JLabel("Program: ");
		JLabel libLabel = new JLabel("Library: ");

		// Gives Library: the width of Program: so both fields start at the same horizontal
		// position.
		libLabel.setPreferredSize(pgmLabel.getPreferredSize());

		pgmPanel.add(pgmLabel);
		programField = new InputTextField();
		programField.setColumns(10);
		// Program names are limited to 10 characters, shown in 10 columns.
		programField.setMaxLength(10);
		programField.setCaseMode(1);
		pgmPanel.add(programField);
		add(pgmPanel);

		JPanel libPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		libPanel.add(libLabel);
		libraryField = InputTextField.createShortField(10);
		libPanel.add(libraryField);

		add(libPanel);

	}

	public String getProgram() {
		// Example: "  PGM1 " returns "PGM1"; an all-blank field returns an empty string.
		return this.programField.getText().trim();
	}

	public void setProgram(String target) {
		programField.setText(target);
	}

	public String getLibrary() {
		return this.libraryField.getText().trim();
	}

	public void setLibrary(String target) {
		libraryField.setText(target);
	}

	public void fillTriggers(SQLSearchReferenceTriggers sr) {

		sr.setTriggerProgram(getProgram());
		sr.setTriggerProgramLibrary(getLibrary());
	}

	public void loadTriggers(SQLSearchReferenceTriggers sr) {

		setProgram(sr.getTriggerProgram());
		setLibrary(sr.getTriggerProgramLibrary());

	}

	public void reset() {
		programField.setText("");
		libraryField.setText("");
	}

	public void setPanelEnabled(boolean isEnabled) {
		programField.setEnabled(isEnabled);
		libraryField.setEnabled(isEnabled);

	}

	public String getTabTitle() {
		return "Program";
	}

}
