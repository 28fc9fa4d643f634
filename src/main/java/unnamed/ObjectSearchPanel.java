package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JToolBar;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 * Object search panel - allows user to search for objects on a remote system
 * 
 * This panel provides two detail modes: - LOW: Basic info (name, library, type,
 * description, attribute) - HIGH: Detailed info (size, creator, creation date,
 * last used, days used, save and change dates)
 */
public final class ObjectSearchPanel extends BaseSearchFrame implements Disposable, ContextProvider, IdentifiedWindow,
		ActionListener, ItemListener, TableActionListener {

	/*
	 * UI Components
	 */
	private JPanel topPanel = null;
	private JPanel mainPanel;

	// Detail level radio buttons
	private JRadioButton lowDetailButton = null;
	private JRadioButton highDetailButton = null;

	// Core components
	Main main;
	ObjectSearchTabs searchPanel;

	// Sub-menus for right-click context menu
	JPopupMenu popupMenu;
	DynamicSubMenu pfFileWindow;
	DynamicSubMenu lfFileWindow;
	DynamicSubMenu libraryWindow;
	DynamicSubMenu dataAreaWindow;
	DynamicSubMenu objectWindow;
	DynamicSubMenu ddmFileWindow;
	DynamicSubMenu saveFileWindow;
	DynamicSubMenu journalWindow;

	// Menu for procedure/filter operations
	JMenu filterMenu;

	// State variables
	String detail; // Current detail level: "L" or "H"
	int detailIndex; // Index for filterRows array (0=high, 1=low)

	// Window title fields
	String windowTitle = "Object Search";

	// Current filter
	ObjectSearchFilter filter = null;

	// Action context
	ActionContext objectActions = null;

	// Flag for first showing
	boolean firstShow = true;

	/**
	 * Detaches the search panel's listener and drops the cached submenus; onRowRightClicked
	 * recreates any nulled submenu the next time it is needed.
	 */
	@Override
	public void dispose() {
		this.searchPanel.detachListener();
		this.pfFileWindow = null;
		this.lfFileWindow = null;
		this.libraryWindow = null;
		this.dataAreaWindow = null;
		this.ddmFileWindow = null;
		this.objectWindow = null;
		this.saveFileWindow = null;
		this.filterMenu = null;
	}

	/**
	 * Constructor with detail level
	 */
	public ObjectSearchPanel(Main main, String detail) {
		// The detail argument is passed to searchPanel.setLibrary by initLayout. The detail level
		// itself comes from the preference mask.
		this.main = main;

		// Set initial detail from preferences
		if (MaskUtil.isFlagSet(Main.prefs.getMask(), 8192)) {
			// Starts in high detail only when bit 8192 of the preference mask is set; otherwise it
			// starts in low detail.
			setDetailMode("H");
		} else {
			setDetailMode("L");
		}

		this.searchPanel = new ObjectSearchTabs(main, getDetailMode());
		this.initLayout(detail);
	}

	/**
	 * Constructor with search criteria
	 */
	public ObjectSearchPanel(Main main, ObjectReferenceSearch objors) {
		// The detail level comes from the search criteria and must be set before initLayout, which
		// derives detailIndex and the toolbar selection from it.
		this.main = main;
		setDetailMode(objors.getDetail());
		this.searchPanel = new ObjectSearchTabs(main, objors);
		this.initLayout("");
	}

	/**
	 * Runs the search button's action as if the user had clicked it.
	 */
	public void pressSearch() {
		this.searchButton.doClick();
	}

	/**
	 * Constructor with filter
	 */
	public ObjectSearchPanel(Main main, ObjectSearchFilter filter) {
		// The filter must be non-null, because updateTitleFromFilter reads its name.
		this(main, filter.getObjectReferenceSearch());
		setFilter(filter);
		updateTitleFromFilter();
	}

	/**
	 * Initialize the panel layout
	 */
	private void initLayout(String detail) {
		// Set current detail index
		updateDetailIndex();

		// Order matters here: detailIndex is set first, and resetResultTables() allocates filterRows before
		// showCard(detailIndex) builds the first table into the card panel.
		setLayout(new BorderLayout());
		setSize(632, 428);

		// Create main panel
		GridBagLayout gbl = new GridBagLayout();
		this.mainPanel = new JPanel(gbl);

		// Create button panel
		createButtonPanel();

		// ===== Top Panel =====
		buildTopPanel();

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(5, 0, 5, 0);
		((GridBagLayout) this.mainPanel.getLayout()).setConstraints(this.topPanel, gbc);
		this.mainPanel.add(this.topPanel);

		// ===== Card Panel =====
		JPanel tabPanel = createCardPanel();

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.RELATIVE;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 0, 0, 0);
		((GridBagLayout) this.mainPanel.getLayout()).setConstraints(tabPanel, gbc);
		this.mainPanel.add(tabPanel);

		// ===== Filter Panel =====
		createFilterPanel();

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.ipady = 5;
		((GridBagLayout) this.mainPanel.getLayout()).setConstraints(filterPanel, gbc);
		this.mainPanel.add(filterPanel);

		// Reset data
		resetResultTables();

		// Show default card
		showCard(detailIndex);

		// Set library from detail parameter
		this.searchPanel.setLibrary(detail);

		// Add main panel and toolbar to frame
		add(this.mainPanel, BorderLayout.CENTER);
		// The toolbar is built last, after the detail level is known, because it picks the
		// selected radio button from getDetailMode().
		add(createNorthPanel(), BorderLayout.NORTH);
	}

	/**
	 * Build or rebuild the top panel (used after filter change)
	 */
	private void buildTopPanel() {
		// The panel is created only once. Later calls, after an Open Filter, re-add the new
		// searchPanel and the buttonPanel to the same emptied panel.
		if (this.topPanel == null) {
			this.topPanel = new JPanel();
			this.topPanel.setLayout(new GridBagLayout());
		}

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = GridBagConstraints.RELATIVE;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.weightx = 2.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 5, 0, 0);
		((GridBagLayout) this.topPanel.getLayout()).setConstraints(this.searchPanel, gbc);
		this.topPanel.add(this.searchPanel);

		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.gridheight = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(0, 10, 0, 10);
		((GridBagLayout) this.topPanel.getLayout()).setConstraints(this.buttonPanel, gbc);
		this.topPanel.add(this.buttonPanel);
	}

	/**
	 * Create menu bar for the panel
	 */
	private JMenuBar createMenuBar() {
		JMenuBar mainMenuBar = new JMenuBar();

		// Create menus using factory methods
		mainMenuBar.add(MenuFactory.createFileMenu(this));
		mainMenuBar.add(createMenu("Object Filter", 'F', this));
		return mainMenuBar;
	}

	/**
	 * Create toolbar with detail level buttons
	 */
	private JToolBar createToolBar() {
		JToolBar toolBar = new JToolBar();
		toolBar.setFloatable(false);
		toolBar.setBorderPainted(true);
		toolBar.setBorder(BorderFactory.createEtchedBorder());

		// Detail level radio buttons
		this.lowDetailButton = new JRadioButton();
		this.lowDetailButton.setText("Low Detail");

		this.highDetailButton = new JRadioButton();
		this.highDetailButton.setText("High Detail");
		// High detail is the default. Any detail value other than "L" leaves high detail selected,
		// even though updateDetailIndex maps such a value to the low-detail table.
		this.highDetailButton.setSelected(true);

		ButtonGroup group = new ButtonGroup();
		group.add(this.lowDetailButton);
		group.add(this.highDetailButton);

		if (getDetailMode().equals("L")) {
			this.lowDetailButton.setSelected(true);
		}

		// Listeners are added after the initial selection, so building the toolbar never triggers
		// switchDetail.
		this.lowDetailButton.addItemListener(this);
		this.highDetailButton.addItemListener(this);

		toolBar.add(this.lowDetailButton);
		toolBar.add(this.highDetailButton);
		addToolBarButtons(toolBar, this);
		return toolBar;
	}

	/**
	 * Update window title based on current filter
	 */
	private void updateTitleFromFilter() {
		// Needs a non-null filter.
		this.windowTitle = "Object Search - Object Filter: " + getFilter().getFilterName();
	}

	/**
	 * Get the current window title
	 */
	@Override
	public String getTitle() {
		return this.windowTitle;
	}

	/**
	 * Only valid once the panel sits inside a JFrame. Otherwise getAncestorOfClass returns null
	 * and the cast call fails.
	 */
	private void refreshWindowTitle() {
		// Update frame title
		((JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this)).setTitle(getTitle());
	}

	/**
	 * Create the north panel (menu bar + toolbar)
	 */
	private JPanel createNorthPanel() {
		JPanel northPanel = new JPanel();
		northPanel.setLayout(new BorderLayout());
		northPanel.add(createMenuBar(), BorderLayout.NORTH);
		northPanel.add(createToolBar(), BorderLayout.CENTER);
		return northPanel;
	}

	/**
	 * Switch detail level (LOW or HIGH)
	 */
	private void switchDetail(String newDetail) {
		// The detail index must be updated before showCard, because showCard clears the table at
		// detailIndex.
		setDetailMode(newDetail);
		this.searchPanel.setDetail(newDetail);
		updateDetailIndex();
		showCard(detailIndex);
		this.filterEditor.clearStatusText();
	}

	/**
	 * Update detailIndex based on current detail value
	 */
	private void updateDetailIndex() {
		// "H" selects table 0, and every other value selects table 1. These indices are also the
		// card names used by showCard.
		if (getDetailMode().equals("H")) {
			detailIndex = 0;
		} else {
			detailIndex = 1;
		}
	}

	/*
	 * ===== Event Handlers =====
	 */

	/**
	 * Handle detail level radio button changes
	 */
	@Override
	public void itemStateChanged(ItemEvent e) {
		Object source = e.getSource();
		// A ButtonGroup change fires DESELECTED on the old button and SELECTED on the new one.
		// Only SELECTED is handled, so switchDetail runs once per change.
		if (source == this.lowDetailButton && e.getStateChange() == ItemEvent.SELECTED) {
			switchDetail("L");
		} else if (source == this.highDetailButton && e.getStateChange() == ItemEvent.SELECTED) {
			switchDetail("H");
		}
	}

	/*
	 * ===== Getters and Setters =====
	 */

	public ObjectSearchFilter getFilter() {
		return this.filter;
	}

	public void setFilter(ObjectSearchFilter filter) {
		this.filter = filter;
	}

	public String getDetailMode() {
		return this.detail;
	}

	public void setDetailMode(String detail) {
		this.detail = detail;
	}

	/*
	 * ===== Table Action Listener =====
	 */

	/**
	 * Handle right-click on table rows - show a context menu for the selected
	 * object type
	 */
	@Override
	public void onRowRightClicked(SortableTable src, int row, int x, int y) {
		// Right-click handler. Zero or one selected row gets a menu specific to the object type,
		// and two or more rows get a generic object menu.
		if (src.getSelectedRowCount() < 2) {
			// Row is a view index and is converted with toModelRow, so sorting doesn't change
			// which object is picked. Column 0 holds the ObjectNode.
			ObjectNode on = (ObjectNode) filterRows[detailIndex].model
					.getValueAt(filterRows[detailIndex].toModelRow(row), 0);

			// Column 2 holds the type text, such as "*DTAARA" or "*JRN". It is trimmed because the
			// value may be padded.
			String type = ((String) filterRows[detailIndex].model
					.getValueAt(filterRows[detailIndex].toModelRow(row), 2)).trim();

			// Show appropriate context menu based on object type
			if (on.getType() == ObjectType.DDM_FILE) {
				// Each submenu is built on first use and then reused; systemName is supplied at
				// show time.
				if (ddmFileWindow == null)
					ddmFileWindow = (DynamicSubMenu) MenuFactory.createObjectOnlyMenu(this, main, systemName, true, true,
							'#');
				ddmFileWindow.showPopupAt(src, x, y, systemName);
			} else if (on.getType() == ObjectType.PF_FILE || on.getType() == ObjectType.LF_FILE) {
				if (on.getType() == ObjectType.PF_FILE) {
					if (pfFileWindow == null)
						pfFileWindow = (DynamicSubMenu) MenuFactory.createFullObjectMenu(this, main, systemName,
								true, false, true, '#');
					pfFileWindow.showPopupAt(src, x, y, systemName);
				} else {
					if (lfFileWindow == null)
						lfFileWindow = (DynamicSubMenu) MenuFactory.createDataObjectMenu(this, main, systemName,
								true, false, true, '#');
					lfFileWindow.showPopupAt(src, x, y, systemName);
				}
			} else if (on.getType() == ObjectType.OTHER_OBJECT && type.equals("*DTAARA")) {
				if (dataAreaWindow == null)
					dataAreaWindow = (DynamicSubMenu) MenuFactory.createDataAreaMenu(this, main, systemName, true,
							true, '#');
				dataAreaWindow.showPopupAt(src, x, y, systemName);
			} else if (on.getType() == ObjectType.OTHER_OBJECT && type.equals("*JRN")) {
				if (journalWindow == null)
					journalWindow = (DynamicSubMenu) MenuFactory.createJournalObjectMenu(this, main, systemName, true,
							true, '#');
				journalWindow.showPopupAt(src, x, y, systemName);
			} else if (on.getType() == ObjectType.OTHER_OBJECT) {
				ObjectReferenceNew or = on.getReference();
				// Save-file and object menus are built around a specific reference. On reuse they
				// are rebound to the clicked object instead of being rebuilt.
				if (or.isSaveFile()) {
					if (saveFileWindow == null)
						saveFileWindow = (DynamicSubMenu) MenuFactory.createObjectReferenceSubMenu(this, main, systemName,
								true, true, '#', or);
					else
						MenuFactory.bindObjectReferenceToItems(saveFileWindow, or);
					saveFileWindow.showPopupAt(src, x, y, systemName);
				} else {
					if (objectWindow == null)
						objectWindow = (DynamicSubMenu) MenuFactory.createObjectReferenceMenu(this, main, systemName, true,
								true, '#', or);
					else
						MenuFactory.bindObjectReferenceToItems(objectWindow, or);

					objectWindow.showPopupAt(src, x, y, systemName);
				}
			} else if (on.getType() == ObjectType.LIBRARY) {
				if (libraryWindow == null)
					libraryWindow = (DynamicSubMenu) MenuFactory.createCompactObjectMenu(this, main, systemName, true,
							false, true, '#');
				libraryWindow.showPopupAt(src, x, y, systemName);
			}
		} else { // Multiple selection
			// A new popup is built on every multi-row right-click.
			popupMenu = new JPopupMenu();
			popupMenu.add(MenuFactory.createRemoveLibraryItem((ContextProvider) this, ' ', main, systemName));

			filterMenu = MenuFactory.createFtpMenu(main, systemName, this);
			popupMenu.add(filterMenu);
			MenuFactory.showPopupWithinScreen(src, popupMenu, x, y);
		}
	}

	/**
	 * Get the action context for current selection
	 */
	@Override
	public ActionContext getContext() {
		return this.objectActions;
	}

	/**
	 * Builds objectActions from the selected rows. At least one row must be selected: the system
	 * is looked up from the last selected node's library, and with no selection that node is null.
	 */
	@Override
	public void refresh() {
		// Build action context from selected rows
		int[] rowIndices = filterRows[detailIndex].getSelectedRows();
		ObjectReferenceNew[] or = new ObjectReferenceNew[rowIndices.length];
		ObjectNode on = null;

		for (int i = 0; i < rowIndices.length; i++) {
			on = (ObjectNode) filterRows[detailIndex].model
					.getValueAt(filterRows[detailIndex].toModelRow(rowIndices[i]), 0);
			or[i] = on.getReference();
		}

		this.objectActions = new ActionContext(this.main, main.findSystem(on.getLibrary()), or, this,
				filterRows[detailIndex]);
	}

	@Override
	public void onRowSelected(SortableTable src, int row) {
		// Not used currently
	}

	@Override
	public void onRowDoubleClicked(SortableTable src, int row) {
		// Refreshes first, so getContext() reflects the current selection before properties are
		// shown.
		refresh();
		ObjectPropertiesAction.showProperties(this);
	}

	/**
	 * Show the card for the specified detail index
	 */
	@Override
	protected void showCard(int index) {
		// Tables are created lazily, one per detail index. Index must be 0 or 1, since filterRows
		// has length 2 and the default case supplies no column widths. Afterwards the table at
		// detailIndex is cleared, and it must already exist.
		if (filterRows[index] == null) {
			String columnWidths = null;

			switch (index) {
			case 0: // High detail
				// Column widths are name|width pairs; high detail adds seven columns to the five
				// low-detail ones.
				columnWidths = "Name|108|Library|88|Type|53|Description|238|Attrib|76|"
						+ "Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167";
				break;
			case 1: // Low detail
				columnWidths = "Name|108|Library|88|Type|53|Description|238|Attrib|76";
				break;
			default:
				break;
			}
			filterRows[index] = new SortableTable(this, columnWidths, filterModel, true);
			filterRows[index].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			// The card name is the index as text: "0" for high detail and "1" for low.
			cardPanel.add(String.valueOf(index), filterRows[index].createPanel());
		}

		// Clear rows of the current detail table
		filterRows[detailIndex].clearRows();

		// Show card
		CardLayout cl = (CardLayout) cardPanel.getLayout();
		cl.show(cardPanel, String.valueOf(index));
	}

	/**
	 * Start detail search
	 */
	void startDetailSearch(int index) {
		// Show the appropriate card panel
		showCard(index);

		// Get system name
		systemName = searchPanel.getSystem();

		// Start search task
		new SearchTask(this, index).startThread();
	}

	/**
	 * Handle action events
	 */
	@Override
	public void actionPerformed(ActionEvent e) {

		// command and e.getActionCommand() are the same string; the first branches use the latter.
		String command = e.getActionCommand();
		if (e.getActionCommand().equals("Close"))
			closeWindow();
		else if (e.getActionCommand().equals("Print"))
			filterRows[detailIndex].printRows();
		else if (e.getActionCommand().equals("Print Preview"))
			filterRows[detailIndex].showPrintPreview();
		else if ("Open Filter".equals(command)) {
			// PanelDialog is modal, so getSelectedFilter is read only after the dialog closes. It
			// returns null when no filter was chosen.
			ObjectSearchFilterPanel searchFilterPanel = new ObjectSearchFilterPanel(this.main, BrowseMode.SELECT);
			// Show in a modal dialog
			new PanelDialog(this, searchFilterPanel, true);

			// Filter chosen in the dialog, or null
			ObjectSearchFilter selectedFilter = searchFilterPanel.getSelectedFilter();

			if (selectedFilter != null) {
				setFilter(selectedFilter);
				updateTitleFromFilter();
				// The old search panel's listener is detached before a new panel replaces it.
				searchPanel.detachListener();

				// Rebuild the top panel with new filter settings
				this.topPanel.removeAll();
				// The replacement panel is built from the chosen filter's search criteria and
				// placed into the emptied top panel; revalidate lays out the new components.
				this.searchPanel = new ObjectSearchTabs(this.main, selectedFilter.getObjectReferenceSearch());
				buildTopPanel();
				this.mainPanel.revalidate();

				// Selecting a radio button fires itemStateChanged, and switchDetail then applies
				// that detail to the new search panel. If the button is already selected, no event
				// fires.
				if (selectedFilter.getObjectReferenceSearch().getDetail().equals("L"))
					this.lowDetailButton.setSelected(true);
				else if (selectedFilter.getObjectReferenceSearch().getDetail().equals("H"))
					this.highDetailButton.setSelected(true);

				// Update frame title
				refreshWindowTitle();
			}
		} else if ("Save Filter".equals(command)) {
			ObjectSearchFilter filter;

			if (getFilter() != null) {
				// Clone existing filter
				filter = (ObjectSearchFilter) getFilter().clone();
				filter.getObjectReferenceSearch().setDetail(getDetailMode());
				filter.setObjectReferenceSearch(this.searchPanel.createObjectReferenceSearch());
			} else {
				// Create new filter from current form values
				filter = new ObjectSearchFilter("", false, false, false,
						this.searchPanel.createObjectReferenceSearch());
			}

			ObjectFilterDialog dialog;
			dialog = new ObjectFilterDialog(FilterMode.SAVE, null, this.main, filter);

			new PanelDialog(this, dialog, true);

			// The filter is replaced only when the dialog reports it was saved.
			if (dialog.modified) {
				ObjectSearchFilter savedFilter = dialog.buildFilter();
				setFilter(savedFilter);
				updateTitleFromFilter();
				refreshWindowTitle();

				// Library and system are written back into the search panel only when the saved
				// filter restricts them.
				if (!savedFilter.isAllLibraries())
					this.searchPanel.setLibrary(savedFilter.getObjectReferenceSearch().getLibrary());
				if (!savedFilter.isAllSystems())
					this.searchPanel.setSystem(savedFilter.getObjectReferenceSearch().getSystem());
			}

		} else if ((command.equals("Delete Object") || command.equals("Delete Database Object"))
				&& e.getSource() instanceof DeleteActionBase) {
			// After a delete the table has fewer rows, so the count is refreshed from the current
			// table.
			this.filterEditor.setObjectCount(filterRows[detailIndex].getRowCount());
		}
	}

	/*
	 * ===== Abstract Method Implementations =====
	 */

	@Override
	public void resetAll() {
		// Clear rows table
		filterRows[detailIndex].clearData();
		// Only the current detail table is cleared; the other table keeps its rows.
		filterRows[detailIndex].refresh();

		// Set focus back to search button
		this.searchButton.requestFocus();
		this.filterEditor.clearStatusText();

		// Reset search panel
		this.searchPanel.setSystem(this.main.surveyorPanel.getCurrentSystemName());
		this.searchPanel.reset();
	}

	@Override
	protected void search() {
		new StartSearchTask(this).startThread();
	}

	@Override
	protected void resetResultTables() {
		// This discards both tables. showCard rebuilds each one when it is next shown.
		filterRows = new SortableTable[2];
	}

	@Override
	public JButton getDefaultButton() {
		return null;
	}

	@Override
	public void release() {
		filterRows[detailIndex].clearRows();
	}

	@Override
	public void onActivated() {
		// Only clears the flag on the first activation; nothing else is done.
		if (firstShow) {
			firstShow = false;
		}
	}

	@Override
	public void handleKey(KeyEvent e, Component source) {
		// Enter is deferred with invokeLater, so the search button is clicked after the key event
		// finishes.
		if (e.getKeyCode() == KeyEvent.VK_ENTER)
			SwingUtilities.invokeLater(new EnterKeyAction(this));
		else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
			// While Main.logOpened is true a search is running, so Escape sends a cancel instead
			// of closing the window.
			if (Main.logOpened) {
				this.filterEditor.setText("Ending search.");
				String system = this.searchPanel.getSystem();
				VDSystem vdsystem = this.main.findSystem(system);
				new CancelSearchTask(this, vdsystem).startThread();
			} else
				closeWindow();
		}
	}

	@Override
	public String getWindowId() {
		return "Object Search";
	}
}
