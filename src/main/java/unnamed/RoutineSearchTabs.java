/*
 * Builds the tabbed criteria pane for procedure or function searches and moves its values to and
 * from a routines search reference. The routine type panel fills or loads the type-specific
 * fields, chosen by the reference's runtime class. The pane then handles description, definer,
 * created date and external name itself. The table type comes from the routine type panel, so it
 * follows that panel's more-detail box.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceRoutines;

class RoutineSearchTabs extends SearchTabPane {

	private CreatedByFilterPanel definerField;

	private DateSearchPanel dateFilter;

	private DescriptionPanel descriptionFilter;

	private ExternalNamePanel externalNamePanel;

	private RoutineTypePanel routineTypePanel;

	/**
	 * Defaults to a procedure search.
	 */
	RoutineSearchTabs(SqlSearchPanel owner) {
		this(owner, false);
	}

	RoutineSearchTabs(SqlSearchPanel owner, boolean isFunctionSearch) {
		super(owner);

		this.definerField = new CreatedByFilterPanel("Definer");

		this.dateFilter = new DateSearchPanel(DateFilterMode.CREATED_ONLY);

		this.descriptionFilter = new DescriptionPanel();

		this.externalNamePanel = new ExternalNamePanel(owner);

		this.routineTypePanel = new RoutineTypePanel(owner, isFunctionSearch);

		// The type tab is added first, so reset, which selects index 0, returns to it.
		this.addTab(routineTypePanel.getTabTitle(), this.routineTypePanel);

		this.addTab("Description", this.descriptionFilter);

		this.addTab("Definer", this.definerField);

		this.addTab("Date", this.dateFilter);

		this.addTab("Ext. Name", externalNamePanel);

	}

	/**
	 * A reference that is neither a procedures nor a functions reference gets no type fields, only
	 * the common criteria below. For a functions reference the routine type panel also writes the
	 * function type.
	 */
	public void fillRoutines(SQLSearchReferenceRoutines sr) {
		if (sr instanceof SQLSearchReferenceProcedures) {
			routineTypePanel.fillRoutines((SQLSearchReferenceProcedures) sr);
		}
		else if (sr instanceof SQLSearchReferenceFunctions) {
			routineTypePanel.fillRoutines((SQLSearchReferenceFunctions) sr);
		}

		sr.setDescription(descriptionFilter.getDescriptionText());
		sr.setDescriptionMatchCase(descriptionFilter.isMatchCase());
		// The definer entry is stored as the reference's owner.
		sr.setOwner(definerField.getCreatedBy());
		dateFilter.populateReference(sr);

		sr.setExternalName(externalNamePanel.getExternalName());

	}

	public void loadRoutines(SQLSearchReferenceRoutines sr) {
		if (sr instanceof SQLSearchReferenceProcedures) {
			routineTypePanel.loadRoutines((SQLSearchReferenceProcedures) sr);
		}
		else if (sr instanceof SQLSearchReferenceFunctions) {
			routineTypePanel.loadRoutines((SQLSearchReferenceFunctions) sr);
		}

		dateFilter.setSearchValues(sr.getDateType(), sr.getBeginningDate(), sr.getEndingDate(), sr.getNumberOfDays());

		descriptionFilter.setCriteria(sr.getDescription(), sr.isDescriptionMatchCase());
		definerField.setCreatedBy(sr.getOwner());

		// Copies the date panel's values back into sr right after loading them into the panel.
		dateFilter.populateReference(sr);

		// An empty external name selects All; a null one throws NullPointerException.
		externalNamePanel.setExternalName(sr.getExternalName());

	}

	@Override
	public void reset() {
		this.setSelectedIndex(0);

		this.definerField.reset();
		this.dateFilter.resetToAll();
		this.descriptionFilter.reset();
		this.externalNamePanel.reset();
		this.routineTypePanel.reset();

	}

	@Override
	public void setPanelEnabled(boolean isEnabled) {
		this.definerField.setControlsEnabled(isEnabled);
		this.dateFilter.setFieldsEnabled(isEnabled);
		this.descriptionFilter.setControlsEnabled(isEnabled);
		this.externalNamePanel.setFieldsEnabled(isEnabled);
		this.routineTypePanel.setPanelEnabled(isEnabled);

	}

	@Override
	public SQLSearchPanelTableType getTableType() {
		return routineTypePanel.getTableType();
	}

}
