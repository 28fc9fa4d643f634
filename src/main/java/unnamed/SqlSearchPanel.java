/*
 * Builds the SQL search window. A type list picks a search type, and each type gets a lazily
 * created options panel (name and library) and a tab panel. Both are shown through card layouts
 * keyed by the type's index, next to a system combo; full search mode adds a menu bar, toolbar,
 * result tables and a filter panel. Search criteria move through SQLSearchReference objects:
 * applyReference pushes a stored reference into the panels, and buildReference reads the current
 * type's panels back into a new one, which Save Filter wraps in an SQLSearchFilter. search hands
 * the work to SqlSearchPanelTask, and results appear in one SortableTable per table type, swapped
 * in a card panel. Row clicks turn the selected rows into object references inside an
 * ActionContext, which getContext exposes to actions and popup menus.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReference;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceConstraints;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceDBFiles;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceFunctions;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceIndexes;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceProcedures;
import com.evtenia.surveyor.search.sql.SQLSearchReferenceTriggers;
import com.evtenia.surveyor.search.sql.SearchType;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class SqlSearchPanel extends BaseSearchFrame implements ContextProvider, IdentifiedWindow, ActionListener, TableActionListener {
	/**
	 * Returned by getTitle; updateTitleFromFilter replaces it once a filter is attached, while
	 * getWindowId keeps returning the fixed id.
	 */
	private String windowTitle = "SQL Search";
	private SearchType searchType;
	private SQLSearchPanelTableType tableType;
	/**
	 * One slot per search type, indexed by SearchType.getIndex(); a slot stays null until
	 * showTypePanel first shows that type.
	 */
	SearchTabPane[] typePanels;
	private DbFilesSearchTabs dbFilesPanel;
	private IndexesTabPanel indexesPanel;
	private RoutineSearchTabs proceduresPanel;
	private RoutineSearchTabs functionsPanel;
	private TriggerSearchTabs triggersPanel;
	private ConstraintsTabPanel constraintsPanel;
	private EditableComboBox systemCombo;
	JList typeList;
	private JPanel typeCardPanel;
	private JPanel optionsCardPanel;
	/**
	 * Parallel to typePanels, with the same indexing; slots are filled only by showOptionsPanel,
	 * so every lookup by a type's index assumes that type has been shown once.
	 */
	private FileLibraryPanel[] optionsPanels;
	/**
	 * Popup menus are built on the first right-click on a row of the matching object type, then
	 * cached and reused.
	 */
	private DynamicSubMenu pfFileDetails;
	private DynamicSubMenu lfFileDetails;
	private DynamicSubMenu triggerDetails;
	private DynamicSubMenu procedureDetails;
	private DynamicSubMenu functionDetails;
	private DynamicSubMenu constraintDetails;
	/**
	 * True while the cached PF menu was last set up for a multi-row selection, so a later
	 * single-row click knows it must re-enable the record items.
	 */
	boolean pfFileSelectionMulti;
	boolean lfFileSelectionMulti;
	/**
	 * Built by refresh from the current table selection and handed out by getContext; it stays
	 * null until the first refresh.
	 */
	private ActionContext activeDialog;
	/**
	 * Null until a filter is passed in, opened or saved; updateTitleFromFilter must not run while
	 * it is null.
	 */
	private SQLSearchFilter filter;
	Main main;

	/**
	 * Delegates with SearchMode.SEARCH, so this form always gets the menu bar, toolbar and result
	 * tables.
	 */
	public SqlSearchPanel(Main main, String library) {
		this(main, library, SearchMode.SEARCH);
	}

	public SqlSearchPanel(Main main, String library, SearchMode searchMode) {
		this.pfFileSelectionMulti = false;
		this.lfFileSelectionMulti = false;
		this.activeDialog = null;
		this.filter = null;
		this.searchType = SearchType.DBFILES;
		this.tableType = SQLSearchPanelTableType.TABLE_LOW_DETAIL;
		this.main = main;
		this.setLayout(new BorderLayout());
		// Any mode other than SEARCH gets only the type list, options, type tabs and system combo,
		// with no result tables or filter panel.
		if (searchMode == SearchMode.SEARCH) {
			this.add(this.createNorthPanel(), "North");
			this.add(this.createMainPanel(), "Center");
		} else {
			this.add(this.createCompactPanel(), "Center");
		}

		// Both layouts call showOptionsPanel(SearchType.DBFILES) before this point, and searchType
		// starts as DBFILES, so this slot is already filled.
		this.optionsPanels[this.getSearchType().getIndex()].setLibrary(library);
	}

	public SqlSearchPanel(Main main, SQLSearchReference sqlSearchReference, SearchMode searchMode) {
		// The empty library set by the delegated constructor is overwritten when applyReference
		// writes the reference's library.
		this(main, "", searchMode);
		this.applyReference(sqlSearchReference);
	}

	public SqlSearchPanel(Main main, SQLSearchFilter filter) {
		// The reference is applied first. The filter is then stored so updateTitleFromFilter has a
		// name to read, and its system is applied last, once systemCombo exists.
		this(main, filter.getSqlSearchReference(), SearchMode.SEARCH);
		this.setFilter(filter);
		this.updateTitleFromFilter();
		this.applyFilterSystem(filter);
	}

	/**
	 * Lays out three GridBag rows: the search controls with buttons, the result-table cards, which
	 * take all extra height, and the filter panel.
	 */
	private JPanel createMainPanel() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		JPanel panel = new JPanel(gridBagLayout);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		// This row spans the full width and stretches.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.insets = new Insets(5, 0, 5, 10);
		JPanel topPanel = new JPanel(new BorderLayout());
		// Must come before the next line, which reads this.buttonPanel.
		this.createButtonPanel();
		topPanel.add(this.buttonPanel, "East");
		// The two slot arrays must exist before the show calls below, and createBodyPanel must run
		// first because it creates typeCardPanel and optionsCardPanel, which those calls add cards
		// to.
		this.initOptionsPanels();
		this.initTypePanels();
		JPanel bodyPanel = this.createBodyPanel();
		this.showTypePanel(SearchType.DBFILES);
		this.showOptionsPanel(SearchType.DBFILES);
		topPanel.add(bodyPanel, "Center");
		JPanel systemPanel = this.createSystemPanel();
		topPanel.add(systemPanel, "South");
		gridBagLayout.setConstraints(topPanel, gridBagConstraints);
		panel.add(topPanel);
		// showTableType does nothing while filterRows is null, so the array is created here,
		// before createCardPanel and the first showTableType call.
		this.resetResultTables();
		JPanel tablePanel = this.createCardPanel();
		// Creates the low-detail table lazily and makes its card visible, matching the tableType
		// field's initial value.
		this.showTableType(SQLSearchPanelTableType.TABLE_LOW_DETAIL);
		GridBagConstraints tableConstraints = new GridBagConstraints();
		tableConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// weighty 1.0 gives this row all the extra height.
		tableConstraints.gridheight = GridBagConstraints.RELATIVE;
		tableConstraints.weighty = 1.0;
		tableConstraints.fill = GridBagConstraints.BOTH;
		tableConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagLayout.setConstraints(tablePanel, tableConstraints);
		panel.add(tablePanel);
		this.createFilterPanel();
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		// A REMAINDER gridheight puts the filter panel last.
		gridBagConstraints.gridheight = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 0, 0, 0);
		gridBagConstraints.ipady = 5;
		gridBagLayout.setConstraints(this.filterPanel, gridBagConstraints);
		panel.add(this.filterPanel);
		return panel;
	}

	/**
	 * Compact layout used by non-SEARCH modes. filterRows and the card panel are never set up
	 * here; showTableType's null check on filterRows covers this.
	 */
	private JPanel createCompactPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.initOptionsPanels();
		this.initTypePanels();
		JPanel bodyPanel = this.createBodyPanel();
		this.showTypePanel(SearchType.DBFILES);
		this.showOptionsPanel(SearchType.DBFILES);
		panel.add(bodyPanel, "Center");
		JPanel systemPanel = this.createSystemPanel();
		panel.add(systemPanel, "South");
		return panel;
	}

	/**
	 * systemCombo is assigned only here. getSystemName, setSystemName and setSystemEnabled all
	 * dereference it, so both layouts must call this method.
	 */
	private JPanel createSystemPanel() {
		this.systemCombo = this.main.createSystemCombo(true, true, true);
		FormPanel formPanel = new FormPanel(1);
		formPanel.setLabelIndent(3);
		formPanel.add(new JLabel("System:"));
		formPanel.add(this.systemCombo);
		return formPanel;
	}

	private JPanel createNorthPanel() {
		JPanel panel = new JPanel();
		panel.setLayout(new BorderLayout());
		JMenuBar menuBar = this.createMenuBar();
		panel.add(menuBar, "North");
		JToolBar toolBar = this.createToolBar();
		panel.add(toolBar, "Center");
		return panel;
	}

	private JMenuBar createMenuBar() {
		JMenuBar menuBar = new JMenuBar();
		JMenu menu = MenuFactory.createFileMenu(this);
		menuBar.add(menu);
		menu = this.createMenu("Search Filter", 'F', this);
		menuBar.add(menu);
		return menuBar;
	}

	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		toolBar.setBorder(BorderFactory.createEtchedBorder());
		this.addToolBarButtons(toolBar, this);
		return toolBar;
	}

	private JPanel createTypeCardPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		this.typeCardPanel = new JPanel(new CardLayout());
		panel.add(this.typeCardPanel, "Center");
		return panel;
	}

	private JPanel createBodyPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
		panel.add(this.createTypeAndOptionsPanel(), "West");
		panel.add(this.createTypeCardPanel(), "Center");
		return panel;
	}

	private JPanel createOptionsCardPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.optionsCardPanel = new JPanel(new CardLayout());
		panel.add(this.optionsCardPanel, "Center");
		return panel;
	}

	private JPanel createTypeAndOptionsPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(this.createTypeListPanel(), "West");
		panel.add(this.createOptionsCardPanel(), "Center");
		return panel;
	}

	private JPanel createTypeListPanel() {
		JPanel panel = new JPanel(new BorderLayout());
		this.setTitledBorder("Type", panel);
		// The list holds the search-type entries from SearchType.getSearchTypesArray();
		// selectSearchType later finds an entry by its name with equals.
		this.typeList = new JList((Object[])SearchType.getSearchTypesArray());
		// Only one search type can be selected at a time.
		this.typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// The prototype string fixes the cell width, so the list's width does not depend on the
		// entries' text.
		this.typeList.setPrototypeCellValue("Constraints      ");
		// Index 0 is selected before the listener is attached, so this initial selection raises no
		// selection event.
		this.typeList.setSelectedIndex(0);
		this.typeList.addListSelectionListener(new ListSelectionHandler(this));
		panel.add(this.typeList, "Center");
		return panel;
	}

	/**
	 * JList.setSelectedValue scrolls the entry into view. It changes nothing if the value is
	 * already selected, and clears the selection if no entry equals the name.
	 */
	public void selectSearchType(SearchType type) {
		this.typeList.setSelectedValue(type.getName(), true);
	}

	private void initTypePanels() {
		// Six slots, one for each type that showTypePanel can create.
		this.typePanels = new SearchTabPane[6];
	}

	private void initOptionsPanels() {
		this.optionsPanels = new FileLibraryPanel[6];
	}

	private SearchTabPane createDbFilesPanel() {
		this.dbFilesPanel = new DbFilesSearchTabs(this);
		return this.dbFilesPanel;
	}

	private SearchTabPane createIndexesPanel() {
		this.indexesPanel = new IndexesTabPanel(this);
		return this.indexesPanel;
	}

	private SearchTabPane createProceduresPanel() {
		this.proceduresPanel = new RoutineSearchTabs(this);
		return this.proceduresPanel;
	}

	private SearchTabPane createTriggersPanel() {
		this.triggersPanel = new TriggerSearchTabs(this);
		return this.triggersPanel;
	}

	private SearchTabPane createConstraintsPanel() {
		this.constraintsPanel = new ConstraintsTabPanel(this);
		return this.constraintsPanel;
	}

	private SearchTabPane createFunctionsPanel() {
		// Functions reuse the procedure tab class; the extra true argument is the only difference
		// at construction.
		this.functionsPanel = new RoutineSearchTabs(this, true);
		return this.functionsPanel;
	}

	void setTitledBorder(String title, JPanel panel) {
		TitledBorder titledBorder = new TitledBorder(title);
		titledBorder.setTitleFont(Main.getFontFor(panel));
		panel.setBorder(titledBorder);
	}

	/**
	 * Clears any status message in the filter editor after a reset; it does nothing when no filter
	 * editor exists.
	 */
	private void notifyChanged() {
		if (this.filterEditor != null) {
			this.filterEditor.clearStatusText();
		}

	}

	public SQLSearchFilter getFilter() {
		return this.filter;
	}

	public void setFilter(SQLSearchFilter filter) {
		this.filter = filter;
	}

	public SearchType getSearchType() {
		return this.searchType;
	}

	/**
	 * Only records the type; the visible cards change only through showTypePanel and
	 * showOptionsPanel.
	 */
	public void setSearchType(SearchType type) {
		this.searchType = type;
	}

	public void setSearchTypeByName(String typeName) {
		this.setSearchType(SearchType.getSearchType(typeName));
	}

	public SQLSearchPanelTableType getTableType() {
		return this.tableType;
	}

	public void setTableType(SQLSearchPanelTableType tableType) {
		this.tableType = tableType;
	}

	/**
	 * Re-shows the card for the current table type, creating its table if needed and updating the
	 * object count.
	 */
	final void refreshTableType() {
		this.showTableType(this.getTableType());
	}

	/**
	 * When setSystemEnabled(false) has selected the blank first entry, this returns "".
	 */
	public String getSystemName() {
		return this.systemCombo.getSelectedItem().toString();
	}

	public void setSystemName(String systemName) {
		this.systemCombo.setSelectedItem(systemName);
	}

	/**
	 * For an all-systems filter the combo keeps its current selection, rather than being cleared.
	 */
	public void applyFilterSystem(SQLSearchFilter filter) {
		if (!filter.isAllSystems()) {
			this.setSystemName(filter.getSystem());
		}

	}

	/**
	 * Acts only on the options panel of the current search type; the other types' panels keep
	 * their state.
	 */
	public void setOptionsEnabled(boolean enableOptions) {
		this.optionsPanels[this.getSearchType().getIndex()].setLibraryEnabled(enableOptions);
	}

	/**
	 * Disabling inserts a blank first entry and selects it, so the combo shows nothing. Enabling
	 * removes that blank. Both branches check item 0 first, so repeated calls never add a second
	 * blank or remove a real system. Item 0 must exist, because its toString() is called.
	 */
	public void setSystemEnabled(boolean enableSystem) {
		if (enableSystem) {
			if (this.systemCombo.getItemAt(0).toString().equals("")) {
				this.systemCombo.removeItemAt(0);
			}
		} else if (!this.systemCombo.getItemAt(0).toString().equals("")) {
			this.systemCombo.insertItemAt("", 0);
			this.systemCombo.setSelectedIndex(0);
		}

		this.systemCombo.setEnabled(enableSystem);
	}

	@Override
	public String getWindowId() {
		// A fixed id, unlike getTitle, which changes with the loaded filter.
		return "SQL Search";
	}

	/**
	 * The type is selected before its options slot is indexed, and that slot must already hold a
	 * panel. The type-specific step runs last, after the name and library are written.
	 */
	private void applyReference(SQLSearchReference sqlSearchReference) {
		this.selectSearchType(sqlSearchReference.getSearchType());
		this.optionsPanels[sqlSearchReference.getSearchType().getIndex()].setObjectName(sqlSearchReference.getObjectName());
		String library = sqlSearchReference.getLibrary();
		// An empty library is stored as the all-libraries code, so the options panel never
		// receives "".
		if (library.isEmpty()) {
			library = LibraryListType.ALL.getCode();
		}

		this.optionsPanels[sqlSearchReference.getSearchType().getIndex()].setLibrary(library);
		// Exactly one branch runs per reference; a reference of any other class keeps only the
		// name and library written above.
		if (sqlSearchReference instanceof SQLSearchReferenceDBFiles) {
			this.applyDbFilesReference((SQLSearchReferenceDBFiles)sqlSearchReference);
		} else if (sqlSearchReference instanceof SQLSearchReferenceIndexes) {
			this.applyIndexesReference((SQLSearchReferenceIndexes)sqlSearchReference);
		} else if (sqlSearchReference instanceof SQLSearchReferenceProcedures) {
			this.applyProceduresReference((SQLSearchReferenceProcedures)sqlSearchReference);
		} else if (sqlSearchReference instanceof SQLSearchReferenceFunctions) {
			this.applyFunctionsReference((SQLSearchReferenceFunctions)sqlSearchReference);
		} else if (sqlSearchReference instanceof SQLSearchReferenceTriggers) {
			this.applyTriggersReference((SQLSearchReferenceTriggers)sqlSearchReference);
		} else if (sqlSearchReference instanceof SQLSearchReferenceConstraints) {
			this.applyConstraintsReference((SQLSearchReferenceConstraints)sqlSearchReference);
		}

	}

	private void applyDbFilesReference(SQLSearchReferenceDBFiles sqlSearchReferenceDBFiles) {
		this.dbFilesPanel.loadFiles(sqlSearchReferenceDBFiles);
	}

	private void applyIndexesReference(SQLSearchReferenceIndexes sqlSearchReferenceIndexes) {
		this.indexesPanel.readFrom(sqlSearchReferenceIndexes);
	}

	private void applyProceduresReference(SQLSearchReferenceProcedures sqlSearchReferenceProcedures) {
		// Procedures and functions pass isSpecific, triggers isTriggerName and constraints
		// isConstraintName, all into the same selectSpecific call on their own options panel.
		this.optionsPanels[SearchType.PROCEDURES.getIndex()].selectSpecific(sqlSearchReferenceProcedures.isSpecific());
		this.proceduresPanel.loadRoutines(sqlSearchReferenceProcedures);
	}

	private void applyFunctionsReference(SQLSearchReferenceFunctions sqlSearchReferenceFunctions) {
		this.optionsPanels[SearchType.FUNCTIONS.getIndex()].selectSpecific(sqlSearchReferenceFunctions.isSpecific());
		this.functionsPanel.loadRoutines(sqlSearchReferenceFunctions);
	}

	private void applyTriggersReference(SQLSearchReferenceTriggers sqlSearchReferenceTriggers) {
		this.optionsPanels[SearchType.TRIGGERS.getIndex()].selectSpecific(sqlSearchReferenceTriggers.isTriggerName());
		this.triggersPanel.loadTriggers(sqlSearchReferenceTriggers);
	}

	private void applyConstraintsReference(SQLSearchReferenceConstraints sqlSearchReferenceConstraints) {
		this.optionsPanels[SearchType.CONSTRAINTS.getIndex()].selectSpecific(sqlSearchReferenceConstraints.isConstraintName());
		this.constraintsPanel.readFrom(sqlSearchReferenceConstraints);
	}

	/**
	 * Builds from the current searchType only; the other types' panels are ignored. Returns null
	 * when the type matches none of the six branches.
	 */
	public SQLSearchReference buildReference() {
		if (this.getSearchType() == SearchType.DBFILES) {
			return this.buildDbFilesReference();
		} else if (this.getSearchType() == SearchType.INDEXES) {
			return this.buildIndexesReference();
		} else if (this.getSearchType() == SearchType.PROCEDURES) {
			return this.buildProceduresReference();
		} else if (this.getSearchType() == SearchType.TRIGGERS) {
			return this.buildTriggersReference();
		} else if (this.getSearchType() == SearchType.CONSTRAINTS) {
			return this.buildConstraintsReference();
		} else {
			return this.getSearchType() == SearchType.FUNCTIONS ? this.buildFunctionsReference() : null;
		}
	}

	/**
	 * Unlike the other builders, this one sets the name and library through setters instead of the
	 * constructor.
	 */
	private SQLSearchReferenceDBFiles buildDbFilesReference() {
		SQLSearchReferenceDBFiles sqlSearchReferenceDBFiles = new SQLSearchReferenceDBFiles();
		sqlSearchReferenceDBFiles.setObjectName(this.optionsPanels[SearchType.DBFILES.getIndex()].getObjectName());
		sqlSearchReferenceDBFiles.setLibrary(this.optionsPanels[SearchType.DBFILES.getIndex()].getLibrary());
		this.dbFilesPanel.fillFiles(sqlSearchReferenceDBFiles);
		return sqlSearchReferenceDBFiles;
	}

	private SQLSearchReferenceIndexes buildIndexesReference() {
		SQLSearchReferenceIndexes sqlSearchReferenceIndexes = new SQLSearchReferenceIndexes(this.optionsPanels[SearchType.INDEXES.getIndex()].getObjectName(), this.optionsPanels[SearchType.INDEXES.getIndex()].getLibrary());
		this.indexesPanel.writeTo(sqlSearchReferenceIndexes);
		return sqlSearchReferenceIndexes;
	}

	private SQLSearchReferenceProcedures buildProceduresReference() {
		SQLSearchReferenceProcedures sqlSearchReferenceProcedures = new SQLSearchReferenceProcedures(this.optionsPanels[SearchType.PROCEDURES.getIndex()].getObjectName(), this.optionsPanels[SearchType.PROCEDURES.getIndex()].getLibrary());
		this.proceduresPanel.fillRoutines(sqlSearchReferenceProcedures);
		// The specific flag is read from the options panel, not from the tab panel that filled the
		// routines.
		sqlSearchReferenceProcedures.setSpecific(this.optionsPanels[SearchType.PROCEDURES.getIndex()].isRoutineSpecific());
		return sqlSearchReferenceProcedures;
	}

	private SQLSearchReferenceTriggers buildTriggersReference() {
		SQLSearchReferenceTriggers sqlSearchReferenceTriggers = new SQLSearchReferenceTriggers(this.optionsPanels[SearchType.TRIGGERS.getIndex()].getObjectName(), this.optionsPanels[SearchType.TRIGGERS.getIndex()].getLibrary());
		this.triggersPanel.fillTriggers(sqlSearchReferenceTriggers);
		sqlSearchReferenceTriggers.setTriggerName(this.optionsPanels[SearchType.TRIGGERS.getIndex()].isTriggerSpecific());
		return sqlSearchReferenceTriggers;
	}

	private SQLSearchReferenceConstraints buildConstraintsReference() {
		SQLSearchReferenceConstraints sqlSearchReferenceConstraints = new SQLSearchReferenceConstraints(this.optionsPanels[SearchType.CONSTRAINTS.getIndex()].getObjectName(), this.optionsPanels[SearchType.CONSTRAINTS.getIndex()].getLibrary());
		this.constraintsPanel.writeTo(sqlSearchReferenceConstraints);
		sqlSearchReferenceConstraints.setConstraintName(this.optionsPanels[SearchType.CONSTRAINTS.getIndex()].isConstraintSpecific());
		return sqlSearchReferenceConstraints;
	}

	private SQLSearchReferenceFunctions buildFunctionsReference() {
		SQLSearchReferenceFunctions sqlSearchReferenceFunctions = new SQLSearchReferenceFunctions(this.optionsPanels[SearchType.FUNCTIONS.getIndex()].getObjectName(), this.optionsPanels[SearchType.FUNCTIONS.getIndex()].getLibrary());
		this.functionsPanel.fillRoutines(sqlSearchReferenceFunctions);
		sqlSearchReferenceFunctions.setSpecific(this.optionsPanels[SearchType.FUNCTIONS.getIndex()].isRoutineSpecific());
		return sqlSearchReferenceFunctions;
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		// Dispatches on the command string of menu and toolbar events; commands not listed here
		// are ignored.
		String actionCommand = event.getActionCommand();
		if (actionCommand.equals("Close")) {
			this.closeWindow();
		} else if ("Open Filter".equals(actionCommand)) {
			// The selection is read right after the PanelDialog constructor returns; a null
			// selection leaves the panel untouched.
			SQLSearchFilterListPanel sqlSearchFilterListPanel = new SQLSearchFilterListPanel(this.main, BrowseMode.SELECT);
			new PanelDialog(this, sqlSearchFilterListPanel, true);
			SQLSearchFilter selectedFilter = sqlSearchFilterListPanel.getSelectedFilter();
			if (selectedFilter != null) {
				this.setFilter(selectedFilter);
				this.updateTitleFromFilter();
				// resetAll clears result tables and every type's fields before the new reference
				// is applied, so values from the previous search type cannot remain.
				this.resetAll();
				this.applyReference(selectedFilter.getSqlSearchReference());
				this.applyFilterSystem(selectedFilter);
				this.updateWindowTitle();
			}
		} else if ("Save Filter".equals(actionCommand)) {
			// An existing filter is cloned so its other settings carry over, and only its
			// reference is replaced with the panel's current criteria; the stored filter itself is
			// not changed until the dialog reports a change.
			SQLSearchFilter filterToDisplay;
			if (this.getFilter() != null) {
				filterToDisplay = (SQLSearchFilter)this.getFilter().clone();
				filterToDisplay.setSqlSearchReference(this.buildReference());
			} else {
				// With no filter loaded, a new one starts with an empty name and the three boolean
				// flags false, wrapping the current criteria.
				filterToDisplay = new SQLSearchFilter("", false, false, false, this.buildReference());
			}

			SQLSearchFilterDialog sqlSearchFilterDialog = new SQLSearchFilterDialog(FilterMode.SAVE, null, this.main, filterToDisplay);
			new PanelDialog(this, sqlSearchFilterDialog, true);
			// When the dialog reports no change, the stored filter, the title and the fields stay
			// as they were.
			if (sqlSearchFilterDialog.modified) {
				SQLSearchFilter newFilter = sqlSearchFilterDialog.buildFilter();
				this.setFilter(newFilter);
				this.updateTitleFromFilter();
				this.updateWindowTitle();
				// The saved library is written back only for a specific library, so an
				// all-libraries filter leaves the library field alone.
				if (!newFilter.isAllLibraries()) {
					this.optionsPanels[this.getSearchType().getIndex()].setLibrary(newFilter.getLibrary());
				}

				this.applyFilterSystem(newFilter);
			}
		} else if ((actionCommand.equals("Delete Object") || actionCommand.equals("Delete Database Object")) && event.getSource() instanceof DeleteActionBase) {
			this.filterEditor.setObjectCount(this.filterRows[this.getTableType().getIndex()].getRowCount());
		}

	}

	/**
	 * Null slots are skipped, since only types shown at least once have panels; the type list is
	 * switched along with them.
	 */
	public void setAllEnabled(boolean enabled) {
		SearchType[] types = SearchType.values();
		int count = types.length;

		for(int i = 0; i < count; ++i) {
			SearchType type = types[i];
			FileLibraryPanel fileLibraryPanel = this.optionsPanels[type.getIndex()];
			if (fileLibraryPanel != null) {
				fileLibraryPanel.setFieldsEnabled(enabled);
			}

			SearchTabPane typePanel = this.typePanels[type.getIndex()];
			if (typePanel != null) {
				typePanel.setPanelEnabled(enabled);
			}
		}

		this.typeList.setEnabled(enabled);
	}

	@Override
	public void resetAll() {
		// Clears every result table that exists, then resets every type's options and tab panels
		// that exist, not just the current type's.
		int largestIndex = SQLSearchPanelTableType.getLargestIndex();

		int i;
		// The bound is inclusive, so getLargestIndex() must stay below the 10 slots created by
		// resetResultTables.
		for(i = 0; i <= largestIndex; ++i) {
			if (this.filterRows[i] != null) {
				this.filterRows[i].clearData();
				this.filterRows[i].refresh();
			}
		}

		SearchType[] types = SearchType.values();
		int count = types.length;

		for(i = 0; i < count; ++i) {
			SearchType type = types[i];
			FileLibraryPanel optionsPanel = this.optionsPanels[type.getIndex()];
			if (optionsPanel != null) {
				optionsPanel.reset();
			}

			SearchTabPane typePanel = this.typePanels[type.getIndex()];
			if (typePanel != null) {
				typePanel.reset();
			}
		}

		// Focus goes to the search button, so a following Enter key goes there.
		this.searchButton.requestFocus();
		this.notifyChanged();
	}

	@Override
	public void handleKey(KeyEvent keyEvent, Component component) {
		// The click is queued with invokeLater so it runs after the current key event has
		// finished.
		if (keyEvent.getKeyCode() == KeyEvent.VK_ENTER) {
			SwingUtilities.invokeLater(new SearchButtonClicker(this));
		}

	}

	/**
	 * For a filter named Orders the title becomes "SQL Search - Search Filter: Orders". Callers
	 * must follow with updateWindowTitle for the frame to show it.
	 */
	private void updateTitleFromFilter() {
		this.windowTitle = "SQL Search - Search Filter: " + this.getFilter().getFilterName();
	}

	@Override
	public String getTitle() {
		return this.windowTitle;
	}

	/**
	 * Requires the panel to sit inside a JFrame; otherwise getAncestorOfClass returns null and
	 * setTitle is called on null.
	 */
	private void updateWindowTitle() {
		JFrame frame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this);
		frame.setTitle(this.getTitle());
	}

	/**
	 * Throws only when all four hold: DBFILES search, CUSTOM table type, a DBFiles reference, and
	 * isCustom() false. Every other combination passes.
	 */
	void validateReference(SQLSearchReference sqlSearchReference) throws Exception {
		if (this.getSearchType() == SearchType.DBFILES && this.getTableType() == SQLSearchPanelTableType.CUSTOM && sqlSearchReference instanceof SQLSearchReferenceDBFiles && !((SQLSearchReferenceDBFiles)sqlSearchReference).isCustom()) {
			throw new Exception("Must select at least one Custom file type.");
		}
	}

	@Override
	protected void search() {
		// The busy state is set before the task starts; nothing in this method clears it.
		this.setBusyState(true);
		new SqlSearchPanelTask(this).startThread();
	}

	@Override
	protected void resetResultTables() {
		// Ten slots indexed by SQLSearchPanelTableType.getIndex(); each table is created lazily by
		// showTableType.
		this.filterRows = new SortableTable[10];
	}

	/**
	 * Left empty; result cards are switched by showTableType, keyed by table-type index.
	 */
	@Override
	protected void showCard(int index) {
	}

	/**
	 * Creates the table for this type on first use and registers it as a card. It then updates the
	 * object count from that table's rows and shows its card.
	 */
	protected void showTableType(SQLSearchPanelTableType tableType) {
		if (this.filterRows != null) {
			if (this.filterRows[tableType.getIndex()] == null) {
				String tableHeadingString = tableType.getTableHeadingString();
				// Each new table is built with the filterModel held at that moment, with
				// multiple-interval selection allowed.
				this.filterRows[tableType.getIndex()] = new SortableTable(this, tableHeadingString, this.filterModel, true);
				this.filterRows[tableType.getIndex()].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				this.cardPanel.add(String.valueOf(tableType.getIndex()), this.filterRows[tableType.getIndex()].createPanel());
			}

			if (this.filterEditor != null) {
				this.filterEditor.setObjectCount(this.filterRows[tableType.getIndex()].getRowCount());
			}

			CardLayout cardLayout = (CardLayout)this.cardPanel.getLayout();
			// Cards are keyed by the index as text: a table type with index 3 is stored and shown
			// under "3".
			cardLayout.show(this.cardPanel, String.valueOf(tableType.getIndex()));
		}

	}

	/**
	 * The first call for a type creates its tab panel and adds it as a card under the index as
	 * text. applySearch runs on every call, not only the first, before the card is shown.
	 */
	protected void showTypePanel(SearchType type) {
		if (this.typePanels[type.getIndex()] == null) {
			if (type == SearchType.DBFILES) {
				this.typePanels[type.getIndex()] = this.createDbFilesPanel();
			} else if (type == SearchType.INDEXES) {
				this.typePanels[type.getIndex()] = this.createIndexesPanel();
			} else if (type == SearchType.PROCEDURES) {
				this.typePanels[type.getIndex()] = this.createProceduresPanel();
			} else if (type == SearchType.TRIGGERS) {
				this.typePanels[type.getIndex()] = this.createTriggersPanel();
			} else if (type == SearchType.CONSTRAINTS) {
				this.typePanels[type.getIndex()] = this.createConstraintsPanel();
			} else if (type == SearchType.FUNCTIONS) {
				this.typePanels[type.getIndex()] = this.createFunctionsPanel();
			}

			this.typeCardPanel.add(String.valueOf(type.getIndex()), this.typePanels[type.getIndex()]);
		}

		this.typePanels[type.getIndex()].applySearch();
		CardLayout cardLayout = (CardLayout)this.typeCardPanel.getLayout();
		cardLayout.show(this.typeCardPanel, String.valueOf(type.getIndex()));
	}

	/**
	 * The first call for a type creates its options panel and adds it as a card. Later calls only
	 * switch the card, so field values persist between type switches.
	 */
	protected void showOptionsPanel(SearchType type) {
		if (this.optionsPanels[type.getIndex()] == null) {
			// DBFILES and INDEXES use the plain constructor; PROCEDURES and FUNCTIONS share
			// ObjectKind.ROUTINE.
			if (type != SearchType.DBFILES && type != SearchType.INDEXES) {
				if (type == SearchType.PROCEDURES) {
					this.optionsPanels[type.getIndex()] = new FileLibraryPanel(this, ObjectKind.ROUTINE);
				} else if (type == SearchType.TRIGGERS) {
					this.optionsPanels[type.getIndex()] = new FileLibraryPanel(this, ObjectKind.TRIGGER);
				} else if (type == SearchType.CONSTRAINTS) {
					this.optionsPanels[type.getIndex()] = new FileLibraryPanel(this, ObjectKind.CONSTRAINT);
				} else if (type == SearchType.FUNCTIONS) {
					this.optionsPanels[type.getIndex()] = new FileLibraryPanel(this, ObjectKind.ROUTINE);
				}
			} else {
				this.optionsPanels[type.getIndex()] = new FileLibraryPanel(this);
			}

			this.optionsCardPanel.add(String.valueOf(type.getIndex()), this.optionsPanels[type.getIndex()]);
		}

		CardLayout cardLayout = (CardLayout)this.optionsCardPanel.getLayout();
		cardLayout.show(this.optionsCardPanel, String.valueOf(type.getIndex()));
	}

	/**
	 * Maps the view row to a model row, so sorting does not pick the wrong object, then reads the
	 * ObjectNode from column 0 of the current table's model.
	 */
	protected ObjectNode getTableEntry(int viewRow) {
		int modelRow = this.filterRows[this.getTableType().getIndex()].toModelRow(viewRow);
		return (ObjectNode)this.filterRows[this.getTableType().getIndex()].model.getValueAt(modelRow, 0);
	}

	@Override
	public ActionContext getContext() {
		return this.activeDialog;
	}

	@Override
	public void refresh() {
		// At least one row must be selected. node ends as the last selected row, and its library
		// is used to look up the system below.
		int[] selectedRows = this.filterRows[this.getTableType().getIndex()].getSelectedRows();
		ObjectReferenceNew[] objectReferenceNews = new ObjectReferenceNew[selectedRows.length];
		ObjectNode node = null;

		for(int i = 0; i < selectedRows.length; ++i) {
			node = this.getTableEntry(selectedRows[i]);
			// An existing LabeledReference is kept as is. Constraints reuse their stored reference
			// as a FileObjectReference. Procedures and functions get references built from the
			// node.
			if (node.getReference() != null && node.getReference() instanceof LabeledReference) {
				objectReferenceNews[i] = (LabeledReference)node.getReference();
			} else if (node.getType() == ObjectType.CONSTRAINT) {
				objectReferenceNews[i] = (FileObjectReference)node.getReference();
			} else if (node.getType() == ObjectType.PROC) {
				objectReferenceNews[i] = new ProcReference(node);
			} else if (node.getType() == ObjectType.FUNCTION) {
				objectReferenceNews[i] = new FunctionReference(node);
			} else {
				// Every other object type gets a new FileObjectReference built with "*FIRST".
				objectReferenceNews[i] = new FileObjectReference(node, "*FIRST");
			}
		}

		// The context covers all selected rows but takes its system from the last one only.
		this.activeDialog = new ActionContext(this.main, this.main.findSystem(node.getLibrary()), objectReferenceNews, this, this.filterRows[this.getTableType().getIndex()]);
	}

	@Override
	public void onRowSelected(SortableTable sortableTable, int row) {
	}

	@Override
	public void onRowDoubleClicked(SortableTable sortableTable, int row) {
		// refresh runs first so the action reads a context built from the current selection.
		// Procedures are executed; every other type opens its properties.
		this.refresh();
		if (this.getTableEntry(row).getType() == ObjectType.PROC) {
			ExecuteProcedureAction.execute(this);
		} else {
			ObjectPropertiesAction.showProperties(this);
		}

	}

	@Override
	public void onRowRightClicked(SortableTable sortableTable, int clickedRow, int x, int y) {
		// Each object type has its own cached menu, built once with the systemName current at that
		// time and shown with the current one.
		ObjectNode objectNode = this.getTableEntry(clickedRow);
		if (objectNode.getType() == ObjectType.PF_FILE) {
			if (this.pfFileDetails == null) {
				this.pfFileDetails = (DynamicSubMenu)MenuFactory.createFullObjectMenu(this, this.main, this.systemName, true, false, true, '#');
			}

			// Example: with 3 PF rows selected, the record items are disabled, the flag is set and
			// only data-area items stay enabled. A later single-row click re-enables the record
			// items and clears the flag; a second single-row click changes nothing.
			if (sortableTable.getSelectedRowCount() < 2) {
				if (this.pfFileSelectionMulti) {
					MenuFactory.setRecordItemsEnabled(this.pfFileDetails, true);
					this.pfFileSelectionMulti = false;
				}
			} else {
				MenuFactory.setRecordItemsEnabled(this.pfFileDetails, false);
				this.pfFileSelectionMulti = true;
				MenuFactory.enableOnlyDataAreaItems(this.pfFileDetails);
			}

			this.pfFileDetails.showPopupAt(sortableTable, x, y, this.systemName);
		} else if (objectNode.getType() == ObjectType.LF_FILE) {
			if (this.lfFileDetails == null) {
				this.lfFileDetails = (DynamicSubMenu)MenuFactory.createDataObjectMenu(this, this.main, this.systemName, true, false, true, '#');
			}

			if (sortableTable.getSelectedRowCount() < 2) {
				if (this.lfFileSelectionMulti) {
					MenuFactory.setRecordItemsEnabled(this.lfFileDetails, true);
					this.lfFileSelectionMulti = false;
				}
			} else {
				MenuFactory.setRecordItemsEnabled(this.lfFileDetails, false);
				this.lfFileSelectionMulti = true;
				MenuFactory.enableOnlyDataAreaItems(this.lfFileDetails);
			}

			this.lfFileDetails.showPopupAt(sortableTable, x, y, this.systemName);
		} else if (objectNode.getType() == ObjectType.TRIGGER) {
			if (this.triggerDetails == null) {
				this.triggerDetails = (DynamicSubMenu)MenuFactory.createObjectMenuWithSettings(this, this.main, this.systemName, true, true, '#');
			}

			// Without a flag, trigger, procedure, function and constraint menus re-enable their
			// record items on every single-row click.
			if (sortableTable.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(this.triggerDetails);
			} else {
				MenuFactory.setRecordItemsEnabled(this.triggerDetails, true);
			}

			this.triggerDetails.showPopupAt(sortableTable, x, y, this.systemName);
		} else if (objectNode.getType() == ObjectType.PROC) {
			if (this.procedureDetails == null) {
				this.procedureDetails = (DynamicSubMenu)MenuFactory.createProcedureObjectMenu(this, this.main, this.systemName, true);
			}

			if (sortableTable.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(this.procedureDetails);
			} else {
				MenuFactory.setRecordItemsEnabled(this.procedureDetails, true);
			}

			this.procedureDetails.showPopupAt(sortableTable, x, y, this.systemName);
		} else if (objectNode.getType() == ObjectType.FUNCTION) {
			if (this.functionDetails == null) {
				this.functionDetails = (DynamicSubMenu)MenuFactory.createFunctionObjectMenu(this, this.main, this.systemName, true);
			}

			if (sortableTable.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(this.functionDetails);
			} else {
				MenuFactory.setRecordItemsEnabled(this.functionDetails, true);
			}

			this.functionDetails.showPopupAt(sortableTable, x, y, this.systemName);
		} else if (objectNode.getType() == ObjectType.CONSTRAINT) {
			if (this.constraintDetails == null) {
				this.constraintDetails = (DynamicSubMenu)MenuFactory.createObjectMenuWithSettings(this, this.main, this.systemName, true, true, '#');
			}

			if (sortableTable.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(this.constraintDetails);
			} else {
				// With a single row, the constraint menu's Sj items are bound to that row's
				// reference before the menu is shown.
				MenuFactory.bindSjItemsToReference(this.constraintDetails, this.getTableEntry(clickedRow).getReference());
				MenuFactory.setRecordItemsEnabled(this.constraintDetails, true);
			}

			this.constraintDetails.showPopupAt(sortableTable, x, y, this.systemName);
		}

	}
}
