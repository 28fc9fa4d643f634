/*
 * Shows IBM i systems in a tree beside a card panel of tables, and the card shown depends on the
 * type of the selected node. Selecting a node (valueChanged) switches cards with showTable and
 * fills the table either at once through applyResult or through a background task. Expanding a
 * node (treeExpanded) either starts a task that inserts children through addEntries or copies the
 * shown table's rows into the tree. selectedObject is the context that actions read, selectedRow
 * and anchorNode follow the selected row, busy separates tree clicks from table clicks, and the
 * pending fields hold back popups and expansions until a load ends. Popup menus are built once per
 * node type and then reused.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.IFSFile;
import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.VDTree;
import com.evtenia.surveyor.appearance.ComponentAppearanceAttributes;
import com.evtenia.surveyor.appearance.SplitPaneAppearanceAttributes;
import com.evtenia.surveyor.search.objectfilter.ObjectSearchFilter;
import com.evtenia.surveyor.search.sql.SQLSearchReference;
import com.evtenia.surveyor.search.sql.filter.SQLSearchFilter;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public final class SystemExplorer extends JSplitPane implements ShellContext,
		ContextProvider, Releasable, ActionListener, MouseListener, TreeExpansionListener, TreeSelectionListener, ViewportPopupHandler, TableActionListener, FilterChangeListener, SqlFilterChangeListener {
	/**
	 * The tree whose expansion and selection events drive loading; the constructor gives it a
	 * single-selection model.
	 */
	public VDTree tree;
	/**
	 * The node that actions, menus and getHostSystem work on. Tree selection, table row selection,
	 * right-clicks and showPopup all overwrite it, so it holds the most recent of these. Many
	 * methods use it without a null check, so it must be set before they run.
	 */
	private ObjectNode selectedObject;
	/**
	 * One slot per TableType code, indexed by getCode(). The constructor allocates 29 slots and
	 * fills only the system table; showTable creates the others the first time they are shown.
	 */
	SortableTable tables[];
	/**
	 * Code of the table whose card is showing. getCurrentTable returns tables[tableIndex], and
	 * only showTable moves it through setTableIndex.
	 */
	int tableIndex = 0;
	private TextIconTableCellRenderer renderer = new TextIconTableCellRenderer();
	/**
	 * The systems known to this explorer. getHostSystem and the loads resolve a node's system name
	 * through it, and the other three SystemList fields point to this same object.
	 */
	public SystemList systemList = null;
	// The names that the file, terminal and start windows use for main and systemList.
	public Main app;
	public Main mainApp;
	public SystemList systemTree;
	public SystemList systemManager;
	public SystemList systems;
	/**
	 * Root of this explorer's tree. Main keeps its own root, main.rootNode, with parallel system
	 * children. The constructor and reloadSystems rebuild both trees together and insert a
	 * separate ObjectNode for each tree.
	 */
	private DefaultMutableTreeNode rootNode;
	/**
	 * One Expand item and one Collapse item shared by the tree popup menus. A Swing component has
	 * a single parent, so inserting either item into a menu takes it out of the menu that held it
	 * before. The remove and insert pairs in showTreePopup rely on this to show the item that fits
	 * the clicked node.
	 */
	JMenuItem expandItem;
	JMenuItem collapseItem;
	private JMenuItem menuItem;
	/**
	 * Expand item placed at index 0 of the table popups. Like expandItem, it is one instance that
	 * ends up in whichever menu inserted it last.
	 */
	JMenuItem treeExpandItem;
	private JPopupMenu popupMenu;
	/**
	 * Tree and table popup menus, one per node type. Each is created on the first right-click on
	 * that type and reused after that; the tree ones serve showTreePopup and the table ones
	 * onRowRightClicked.
	 */
	private DynamicSubMenu treePhysicalFileMenu;
	private DynamicSubMenu tablePhysicalFileMenu;
	private DynamicSubMenu treeLogicalFileMenu;
	private DynamicSubMenu tableLogicalFileMenu;
	private DynamicSubMenu treeLibraryMenu;
	private DynamicSubMenu tableLibraryMenu;
	private DynamicSubMenu treeDataAreaMenu;
	private DynamicSubMenu tableDataAreaMenu;
	private DynamicSubMenu treeObjectMenu;
	private DynamicSubMenu tableObjectMenu;
	private DynamicSubMenu treeIfsFolderMenu;
	private DynamicSubMenu tableMemberMenu;
	private DynamicSubMenu treeIfsRootMenu;
	private DynamicSubMenu tableProcedureMenu;
	private DynamicSubMenu treeSaveFileMenu;
	private DynamicSubMenu tableIfsFolderMenu;
	DynamicSubMenu treeConnectionMenu;
	private DynamicSubMenu tableIfsRootMenu;
	private DynamicSubMenu treeSharedFolderMenu;
	private DynamicSubMenu tableIfsObjectMenu;
	private DynamicSubMenu treeJournalMenu;
	private DynamicSubMenu tableDdmFileMenu;
	private DynamicSubMenu tableSaveFileMenu;
	private DynamicSubMenu tableLayoutMenu;
	DynamicSubMenu tableConnectionMenu;
	private DynamicSubMenu tableTriggerMenu;
	private DynamicSubMenu listedFolderMenu;
	private DynamicSubMenu tableSharedFolderMenu;
	private DynamicSubMenu tableFunctionMenu;
	private DynamicSubMenu tableConstraintMenu;
	private DynamicSubMenu tableJournalMenu;
	private JMenu treeObjectFilterMenu = null;
	private JMenu tableObjectFilterMenu = null;
	private JMenu tableObjectFiltersMenu = null;
	private JMenu treeObjectFiltersMenu = null;
	private JMenu tableSqlSearchFiltersMenu = null;
	private JMenu treeSqlSearchFiltersMenu = null;
	private JMenu treeSqlSearchFilterMenu = null;
	private JMenu tableSqlSearchFilterMenu = null;
	/**
	 * Holds one card per created table, keyed by String.valueOf of its TableType code. showTable
	 * flips the CardLayout to the matching key.
	 */
	private JPanel cardPanel;
	private DefaultTreeModel treeModel;
	/**
	 * System name of the node last selected or expanded. selectSystem sets it directly, and
	 * clearSystemIfMatches can reset it to null.
	 */
	private String currentSystemName;
	public Main main;
	/**
	 * True only while reloadSystems fires nodeStructureChanged on the emptied root, so
	 * treeExpanded ignores expansion events raised by that rebuild.
	 */
	private boolean refreshingModel;
	/**
	 * Tree row of the current selection. Inserting or removing rows above it moves the selected
	 * node, so addEntries adds the inserted child count and treeCollapsed subtracts the hidden
	 * rows to keep it on the same node.
	 */
	int selectedRow;
	/**
	 * Node of the last handled tree selection; valueChanged compares it with the previous row's
	 * node, and expandAs400Nodes reads its entry.
	 */
	DefaultMutableTreeNode selectedNode;
	/**
	 * Tree node at selectedRow when the selection was last made. treeCollapsed tests whether it
	 * lies under the collapsed node to choose between adjusting selectedRow and scheduling a
	 * repaint.
	 */
	DefaultMutableTreeNode anchorNode;
	boolean fromTable = false;
	/**
	 * Set true by a mouse press or release on the tree and false by the same events on a table.
	 * isTreeContext and hasPendingLoads both return it.
	 */
	private boolean busy = false;
	private boolean multipleSelection = false;
	/**
	 * Path of the IFS folder listed in the table. getListedFolder, isListedFolderShared, showPopup
	 * and getSelectedReferences read it, and applyUserName sets it.
	 */
	private String detailText = null;
	/**
	 * A tree popup requested while selectionPending was true. finishRefresh shows it at pendingX
	 * and pendingY once the load ends, then clears pendingPath.
	 */
	private TreePath pendingPath;
	private int pendingX;
	private int pendingY;
	/**
	 * Table entry last double-clicked. selectChildNode looks for a child of clickedNode with the
	 * same key, and reloadAndList clears it in tree context.
	 */
	ObjectNode pendingSelection;
	/**
	 * Tree node whose table was showing when a row was double-clicked; selectChildNode searches
	 * only its direct children.
	 */
	private DefaultMutableTreeNode clickedNode;
	/**
	 * While true, valueChanged skips all loading. clearTreeSelection raises it around
	 * tree.clearSelection, so clearing the tree after a table click starts no load.
	 */
	boolean ignoreSelection;
	/**
	 * Set at the start of valueChanged and cleared when the load ends, either in finishRefresh or
	 * at the end of valueChanged. While it is set, showTreePopup only stores its request.
	 */
	boolean selectionPending = false;
	/**
	 * Note shown beside the object count in the status bar. valueChanged resets it to an empty
	 * string before each load.
	 */
	String statusText;
	/**
	 * True while a selection is being handled. It is cleared when a synchronous load finishes, by
	 * listIfsFolder, or at once when the selection is ignored.
	 */
	boolean selecting;
	/**
	 * Static, so every explorer shares it. When it is set, the next finishRefresh toggles the
	 * expansion of selectedRow and clears it.
	 */
	static boolean collapseRequested = false;
	/**
	 * Expansion event that arrived while Main.busyFlagSet was set. applyResult replays it through
	 * treeExpanded after clearing the flag.
	 */
	private TreeExpansionEvent pendingExpansion;
	private JMenuItem openAsciiItem = null;
	private JMenuItem openEbcdicItem = null;
	private JMenu openMenu = null;
	private JMenuItem asciiItem = null;
	private JMenuItem ebcdicItem = null;
	private JLabel locationLabel;
	/**
	 * Set by treeExpanded before an IFS expansion task starts; waitForIfsExpand spins while it
	 * stays true.
	 */
	boolean ifsExpanding = false;
	/**
	 * Forces the next treeExpanded to fetch children from the server even when the expanded path
	 * is the selected one. treeExpanded clears it before starting the fetch.
	 */
	boolean loading = false;
	/**
	 * IFS authorities of the system whose IFS folders were loaded last.
	 */
	final IfsAccess ifsSettings = new IfsAccess();
	/**
	 * Built by refresh and returned by getContext; it is null until refresh first runs.
	 */
	ActionContext actionContext = null;
	FileActionHandler fileActions = null;
	/**
	 * Key listener added to the tree and the IFS table; it passes key actions to fileActions.
	 */
	ClipboardKeyListener clipboardListener = null;
	Logger logger = null;
	/**
	 * Node type whose expanded nodes reselectFilterNodes reloads: FILTER_MULTIPLE after object
	 * filter changes and SQL_SEARCH_FILTER_MULTIPLE after SQL filter changes.
	 */
	private ObjectType filterType;
	/**
	 * Set by showPopup. It makes the next getSelectedReferences return a single reference to the
	 * listed folder, and that method clears it.
	 */
	private boolean forceIfs;
	/**
	 * Builds only the system list, with no tree, tables or main. rootNode stays null, and
	 * selectSystem checks for that before touching the tree.
	 */
	public SystemExplorer() {
		systemList = new SystemList(this, Main.prefs.getSystems());
		systemTree = systemManager = systems = systemList;
	}

	/**
	 * Builds both trees with one child per configured system, then the tree, the tables and the
	 * shared menu items, and last restores the divider position that release saved.
	 */
	public SystemExplorer(Main main) {
		super(JSplitPane.HORIZONTAL_SPLIT);
		this.main = main;
		Vector systems = Main.prefs.getSystems();
		// One ObjectNode instance is the user object of both roots, while each system gets a
		// separate ObjectNode in each tree.
		ObjectNode t = new ObjectNode(ObjectType.ROOT, "IBM i Network", "", "", "");
		rootNode = new DefaultMutableTreeNode(t);
		main.rootNode = new DefaultMutableTreeNode(t);
		systemList = new SystemList(this, systems);
		this.systemTree = this.systemManager = this.systems = systemList;
		app = mainApp = main;
		VDSystem[] systemArray = systemList.getSystems();
		for (int i = 0; i < systemArray.length; i++) {
			VDSystem system = systemArray[i];
			rootNode.add(new DefaultMutableTreeNode(new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(), system.getSystem(), "")));
			main.rootNode.add(new DefaultMutableTreeNode(
					new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(), system.getSystem(), "")));
		}

		fileActions = new FileActionHandler(main, this);
		clipboardListener = new ClipboardKeyListener(fileActions);
		// With asksAllowsChildren true, leaf status comes from setAllowsChildren. A node that is
		// not loaded yet still shows an expand handle, and expanding it triggers the load.
		treeModel = new DefaultTreeModel(rootNode, true);
		tree = new VDTree(treeModel);
		DefaultTreeSelectionModel model = new DefaultTreeSelectionModel();
		// Single selection keeps getMinSelectionRow equal to the one selected row that
		// valueChanged stores in selectedRow.
		model.setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setSelectionModel(model);
		tree.addTreeExpansionListener(this);
		tree.addTreeSelectionListener(this);
		tree.addKeyListener(clipboardListener);
		JScrollPane pane = new JScrollPane();
		pane.getViewport().add(tree);
		pane.setPreferredSize(new Dimension(230, 200));
		// Every TableType code must be below 29 to fit this array.
		tables = new SortableTable[29];
		cardPanel = new JPanel(new CardLayout());
		cardPanel.setBackground(Color.white);
		// Only the system table exists at start; showTable creates the rest when they are first
		// shown.
		createTable(TableType.SYSTEM_TABLE);
		setLeftComponent(pane);
		locationLabel = new JLabel();
		Font font = Main.getFontFor(locationLabel);
		locationLabel.setFont(font);
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(locationLabel, BorderLayout.NORTH);
		panel.add(cardPanel, BorderLayout.CENTER);
		setRightComponent(panel);
		openAsciiItem = new JMenuItem("Declare Surveyor Procedures");
		openAsciiItem.addActionListener(this);
		openEbcdicItem = new JMenuItem("Upload Surveyor IFS Files");
		openEbcdicItem.addActionListener(this);
		expandItem = new JMenuItem("Expand");
		expandItem.addActionListener(this);
		collapseItem = new JMenuItem("Collapse");
		collapseItem.addActionListener(this);
		// Properties item that onRowRightClicked puts in the plain popup for column, key and
		// format rows.
		menuItem = MenuFactory.createPropertiesItem(this);
		treeExpandItem = new JMenuItem("Expand");
		treeExpandItem.addActionListener(this);
		tree.addMouseListener(this);
		openMenu = new JMenu("Open", true);
		asciiItem = new JMenuItem("ASCII");
		ebcdicItem = new JMenuItem("EBCDIC");
		asciiItem.addActionListener(this);
		ebcdicItem.addActionListener(this);
		openMenu.add(asciiItem);
		openMenu.add(ebcdicItem);
		// Restores the divider position that release stores under the name Explorer. A missing
		// attribute, or one of another type, leaves the default position.
		ComponentAppearanceAttributes attributes = Main.windowState.getAppearance("Explorer");
		if (attributes != null && attributes instanceof SplitPaneAppearanceAttributes) {
			setDividerLocation(((SplitPaneAppearanceAttributes) attributes).getDividerLocation());
		}
	}

	/**
	 * Handles menu actions by action command. The system is resolved from the selected object
	 * before any test, so getSelectedObject must be non-null. The Refresh Layouts and Expand
	 * checks run separately from the chain of delete and filter commands that follows.
	 */
	@Override
	public void actionPerformed(ActionEvent event) {

		Object source = event.getSource();
		String actionCommand = event.getActionCommand();
		VDSystem system = systemList.getSystemByName(getSelectedObject().getSystemName());
		if (actionCommand.equals("Refresh Layouts")) {
			refreshLayoutNodes(system);
		}
		// Expands the selected tree row, which triggers treeExpanded and its load.
		if (source == expandItem) {
			tree.expandRow(tree.getMinSelectionRow());
		}
		if (actionCommand.equals("Delete Object") || actionCommand.equals("Delete Database Object")) {
			// Only a DeleteActionBase source carries the confirmation result; an unconfirmed
			// delete changes nothing here.
			if (source instanceof DeleteActionBase) {
				boolean confirmed = ((DeleteActionBase) source).isConfirmed();
				{
					if (confirmed) {
						// isTreeContext reports a tree context. From a table, the parent is reloaded
						// only if the deleted entry is visible in the tree; otherwise only the row
						// count is refreshed.
						if (!isTreeContext()) {
							if (isNodeExpanded(this.getSelectedObject())) {
								this.selectRow(this.getSelectedObject(), true);
							} else {
								main.getStatusBar().setObjectCountAndNote(this.getCurrentTable().getRowCount(), statusText);
							}
						} else {
							this.selectRow(this.getSelectedObject(), true);
						}
					}
				}
			}
		} else if (actionCommand.equals("View Object Filter") || actionCommand.equals("Edit Object Filter")
				|| actionCommand.equals("Copy Object Filter") || (actionCommand.equals("Add Object Filter"))) {
			// A filter node is named after its filter, so the registry lookup uses the node name.
			// FilterMode.fromTitle turns the command text into the dialog mode.
			ObjectSearchFilter filter = Main.systemRegistry.getFilter(getSelectedObject().getName());
			FilterMode mode = FilterMode.fromTitle(actionCommand);
			ObjectSearchFilterPanel.showFilterDialog(this, main, system, filter, mode);

		} else if (actionCommand.equals("Delete Object Filter")) {
			ObjectSearchFilter filter = Main.systemRegistry.getFilter(getSelectedObject().getName());
			// The filter is removed and the registry saved only when the user answers Yes.
			int answer = ObjectSearchFilterPanel.confirmDeleteFilter(this, filter.getFilterName());
			if (answer == JOptionPane.YES_OPTION) {
				Main.systemRegistry.removeFilter(filter);
				Main.systemRegistry.save();
			}
		} else if (actionCommand.equals("Object Search Object Filter")) {
			ObjectSearchFilter filter = Main.systemRegistry.getFilter(getSelectedObject().getName());
			if (filter.getObjectReferenceSearch().getLibrary().equals("ALL_LIBRARIES")) {
				((ObjectReferenceSearch) filter.getObjectReferenceSearch().clone()).setLibrary("");
			} else {
				filter.getObjectReferenceSearch();
			}
			// Opens the search in a new frame placed at the bounds of the window that holds this
			// explorer.
			new SurveyorFrame(new ObjectSearchPanel(main, filter), main,
					SwingUtilities.windowForComponent(this).getBounds());

		} else if (actionCommand.equals("View SQL Search Filter") || actionCommand.equals("Edit SQL Search Filter")
				|| actionCommand.equals("Copy SQL Search Filter") || (actionCommand.equals("Add SQL Search Filter"))) {
			// SQL filters live in libraryRegistry, not systemRegistry. They use the same lookup by
			// node name, and their delete uses the same confirm dialog as object filters.
			SQLSearchFilter filter = Main.libraryRegistry.getFilter(getSelectedObject().getName());
			FilterMode mode = FilterMode.fromTitle(actionCommand);
			SQLSearchFilterListPanel.showFilterDialog(this, main, system, filter, mode);

		} else if (actionCommand.equals("Delete SQL Search Filter")) {
			SQLSearchFilter filter = Main.libraryRegistry.getFilter(getSelectedObject().getName());
			int answer = ObjectSearchFilterPanel.confirmDeleteFilter(this, filter.getFilterName());
			if (answer == JOptionPane.YES_OPTION) {
				Main.libraryRegistry.removeFilter(filter);
				Main.libraryRegistry.save();
			}
		} else if (actionCommand.equals("SQL Search")) {
			SQLSearchFilter filter = Main.libraryRegistry.getFilter(getSelectedObject().getName());
			new SurveyorFrame(new SqlSearchPanel(main, filter), main,
					SwingUtilities.windowForComponent(this).getBounds());
		} 
	}

	@Override
	public ActionContext getContext() {
		return actionContext;
	}

	/**
	 * Rebuilds actionContext from the host system, the selected references and, outside tree
	 * context, the visible table. Callers such as onRowDoubleClicked run it before starting an
	 * action, so getContext then reflects the current selection.
	 */
	@Override
	public void refresh() {
		actionContext = new ActionContext(main, this.getHostSystem(), this.getSelectedReferences(), this,
				this.visibleTable());
	}

	public void setMultipleSelection(boolean multiple) {
		multipleSelection = multiple;
	}

	public boolean isMultipleSelection() {
		return multipleSelection;
	}

	public void clearStatus() {
		Main.setStatusText("");
	}

	/**
	 * Finds the first node in preorder whose key matches, then collapses and expands its row. The
	 * collapse drops the node's children in treeCollapsed and the expand loads them again; a key
	 * with no match changes nothing.
	 */
	public void reselectNode(ObjectNode t) {
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();

			if (entry.getKey().equals(t.getKey())) {
				int row = (tree.getRowForPath(new TreePath(node.getPath())));
				tree.collapseRow(row);
				tree.expandRow(row);
				break;
			}
		}
	}

	public void setSelectedObject(ObjectNode entry) {
		this.selectedObject = entry;
	}

	public ObjectNode getSelectedObject() {
		return selectedObject;
	}

	/**
	 * Tree context means the last mouse press or release was on the tree.
	 */
	@Override
	public boolean isTreeContext() {
		return busy;
	}

	public void setBusy(boolean busy) {
		this.busy = busy;
	}

	public boolean isLoading() {
		return loading;
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
	}

	@Override
	public Component getMainComponent() {
		return (this);
	}

	@Override
	public SortableTable getCurrentTable() {
		return (tables[tableIndex]);
	}

	/**
	 * Resolves the selected node's system name through systemList. The result is null when no
	 * system has that name, and refreshCurrent checks for that.
	 */
	@Override
	public VDSystem getHostSystem() {
		return (systemList.getSystemByName(getSelectedObject().getSystemName()));
	}

	/**
	 * Connection object for the host system, taken from the connection manager.
	 */
	@Override
	public AS400 getAs400() {
		return (main.connectionManager.getAS400(getHostSystem()));
	}

	@Override
	public String getCurrentPath() {
		// Trimmed path of the selected node; updateLocationLabel uses it for the folder types.
		return (getSelectedObject().getPath().trim());
	}

	@Override
	public String getListedFolder() {
		return getDetailText();
	}

	// The ShellContext names of the selection, status and multiple-selection members below.
	@Override
	public ObjectNode getCurrentNode() {
		return getSelectedObject();
	}

	@Override
	public void setMultiRowSelection(boolean b) {
		setMultipleSelection(b);
	}

	@Override
	public boolean isMultiRowSelection() {
		return isMultipleSelection();
	}

	@Override
	public void clearStatusLine() {
		clearStatus();
	}

	/**
	 * Three results are possible: null when the connection manager has no FileLookup for the host
	 * system, the lookup result for the listed folder, or false when the lookup throws.
	 */
	@Override
	public Boolean isListedFolderShared() {
		Boolean flag = null;
		try {
			FileLookup f = main.connectionManager.getFileLookup(getHostSystem());
			if (f == null) {
				return (null);
			}
			flag = f.lookup(getDetailText());
		} catch (Exception e) {
			e.printStackTrace();
			flag = false;
		}

		return (flag);
	}

	/**
	 * With false, the selected node is collapsed, re-expanded if it was open, and then expanded.
	 * With true, its parent is reloaded (for IFS entries, a folder node built from the path), and
	 * the node's folder or system node is expanded.
	 */
	@Override
	public void reloadTreeSelection(boolean z) {
		if (!z) {
			reexpandNode(getSelectedObject());
			selectNode(getSelectedObject(), true);
		} else {
			reexpandNode(getParentObject(getSelectedObject()));
			expandNodeFor(getSelectedObject());
		}

	}

	/**
	 * Expands the selected node's path. A path that is already expanded raises no expansion event,
	 * so nothing reloads in that case.
	 */
	@Override
	public void reloadData() {
		selectNode(getSelectedObject(), true);
	}

	/**
	 * Both branches reload the selected node and then list the IFS path. The tree branch also
	 * clears pendingSelection and sets loading, so the next expansion fetches from the server instead
	 * of copying table rows.
	 */
	@Override
	public void reloadAndList(String path) {
		// The table branch reloads the node and then selects it. The tree branch selects it first
		// and sets loading just before the reload, so that expansion, now of a selected path,
		// still fetches.
		if (!isTreeContext()) {
			waitForIfsExpand();
			reselectNode(getSelectedObject());
			refreshNode(getSelectedObject());
			listFolder(path);
		} else {
			pendingSelection = null;
			waitForIfsExpand();
			refreshNode(getSelectedObject());
			setLoading(true);
			reselectNode(getSelectedObject());
			listFolder(path);
		}
	}

	@Override
	public void listFolderFiltered(String path, String filter) {

	}

	/**
	 * A null path does nothing. From the tree the parent is always reloaded. From a table, reloadParent
	 * decides whether the parent is reloaded before the listing.
	 */
	@Override
	public void reloadFolder(String path, boolean reloadParent) {
		if (path != null) {
			if (isTreeContext()) {
				// setLoading(true) comes before the reload, so re-expanding the parent fetches
				// from the server even when that path is selected.
				setLoading(true);
				reloadContainingFolder();
			} else {
				if (reloadParent) {
					setLoading(true);
					reloadContainingFolder();
					listFolder(path);
				} else {
					listFolder(path);
				}
			}
		}
	}

	@Override
	public void listFolder(String path) {
		listIfsFolder(path, false);
	}

	/**
	 * Switches to the IFS table, which clears the rows of the table shown before, then lists the
	 * IFS path into it.
	 */
	@Override
	public void listIfsFolder(String path, boolean toggleRow) {
		// The system is resolved before the table switch. An empty path or an unknown system
		// leaves the IFS card showing with no rows and no status update.
		VDSystem system = systemList.getSystemByName(getSelectedObject().getSystemName());
		showTable(TableType.IFS_TABLE);
		if (path.length() != 0) {
			if (system != null) {
				// Fills the IFS table straight from the listing. finishRefresh then updates the
				// count and toggles selectedRow when toggleRow is set.
				applyResult(main.connectionManager.listIfsFiles(system, path), TableType.IFS_TABLE.getCode());
				finishRefresh(toggleRow);
				selecting = false;
				return;
			}
		}
	}

	@Override
	public void reloadSelectedNode() {
		// TreeRefreshTask runs on its own thread, so the reload finishes after this method
		// returns.
		new TreeRefreshTask(this).startThread();
	}

	@Override
	public void reloadContainingFolder() {
		// Reloads the node built by getParentObject; for non-IFS nodes that is the selected node
		// itself.
		reselectNode(getParentObject(getSelectedObject()));
	}

	@Override
	public void reexpandSelection() {
		// Makes sure the containing folder or system node is expanded, then collapses the selected
		// node and re-expands it if it was open.
		expandNodeFor(getSelectedObject());
		reexpandNode(getSelectedObject());
	}

	public String getDetailText() {
		return (detailText);
	}

	public void setDetailText(String text) {
		this.detailText = text;
	}

	@Override
	public boolean isConnected() {
		return (true);
	}

	@Override
	public FileActionHandler getFileActions() {
		return (fileActions);
	}

	@Override
	public PathBar getPathBar() {
		return (null);
	}

	/**
	 * Actions started from the tree get no table, so tree context yields null.
	 */
	private SortableTable visibleTable() {
		if (!isTreeContext()) {
			return (getCurrentTable());
		}
		return (null);
	}

	private void setTableIndex(int index) {
		this.tableIndex = index;
	}

	/**
	 * Outside tree context, forceIfs yields one reference to the listed folder and is cleared
	 * first, so it applies to one call; if building that reference throws, the selected rows are
	 * used instead. For each selected row, the node's reference is used unless it is null or the
	 * node is a FORMAT. In that case IFS nodes get an IFSFile reference and other nodes one built
	 * from the node. In tree context the same rule applies to the selected object alone, and a
	 * failed IFSFile creation leaves a null slot.
	 */
	private ObjectReferenceNew[] getSelectedReferences() {
		ObjectReferenceNew[] orns = null;
		if (!isTreeContext()) {
			if (forceIfs) {
				setIfsRefresh(false);
				try {
					orns = new ObjectReferenceNew[1];
					IFSFile file = new IFSFile(getAs400(), getDetailText());
					orns[0] = new IfsObjectReference(file);
					return orns;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			int[] selected = getCurrentTable().getSelectedRows();
			orns = new ObjectReferenceNew[selected.length];
			for (int i = 0; i < selected.length; i++) {
				// The view row is converted to a model row because sorting can make the two orders
				// differ.
				ObjectNode entry = (ObjectNode) getCurrentTable().model.getValueAt(getCurrentTable().toModelRow(selected[i]), 0);
				orns[i] = entry.getReference();
				// FORMAT nodes are rebuilt from the node even when they already carry a reference.
				if (orns[i] == null || entry.getType() == ObjectType.FORMAT) {
					if (entry.getType().isIfsOrRoot()) {
						try {
							VDSystem system = systemList.getSystemByName(entry.getSystemName());
							IFSFile file = new IFSFile(main.connectionManager.getAS400(system), entry.getPath());
							orns[i] = new IfsObjectReference(file);
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						orns[i] = ObjectReferenceNew.getObjectReferenceNewObjectFromNode(entry);
					}
				}
			}
		} else {
			orns = new ObjectReferenceNew[1];
			orns[0] = getSelectedObject().getReference();
			if (orns[0] == null) {
				if (getSelectedObject().getType().isIfsOrRoot()) {
					try {
						VDSystem system = systemList.getSystemByName(getSelectedObject().getSystemName());
						IFSFile file = new IFSFile(main.connectionManager.getAS400(system), getSelectedObject().getPath());
						orns[0] = new IfsObjectReference(file);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					orns[0] = ObjectReferenceNew.getObjectReferenceNewObjectFromNode(getSelectedObject());
				}
			}
		}
		return (orns);
	}

	@Override
	public void release() {
		// Stores the divider position under the name Explorer, which the constructor reads back.
		SplitPaneAppearanceAttributes attributes = new SplitPaneAppearanceAttributes("Explorer");
		attributes.setDividerLocation(getDividerLocation());
		Main.windowState.setAppearance(attributes);
	}

	/**
	 * Copies the shown table's selectable rows into node as children, in model order from index 0.
	 * Expandable rows allow children so they can be expanded later. This is how expanding the
	 * selected node reuses the rows already listed instead of fetching them again.
	 */
	private void addRowNodes(DefaultMutableTreeNode node) {
		int index = 0;
		for (int y = 0; y < getCurrentTable().getRowCount(); y++) {
			ObjectNode entry = (ObjectNode) getCurrentTable().getModel().getValueAt(y, 0);
			if (entry.selectable) {
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(entry);
				if (entry.expandable) {
					newNode.setAllowsChildren(true);
				} else {
					newNode.setAllowsChildren(false);
				}
				treeModel.insertNodeInto(newNode, node, index++);
			}
		}
	}

	final void refreshSelection() {
		finishRefresh(false);
	}

	/**
	 * Ends a load. selectionPending is cleared before any deferred tree popup is shown, because
	 * while it is set showTreePopup would only store the request again. It then updates the count,
	 * applies a requested or passed toggle of selectedRow, and ends the busy state.
	 */
	private void finishRefresh(boolean toggleRow) {
		selectionPending = false;
		main.getStatusBar().setObjectCountAndNote(getCurrentTable().getRowCount(), statusText);
		if (pendingPath != null) {
			this.showTreePopup(pendingPath, pendingX, pendingY);
			pendingPath = null;
		}
		if (collapseRequested || toggleRow) {
			collapseRequested = false;
			if (tree.isExpanded(selectedRow)) {
				tree.collapseRow(selectedRow);
			} else {
				tree.expandRow(selectedRow);
			}
		}
		Main.setBusy(this, false);
	}

	void clearTreeSelection() {
		// ignoreSelection makes the valueChanged raised by clearSelection skip loading.
		ignoreSelection = true;
		tree.clearSelection();
		ignoreSelection = false;
	}

	/**
	 * Collapses the first node whose key matches, which drops its children, and expands it again
	 * only if it had been expanded. An open node therefore reloads, and a closed one stays closed.
	 */
	public void reexpandNode(ObjectNode t) {
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();
			if (!entry.getKey().equals(t.getKey())) {
				continue;
			}
			int row = tree.getRowForPath(new TreePath(node.getPath()));
			boolean collapsed = tree.isCollapsed(row);
			tree.collapseRow(row);
			if (!collapsed) {
				tree.expandRow(row);
			}
			break;
		}
	}

	/**
	 * With reloadParent set, finds a matching node whose parent is expanded and reloads that parent.
	 * Otherwise, and when no match qualifies, it just reselects selectedRow.
	 */
	public void selectRow(ObjectNode t, boolean reloadParent) {
		if (reloadParent) {
			Enumeration enumeration = rootNode.preorderEnumeration();
			while (enumeration.hasMoreElements()) {
				DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
				ObjectNode entry = (ObjectNode) node.getUserObject();
				if (t.getKey().equals(entry.getKey())) {
					DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
					int row = tree.getRowForPath(new TreePath(parentNode.getPath()));
					if (tree.isExpanded(row)) {
						tree.collapseRow(row);
						tree.expandRow(row);
						return;
					}
				}
			}
		}
		// Falls back to selecting the stored selectedRow again.
		tree.setSelectionRow(selectedRow);
	}

	/**
	 * Reports whether the first node with a matching key is visible, that is, whether its parent
	 * is expanded, not whether the node itself is open. A key with no match gives false. Table
	 * deletes use it to decide whether the tree must reload.
	 */
	public boolean isNodeExpanded(ObjectNode t) {
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();
			if (t.getKey().equals(entry.getKey())) {
				DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) node.getParent();
				int row = tree.getRowForPath(new TreePath(parentNode.getPath()));
				return (tree.isExpanded(row));
			}
		}
		return (false);
	}

	/**
	 * Builds an unattached node for the containing IFS folder from the trimmed path. Example: in
	 * /home/user/a.txt the last slash is at index 10, so the parent path is /home/user and its
	 * text is user. A path whose only slash is at index 0, such as /a.txt, gets the IFS root node
	 * with path /. A path with no slash, and any non-IFS node, returns t itself.
	 */
	public ObjectNode getParentObject(ObjectNode t) {
		ObjectNode parent = null;
		if (t.getType().isIfsOrRoot()) {
			int index = t.getPath().trim().lastIndexOf("/");
			if (index < 1) {
				if (t.getPath().trim().startsWith("/")) {
					parent = new ObjectNode(ObjectType.IFS_ROOT, "IFS", t.getSystemName(), "/", "");
				} else {
					parent = t;
				}
			} else {
				String s = t.getPath().trim().substring(0, index);
				String text = "";
				int startIndex = s.lastIndexOf("/");
				if (startIndex != -1) {
					text = s.substring(startIndex + 1);
				} else {
					text = s;
				}
				parent = new ObjectNode(ObjectType.IFS, text, t.getSystemName(), s, "");
			}
		} else {
			parent = t;
		}
		return (parent);
	}

	/**
	 * A new system node for t's system, used by expandNodeFor as the key to search for.
	 */
	public ObjectNode asAS400Node(ObjectNode t) {
		ObjectNode systemNode = new ObjectNode(ObjectType.AS400, t.getSystemName(), t.getSystemName(), t.getSystemName(), "");
		return (systemNode);
	}

	/**
	 * For IFS files the target is the containing folder from getParentObject; for other nodes it
	 * is the system node. The first matching node is expanded only when it is collapsed, and that
	 * expansion starts its load through treeExpanded.
	 */
	public void expandNodeFor(ObjectNode t) {
		ObjectNode target = null;
		if (t.getType().isIfsFile()) {
			target = getParentObject(t);
		} else {
			target = this.asAS400Node(t);
		}
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();
			if (!target.getKey().equals(entry.getKey())) {
				continue;
			}

			int row = tree.getRowForPath(new TreePath(node.getPath()));
			if (!tree.isExpanded(row)) {
				tree.expandPath(new TreePath(node.getPath()));
			}
			break;
		}
	}

	/**
	 * Inserts each selectable item as a child of node at indexes 0, 1, 2 and so on, and lets
	 * expandable items have children. When the expanded row is above the selection, the selected
	 * node moves down by the child count. Example: with node at row 2, selectedRow at 5 and three
	 * children inserted, selectedRow becomes 8, and TreeSelectionUpdater runs later on the event
	 * thread.
	 */
	void addEntries(ItemSource items, DefaultMutableTreeNode node, TreePath path) {
		int childIndex = 0;
		for (int x = 0; x < items.getRowCount(); x++) {
			ObjectNode entry = items.getItem(x);
			if (entry.selectable) {
				DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(entry);
				if (entry.expandable) {
					newNode.setAllowsChildren(true);
				} else {
					newNode.setAllowsChildren(false);
				}
				treeModel.insertNodeInto(newNode, node, childIndex++);
			}
		}
		int pathRow = tree.getRowForPath(path);
		if (pathRow < selectedRow) {
			selectedRow += node.getChildCount();
			SwingUtilities.invokeLater(new TreeSelectionUpdater(this));
		}
	}

	public void refreshAllConnections(boolean reset) {
		refreshConnections(reset, main);
	}

	/**
	 * With reset set, each connection is reset before it is refreshed. A failure is printed and the
	 * remaining systems are still processed.
	 */
	void refreshConnections(boolean reset, Main main) {
		Enumeration systems = systemList.elements();
		while (systems.hasMoreElements()) {
			try {
				VDSystem system = (VDSystem) systems.nextElement();
				if (reset) {
					main.connectionManager.resetConnection(system);
				}
				main.connectionManager.refreshConnection(system);
			} catch (Exception e) {
				System.err.println(e);
			}
		}
	}

	/**
	 * With expandOnly set, the first match is only expanded, which starts its child load. Without it,
	 * the match is selected and scrolled into view, which starts the table load.
	 */
	private void selectNode(ObjectNode t, boolean expandOnly) {
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();
			if (!entry.getKey().equals(t.getKey())) {
				continue;
			}
			if (expandOnly) {
				tree.expandPath(new TreePath(node.getPath()));
			} else {
				TreePath path = new TreePath(node.getPath());
				tree.setSelectionPath(path);
				tree.scrollPathToVisible(path);
			}
			break;
		}
	}

	/**
	 * Needs clickedNode and pendingSelection, which onRowDoubleClicked sets. Only direct children of
	 * clickedNode are searched.
	 */
	final void selectChildNode() {
		Enumeration enumeration = clickedNode.children();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode t = (ObjectNode) node.getUserObject();
			if (pendingSelection.getKey().equals(t.getKey())) {
				int row = (tree.getRowForPath(new TreePath(node.getPath())));
				tree.setSelectionRow(row);
				tree.scrollRowToVisible(row);
				break;
			}
		}
	}

	/**
	 * Builds the Layouts entry for a system. It is not expandable, and refreshLayoutNodes uses it
	 * to find and select that node.
	 */
	public ObjectNode layoutRootFor(VDSystem system) {
		ObjectNode t = new ObjectNode(ObjectType.LAYOUT_ROOT, "Layouts", system.getSystem(), "", "");
		t.expandable = false;
		t.setSubtitle("File Editor Layouts");
		return (t);
	}

	/**
	 * Fills the table at index from a load result. A null result returns at once, so no deferred
	 * expansion is replayed on that call. An error result shows a dialog unless it is marked
	 * silent and keeps the old rows. When Main.busyFlagSet is set, it is cleared and any
	 * pendingExpansion is replayed after the table has its rows.
	 */
	void applyResult(RequestResult result, int index) {
		if (result == null) {
			return;
		}
		if (result.hasError()) {
			if (!result.getError().isSilent()) {
				MessageDialogs.showQueryResult(this, result.getError());
			}
		} else {
			tables[index].setDataSource(result);
			tables[index].refresh();
		}
		if (Main.busyFlagSet) {
			Main.busyFlagSet = false;
			if (pendingExpansion != null) {
				treeExpanded(pendingExpansion);
				pendingExpansion = null;
			}
		}
	}

	/**
	 * Lists each system from the preferences, not from systemList, as one row: node, user ID,
	 * address, SSL flag, IASP name or an empty string, and the additional-factor flag. The node's
	 * alternate icon marks systems that have a session.
	 */
	private void showSystemTable() {
		showTable(TableType.SYSTEM_TABLE);
		tables[TableType.SYSTEM_TABLE.getCode()].clearRows();
		Vector systems = Main.prefs.getSystems();
		Iterator iterator = systems.iterator();
		while (iterator.hasNext()) {
			VDSystem system = (VDSystem) iterator.next();
			Vector vector = new Vector();
			ObjectNode systemNode = new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(),
					system.getSystem(), "");
			if (main.connectionManager.hasSession(systemList.getSystemByName(system.getSystem()))) {
				systemNode.setAlternateIcon(true);
			} else {
				systemNode.setAlternateIcon(false);
			}
			vector.addElement(systemNode);
			vector.addElement(system.getUserID());
			vector.addElement(system.getIP());
			vector.addElement(system.isSSLConnection());
			if (system.getIASP() != null) {
				vector.addElement(system.getIASP());
			} else {
				vector.addElement("");
			}
			vector.addElement(system.isShowAdditionalFactor());
			tables[TableType.SYSTEM_TABLE.getCode()].addRow(vector);
		}
		tables[TableType.SYSTEM_TABLE.getCode()].refresh();
		main.getStatusBar().setObjectCount(systems.size());
	}

	/**
	 * Creates the table for a type and adds its card. The field table comes from FileDetailPanel,
	 * and sortable tables allow multi-interval selection. The IFS table gets its panel from
	 * createPanelWith(this) and the clipboard key listener, and other types get a plain panel.
	 * FILE_TABLE hides columns 1 and 2, and every table reports its mouse events here.
	 */
	private void createTable(TableType type) {
		boolean fieldTable = false;
		if (type == TableType.COLUMN_TABLE) {
			tables[type.getCode()] = FileDetailPanel.createFieldTable(this);
			fieldTable = true;
		}
		if (!fieldTable) {
			if (type.isSortable()) {
				tables[type.getCode()] = new SortableTable(this, type.getHeadings(), renderer, true);
				tables[type.getCode()].setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				if (type == TableType.IFS_TABLE) {
					cardPanel.add(String.valueOf(type.getCode()), tables[type.getCode()].createPanelWith(this));
					tables[type.getCode()].addKeyListener(clipboardListener);
				}
			} else {
				tables[type.getCode()] = new SortableTable(this, type.getHeadings(), renderer);
			}
		}
		tables[type.getCode()].addMouseListener(this);
		if (type == TableType.FILE_TABLE) {
			tables[type.getCode()].hideColumn(1);
			tables[type.getCode()].hideColumn(2);
		}
		if (type != TableType.IFS_TABLE) {
			cardPanel.add(String.valueOf(type.getCode()), tables[type.getCode()].createPanel());
		}
	}

	@Override
	public void mouseClicked(MouseEvent mouseevent) {

	}

	@Override
	public void mouseEntered(MouseEvent mouseevent) {

	}

	@Override
	public void mouseExited(MouseEvent mouseevent) {

	}

	/**
	 * A press on the tree marks tree context. With the right button it also selects the path, so
	 * the popup applies to the clicked node and its load starts. A press anywhere else marks table
	 * context and clears the tree selection without loading.
	 */
	@Override
	public void mousePressed(MouseEvent mouseevent) {
		if (mouseevent.getSource() == tree) {
			setBusy(true);
			fromTable = false;
			TreePath path = tree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
			if (path != null) {
				if (SwingUtilities.isRightMouseButton(mouseevent)) {
					tree.setSelectionPath(path);
				}
			}
		} else {
			setBusy(false);
			fromTable = true;
			clearTreeSelection();
		}
	}

	/**
	 * A right-button release on a tree path shows its popup; showTreePopup defers it while the
	 * load started by the press is still pending. On a table, the selected count is shown when the
	 * IFS table exists and the selected object is an IFS entry.
	 */
	@Override
	public void mouseReleased(MouseEvent mouseevent) {
		if (mouseevent.getSource() == tree) {
			setBusy(true);
			fromTable = false;
			TreePath path = tree.getPathForLocation(mouseevent.getX(), mouseevent.getY());
			if (path != null) {
				if (SwingUtilities.isRightMouseButton(mouseevent)) {
					showTreePopup(path, mouseevent.getX(), mouseevent.getY());
				}
			}
		} else {
			setBusy(false);
			if (tables[TableType.IFS_TABLE.getCode()] != null) {
				if (this.getSelectedObject().getType().isIfsOrRoot()) {
					this.showSelectedCount();
				}
			}
		}
	}

	/**
	 * Counts the selected rows of the IFS table, whichever table is showing.
	 */
	private void showSelectedCount() {
		Main.setStatusText(tables[TableType.IFS_TABLE.getCode()].getSelectedRowCount() + " Object(s) " + "selected");
	}

	/**
	 * Expands the system node when the Layouts node is not visible, then selects the Layouts node,
	 * which lists the layouts.
	 */
	public void refreshLayoutNodes(VDSystem system) {
		ObjectNode t = layoutRootFor(system);
		boolean visible = isNodeExpanded(t);
		if (!visible) {
			expandNodeFor(t);
		}
		refreshNode(t);
	}

	/**
	 * Object filters changed, so the expanded object filter containers are reloaded.
	 */
	@Override
	public void filtersChanged(FilterChangeEvent event) {
		filterType = ObjectType.FILTER_MULTIPLE;
		reselectFilterNodes();
	}

	@Override
	public void onFiltersChanged(SqlFilterChangeEvent e) {
		filterType = ObjectType.SQL_SEARCH_FILTER_MULTIPLE;
		reselectFilterNodes();
	}

	/**
	 * Expanded nodes of filterType are collected first and re-expanded afterwards, because
	 * collapsing drops children and would change the tree while the enumeration walks it. When the
	 * selected node is itself such a container, it is selected again and valueChanged is called
	 * directly for the stored row, which refills its table.
	 */
	public void reselectFilterNodes() {
		boolean selectedIsFilter = false;
		if (getSelectedObject().getType() == filterType) {
			selectedIsFilter = true;
		}
		ArrayList list = new ArrayList();
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			int row = (tree.getRowForPath(new TreePath(node.getPath())));
			if (tree.isExpanded(row)) {
				ObjectNode t = (ObjectNode) node.getUserObject();
				if (t.getType() == filterType) {
					list.add(t);
				}
			}
		}
		for (int i = 0; i < list.size(); i++) {
			reexpandNode((ObjectNode) list.get(i));
		}
		if (selectedIsFilter) {
			refreshNode(getSelectedObject());
			TreePath path = tree.getPathForRow(selectedRow);
			valueChanged(new TreeSelectionEvent(tree, path, false, path, path));
		}
	}

	/**
	 * Takes a snapshot of every expanded node and collapses and re-expands the system nodes among
	 * them. It then queues ExpandPathsTask with the snapshot and the selected entry to expand the
	 * deeper nodes later. selectedNode must be set.
	 */
	public void expandAs400Nodes() {
		Vector vector = new Vector();
		ObjectNode t = (ObjectNode) selectedNode.getUserObject();
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			int row = (tree.getRowForPath(new TreePath(node.getPath())));
			if (tree.isExpanded(row)) {
				vector.addElement((ObjectNode) node.getUserObject());
			}
		}
		for (int i = 0; i < vector.size(); i++) {
			ObjectNode expanded = (ObjectNode) vector.elementAt(i);
			if (expanded.getType() == ObjectType.AS400) {
				reexpandNode(expanded);
			}
		}
		SwingUtilities.invokeLater(new ExpandPathsTask(this, vector, t));
	}

	/**
	 * Replaces the system in systemList and clears the current system name when it names the
	 * replaced system.
	 */
	public void replaceSystemEntry(VDSystem system) {
		Vector systems = Main.prefs.getSystems();
		systemList.replaceSystem(systems, system);
		clearSystemIfMatches(system.getSystem());
	}

	/**
	 * With rereadPrefs set, the systems are re-read from the preferences; otherwise the current system
	 * list is reused. Both trees are rebuilt before row 0 is selected.
	 */
	public void reloadSystems(boolean rereadPrefs) {
		tree.scrollRowToVisible(0);
		getCurrentTable().clearRows();
		getCurrentTable().refresh();
		rootNode.removeAllChildren();
		// refreshingModel keeps treeExpanded from reacting while the change to the emptied root is
		// announced.
		refreshingModel = true;
		treeModel.nodeStructureChanged(rootNode);
		refreshingModel = false;
		main.rootNode.removeAllChildren();
		main.treeModel.nodeStructureChanged(main.rootNode);
		if (rereadPrefs) {
			addSystemNodes();
		} else {
			addSystemNodesToTree();
		}
		tables[TableType.SYSTEM_TABLE.getCode()].clearRows();
		tables[TableType.SYSTEM_TABLE.getCode()].refresh();
		tree.setSelectionRow(0);
	}
	/**
	 * Reloads systemList from the preferences and inserts one node per system into both trees at
	 * matching indexes. The alternate icon marks systems that have a session.
	 */
	private void addSystemNodes() {
		Vector systems = Main.prefs.getSystems();
		systemList.setSystems(systems);
		VDSystem[] systemArray = systemList.getSystems();
		int insertIndex = 0;
		for (int i = 0; i < systemArray.length; i++) {
			VDSystem system = systemArray[i];
			ObjectNode t = new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(),
					system.getSystem(), "");
			if (main.connectionManager.hasSession(system)) {
				t.setAlternateIcon(true);
			} else {
				t.setAlternateIcon(false);
			}
			treeModel.insertNodeInto(new DefaultMutableTreeNode(t), rootNode, insertIndex);
			main.treeModel.insertNodeInto(new DefaultMutableTreeNode(
					new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(), system.getSystem(), "")),
					main.rootNode, insertIndex++);
		}
	}

	/**
	 * Same insertion as addSystemNodes, but it keeps the current systemList.
	 */
	private void addSystemNodesToTree() {
		int insertIndex = 0;
		VDSystem[] systemArray = systemList.getSystems();
		for (int i = 0; i < systemArray.length; i++) {
			VDSystem system = systemArray[i];
			ObjectNode t = new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(),
					system.getSystem(), "");
			if (main.connectionManager.hasSession(system)) {
				t.setAlternateIcon(true);
			} else {
				t.setAlternateIcon(false);
			}
			treeModel.insertNodeInto(new DefaultMutableTreeNode(t), rootNode, insertIndex);
			main.treeModel.insertNodeInto(new DefaultMutableTreeNode(
					new ObjectNode(ObjectType.AS400, system.getSystem(), system.getSystem(), system.getSystem(), "")),
					main.rootNode, insertIndex++);
		}
	}

	/**
	 * Acts on a double-clicked row, then expands the tree row of the listed node and selects the
	 * child that matches the row. Layout files open, IFS objects open through fileActions,
	 * procedures run, and the other listed types show their properties. refresh runs before those
	 * actions, so their context holds the row.
	 */
	@Override
	public void onRowDoubleClicked(SortableTable table, int i) {
		fromTable = true;
		pendingSelection = (ObjectNode) getCurrentTable().model.getValueAt(getCurrentTable().toModelRow(i), 0);

		// clickedNode is the tree node whose table is showing; selectChildNode searches its
		// children.
		clickedNode = tree.getNodeForPath(tree.getPathForRow(selectedRow));
		if (pendingSelection.getType().isLayoutFile()) {
			refresh();
			OpenFileAction.openFromMenu(this);
		} else if (pendingSelection.getType() == ObjectType.IFS_OBJECT) {
			fileActions.openFile();
		} else if (pendingSelection.getType() == ObjectType.PROC) {
			refresh();
			ExecuteProcedureAction.execute(this);
		} else if (pendingSelection.getType() == ObjectType.OTHER_OBJECT || pendingSelection.getType() == ObjectType.DDM_FILE
				|| pendingSelection.getType() == ObjectType.MEMBER_NODE || pendingSelection.getType() == ObjectType.COLUMN
				|| pendingSelection.getType() == ObjectType.KEY || pendingSelection.getType() == ObjectType.KEY_UNIQUE || pendingSelection.getType() == ObjectType.FORMAT
				|| pendingSelection.getType() == ObjectType.TRIGGER) {
			refresh();
			ObjectPropertiesAction.showProperties(this);
		}
		Main.firstLaunch = false;
		// When the expanded row is the selected one, nothing forces loading and the expansion is
		// not deferred, treeExpanded copies the table rows into the tree, so the child exists
		// before selectChildNode searches.
		tree.expandRow(selectedRow);
		selectChildNode();
	}

	/**
	 * Clears the tree selection without loading, then makes the row's node the selected object; an
	 * index of -1 keeps the previous one. IFS entries are cloned, so for them the selected object
	 * is a separate instance from the row's node.
	 */
	@Override
	public void onRowSelected(SortableTable table, int i) {
		ObjectNode entry;
		fromTable = true;
		clearTreeSelection();
		if (i != -1) {
			try {
				entry = (ObjectNode) table.model.getValueAt(table.toModelRow(i), 0);
				if (entry.getType().isIfsOrRoot()) {
					setSelectedObject((ObjectNode) entry.clone());
				} else {
					setSelectedObject(entry);
				}
			} catch (ClassCastException cce) {
				cce.printStackTrace();
			}
		}
	}

	/**
	 * Example: a PF_FILE named CUST in library "MYLIB " on SYS1 gives "  Location: SYS1 -
	 * MYLIB/CUST". The specific types are tested before isIfsOrRoot and isLayoutFile, so a type
	 * matching both gets the earlier format.
	 */
	private void updateLocationLabel() {
		String s = " - ";
		String text = "";
		ObjectType v = getSelectedObject().getType();
		if (v == ObjectType.ROOT) {
			text = "  Location: " + getSelectedObject().getName();
		} else {
			text = "  Location: " + getSelectedObject().getSystemName();
		}
		if (v == ObjectType.DB2 || v == ObjectType.LIBRARY || v == ObjectType.LAYOUT_ROOT) {
			text += s + getSelectedObject().getName();
		} else if (v == ObjectType.FILTER_MULTIPLE || v == ObjectType.PF_FOLDER || v == ObjectType.LF_FOLDER
				|| v == ObjectType.PROC_FOLDER || v == ObjectType.DDM_FOLDER || v == ObjectType.FUNC_FOLDER
				|| v == ObjectType.SQL_SEARCH_FILTER_MULTIPLE) {
			text += s + getSelectedObject().getPath() + s + getSelectedObject().getName();
		} else if (v == ObjectType.PF_FILE || v == ObjectType.LF_FILE) {
			text += s + getSelectedObject().getLibraryName().trim() + "/" + getSelectedObject().getName();
		} else if (v == ObjectType.COLUMN_FOLDER || v == ObjectType.MEMBER_FOLDER || v == ObjectType.JOURNAL_FOLDER
				|| v == ObjectType.CONSTRAINT_FOLDER || v == ObjectType.TRIGGER_FOLDER || v == ObjectType.FORMAT_FOLDER
				|| v == ObjectType.INDEX_FOLDER) {
			text += s + getSelectedObject().getLibraryName().trim() + "/" + getCurrentPath() + s + getSelectedObject().getName();
		} else if (v == ObjectType.FILTER_SINGLE || v == ObjectType.PROC || v == ObjectType.SQL_SEARCH_FILTER_SINGLE) {
			text += s + getSelectedObject().getLibraryName().trim() + s + getSelectedObject().getName();
		} else if (v == ObjectType.OTHER_OBJECT) {
			ObjectReferenceNew orn = getSelectedObject().getReference();
			if (orn != null) {
				text += s + orn.getObjectPath() + " " + orn.getObjectAttribute() + " " + orn.getObjectType();
			}
		} else if (v.isIfsOrRoot()) {
			text += s + getSelectedObject().getPath();
		} else if (v.isLayoutFile()) {
			text += ": Layout" + s + getSelectedObject().getName();
		}
		locationLabel.setText(text);
	}
	
	/**
	 * Selects the first node, in breadth-first order, whose key matches and scrolls to it. The
	 * selection starts its table load through valueChanged.
	 */
	public void refreshNode(ObjectNode t) {
		Enumeration enumeration = rootNode.breadthFirstEnumeration();
		while (enumeration.hasMoreElements()) {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode entry = (ObjectNode) node.getUserObject();
			if (t.getKey().equals(entry.getKey())) {
				int row = tree.getRowForPath(new TreePath(node.getPath()));
				tree.setSelectionRow(row);
				tree.scrollRowToVisible(row);
				break;
			}
		}
	}
	/**
	 * Selects the parent of the node at selectedRow. The root has no parent, so nothing happens
	 * there.
	 */
	public void selectParentNode() {
		DefaultMutableTreeNode node = tree
				.getNodeForPath(tree.getPathForRow(selectedRow));
		node = (DefaultMutableTreeNode) node.getParent();
		if (node != null) {
			TreePath parentPath = new TreePath(node.getPath());
			tree.setSelectionPath(parentPath);
			tree.scrollPathToVisible(parentPath);
		}
	}

	/**
	 * Sets the alternate icon of each system node from whether a session exists, and does the same
	 * for the rows of the system table when it is showing, then repaints.
	 */
	public void refreshSystemStatus() {
		Enumeration enumeration = rootNode.preorderEnumeration();
		while (enumeration.hasMoreElements()) {

			DefaultMutableTreeNode node = (DefaultMutableTreeNode) enumeration.nextElement();
			ObjectNode t = (ObjectNode) node.getUserObject();
			if (t.getType() == ObjectType.AS400) {

				if (main.connectionManager.hasSession(systemList.getSystemByName(t.getSystemName()))) {
					t.setAlternateIcon(true);
				} else {
					t.setAlternateIcon(false);
				}
			}
			if (tableIndex == TableType.SYSTEM_TABLE.getCode()) {
				for (int i = 0; i < getCurrentTable().getRowCount(); i++) {
					ObjectNode entry = (ObjectNode) getCurrentTable().getModel().getValueAt(i, 0);
					if (main.connectionManager.hasSession(systemList.getSystemByName(entry.getSystemName()))) {
						entry.setAlternateIcon(true);
					} else {
						entry.setAlternateIcon(false);
					}
				}
			}
		}
		repaint();
	}

	/**
	 * The order matters here. getCurrentTable still points at the previous table, so its rows are
	 * cleared before the index moves to the new one.
	 */
	private void showTable(TableType type) {

		// Tables are created the first time they are shown.
		if (tables[type.getCode()] == null) {
			createTable(type);
		}
		getCurrentTable().clearRows();
		((CardLayout) cardPanel.getLayout()).show(cardPanel, String.valueOf(type.getCode()));
		setTableIndex(type.getCode());
	}

	/**
	 * Shows the popup for a table row in two passes: the first makes sure the menu for the row's
	 * type exists, prepares it and counts it, and the second shows it. count stays 0 for types
	 * with no menu. System rows are handed to InsertRowTask, so neither case reaches the show
	 * pass.
	 */
	@Override
	public void onRowRightClicked(SortableTable table, int i, int x, int y) {

		// The clicked row becomes the selected object, so menu actions and getHostSystem work on
		// it.
		setSelectedObject((ObjectNode) getCurrentTable().model.getValueAt(getCurrentTable().toModelRow(i), 0));
		// Multiple selection is judged from the IFS table, whichever table was clicked.
		if (tables[TableType.IFS_TABLE.getCode()] != null) {
			if (tables[TableType.IFS_TABLE.getCode()].getSelectedRowCount()>1) {
				setMultipleSelection(true);
			}
			else {setMultipleSelection(false);}
		}
		int count = 0;
		// Several selected rows in an object table get a small menu of their own instead of the
		// per-type one.
		if (table.multiSelect && (tableIndex == TableType.OBJECT_TABLE_LOW_DETAIL.getCode()
				|| tableIndex == TableType.OBJECT_TABLE_HIGH_DETAIL.getCode())
				&& table.getSelectedRowCount() > 1) {
			JPopupMenu multiRowMenu = new JPopupMenu();
			multiRowMenu.add(MenuFactory.createSubMenuWithSeparator(this, ' ', main, getSelectedObject().getSystemName()));
			multiRowMenu.add(MenuFactory.createFtpMenu(main, getSelectedObject().getSystemName(), this));
			MenuFactory.showPopupWithinScreen(table, multiRowMenu, x, y);
			return;
		}
		popupMenu = new JPopupMenu();
		ObjectType v = getSelectedObject().getType();
		// Rows that can hold children get the table Expand item. For IFS folders and roots it is
		// first taken out of the IFS menus, because those menus insert it themselves further down.
		if (getSelectedObject().expandable || v == ObjectType.COLUMN_FOLDER || v == ObjectType.MEMBER_FOLDER
				|| v == ObjectType.JOURNAL_FOLDER || v == ObjectType.TRIGGER_FOLDER || v == ObjectType.PROC_FOLDER
				|| v == ObjectType.FORMAT_FOLDER || v == ObjectType.DDM_FOLDER || v == ObjectType.LAYOUT_ROOT || v==ObjectType.FUNC_FOLDER) {
			if (getSelectedObject().getType().isIfsFile() || getSelectedObject().getType() == ObjectType.IFS_ROOT) {
				if (tableIfsRootMenu != null) {
					tableIfsRootMenu.remove(treeExpandItem);
				}
				if (tableIfsFolderMenu != null) {
					tableIfsFolderMenu.remove(treeExpandItem);
				}
			} else {
				popupMenu.add(treeExpandItem);
			}
			count++;
		}
		if (getSelectedObject().getType() == ObjectType.IFS_ROOT) {
			if (tableIfsRootMenu == null) {
				tableIfsRootMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
						getSelectedObject().getSystemName(), true, '#');
			}
			tableIfsRootMenu.insert(treeExpandItem, 0);
			count++;
		}
		if (getSelectedObject().getType().isIfsFile()) {
			if (getSelectedObject().getType() == ObjectType.IFS) {
				if (tableIfsFolderMenu == null) {
					tableIfsFolderMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
							getSelectedObject().getSystemName(), true, true, true, false, '#', this);
				}
				tableIfsFolderMenu.insert(treeExpandItem, 0);
			}
			if (getSelectedObject().getType() == ObjectType.IFS_SHARED_FOLDER) {
				if (tableSharedFolderMenu == null) {
					tableSharedFolderMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
							getSelectedObject().getSystemName(), true, true, true, true, '#', this);
				}
				tableSharedFolderMenu.insert(treeExpandItem, 0);
			}
			count++;
		}
		if (v == ObjectType.AS400) {
			// System rows get their menu from InsertRowTask on its own thread.
			InsertRowTask task = new InsertRowTask(this, x, y);
			task.startThread();
		} else if (v == ObjectType.PF_FILE || v == ObjectType.LF_FILE) {
			if (v == ObjectType.PF_FILE) {
				if (tablePhysicalFileMenu == null) {
					tablePhysicalFileMenu = (DynamicSubMenu) MenuFactory.createFullObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, true, '#');
				}
				// Inserting the shared Expand item here moves it out of whatever menu held it
				// before.
				tablePhysicalFileMenu.insert(treeExpandItem, 0);
				// With several rows selected, the menu is limited through enableOnlyDataAreaItems;
				// with one, the record items are enabled again.
				if (table.getSelectedRowCount() > 1) {
					MenuFactory.enableOnlyDataAreaItems(tablePhysicalFileMenu);
				} else {
					MenuFactory.setRecordItemsEnabled(tablePhysicalFileMenu, true);
				}
			} else {
				if (tableLogicalFileMenu == null) {
					tableLogicalFileMenu = (DynamicSubMenu) MenuFactory.createDataObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, true, '#');
				}
				tableLogicalFileMenu.insert(treeExpandItem, 0);
				if (table.getSelectedRowCount() > 1) {
					MenuFactory.enableOnlyDataAreaItems(tableLogicalFileMenu);
				} else {
					MenuFactory.setRecordItemsEnabled(tableLogicalFileMenu, true);
				}
			}
			count++;
		} else if (v == ObjectType.LIBRARY) {
			if (tableLibraryMenu == null) {
				tableLibraryMenu = (DynamicSubMenu) MenuFactory.createLibraryMenu(this, main,
						getSelectedObject().getSystemName(), true, true, true, '#');
			}
			tableLibraryMenu.insert(treeExpandItem, 0);
			count++;
		} else if (v == ObjectType.MEMBER_NODE) {
			if (tableMemberMenu == null) {
				// The member menu is bound to the row's reference when it is created and bound
				// again on later clicks.
				tableMemberMenu = (DynamicSubMenu) MenuFactory.createFileObjectRefMenu(this, main,
						getSelectedObject().getSystemName(), true, true, '#',
						(FileObjectReference) getSelectedObject().getReference());
			} else {
				MenuFactory.bindObjectReferenceToItems(tableMemberMenu, getSelectedObject().getReference());
			}
			if (v == ObjectType.MEMBER_NODE) {
				if (table.getSelectedRowCount() > 1) {
					MenuFactory.enableOnlyDataAreaItems(tableMemberMenu);
				} else {
					MenuFactory.setRecordItemsEnabled(tableMemberMenu, true);
				}
			}
			count++;
		} else if (v == ObjectType.COLUMN || v == ObjectType.KEY || v == ObjectType.KEY_UNIQUE || v == ObjectType.FORMAT) {
			// Columns, keys and formats share the plain popup, which holds the Properties item.
			popupMenu.add(menuItem);
			count++;
		} else if (v == ObjectType.TRIGGER) {
			if (tableTriggerMenu == null) {
				tableTriggerMenu = (DynamicSubMenu) MenuFactory.createObjectMenuWithSettings(this, main,
						getSelectedObject().getSystemName(), true, true, '#');
			}
			if (table.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(tableTriggerMenu);
			} else {
				MenuFactory.setRecordItemsEnabled(tableTriggerMenu, true);
			}
			count++;
		} else if (v == ObjectType.CONSTRAINT) {
			if (tableConstraintMenu == null) {
				tableConstraintMenu = (DynamicSubMenu) MenuFactory.createObjectMenuWithSettings(this, main,
						getSelectedObject().getSystemName(), true, true, '#');
			}
			if (table.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(tableConstraintMenu);
			} else {
				// For a single selection, the constraint items are bound again to the row's
				// reference.
				MenuFactory.bindSjItemsToReference(tableConstraintMenu,
						getSelectedObject().getReference());
				MenuFactory.setRecordItemsEnabled(tableConstraintMenu, true);
			}
			count++;
		}

		else if (v == ObjectType.DDM_FILE) {
			if (this.tableDdmFileMenu == null) {
				this.tableDdmFileMenu = (DynamicSubMenu) MenuFactory.createObjectOnlyMenu(this, main,
						getSelectedObject().getSystemName(), true, true, '#');
			}
			count++;
		} else if (v.isLayoutFile()) {
			if (tableLayoutMenu == null) {
				tableLayoutMenu = (DynamicSubMenu) MenuFactory.createObjectActionsMenu(this, main,
						getSelectedObject().getSystemName(), true, true);
			}

			count++;
		} else if (v == ObjectType.IFS_OBJECT) {
			if (tableIfsObjectMenu == null) {
				tableIfsObjectMenu = (DynamicSubMenu) MenuFactory.createSimpleListenerMenu(fileActions, main,
						getSelectedObject().getSystemName(), true, '#', this);
			}
			count++;
		} else if (v == ObjectType.PROC) {
			if (tableProcedureMenu == null) {
				tableProcedureMenu = (DynamicSubMenu) MenuFactory.createProcedureObjectMenu(this, main,
						getSelectedObject().getSystemName(), true);
			}
			if (table.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(tableProcedureMenu);
			} else {
				MenuFactory.setRecordItemsEnabled(tableProcedureMenu, true);
			}
			count++;
		}else if (v == ObjectType.FUNCTION) {
			if (tableFunctionMenu == null) {
				tableFunctionMenu = (DynamicSubMenu) MenuFactory.createFunctionObjectMenu(this, main,
						getSelectedObject().getSystemName(), true);
			}
			if (table.getSelectedRowCount() > 1) {
				MenuFactory.enableOnlyDataAreaItems(tableFunctionMenu);
			} else {
				MenuFactory.setRecordItemsEnabled(tableFunctionMenu, true);
			}
			count++;
		} else if (v == ObjectType.JOURNAL) {
			if (tableJournalMenu == null) {
				tableJournalMenu = (DynamicSubMenu) MenuFactory.createJournalMenu(this, main,
						getSelectedObject().getSystemName(), true, true, '#');
			}
			count++;
		} else if (v == ObjectType.OTHER_OBJECT) {
			// The menu depends on the reference: save files first, then *DTAARA and *JRN
			// references, then any other object, whose menu is bound again to the reference.
			ObjectReferenceNew orn = getSelectedObject().getReference();
			if (orn != null && orn.isSaveFile()) {
				if (tableSaveFileMenu == null) {
					tableSaveFileMenu = (DynamicSubMenu) MenuFactory.createObjectReferenceSubMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#', orn);
				} else {
					MenuFactory.bindObjectReferenceToItems(tableSaveFileMenu, orn);
				}
			} else if (orn != null && orn.getObjectType().equals("*DTAARA")) {
				if (tableDataAreaMenu == null) {
					tableDataAreaMenu = (DynamicSubMenu) MenuFactory.createDataAreaMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#');
				}
			} else if (orn != null && orn.getObjectType().equals("*JRN")) {
				if (tableJournalMenu == null) {
					tableJournalMenu = (DynamicSubMenu) MenuFactory.createJournalMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#');
				}
			} else {
				if (tableObjectMenu == null) {
					tableObjectMenu = (DynamicSubMenu) MenuFactory.createObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#', getSelectedObject().getReference());
				} else {
					MenuFactory.bindObjectReferenceToItems(tableObjectMenu, getSelectedObject().getReference());
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.FILTER_SINGLE) {
			if (tableObjectFilterMenu == null) {
				tableObjectFilterMenu = MenuFactory.createObjectFilterMenu(this, true);
			}
			tableObjectFilterMenu.insert(treeExpandItem, 0);
			count++;
		} else if (getSelectedObject().getType() == ObjectType.FILTER_MULTIPLE) {
			if (tableObjectFiltersMenu == null) {
				tableObjectFiltersMenu = MenuFactory.createAddFilterMenu(this, true);
			}
			tableObjectFiltersMenu.insert(treeExpandItem, 0);
			count++;
		} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_MULTIPLE) {
			if (tableSqlSearchFiltersMenu == null) {
				tableSqlSearchFiltersMenu = MenuFactory.createAddSqlFilterMenu(this, true);
			}
			tableSqlSearchFiltersMenu.insert(treeExpandItem, 0);
			count++;
		} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_SINGLE) {
			if (tableSqlSearchFilterMenu == null) {
				tableSqlSearchFilterMenu = MenuFactory.createSqlSearchFilterMenu(this, true);
			}
			tableSqlSearchFilterMenu.insert(treeExpandItem, 0);
			count++;
		}
		
		
		// Shows the menu prepared above. Column, key and format rows, and folder rows that only
		// received the Expand item, fall through to the plain popupMenu.
		if (v != ObjectType.AS400 && count > 0) {
			if (getSelectedObject().getType() == ObjectType.PF_FILE
					|| getSelectedObject().getType() == ObjectType.LF_FILE) {
				if (getSelectedObject().getType() == ObjectType.PF_FILE) {
					tablePhysicalFileMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				} else {
					tableLogicalFileMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				}
			} else if (getSelectedObject().getType() == ObjectType.LIBRARY) {
				tableLibraryMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.PROC) {
				tableProcedureMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			}else if (getSelectedObject().getType() == ObjectType.FUNCTION) {
				tableFunctionMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.MEMBER_NODE) {
				tableMemberMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.JOURNAL) {
				tableJournalMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.OTHER_OBJECT) {
				ObjectReferenceNew orn = getSelectedObject().getReference();
				if (orn != null && orn.getObjectType().equals("*DTAARA")) {
					tableDataAreaMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				} else if (orn != null && orn.getObjectType().equals("*JRN")) {
					tableJournalMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				} else if (orn != null && orn.isSaveFile()) {
					tableSaveFileMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				} else {
					tableObjectMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				}
			} else if (getSelectedObject().getType().isIfsFile()) {
				if (getSelectedObject().getType() == ObjectType.IFS) {
					showTableIfsMenu(tableIfsFolderMenu, x, y);
				} else if (getSelectedObject().getType() == ObjectType.IFS_SHARED_FOLDER) {
					showTableIfsMenu(tableSharedFolderMenu, x, y);
				}
			} else if (getSelectedObject().getType() == ObjectType.IFS_ROOT) {
				tableIfsRootMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				// The IFS Paste item is enabled or disabled from the clipboard after the popup
				// opens.
				MenuFactory.setMenuItemEnabledByText(tableIfsRootMenu, main.getClipboardManager().getClipboard(), "IFS Paste");
			} else if (getSelectedObject().getType() == ObjectType.IFS_OBJECT) {
				tableIfsObjectMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				if (isMultipleSelection()) {
					MenuFactory.enableOnlyDataAreaItems(tableIfsObjectMenu);
				} else {
					MenuFactory.setRecordItemsEnabled(tableIfsObjectMenu, true);
				}
				MenuFactory.setMenuItemEnabledByText(tableIfsObjectMenu, main.getClipboardManager().getClipboard(), "IFS Paste");
			} else if (getSelectedObject().getType() == ObjectType.DDM_FILE) {
				this.tableDdmFileMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.FILTER_SINGLE) {
				MenuFactory.showPopupWithinScreen(getCurrentTable(), tableObjectFilterMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.FILTER_MULTIPLE) {
				MenuFactory.showPopupWithinScreen(getCurrentTable(), tableObjectFiltersMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_MULTIPLE) {
				MenuFactory.showPopupWithinScreen(getCurrentTable(), tableSqlSearchFiltersMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_SINGLE) {
				MenuFactory.showPopupWithinScreen(getCurrentTable(), tableSqlSearchFilterMenu.getPopupMenu(), x, y);

			} else if (v.isLayoutFile()) {
				tableLayoutMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
				if (table.getSelectedRowCount() > 1) {
					MenuFactory.enableOnlyDataAreaItems(tableLayoutMenu);
				} else {
					MenuFactory.setRecordItemsEnabled(tableLayoutMenu, true);
				}
			} else if (v == ObjectType.TRIGGER) {
				tableTriggerMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else if (v == ObjectType.CONSTRAINT) {
				tableConstraintMenu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
			} else {
				popupMenu.show(getCurrentTable(), x, y);
			}

		}
	}

	/**
	 * Shows an IFS folder menu in the table, limits it for multiple selections, and sets IFS Paste
	 * from the clipboard.
	 */
	private void showTableIfsMenu(DynamicSubMenu menu, int x, int y) {
		menu.showPopupAt(getCurrentTable(), x, y, getSelectedObject().getSystemName());
		if (isMultipleSelection()) {
			MenuFactory.enableOnlyDataAreaItems(menu);
		} else {
			MenuFactory.setRecordItemsEnabled(menu, true);
		}
		MenuFactory.setMenuItemEnabledByText(menu, main.getClipboardManager().getClipboard(), "IFS Paste");

	}

	public void setIfsRefresh(boolean forceIfs) {
		this.forceIfs = forceIfs;
	}

	/**
	 * Popup for the listed folder itself. forceIfs makes the next references point at the folder,
	 * the table selection is cleared, and a clone of the selected object carries the folder path
	 * as its member, so the node it was cloned from is not changed.
	 */
	@Override
	public void showPopup(SortableTable table, int x, int y) {
		setIfsRefresh(true);
		setBusy(false);
		table.clearSelection();
		showSelectedCount();
		ObjectNode t = (ObjectNode) getSelectedObject().clone();
		t.setMember(getDetailText());
		setSelectedObject(t);
		if (listedFolderMenu == null) {
			listedFolderMenu = (DynamicSubMenu) MenuFactory.createListenerMenu(fileActions, main,
					getHostSystem().getSystem(), false, true, false, false, '#', this, null, this);
		}
		listedFolderMenu.showPopupAt(table, x, y, getSelectedObject().getSystemName());
		MenuFactory.setMenuItemEnabledByText(listedFolderMenu, main.getClipboardManager().getClipboard(), "IFS Paste");
	}

	/**
	 * Keeps selectedRow on the selected node and drops the collapsed node's children. When the
	 * collapsed row is above the selection and the selection is not inside it, selectedRow drops
	 * by one per descendant, counted before the children are removed. Every collapse removes
	 * children, so each remaining descendant is a visible row. Example: collapsing row 2 with
	 * three visible descendants moves selectedRow from 7 to 4. The root keeps its children.
	 */
	@Override
	public void treeCollapsed(TreeExpansionEvent treeexpansionevent) {
		fromTable = false;
		DefaultMutableTreeNode collapsedNode = tree
				.getNodeForPath(treeexpansionevent.getPath());
		int treeNode = tree.getRowForPath(treeexpansionevent.getPath());
		if ((treeNode < selectedRow) && (!collapsedNode.isNodeDescendant(anchorNode)))
		{
			DefaultMutableTreeNode node = collapsedNode.getNextNode();
			while (node.isNodeAncestor(collapsedNode)) {
				node = node.getNextNode();
				selectedRow--;
			}
			anchorNode = tree.getNodeForPath(tree.getPathForRow(selectedRow));
		}

		ObjectNode t = (ObjectNode) collapsedNode.getUserObject();
		// The selected node is now hidden, so the tree is repainted later.
		if (collapsedNode.isNodeDescendant(anchorNode)) {
			SwingUtilities.invokeLater(new TreeRepaintTask(this));
		}
		if (t.getType() != ObjectType.ROOT) {
			// With the children removed, the next expansion loads them again.
			collapsedNode.removeAllChildren();
			treeModel.nodeStructureChanged(collapsedNode);
		}
	}

	/**
	 * Loads children for an expanded node. Events during reloadSystems are ignored, and events
	 * that arrive while Main.busyFlagSet is set are stored for applyResult to replay. When loading
	 * is forced or the path is not selected, a task chosen by node type fetches the children from
	 * the server. When the expanded node is the selected one, its table rows are copied instead.
	 * Filter containers are built at once from the registries.
	 */
	@Override
	public synchronized void treeExpanded(TreeExpansionEvent event) {
		fromTable = false;
		if (refreshingModel) {
			return;
		}
		Main.setBusy(this, true);
		if (Main.busyFlagSet) {
			pendingExpansion = event;
			return;
		}
		TreePath path = event.getPath();
		DefaultMutableTreeNode node = tree.getNodeForPath(event.getPath());
		// loading is cleared before the fetch, so a forced fetch applies to one expansion only.
		if (isLoading() || !(tree.isPathSelected(event.getPath()))) {
			setLoading(false);
			IBMiSessionManager manager = main.connectionManager;
			ObjectNode t = (ObjectNode) node.getUserObject();
			try {
				setCurrentSystemName(t.getSystemName());
				VDSystem system = null;
				system = systemList.getSystemByName(getCurrentSystemName());
				switch (t.getType()) {
				case ROOT:
					break;

				case AS400:
					LoadRootNodeTask objRootTask = new LoadRootNodeTask(this, manager, system, 
							t, node, path);
					objRootTask.startThread();
					break;

				case DB2:
					new LoadFolderTask(this, manager, system, node, path).startThread();
					break;

				case LIBRARY:
					new RefreshNodeTask(this, manager, system, t, node, path).startThread();
					break;

				case PF_FOLDER:
					new KeyStoreLoadTask(this, t, system, node, path).startThread();
					break;

				case LF_FOLDER:
					new LoadLogicalFilesTask(this, t, system, node, path).startThread();
					break;

				case PF_FILE:
					new LoadObjectTask(this, manager, system, t, node, path).startThread();
					break;

				case LF_FILE:
					new LoadReferenceTask(this, manager, system, t, node, path).startThread();
					break;

				case INDEX_FOLDER:
					new LoadMemberTask(this, manager, system, t, node, path).startThread();
					break;

				case IFS_ROOT:
				case IFS_SHARED_FOLDER:
				case IFS:
					// ifsExpanding holds waitForIfsExpand back until the IFS load ends.
					ifsExpanding = true;
					new LoadDependencyTask(this, manager, system, t, node, path).startThread();
					break;

				case FILTER_MULTIPLE:
					addEntries(buildObjectFilterNodes(t), node, path);
					Main.setBusy(this, false);
					break;

				case FILTER_SINGLE:
					new LoadSearchTask(this, t, system, node, path).startThread();
					break;
				case SQL_SEARCH_FILTER_MULTIPLE:
					addEntries(buildSqlFilterNodes(t), node, path);
					Main.setBusy(this, false);
					break;

				case SQL_SEARCH_FILTER_SINGLE:
					new SqlSearchLoader(this, t, system, node, path).startThread();
					break;
					
				default:
					Main.setBusy(this, false);
					break;
				}
				// Returning here skips the label update below, which runs only for the copy branch
				// and after an exception.
				return;
			} catch (Exception e) {
				Main.setBusy(this, false);
				e.printStackTrace();
			}
		} else {
			// The root's children are the systems, so table rows are not copied into it.
			if (node != rootNode) {
				addRowNodes(node);
			}
			Main.setBusy(this, false);
		}
		updateLocationLabel();
	}

	/**
	 * Builds the child rows of an object filter container as a three-column result: the filter
	 * node and two empty cells. A container whose path is Database lists the system's database
	 * filters; any other path lists the filters for that path and system. Each node carries its
	 * filter's search reference, and valueChanged reads the detail level from it.
	 */
	public FileInfoResult buildObjectFilterNodes(ObjectNode t) {
		FileInfoResult result = new FileInfoResult(3);
		ArrayList filters = null;
		if (!"Database".equals(t.getPath())) {
			filters = Main.systemRegistry.getFilters(t.getPath(), t.getSystemName());
		} else {
			filters = Main.systemRegistry.getFiltersByDatabase(t.getSystemName());
		}
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			ObjectSearchFilter filter = (ObjectSearchFilter) iterator.next();
			ObjectNode filterNode = new ObjectNode(ObjectType.FILTER_SINGLE, filter.getFilterName(), t.getSystemName(), t.getName(), t.getPath());
			filterNode.setReference(filter.getObjectReferenceSearch());
			result.addValue(filterNode);
			result.addValue("");
			result.addValue("");
			result.endRow();
		}
		return (result);
	}
	/**
	 * Same three-column build as buildObjectFilterNodes, for SQL filters from libraryRegistry.
	 * Each node carries its filter's SQL search reference, whose table type valueChanged uses to
	 * pick the card.
	 */
	public FileInfoResult buildSqlFilterNodes(ObjectNode t) {
		FileInfoResult result = new FileInfoResult(3);
		ArrayList filters = null;
		if (!"Database".equals(t.getPath())) {
			filters = Main.libraryRegistry.getSqlFilters(t.getPath(), t.getSystemName());
		} else {
			filters = Main.libraryRegistry.getSqlFiltersByDatabase(t.getSystemName());
		}
		Iterator iterator = filters.iterator();
		while (iterator.hasNext()) {
			SQLSearchFilter filter = (SQLSearchFilter) iterator.next();
			ObjectNode filterNode = new ObjectNode( ObjectType.SQL_SEARCH_FILTER_SINGLE, filter.getFilterName(), t.getSystemName(), t.getName(),
					t.getPath());
			filterNode.setReference(filter.getSqlSearchReference());
			result.addValue(filterNode);
			result.addValue("");
			result.addValue("");
			result.endRow();
		}
		return (result);
	}
	

	/**
	 * Shows the tree context menu for the node at pathForRow at x, y. The root gets no menu.
	 */
	public void showTreePopup(TreePath pathForRow, int x, int y) {
		// While a selection load is pending, the request is stored and finishRefresh shows it
		// later.
		if (selectionPending) {
			pendingPath = pathForRow;
			pendingX = x;
			pendingY = y;
			return;
		}
		DefaultMutableTreeNode clickedNode = tree.getNodeForPath(pathForRow);
		ObjectNode t = (ObjectNode) clickedNode.getUserObject();
		// The clicked node becomes the selected object even for the root, which then gets no menu.
		setSelectedObject((ObjectNode) clickedNode.getUserObject());
		if (t.getType() == ObjectType.ROOT) {
			return;
		}
		popupMenu = new JPopupMenu();
		int count = 0;
		// The plain popup gets Collapse for an expanded node and Expand otherwise.
		if (clickedNode.getAllowsChildren()) {
			if (tree.isExpanded(pathForRow)) {
				popupMenu.add(collapseItem);
			} else {
				popupMenu.add(expandItem);
			}
			count++;
		}
		// A cached menu receives Expand when it is created; on later clicks the item at index 0 is
		// switched to match the node's state. Because each item lives in one menu at a time, this
		// also pulls the item out of any other menu.
		if (getSelectedObject().getType() == ObjectType.IFS_ROOT) {
			if (treeIfsRootMenu == null) {
				treeIfsRootMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
						getSelectedObject().getSystemName(), true, '#');
				treeIfsRootMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeIfsRootMenu.remove(expandItem);
						treeIfsRootMenu.insert(collapseItem, 0);
					} else {
						treeIfsRootMenu.remove(collapseItem);
						treeIfsRootMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		}
		if (getSelectedObject().getType().isIfsFile()) {
			if (getSelectedObject().getType() == ObjectType.IFS) {
				if (treeIfsFolderMenu == null) {
					treeIfsFolderMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
							getSelectedObject().getSystemName(), true, true, true, false, '#', this);
					treeIfsFolderMenu.insert(expandItem, 0);
				} else {
					toggleExpandItem(treeIfsFolderMenu, clickedNode, pathForRow);
				}
			} else if (getSelectedObject().getType() == ObjectType.IFS_SHARED_FOLDER) {
				if (treeSharedFolderMenu == null) {
					treeSharedFolderMenu = (DynamicSubMenu) MenuFactory.createIfsMenu(fileActions, main,
							getSelectedObject().getSystemName(), true, true, true, true, '#', this);
					treeSharedFolderMenu.insert(expandItem, 0);
				} else {
					toggleExpandItem(treeSharedFolderMenu, clickedNode, pathForRow);
				}
			}
			count++;
		}
		// For a system node, TreeNodeExpandTask handles the menu, and the show block below
		// excludes AS400.
		if (getSelectedObject().getType() == ObjectType.AS400) {
			TreeNodeExpandTask treeExpander = new TreeNodeExpandTask(this, clickedNode,
					pathForRow, x, y);
			treeExpander.startThread();
		} else if ((getSelectedObject().getType() == ObjectType.PF_FILE)
				|| (getSelectedObject().getType() == ObjectType.LF_FILE)) {
			if (getSelectedObject().getType() == ObjectType.PF_FILE) {
				if (treePhysicalFileMenu == null) {
					treePhysicalFileMenu = (DynamicSubMenu) MenuFactory.createFullObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, true, '#');
					treePhysicalFileMenu.insert(expandItem, 0);
				} else {
					if (clickedNode.getAllowsChildren()) {
						if (tree.isExpanded(pathForRow)) {
							treePhysicalFileMenu.remove(expandItem);
							treePhysicalFileMenu.insert(collapseItem, 0);
						} else {
							treePhysicalFileMenu.remove(collapseItem);
							treePhysicalFileMenu.insert(expandItem, 0);
						}
					}
				}
			} else {
				if (treeLogicalFileMenu == null) {
					treeLogicalFileMenu = (DynamicSubMenu) MenuFactory.createDataObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, true, '#');
					treeLogicalFileMenu.insert(expandItem, 0);
				} else {
					if (clickedNode.getAllowsChildren()) {
						if (tree.isExpanded(pathForRow)) {
							treeLogicalFileMenu.remove(expandItem);
							treeLogicalFileMenu.insert(collapseItem, 0);
						} else {
							treeLogicalFileMenu.remove(collapseItem);
							treeLogicalFileMenu.insert(expandItem, 0);
						}
					}
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.LIBRARY) {
			if (treeLibraryMenu == null) {
				treeLibraryMenu = (DynamicSubMenu) MenuFactory.createLibraryMenu(this, main,
						getSelectedObject().getSystemName(), true, true, true, '#');
				treeLibraryMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeLibraryMenu.remove(expandItem);
						treeLibraryMenu.insert(collapseItem, 0);
					} else {
						treeLibraryMenu.remove(collapseItem);
						treeLibraryMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.OTHER_OBJECT) {
			ObjectReferenceNew orn = getSelectedObject().getReference();
			if (orn != null && orn.getObjectType().equals("*DTAARA")) {
				if (treeDataAreaMenu == null) {
					treeDataAreaMenu = (DynamicSubMenu) MenuFactory.createDataAreaMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#');
				}
			} else if (orn != null && orn.getObjectType().equals("*JRN")) {
				if (treeJournalMenu == null) {
					treeJournalMenu = (DynamicSubMenu) MenuFactory.createJournalMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#');
				}
			} else if (orn != null && orn.isSaveFile()) {
				if (treeSaveFileMenu == null) {
					treeSaveFileMenu = (DynamicSubMenu) MenuFactory.createObjectReferenceSubMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#', orn);
				} else {
					MenuFactory.bindObjectReferenceToItems(treeSaveFileMenu, orn);
				}
			} else {
				if (treeObjectMenu == null) {
					treeObjectMenu = (DynamicSubMenu) MenuFactory.createObjectMenu(this, main,
							getSelectedObject().getSystemName(), true, true, '#', getSelectedObject().getReference());
				} else {
					MenuFactory.bindObjectReferenceToItems(treeObjectMenu, getSelectedObject().getReference());
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.FILTER_MULTIPLE) {
			if (treeObjectFiltersMenu == null) {
				treeObjectFiltersMenu = MenuFactory.createAddFilterMenu(this, true);
				treeObjectFiltersMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeObjectFiltersMenu.remove(expandItem);
						treeObjectFiltersMenu.insert(collapseItem, 0);
					} else {
						treeObjectFiltersMenu.remove(collapseItem);
						treeObjectFiltersMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.FILTER_SINGLE) {
			if (treeObjectFilterMenu == null) {
				treeObjectFilterMenu = MenuFactory.createObjectFilterMenu(this, true);
				treeObjectFilterMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeObjectFilterMenu.remove(expandItem);
						treeObjectFilterMenu.insert(collapseItem, 0);
					} else {
						treeObjectFilterMenu.remove(collapseItem);
						treeObjectFilterMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_MULTIPLE) {
			if (treeSqlSearchFiltersMenu == null) {
				treeSqlSearchFiltersMenu = MenuFactory.createAddSqlFilterMenu(this, true);
				treeSqlSearchFiltersMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeSqlSearchFiltersMenu.remove(expandItem);
						treeSqlSearchFiltersMenu.insert(collapseItem, 0);
					} else {
						treeSqlSearchFiltersMenu.remove(collapseItem);
						treeSqlSearchFiltersMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_SINGLE) {
			if (treeSqlSearchFilterMenu == null) {
				treeSqlSearchFilterMenu = MenuFactory.createSqlSearchFilterMenu(this, true);
				treeSqlSearchFilterMenu.insert(expandItem, 0);
			} else {
				if (clickedNode.getAllowsChildren()) {
					if (tree.isExpanded(pathForRow)) {
						treeSqlSearchFilterMenu.remove(expandItem);
						treeSqlSearchFilterMenu.insert(collapseItem, 0);
					} else {
						treeSqlSearchFilterMenu.remove(collapseItem);
						treeSqlSearchFilterMenu.insert(expandItem, 0);
					}
				}
			}
			count++;
		}
		
		// Shows the menu prepared above. Nodes with no per-type menu that can hold children get
		// the plain Expand or Collapse popup.
		if (getSelectedObject().getType() != ObjectType.AS400 && count > 0) {
			if (getSelectedObject().getType() == ObjectType.PF_FILE
					|| getSelectedObject().getType() == ObjectType.LF_FILE) {
				if (getSelectedObject().getType() == ObjectType.PF_FILE) {
					treePhysicalFileMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				} else {
					treeLogicalFileMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				}
			} else if (getSelectedObject().getType() == ObjectType.LIBRARY) {
				treeLibraryMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
			} else if (getSelectedObject().getType() == ObjectType.OTHER_OBJECT) {
				ObjectReferenceNew orn = getSelectedObject().getReference();
				if (orn != null && orn.getObjectType().equals("*DTAARA")) {
					treeDataAreaMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				} else if (orn != null && orn.getObjectType().equals("*JRN")) {
					treeJournalMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				} else if (orn != null && orn.isSaveFile()) {
					treeSaveFileMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				} else {
					treeObjectMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				}
			} else if (getSelectedObject().getType().isIfsFile()) {
				if (getSelectedObject().getType() == ObjectType.IFS) {
					showTreeIfsMenu(treeIfsFolderMenu, x, y);
				} else if (getSelectedObject().getType() == ObjectType.IFS_SHARED_FOLDER) {
					showTreeIfsMenu(treeSharedFolderMenu, x, y);
				}
			} else if (getSelectedObject().getType() == ObjectType.IFS_ROOT) {
				treeIfsRootMenu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
				MenuFactory.setMenuItemEnabledByText(treeIfsRootMenu, main.getClipboardManager().getClipboard(), "IFS Paste");
			} else if (getSelectedObject().getType() == ObjectType.FILTER_SINGLE) {
				MenuFactory.showPopupWithinScreen(tree, treeObjectFilterMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.FILTER_MULTIPLE) {
				MenuFactory.showPopupWithinScreen(tree, treeObjectFiltersMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_MULTIPLE) {
				MenuFactory.showPopupWithinScreen(tree, treeSqlSearchFiltersMenu.getPopupMenu(), x, y);
			} else if (getSelectedObject().getType() == ObjectType.SQL_SEARCH_FILTER_SINGLE) {
				MenuFactory.showPopupWithinScreen(tree, treeSqlSearchFilterMenu.getPopupMenu(), x, y);
			} else {
				MenuFactory.showPopupWithinScreen(tree, popupMenu, x, y);
			}
		}
	}

	/**
	 * Puts Collapse at the top for an expanded node and Expand otherwise; nodes that cannot hold
	 * children are left as they are.
	 */
	private void toggleExpandItem(DynamicSubMenu menu, DefaultMutableTreeNode clickedNode,
			TreePath pathForRow) {
		if (clickedNode.getAllowsChildren()) {
			if (tree.isExpanded(pathForRow)) {
				menu.remove(expandItem);
				menu.insert(collapseItem, 0);
			} else {
				menu.remove(collapseItem);
				menu.insert(expandItem, 0);
			}
		}
	}

	/**
	 * Tree selection is single, so record items are enabled here; IFS Paste follows the clipboard.
	 */
	private void showTreeIfsMenu(DynamicSubMenu menu, int x, int y) {
		menu.showPopupAt(tree, x, y, getSelectedObject().getSystemName());
		MenuFactory.setRecordItemsEnabled(menu, true);
		MenuFactory.setMenuItemEnabledByText(menu, main.getClipboardManager().getClipboard(), "IFS Paste");
	}

	/**
	 * Handles a tree selection. It marks the old row's entry closed and the new one opened, stores
	 * the row and node, updates Main's view and the label, then shows the table for the node's
	 * type and fills it. A selection made while ignoreSelection is set, or one that leaves nothing
	 * selected, only resets selecting.
	 */
	@Override
	public synchronized void valueChanged(TreeSelectionEvent evt) {
		selecting = true;
		selectionPending = true;
		if (!ignoreSelection && tree.getMinSelectionRow() != -1) {
			// The previous entry is marked not opened and its row is painted at once, before the
			// new load starts.
			TreePath parentPath = tree.getPathForRow(selectedRow);
			if (parentPath != null) {
				DefaultMutableTreeNode prevNode = tree.getNodeForPath(parentPath);
				ObjectNode prevT = (ObjectNode) prevNode.getUserObject();
				prevT.opened = false;
				if (selectedNode == prevNode) {
					tree.paintImmediately(tree.getRowBounds(selectedRow));
				}
			}
			// selectedRow is updated before TreeSelectionUpdater is queued, so the task sees the
			// new row.
			selectedRow = tree.getMinSelectionRow();
			SwingUtilities.invokeLater(new TreeSelectionUpdater(this));
			anchorNode = tree.getNodeForPath(tree.getPathForRow(selectedRow));
			selectedNode = tree.getNodeForPath(evt.getPath());
			ObjectNode t = (ObjectNode) selectedNode.getUserObject();
			t.opened = true;
			setSelectedObject(t);
			ObjectType v = t.getType();
			// Keeps Main's own tree in step with this selection.
			main.selectSystemNode(t);
			setCurrentSystemName(t.getSystemName());
			Main.setBusy(tree, true);
			IBMiSessionManager manager = main.connectionManager;
			statusText = "";
			updateLocationLabel();
			try {
				VDSystem system = null;
				system = systemList.getSystemByName(getCurrentSystemName());
				// Cases that launch a task return here, leaving selectionPending, selecting and
				// the busy state set. Only cases that break reach the status update below.
				switch (v) {
				case ROOT:
					showSystemTable();
					break;

				case AS400:
					showTable(TableType.GENERAL_TABLE);
					RootNodesLoader loader = new RootNodesLoader(this, manager, system);
					loader.startThread();
					return;

				case DB2:
					showTable(TableType.GENERAL_TABLE);
					new LibraryListLoader(this, manager, system).startThread();
					return;

				case LIBRARY:
					showTable(TableType.GENERAL_TABLE);
					LoadGeneralTableTask reloadTask = new LoadGeneralTableTask(this, manager, system, t);
					reloadTask.startThread();
					return;

				// Mask flag 64 and naming setting 1 choose among four file tables. For example,
				// the flag set with naming 1 gives FILE_TABLE, and the flag clear with any other
				// naming gives FILE_TABLE_SQL_ABBREVIATED. LF_FOLDER and INDEX_FOLDER make the
				// same choice.
				case PF_FOLDER:
					TableType c;
					if (MaskUtil.isFlagSet(Main.prefs.getMask(), 64)) {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE;
						} else {
							c = TableType.FILE_TABLE_SQL;
						}
					} else {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE_ABBREVIATED;
						} else {
							c = TableType.FILE_TABLE_SQL_ABBREVIATED;
						}
					}
					showTable(c);
					new LoadPfFileTask(this, c, t, system).startThread();
					return;

				case LF_FOLDER:
					if (MaskUtil.isFlagSet(Main.prefs.getMask(), 64)) {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE;
						} else {
							c = TableType.FILE_TABLE_SQL;
						}
					} else {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE_ABBREVIATED;
						} else {
							c = TableType.FILE_TABLE_SQL_ABBREVIATED;
						}
					}
					showTable(c);
					new LoadLfFileTask(this, c, t, system).startThread();
					return;

				case PF_FILE:
					showTable(TableType.GENERAL_TABLE);
					new LoadGeneralTask(this, manager, system, t).startThread();
					return;

				case LF_FILE:
					showTable(TableType.GENERAL_TABLE);
					LoadGeneralRootTask lf_file_reload = new LoadGeneralRootTask(this, manager,
							system, t);
					lf_file_reload.startThread();
					return;

				case INDEX_FOLDER:
					if (MaskUtil.isFlagSet(Main.prefs.getMask(), 64)) {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE;
						} else {
							c = TableType.FILE_TABLE_SQL;
						}
					} else {
						if (Main.prefs.getNaming() == 1) {
							c = TableType.FILE_TABLE_ABBREVIATED;
						} else {
							c = TableType.FILE_TABLE_SQL_ABBREVIATED;
						}
					}
					showTable(c);
					LoadFileListTask os_400_refile = new LoadFileListTask(this, c, manager, system,
							t);
					os_400_refile.startThread();
					return;

				case IFS_ROOT:
				case IFS_SHARED_FOLDER:
				case IFS:
					
					showTable(TableType.IFS_TABLE);
					new LoadIfsTask(this, manager, system, t).startThread();
					return;

				// Filter containers fill the table at once and finish through refreshSelection, so
				// they return without reaching the status block.
				case FILTER_MULTIPLE:
					showTable(TableType.GENERAL_TABLE);
					applyResult(buildObjectFilterNodes(t), TableType.GENERAL_TABLE.getCode());
					refreshSelection();
					selecting = false;
					return;

				case FILTER_SINGLE:
				case OTHER_OBJECT:
					String detail;
					TableType type;
					// The detail level comes from the preferences for plain objects and from the
					// filter's search for a single filter. H picks the high-detail table, and any
					// other value the low-detail one.
					if (v == ObjectType.OTHER_OBJECT) {
						detail = SurveyorUtilities
								.getDetailLevel(MaskUtil.isFlagSet(Main.prefs.getMask(), 64));
					} else {
						detail = ((ObjectReferenceSearch) t.getReference()).getDetail();
					}
					if (detail.equals("H")) {
						type = TableType.OBJECT_TABLE_HIGH_DETAIL;
					} else {
						type = TableType.OBJECT_TABLE_LOW_DETAIL;
					}
					showTable(type);
					LoadObjectReferenceTask s_400_object = new LoadObjectReferenceTask(this, v, t,
							detail, system, type);
					s_400_object.startThread();
					return;

				case SQL_SEARCH_FILTER_MULTIPLE:
					showTable(TableType.GENERAL_TABLE);
					applyResult(buildSqlFilterNodes(t), TableType.GENERAL_TABLE.getCode());
					refreshSelection();
					selecting = false;
					return;

				case SQL_SEARCH_FILTER_SINGLE:
					SQLSearchReference reference = (SQLSearchReference) t.getReference();
					// The SQL search reference names its table type, which picks the card.
					c = TableType.forSearchType(reference.getTableType());
					showTable(c);
					LoadSqlReferenceTask task = new LoadSqlReferenceTask(this, system,
							reference, c);
					task.startThread();
					return;
				case DDM_FOLDER:
					boolean detailFlag = MaskUtil.isFlagSet(Main.prefs.getMask(), 64);
					boolean ddmFlag = MaskUtil.isFlagSet(Main.prefs.getMask(), 256);
					// Mask flag 256 picks the DDM table regardless of flag 64; otherwise flag 64
					// picks high or low detail.
					if (ddmFlag) {
						c = TableType.DDM_TABLE;
					} else {
						if (detailFlag) {
							c = TableType.OBJECT_TABLE_HIGH_DETAIL;
						} else {
							c = TableType.OBJECT_TABLE_LOW_DETAIL;
						}
					}
					showTable(c);
					LoadObjectsTask ddmTask = new LoadObjectsTask(this, system, t, detailFlag,
							ddmFlag, c);
					ddmTask.startThread();
					return;

				case COLUMN_FOLDER:
					showTable(TableType.COLUMN_TABLE);
					// This case and the folder cases below, except the procedure and function
					// folders, load synchronously on the event thread before the status update.
					FileObjectReference columnRef = (FileObjectReference) t.getReference().clone();
					// Works on a clone, so setting the format to *FIRST leaves the node's
					// reference unchanged.
					columnRef.setFormatName("*FIRST");
					LoadOperation l = manager.getFileRecords(
							systemList.getSystemByName(getCurrentSystemName()), columnRef,
							NamingTerminology.fromNamingSetting(), false);
					applyResult(l, TableType.COLUMN_TABLE.getCode());
					break;

				case PROC_FOLDER:
					showTable(TableType.PROC_TABLE);
					Main.setRefreshing(true);
					LoadProcedureListTask procTask = new LoadProcedureListTask(
							this, manager, t);
					procTask.startThread();
					return;
				
				case FUNC_FOLDER:
					showTable(TableType.FUNC_TABLE);
					Main.setRefreshing(true);
					LoadFunctionListTask funcTask = new LoadFunctionListTask(
							this, t, manager);
					funcTask.startThread();
					return;
					
				case FORMAT_FOLDER:
					showTable(TableType.FORMAT_TABLE);
					FileObjectReference m = (FileObjectReference) t.getReference().clone();
					LoadOperation formatResult = manager.getFileDescription(systemList.getSystemByName(getCurrentSystemName()), m);
					applyResult(formatResult, TableType.FORMAT_TABLE.getCode());
					break;

				case MEMBER_FOLDER:
					showTable(TableType.MEMBER_TABLE);
					m = (FileObjectReference) t.getReference().clone();
					// The clone asks for *ALL members while the node's reference stays unchanged.
					m.setMember("*ALL");
					LoadOperation memberResult = main.connectionManager.getFileInfo(system, m);
					applyResult(memberResult, TableType.MEMBER_TABLE.getCode());
					break;

				case TRIGGER_FOLDER:
					showTable(TableType.TRIGGER_TABLE);
					LoadOperation trigResult = manager.getTriggers(system,
							new FileObjectReference(t.getPath(), t.getLibraryName()));
					applyResult(trigResult, TableType.TRIGGER_TABLE.getCode());
					break;

				case JOURNAL_FOLDER:
					showTable(TableType.JOURNAL_TABLE);
					LoadOperation journalResult = manager.getJournalInfo(system,
							t.getPath(), t.getLibraryName());
					applyResult(journalResult, TableType.JOURNAL_TABLE.getCode());
					break;

				case CONSTRAINT_FOLDER:
					showTable(TableType.CONSTRAINT_TABLE);
					LoadOperation constResult = manager.getConstraintList(system,
							t.getPath(), t.getLibraryName());
					applyResult(constResult, TableType.CONSTRAINT_TABLE.getCode());
					break;

				case LAYOUT_ROOT:
					showTable(TableType.LAYOUT_TABLE_ROOT);
					new LoadLayoutRootTask(this, manager).startThread();
					return;

				default:
					break;
				}
			} catch (Exception e) {
				// An exception is printed, and the status block below still runs and ends the busy
				// state.
				e.printStackTrace();
			}
			// Only the synchronous cases reach this block; their load is done, so the pending
			// flag, count, busy state and label are settled here.
			selectionPending = false;
			main.getStatusBar().setObjectCountAndNote(getCurrentTable().getRowCount(), statusText);
			Main.setBusy(this, false);
			selecting = false;
			updateLocationLabel();
		} else {
			selecting = false;
		}
	}

	// Busy-waits (bounded) until a pending IFS node expansion has finished.
	private void waitForIfsExpand() {
		// Counts up to 50,000 empty iterations. It returns as soon as ifsExpanding reads false,
		// and otherwise reports on standard error when the bound is reached.
		int i = 0;
		while (ifsExpanding && i < 50000) {
			i++;
		}
		if (i >= 50000) {
			System.err.println("waitForIFSNodeToExpand " + i);
		}
	}

	public String getCurrentSystemName() {
		return currentSystemName;
	}

	public void setCurrentSystemName(String name) {
		this.currentSystemName = name;
	}

	/**
	 * Called after a system entry is replaced, so the replaced system's name is no longer kept as
	 * the current one.
	 */
	public void clearSystemIfMatches(String systemName) {
		if (SurveyorUtilities.stringsEqual(systemName, getCurrentSystemName())) {
			setCurrentSystemName((String) null);
		}
	}

	
	// The forms in which the load tasks and the other windows reach the members above.

	void populateTable(SystemExplorer owner, RequestResult result, int index) {
		// The owner parameter is not read; the result goes straight to applyResult.
		applyResult(result, index);
	}

	void addLoadedNodes(ItemSource items, DefaultMutableTreeNode node, TreePath path) {
		addEntries(items, node, path);
	}

	/**
	 * Search results hold one tree entry per row.
	 */
	void addLoadedNodes(NodeSource source, DefaultMutableTreeNode node, TreePath path) {
		// Each entry becomes a one-column row, so addEntries can read the rows as an item source.
		FileInfoResult rows = new FileInfoResult(1);
		for (int i = 0; i < source.getCount(); i++) {
			rows.addValue(source.getEntry(i));
			rows.endRow();
		}
		addEntries(rows, node, path);
	}

	void addSearchResults(FileInfoResult results, DefaultMutableTreeNode node, TreePath path) {
		addEntries(results, node, path);
	}

	void restoreSystemNode(FileListing listing, DefaultMutableTreeNode node, TreePath path) {
		addEntries(listing, node, path);
	}

	/**
	 * The owner parameter is not read; the call goes to the private selectNode.
	 */
	void setNodeExpanded(SystemExplorer owner, ObjectNode t, boolean expandOnly) {
		selectNode(t, expandOnly);
	}

	/**
	 * Selects the node picked in the system combo box, which loads its table.
	 */
	public void selectNode(ObjectNode t) {
		selectNode(t, false);
	}

	/**
	 * True when the last click was on the tree, so no table load follows that would clear the busy
	 * state.
	 */
	boolean hasPendingLoads() {
		return busy;
	}

	/**
	 * Stores the path as the listed-folder text that getListedFolder and showPopup read.
	 */
	void applyUserName(String path) {
		setDetailText(path);
	}

	public String getSelectedSystemName() {
		return getCurrentSystemName();
	}

	public void goUp() {
		selectParentNode();
	}

	public void refreshAll(boolean reset, Main main) {
		refreshConnections(reset, main);
	}

	public void refreshCurrent(boolean reset) {
		// The root node has no system; a system node refreshes its connection as refreshConnections does.
		VDSystem system = getHostSystem();
		if (system == null) {
			return;
		}
		try {
			if (reset) {
				main.connectionManager.resetConnection(system);
			}
			main.connectionManager.refreshConnection(system);
		} catch (Exception e) {
			System.err.println(e);
		}
	}

	/**
	 * Makes the named system the current one and selects its node, which reloads its table. The
	 * explorer built without a tree (the hosting API's) only takes the name.
	 */
	public void selectSystem(String name) {
		setCurrentSystemName(name);
		if (rootNode != null) {
			// A system node built from the name serves as the key, and refreshNode selects the
			// real node that matches it.
			refreshNode(new ObjectNode(ObjectType.AS400, name, name, name, ""));
		}
	}

	public void selectSystem(VDSystem system) {
		selectSystem(system.getSystem());
	}
	/**
	 * Two IFS flags kept in ifsSettings. The setters overwrite them, and only the availability
	 * flag has a reader here.
	 */
	static final class IfsAccess {
		private boolean ifsAvailable = false;
		private boolean ifsShared = false;

		void setIfsAvailable(boolean available) {
			ifsAvailable = available;
		}

		boolean isIfsAvailable() {
			return ifsAvailable;
		}

		void setIfsShared(boolean shared) {
			ifsShared = shared;
		}
	}
}
