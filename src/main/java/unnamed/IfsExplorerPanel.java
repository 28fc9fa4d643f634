/*
 * Shows one host system's IFS folder contents in a sortable table, with a PathBar toolbar and a
 * location label above it and a status line below. Each folder listing runs on a new
 * ObjectListTask, started through listFolder, listFolderFiltered or reload; the PathBar calls back
 * into the panel through the ShellContext methods. Selecting a row copies that row's ObjectNode
 * into the location field, and that node drives getCurrentPath, double-click handling, the context
 * menus and refresh. A viewport popup (showPopup) sets tableFlag and rewrites the node's member to
 * the listed folder, so the next refresh builds its ActionContext for that folder instead of for a
 * row.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/** The IFS Explorer file view of a system.
  */
public class IfsExplorerPanel extends BasePanel implements ShellContext, ContextProvider, ViewportPopupHandler, TableActionListener {
	SortableTable table = null;
	private VDSystem system = null;
	private String startPath = null;
	Main app = null;
	private JMenu objectMenu = null;
	private JMenu ifsMenu = null;
	private JMenu fileMenu = null;
	private JMenu sharedFolderMenu = null;
	private JLabel locationLabel;
	private JLabel statusLabel;
	PathBar pathBar;
	private FileActionHandler navigator = null;
	private ClipboardKeyListener keyHandler = null;
	/**
	 * Holds a clone of the last selected row's node, or of the constructor's node until a row is
	 * chosen; most path and type checks read it.
	 */
	private ObjectNode location = null;
	/**
	 * Holds the flag passed to setMultiRowSelection and returned by isMultiRowSelection; nothing
	 * else in this class reads it.
	 */
	private boolean readOnly = false;
	/**
	 * Set from outside through setSelectedName; it is returned as the listed folder and is written
	 * into the node's member by showPopup.
	 */
	private String selectedName = null;
	private String titlePrefix = null;
	/**
	 * Rebuilt on every refresh and returned by getContext; it is null until the first refresh.
	 */
	private ActionContext propertiesPage = null;
	boolean loading = false;
	/**
	 * True from showPopup until the next row selection or refresh; it tells refresh to target the
	 * listed folder instead of the selected row's path.
	 */
	boolean tableFlag;
	
	/**
	 * The order matters here. The location must be set before updateTitle reads it, and navigator
	 * must exist before the key listener and the path bar's toolbar use it.
	 */
	public IfsExplorerPanel(Main app, VDSystem vds, String startPath, ObjectNode location) {
		this.app = app;
		this.system = vds;
    	// A null start path or the NONE_DEFAULT preference falls back to the root, "/".
    	if (startPath != null && !IfsPrefsPanel.NONE_DEFAULT.equals(startPath))
    		this.startPath = startPath;
    	else
    		this.startPath = "/";
		// The panel keeps a clone of the node, because showPopup later rewrites the node's member.
		setCurrentLocation((ObjectNode)location.clone());
		setLayout(new BorderLayout());
        titlePrefix = "IFS Explorer - " + system.getSystem() + " - ";
		updateTitle();
        setSize(775, 545);
        navigator = new FileActionHandler(app, this);
        keyHandler = new ClipboardKeyListener(navigator);
        pathBar = new PathBar(this, this.startPath);
        table = new SortableTable(this, 
        		"Object|195|Size|100|Last Modified|180|Created|180", 
        		new TextIconTableCellRenderer(), true);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addKeyListener(keyHandler);
        table.addMouseListener(new ExplorerMouseAdapter(this));
        add(createNorthPanel(), BorderLayout.NORTH);
        add(table.createPanelWith(this), BorderLayout.CENTER);
        statusLabel = new JLabel(" ");
        add(statusLabel, BorderLayout.SOUTH);
	}
	
	/**
	 * The panel's name serves as its title: the prefix holding the system name, followed by the
	 * current node's trimmed member, for example "IFS Explorer - MYSYS - /home".
	 */
	public void updateTitle() {
        setName(titlePrefix + getCurrentPath());
	}
	
	private JPanel createNorthPanel() {
		// GridLayout(0, 1) stacks the path toolbar above the location label in a single column.
		JPanel panel = new JPanel(new GridLayout(0, 1));
		locationLabel = new JLabel();
		locationLabel.setFont(Main.getFontFor(locationLabel));
		panel.add(pathBar.createToolBar());
		panel.add(locationLabel);
		return panel;
	}
	
	/**
	 * Shows the library and the path, then updates the title so that both stay in step.
	 */
	final void updateLocationText() {
		StringBuilder sb = new StringBuilder(260);
		sb
		.append("  Location: ")
		.append(getCurrentNode().getLibrary())
		.append(" - ")
		.append(getCurrentPath());
		locationLabel.setText(sb.toString());
		updateTitle();
	}
	
