/*
 * Builds the tabbed criteria pane for trigger searches, with type, description, created date and
 * program tabs, and copies their values into or out of a triggers search reference. The two
 * trigger panels handle their own fields, and the pane sets description and date itself. The table
 * type always comes from the type panel, which returns TRIGGERS.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;

class TriggerSearchTabs extends SearchTabPane {

	private DateSearchPanel createdDateFilter;

	private DescriptionPanel descriptionFilter;

	private TriggerProgramPanel triggerProgramPanel;

	private TriggerTypePanel triggerTypePanel;

	TriggerSearchTabs(SqlSearchPanel owner) {
		super(owner);

		this.createdDateFilter = new DateSearchPanel(DateFilterMode.CREATED_ONLY);

		this.descriptionFilter = new DescriptionPanel();

		this.triggerProgramPanel = new TriggerProgramPanel(owner);

		this.triggerTypePanel = new TriggerTypePanel(owner);

		// Type is the first tab, so reset's setSelectedIndex(0) shows it.
		this.addTab(this.triggerTypePanel.getTabTitle(), this.triggerTypePanel);

		this.addTab(this.descriptionFilter.getFieldName(), this.descriptionFilter);

		this.addTab(this.createdDateFilter.getTypeName(), this.createdDateFilter);

		this.addTab(this.triggerProgramPanel.getTabTitle(), this.triggerProgramPanel);

	}

	public void fillTriggers(SQLSearchReferenceTriggers sr) {

		triggerTypePanel.fillTriggers(sr);

		triggerProgramPanel.fillTriggers(sr);

		sr.setDescription(descriptionFilter.getDescriptionText());
		sr.setDescriptionMatchCase(descriptionFilter.isMatchCase());

		createdDateFilter.populateReference(sr);
	}

	/**
	 * Mirrors fillTriggers: each field filled there is loaded back here from the matching getter.
	 */
	public void loadTriggers(SQLSearchReferenceTriggers sr) {

		triggerTypePanel.loadTriggers(sr);

		triggerProgramPanel.loadTriggers(sr);

		createdDateFilter.setSearchValues(sr.getDateType(), sr.getBeginningDate(), sr.getEndingDate(), sr
				.getNumberOfDays());

		descriptionFilter.setCriteria(sr.getDescription(), sr.isDescriptionMatchCase());

	}

	@Override
	public void reset() {

		// Returns to the first tab, then clears each of the four panels.
		this.setSelectedIndex(0);

		this.createdDateFilter.resetToAll();
		this.descriptionFilter.reset();
		this.triggerProgramPanel.reset();
		this.triggerTypePanel.reset();

	}

	@Override
	public void setPanelEnabled(boolean isEnabled) {
		this.createdDateFilter.setFieldsEnabled(isEnabled);
		this.descriptionFilter.setControlsEnabled(isEnabled);
		this.triggerProgramPanel.setPanelEnabled(isEnabled);
		this.triggerTypePanel.setPanelEnabled(isEnabled);

	}

	@Override
	public SQLSearchPanelTableType getTableType() {
		return triggerTypePanel.getTableType();
	}

}
