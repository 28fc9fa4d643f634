/*
 * Shows the routine type criteria: a language combo, a type combo, a function type combo for
 * function searches only, and a more-detail checkbox. Its values move to and from a routines
 * search reference. Toggling the checkbox pushes a high or low detail table type to the owning
 * search panel and refreshes it. Choosing SQL as the language disables the type combo and resets
 * it to its first item.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceRoutines;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class RoutineTypePanel extends JPanel implements ItemListener, SearchPanelPart {

	private EditableComboBox languageCombo;

	private FirstItemComboBox typeCombo;

	private JCheckBox moreDetailBox;

	private EditableComboBox functionTypeCombo;

	/**
	 * Fixed at construction. It picks the function or procedure table types and decides whether
	 * the function type row is shown.
	 */
	private boolean isFunctionType = false;

	final SqlSearchPanel searchPanel;

	public RoutineTypePanel(SqlSearchPanel owner, boolean isFunctionType) {
		super();

		this.searchPanel = owner;

		this.isFunctionType = isFunctionType;

		setLayout(new GridLayout(4, 1, 0, 0));

		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		// determine all the label widths

		JPanel langPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		JLabel pgmTypeLabel = new JLabel("Language: ");
		JLabel langLabel = new JLabel("Type: ");
		JLabel funcTypeLabel = new JLabel("Function Type: ");

		// Labels get equal widths so the combos line up. With three rows every label takes the
		// width of Function Type:, otherwise Type: takes the width of Language:.
		if (isFunctionType) {
			langLabel.setPreferredSize(funcTypeLabel.getPreferredSize());
			pgmTypeLabel.setPreferredSize(funcTypeLabel.getPreferredSize());
		}
		else {
			langLabel.setPreferredSize(pgmTypeLabel.getPreferredSize());
		}

		// The label reading Type: sits before languageCombo, and the one reading Language: sits
		// before typeCombo.
		langPanel.add(langLabel);

		String[] langStrings = { "*ALL", "SQL", "EXTERNAL" };
		languageCombo = new EditableComboBox(langStrings);
		languageCombo.addItemListener(this);
		langPanel.add(languageCombo);
		add(langPanel);

		JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));

		typePanel.add(pgmTypeLabel);
		typeCombo = new FirstItemComboBox(FirstItemOption.FIRST_ITEM_ALL);
		typePanel.add(typeCombo);

		add(typePanel);

		String funcTypeStrings[] = { "*ALL", ReferenceKind.COLUMN.getLabel(), ReferenceKind.SCALAR.getLabel(),
				ReferenceKind.TABLE.getLabel() };

		// Built in both modes so that reset, setPanelEnabled and getFunctionType work for
		// procedures too, but it is only added to the layout for functions.
		functionTypeCombo = new EditableComboBox(funcTypeStrings);

		if (isFunctionType) {
			JPanel fTypePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
			fTypePanel.add(funcTypeLabel);
			fTypePanel.add(functionTypeCombo);
			add(fTypePanel);
		}

		JPanel moreDetailPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		moreDetailBox = new JCheckBox("Show more detail");
		moreDetailBox.addItemListener(this);
		moreDetailPanel.add(moreDetailBox);
		add(moreDetailPanel);

	}

	public String getLanguage() {
		return languageCombo.getSelectedItem().toString();
	}

	/**
	 * An empty target selects the first item, *ALL. A null target throws NullPointerException; the
	 * other setters below behave the same way.
	 */
	public void setLanguage(String target) {
		if (target.length() != 0)
			languageCombo.setSelectedItem(target);
		else
			languageCombo.setSelectedIndex(0);
	}

	public String getType() {
		return typeCombo.getSelectedItem().toString();
	}

	public void setType(String target) {
		if (target.length() != 0)
			typeCombo.setSelectedItem(target);
		else
			typeCombo.setSelectedIndex(0);
	}

	public boolean isMoreDetail() {
		return moreDetailBox.isSelected();
	}

	public void setMoreDetail(boolean moreDetail) {
		moreDetailBox.setSelected(moreDetail);
	}

	public String getFunctionType() {
		return functionTypeCombo.getSelectedItem().toString();
	}

	public void setFunctionType(String target) {
		if (target.length() != 0)
			functionTypeCombo.setSelectedItem(target);
		else
			functionTypeCombo.setSelectedIndex(0);
	}

	/**
	 * Maps the mode and the checkbox to one of four types. For example, a function search with the
	 * box checked gives FUNCTIONS_HIGH_DETAIL.
	 */
	public SQLSearchPanelTableType getTableType() {
		if (isFunctionType) {
			if (moreDetailBox.isSelected()) {
				return SQLSearchPanelTableType.FUNCTIONS_HIGH_DETAIL;
			}
			else {
				return SQLSearchPanelTableType.FUNCTIONS_LOW_DETAIL;
			}

		}
		else {
			if (moreDetailBox.isSelected()) {
				return SQLSearchPanelTableType.PROCEDURES_HIGH_DETAIL;
			}
			else {
				return SQLSearchPanelTableType.PROCEDURES_LOW_DETAIL;
			}
		}
	}

	/**
	 * Uses the same mapping as getTableType, but takes the new checkbox state from the event and
	 * pushes it to the search panel before refreshing.
	 */
	private void refreshTableType(boolean moreDetail) {
		if (isFunctionType) {
			if (moreDetail) {
				searchPanel.setTableType(SQLSearchPanelTableType.FUNCTIONS_HIGH_DETAIL);
			}
			else {
				searchPanel.setTableType(SQLSearchPanelTableType.FUNCTIONS_LOW_DETAIL);
			}
		}
		else {
			if (moreDetail) {
				searchPanel.setTableType(SQLSearchPanelTableType.PROCEDURES_HIGH_DETAIL);
			}
			else {
				searchPanel.setTableType(SQLSearchPanelTableType.PROCEDURES_LOW_DETAIL);
			}
		}
		searchPanel.refreshTableType();
	}

	/**
	 * The reference's language is filled from typeCombo and its type from languageCombo.
	 * loadRoutines crosses them the same way, so a fill followed by a load returns each combo to
	 * its own value.
	 */
	public void fillRoutines(SQLSearchReferenceRoutines sr) {
		sr.setLanguage(getType());
		sr.setType(getLanguage());
		sr.setMoreDetail(isMoreDetail());
	}

	/**
	 * The cast selects the shared overload; without it Java would resolve the call to this same
	 * method and recurse.
	 */
	public void fillRoutines(SQLSearchReferenceProcedures rpl) {
		fillRoutines((SQLSearchReferenceRoutines) rpl);
	}

	public void fillRoutines(SQLSearchReferenceFunctions fr) {
		fillRoutines((SQLSearchReferenceRoutines) fr);
		fr.setFunctionType(getFunctionType());
	}

	public void loadRoutines(SQLSearchReferenceRoutines sr) {
		setType(sr.getLanguage());
		setLanguage(sr.getType());
		setMoreDetail(sr.isMoreDetail());
	}

	public void loadRoutines(SQLSearchReferenceProcedures rpl) {
		loadRoutines((SQLSearchReferenceRoutines) rpl);
	}

	public void loadRoutines(SQLSearchReferenceFunctions fr) {
		loadRoutines((SQLSearchReferenceRoutines) fr);
		setFunctionType(fr.getFunctionType());
	}

	/**
	 * Setting the language back to *ALL fires SELECTED if it changed, which re-enables typeCombo.
	 * Unchecking a checked box fires DESELECTED, which pushes the low detail type to the search
	 * panel.
	 */
	public void reset() {
		languageCombo.setSelectedIndex(0);
		typeCombo.setSelectedIndex(0);
		moreDetailBox.setSelected(false);

		functionTypeCombo.setSelectedIndex(0);
	}

	public void setPanelEnabled(boolean isEnabled) {
		languageCombo.setEnabled(isEnabled);
		typeCombo.setEnabled(isEnabled);
		moreDetailBox.setEnabled(isEnabled);
		functionTypeCombo.setEnabled(isEnabled);

	}

	@Override
	public void itemStateChanged(ItemEvent e) {
		// Events arrive only from languageCombo and moreDetailBox, the two components this
		// listener is added to.
		if (e.getStateChange() == ItemEvent.SELECTED) {
			if (e.getSource() == languageCombo) {
				// Example: choosing SQL disables typeCombo and sets it back to its first item;
				// choosing *ALL or EXTERNAL enables it again.
				if ("SQL".equals(languageCombo.getSelectedItem().toString())) {
					typeCombo.setEnabled(false);
					typeCombo.setSelectedIndex(0);
				}
				else {
					typeCombo.setEnabled(true);
				}
			}
			else if (e.getSource() == moreDetailBox) {
				refreshTableType(true);
			}
		}
		else if (e.getStateChange() == ItemEvent.DESELECTED) {
			if (e.getSource() == moreDetailBox) {
				refreshTableType(false);
			}
		}

	}

	public String getTabTitle() {
		return "Type";
	}

}