	final void setStatus(String text) {
		statusLabel.setText(text);
	}
	
	/**
	 * Three selected rows give "3 Object(s) selected".
	 */
	final String selectionSummary() {
		return new StringBuilder()
		.append(table.getSelectedRowCount())
		.append(" Object(s) ")
		.append("selected").toString();
	}
	
	@Override
	public String getCurrentPath() {
		return getCurrentNode().getMember().trim();
	}	

	@Override
	public String getListedFolder() {
		return selectedName;
	}

	public void setSelectedName(String name) {
		selectedName = name;
	}
	
	public void reload() {
		loadStartPath(startPath);
	}
	
	/**
	 * Lists the field this.startPath with the "*" filter; the argument is not read.
	 */
	private void loadStartPath(String startPath) {
		loadFolder(this.startPath, "*");
	}
	
	private void loadFolder(String folder, String filter) {
		// Each call starts its own ObjectListTask thread; nothing here cancels a listing that is
		// already running.
		new ObjectListTask(this, folder, filter).startThread();
	}
	
	/**
	 * Without ALLOWED_IFS authority the key handler is disabled and its selection flag is left
	 * unchanged. With that authority, the flag follows the ALLOWED_IFS_WRITE authority.
	 */
	final void showLoadingMessage() {
		loading = true;
		keyHandler.setEnabled(app.connectionManager.hasAuthority(getHostSystem(), SurveyorAuthoritiesNew.ALLOWED_IFS));
		if (keyHandler.isEnabled()) {
			keyHandler.setHasSelection(app.connectionManager.hasAuthority(getHostSystem(), SurveyorAuthoritiesNew.ALLOWED_IFS_WRITE));
		}
	}	
	
	@Override
	public FileActionHandler getFileActions() {
		return navigator;
	}

	@Override
	public PathBar getPathBar() {
		return pathBar;
	}

	/**
	 * Every item is enabled first, so the "IFS Paste" adjustment based on the library registry
	 * entries comes last and is not overwritten.
	 */
	private void showMenu(SortableTable table, JMenu menu, int x, int y) {
		MenuFactory.showPopupWithinScreen(table, menu.getPopupMenu(), x, y);
		MenuFactory.setMenuItemsEnabled(menu, true);
		MenuFactory.setMenuItemEnabledByText(menu, app.getLibraryRegistry().getEntries(), "IFS Paste");
	}

	@Override
	public void reloadSelectedNode() {
	}

	@Override
	public SortableTable getCurrentTable() {
		return table;
	}

	@Override
	public Component getMainComponent() {
		return this;
	}

	@Override
	public AS400 getAs400() {
		// Asks the connection manager for this system's AS400 on every call.
		return app.connectionManager.getAS400(getHostSystem());
	}

	@Override
	public VDSystem getHostSystem() {
		return system;
	}

	public void setCurrentLocation(ObjectNode location) {
		this.location = location;
	}
	
	@Override
	public ObjectNode getCurrentNode() {
		return location;
	}

	@Override
	public boolean isMultiRowSelection() {
		return readOnly;
	}

	@Override
	public boolean isTreeContext() {
		return false;
	}

	@Override
	public void reexpandSelection() {
	}

	@Override
	public void reloadAndList(String s) {
		// Any path only triggers a path bar refresh. The path itself is not used.
		getPathBar().refresh();
	}

	/**
	 * Only a non-null folder name refreshes the path bar; neither the name nor the flag is used
	 * otherwise.
	 */
	@Override
	public void reloadFolder(String s, boolean b) {
		if (s != null)
			getPathBar().refresh();
	}

	@Override
	public void reloadData() {
	}

	@Override
	public void reloadTreeSelection(boolean b) {
	}

	@Override
	public void listFolderFiltered(String folder, String filter) {
		// A null or empty folder name is ignored and nothing loads.
		if (folder != null && folder.length() != 0)
			loadFolder(folder, filter);
		else return;
	}

	@Override
	public void listFolder(String folder) {
		listFolderFiltered(folder, "*");
	}

	@Override
	public void listIfsFolder(String s, boolean b) {
	}

	/**
	 * Lists selectedName again; if it was never set, listFolderFiltered drops the null and nothing
	 * loads.
	 */
	@Override
	public void reloadContainingFolder() {
		listFolder(getListedFolder());
	}

	@Override
	public void clearStatusLine() {
		setStatus("");
	}

	@Override
	public void setMultiRowSelection(boolean multiple) {
		readOnly = multiple;
	}

	@Override
	public boolean isConnected() {
		return false;
	}

