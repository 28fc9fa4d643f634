/*
 * Builds the tabbed criteria pane for DB file searches and copies its values into and out of a
 * SQLSearchReferenceDBFiles. The File Type tab at index 0 stays fixed. The three tabs after it are
 * either the base set (description, owner, modified date) or the table set (created date,
 * SizeFilterPanel, RecordSearchPanel); showTableTabs and restoreBaseTabs swap between them.
 * fillFiles has the file type panel write the table type first, then reads only the set of filters
 * that type selects.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SearchType;

class DbFilesSearchTabs extends SearchTabPane {

	private TableTypePanel fileTypePanel;

	private DescriptionPanel descriptionFilter;

	private CreatedByFilterPanel ownerField;

	private DateSearchPanel modifiedDateFilter;

	private DateSearchPanel createdDateFilter;

	private RecordSearchPanel detailFilter;

	/**
	 * Stays null until initTableTabs runs, as do createdDateFilter and detailFilter;
	 * setPanelEnabled checks for that.
	 */
	private SizeFilterPanel tableNameFilter;

	DbFilesSearchTabs(SqlSearchPanel owner) {
		super(owner);

		fileTypePanel = new TableTypePanel(owner);

		this.addTab("File Type", fileTypePanel);

		// Runs after the File Type tab is added, so the base tabs land at indexes 1 to 3, the
		// positions the tab swaps remove.
		initBaseTabs();

	}

	private void initBaseTabs() {

		descriptionFilter = new DescriptionPanel();
		ownerField = new CreatedByFilterPanel("Owner");
		modifiedDateFilter = new DateSearchPanel(DateFilterMode.MODIFIED_ONLY);

		this.addTab("Description", descriptionFilter);
		this.addTab("Owner", ownerField);
		this.addTab("Date", modifiedDateFilter);

	}

	private void initTableTabs() {

		createdDateFilter = new DateSearchPanel(DateFilterMode.WITHOUT_CREATED);
		tableNameFilter = new SizeFilterPanel();
		detailFilter = new RecordSearchPanel();

		this.addTab(createdDateFilter.getTypeName(), createdDateFilter);
		this.addTab(tableNameFilter.getTitle(), tableNameFilter);
		this.addTab(detailFilter.getTitle(), detailFilter);

	}

	/**
	 * Each removeTabAt(1) shifts the later tabs left, so three calls drop Description, Owner and
	 * Date (indexes 1, 2, 3) and leave File Type at 0. The table tabs are then appended at 1 to 3.
	 * Removing exactly three tabs expects the base set to be showing.
	 */
	public void showTableTabs() {

		// Modify tabs for DB Files table specific criteria

		this.removeTabAt(1);
		this.removeTabAt(1);
		this.removeTabAt(1);

		initTableTabs();

	}

	public void restoreBaseTabs() {

		// Selects the File Type tab before removing anything, so the selected tab is not one of
		// those being deleted. The same three removals at index 1 then drop the three table tabs.
		// Fresh base panels are built afterwards, so base criteria entered earlier are not kept.
		searchPanel.typePanels[SearchType.DBFILES.getIndex()].setSelectedIndex(0);

		// Delete the extra DB Files criteria tabs

		searchPanel.typePanels[SearchType.DBFILES.getIndex()].removeTabAt(1);
		searchPanel.typePanels[SearchType.DBFILES.getIndex()].removeTabAt(1);
		searchPanel.typePanels[SearchType.DBFILES.getIndex()].removeTabAt(1);

		initBaseTabs();
	}

	@Override
	public SQLSearchPanelTableType getTableType() {
		return this.fileTypePanel.getTableType();
	}

	/**
	 * For TABLE_HIGH_DETAIL the table filters must already exist, which means showTableTabs has
	 * run; otherwise these calls throw NullPointerException.
	 */
	public void fillFiles(SQLSearchReferenceDBFiles sr) {

		fileTypePanel.writeTo(sr);

		// Tests the type the file type panel has just written into sr, so that write must come
		// first.
		if (sr.getTableType() == SQLSearchPanelTableType.TABLE_HIGH_DETAIL) {
			createdDateFilter.populateReference(sr);

			tableNameFilter.applyToSearch(sr);

			detailFilter.applyToFiles(sr);
		}
		else {
			sr.setDescription(descriptionFilter.getDescriptionText());
			sr.setDescriptionMatchCase(descriptionFilter.isMatchCase());
			sr.setOwner(ownerField.getCreatedBy());
			modifiedDateFilter.populateReference(sr);
		}

	}

	/**
	 * Restores only the file type and the base tabs; the table filters keep whatever they
	 * currently show.
	 */
	public void loadFiles(SQLSearchReferenceDBFiles sr) {

		fileTypePanel.readFrom(sr);

		modifiedDateFilter.setSearchValues(sr.getDateType(), sr.getBeginningDate(), sr.getEndingDate(), sr
				.getNumberOfDays());

		descriptionFilter.setCriteria(sr.getDescription(), sr.isDescriptionMatchCase());
		ownerField.setCreatedBy(sr.getOwner());

	}

	@Override
	public void reset() {

		// Returns to the first tab, then resets only the file type panel and the base-tab panels.
		this.setSelectedIndex(0);

		fileTypePanel.reset();
		descriptionFilter.reset();
		ownerField.reset();
		modifiedDateFilter.resetToAll();

	}

	@Override
	public void setPanelEnabled(boolean isEnabled) {
		fileTypePanel.setFieldsEnabled(isEnabled);

		descriptionFilter.setControlsEnabled(isEnabled);
		ownerField.setControlsEnabled(isEnabled);
		modifiedDateFilter.setFieldsEnabled(isEnabled);

		if (createdDateFilter != null) {
			createdDateFilter.setFieldsEnabled(isEnabled);
		}
		if (tableNameFilter != null) {
			tableNameFilter.setCriteriaEnabled(isEnabled);
		}
		if (detailFilter != null) {
			detailFilter.setControlsEnabled(isEnabled);
		}

	}

}