	/**
	 * There are three outcomes: null when the connection manager has no FileLookup for this
	 * system, the lookup's answer for the listed folder, or false when either step throws.
	 */
	@Override
	public Boolean isListedFolderShared() {
		try {
		FileLookup lookup = 
			app.connectionManager.getFileLookup(getHostSystem());
		if (lookup == null) return null;
		String name = getListedFolder();
		return lookup.lookup(name);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * An IFS_OBJECT row opens the file through the navigator; other IFS file types are treated as
	 * folders and listed by their path.
	 */
	@Override
	public void onRowDoubleClicked(SortableTable st, int ix) {
		if (getCurrentNode().getType() == ObjectType.IFS_OBJECT)
			navigator.openFile();
		else if (getCurrentNode().getType().isIfsFile()) {
			String memName = getCurrentPath();
			listFolder(memName);
		}
	}

	@Override
	public void onRowSelected(SortableTable sorttable, int row) {
		// Clears tableFlag so that the next refresh targets this row. toModelIndex maps the sorted
		// view row to its model row before column 0 is read; a non-ObjectNode value there is
		// printed and the location stays as it was.
		try {
			tableFlag = false;
			ObjectNode node = (ObjectNode)sorttable.tableModel.getValueAt(sorttable.toModelIndex(row), 0);
			setCurrentLocation((ObjectNode)node.clone());
		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onRowRightClicked(SortableTable st, 
			int index, int x, int y) {
		// objectMenu is created on the first right click even when another menu ends up being
		// shown, so the IFS_OBJECT branch below can rely on it.
		if (objectMenu == null)
			objectMenu = MenuFactory.createObjectMenu(navigator, app, 
				getHostSystem().getSystem(), false, '#', this);
		boolean multiSelect = st.getSelectedRowCount() > 1;
		// More than one selected row always gets the object menu limited by
		// enableOnlyDataAreaItems, whatever the node type.
		if (multiSelect) {
			MenuFactory.showPopupWithinScreen(st, objectMenu.getPopupMenu(), x, y);
			MenuFactory.enableOnlyDataAreaItems(objectMenu);
		} else if (getCurrentNode().getType().isIfsFile()) {
			// An IFS file type other than IFS and IFS_SHARED_FOLDER shows no menu.
			if (getCurrentNode().getType() == ObjectType.IFS) {
				if (ifsMenu == null)
					ifsMenu = MenuFactory.createIfsMenu(navigator, app, getHostSystem().getSystem(), 
							false, false, true, false, '#', this);
				showMenu(st, ifsMenu, x, y);
			} else if (getCurrentNode().getType() == ObjectType.IFS_SHARED_FOLDER) {
				if (sharedFolderMenu == null)
					sharedFolderMenu = MenuFactory.createIfsMenu(navigator, app, getHostSystem().getSystem(), 
							false, false, true, true, '#', this);
				showMenu(st, sharedFolderMenu, x, y);
			}
		} else if (getCurrentNode().getType() == ObjectType.IFS_OBJECT) {
			MenuFactory.showPopupWithinScreen(st, objectMenu.getPopupMenu(), x, y);
			MenuFactory.setMenuItemsEnabled(objectMenu, true);
			MenuFactory.setMenuItemEnabledByText(objectMenu, app.getLibraryRegistry().getEntries(), "IFS Paste");
		}
	}

	@Override
	public ActionContext getContext() {
		return propertiesPage;
	}

	@Override
	public void refresh() {
		// Builds a fresh ActionContext on each call. tableFlag is used once: right after showPopup
		// the reference points at the listed folder, and otherwise at the current path. For
		// non-IFS types, or when forPath throws, the context gets a null reference.
		IfsObjectReference ref = null;
		if (getCurrentNode().getType().isIfsType())
			try {
				String target = null;
				if (tableFlag) {
					tableFlag = false;
					target = getListedFolder(); 
				} else
					target = getCurrentPath();
				ref = IfsObjectReference.forPath(getAs400(), target);
			} catch (Exception oe) {
				oe.printStackTrace();
			}
		propertiesPage = new ActionContext(app, getHostSystem(), 
				ref, getMainComponent(), getCurrentTable());
	}

	@Override
	public void showPopup(SortableTable sorttable, int x, int y) {
		tableFlag = true;
		// Clearing the selection first makes the status line read "0 Object(s) selected".
		sorttable.clearSelection();
		setStatus(selectionSummary());
		// The location member becomes the selected name, so getCurrentPath returns it afterwards.
		getCurrentNode().setMember(getListedFolder());
		// The menu is built once, then cast to DynamicSubMenu so it opens at the click point with
		// the node's library.
		if (fileMenu == null) {
			fileMenu = MenuFactory.createPopupMenu(navigator, app, getHostSystem().getSystem(),
					false, false, false, false, '#', this, 
					pathBar, this);
		}
		((DynamicSubMenu)fileMenu).showPopupAt(sorttable, x, y,
				getCurrentNode().getLibrary());
		MenuFactory.setMenuItemEnabledByText(fileMenu, app.getLibraryRegistry().getEntries(), "IFS Paste");
	}
}
