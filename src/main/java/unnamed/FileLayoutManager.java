/*
 * Lists the file layouts of the system chosen in the combo box, lets the user narrow the list with
 * prefix and description filters, and opens, exports or deletes the selected layouts. Loading runs
 * in a LayoutLoadTask, which fills layoutTableModel and then calls applyFilter. visibleRows holds
 * the model row indexes that pass the filters, and the table model reads it to map displayed rows,
 * so it must be rebuilt whenever the rows change. Actions work on an ActionContext that refresh()
 * rebuilds from the current selection. In dialog mode, used by chooseLayout, opening a layout
 * hides the window and leaves the chosen record in that context.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class FileLayoutManager extends BasePanel implements ContextProvider, ActionListener, ItemListener, TableActionListener {

	Main main;
	private String initialSystem;
	private EditableComboBox systemCombo;
	/**
	 * Set when the combo selects a system; the next load task clears it and fills the owner filter
	 * with the connected user's name.
	 */
	boolean systemChanging;
	private JButton openButton;
	private JButton exportButton;
	private DynamicSubMenu editDialog = null;
	LayoutListTableModel layoutTableModel;
	/**
	 * Holds Integer indexes into layoutTableModel.rows; the table shows one row per entry, in this
	 * order.
	 */
	ArrayList visibleRows = new ArrayList();
	private InputTextField descriptionFilter;
	private InputTextField libraryFilter;
	private InputTextField fileFilter;
	InputTextField ownerFilter;
	private SortableTable layoutTable = null;
	/**
	 * The table model uses this array for column names and the column count, so it must keep the
	 * order of the header spec in createTable.
	 */
	String[] columnNames = { "Layout Name", "Library", "File", "Member", "Description", "Format ID", "Owner", "Journal", "Last Change User", "Last Change Timestamp" };
	/**
	 * Null until refresh() runs; chooseLayout treats null as no choice.
	 */
	private ActionContext layoutContext = null;
	protected boolean dialogMode;
	boolean firstShow = true;

	public FileLayoutManager(Main main, String system, String file, String library) {
		this(main);
		initialSystem = system;
		// The one-argument constructor has already built the filter fields, so they can be filled
		// here.
		fileFilter.setText(file);
		libraryFilter.setText(library);
	}

	public FileLayoutManager(Main main, String systemName) {
		this(main);
		initialSystem = systemName;
	}

	public FileLayoutManager(Main main) {
		super(new BorderLayout(0, 5));
		this.main = main;
		setName("File Layout Manager");
		setSize(632, 428);
		// The table must exist before the combo listener is attached, because selecting the blank
		// item below fires itemStateChanged, which clears the table.
		createTable();
		FormPanel systemPanel = new FormPanel(1);
		systemCombo = main.createSystemCombo(false, true, true);
		systemCombo.addItemListener(this);
		// A blank first entry is selected so that no system loads until the user picks one or
		// onActivated applies the initial system.
		systemCombo.insertItemAt("", 0);
		systemCombo.setSelectedItem("");
		systemPanel.add(new JLabel("System:"));
		systemPanel.add(systemCombo);
		add(systemPanel, BorderLayout.NORTH);
		add(layoutTable.createPanel(), BorderLayout.CENTER);
		JPanel southPanel = new JPanel(new BorderLayout(0, 5));
		JPanel filterPanel = new JPanel(new GridLayout(1, 2));
		FormPanel fPanel = new FormPanel(2);
		fPanel.addComponentDefault(new JLabel("File:"));
		fPanel.add(fileFilter = createFileField());
		fPanel.addComponentDefault(new JLabel("Library:"));
		fPanel.add(libraryFilter = InputTextField.createShortField(0));
		FormPanel dPanel = new FormPanel(2);
		dPanel.addComponentDefault(new JLabel("Owner:"));
		dPanel.add(ownerFilter = new InputTextField());
		ownerFilter.setMaxLength(10);
		ownerFilter.setCaseMode(1);
		dPanel.addComponentDefault(new JLabel("Description:"));
		dPanel.add(descriptionFilter = createDescriptionField());
		filterPanel.add(fPanel);
		filterPanel.add(dPanel);
		TitledBorder titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Filter Layouts");
		titledBorder.setTitleFont(Main.getDialogBoldFont());
		filterPanel.setBorder(BorderFactory.createCompoundBorder(titledBorder, BorderFactory.createEmptyBorder(0, 5, 5, 5)));
		southPanel.add(filterPanel, BorderLayout.CENTER);
		southPanel.add(createButtonPanel(), BorderLayout.SOUTH);
		add(southPanel, BorderLayout.SOUTH);
	}

	private void createTable() {
		if (layoutTable == null) {
			layoutTableModel = new LayoutListTableModel(this);
			layoutTable = new SortableTable(this, "Layout Name|130|Library|100|File|100|Member|100|Description|130|Format ID|100|Owner|100|Journal|100|Last Change User|100|Last Change Timestamp|150", layoutTableModel);
			layoutTable.setFirstColumnRenderer(new TextIconTableCellRenderer());
			layoutTable.multiSelect = true;
			layoutTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		}
	}

	private JPanel createButtonPanel() {
		JPanel buttonPanel = new JPanel(new SpacedLayout(5));
		openButton = new JButton("Open Layout");
		openButton.setMnemonic('E');
		openButton.addActionListener(this);
		buttonPanel.add(openButton);
		exportButton = new JButton("Export Layout");
		exportButton.setMnemonic('x');
		exportButton.addActionListener(this);
		buttonPanel.add(exportButton);
		JButton deleteButton = new JButton("Delete Layout");
		deleteButton.setMnemonic('D');
		deleteButton.addActionListener(this);
		buttonPanel.add(deleteButton);
		JButton refreshButton = new JButton("Refresh");
		refreshButton.setMnemonic('R');
		refreshButton.addActionListener(this);
		buttonPanel.add(refreshButton);
		buttonPanel.add(ButtonFactory.createCloseButton(this));
		return buttonPanel;
	}

	@Override
	public JButton getDefaultButton() {
		return openButton;
	}

	@Override
	public Insets getInsets() {
		return new Insets(0, 5, 5, 5);
	}

	@Override
	public void actionPerformed(ActionEvent ev) {
		String command = ev.getActionCommand();
		// The command strings match the button texts, which JButton uses as its default action
		// command.
		if (command.equals("Close")) {
			// In dialog mode the window is only hidden, so chooseLayout can read the result
			// afterwards.
			if (dialogMode) {
				SwingUtilities.windowForComponent(this).setVisible(false);
			} else {
				SurveyorUtilities.disposeWindow(this);
			}
		} else if (command.equals("Refresh")) {
			// Index 0 is the blank entry, so Refresh does nothing until a system is chosen.
			if (systemCombo.getSelectedIndex() == 0) {
				return;
			}
			loadSystem(getSelectedSystem());
		} else if (command.equals("Open Layout")) {
			if (layoutTable.getSelectedRow() == -1) {
				MessageDialogs.showMessage(Main.mainFrame, "Notice", "No layout selected.", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			onRowDoubleClicked(layoutTable, layoutTable.getSelectedRow());
		} else if (command.equals("Delete Layout")) {
			if (layoutTable.getSelectedRow() == -1) {
				MessageDialogs.showMessage(Main.mainFrame, "Notice", "No layout selected.", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			// refresh() rebuilds the context from the current selection before the action reads
			// it.
			refresh();
			DeleteLayoutAction.confirmAndDelete(this);
		} else if (command.equals("Export Layout")) {
			if (layoutTable.getSelectedRow() == -1) {
				MessageDialogs.showMessage(Main.mainFrame, "Notice", "No layout selected.", JOptionPane.INFORMATION_MESSAGE);
				return;
			}
			refresh();
			// The authority check applies only when the event came from the export button itself.
			if (ev.getSource() == exportButton && !main.connectionManager.hasAuthority(getContext().getSystem(), SurveyorAuthoritiesNew.ALLOWED_EXPORT_LAYOUT)) {
				MessageDialogs.showSecurityError(getContext().getComponent(), getContext().getSystem(), SurveyorAuthoritiesNew.ALLOWED_EXPORT_LAYOUT, "the Export feature.");
				return;
			}
			ExportLayoutAction.exportLayout(this);
		}
	}

	@Override
	public ActionContext getContext() {
		return layoutContext;
	}

	@Override
	public void refresh() {
		layoutContext = new ActionContext(main, getSelectedSystem(), getSelectedLayouts(), this);
	}

	private FileLayoutReference[] getSelectedLayouts() {
		Object obj = null;
		int[] selected = layoutTable.getSelectedRows();
		FileLayoutReference[] lays = new FileLayoutReference[selected.length];
		for (int i = 0; i < selected.length; i++) {
			// Selected view rows are converted with toModelRow to allow for sorting; column 0
			// holds a node whose reference is the layout.
			ObjectNode node = (ObjectNode) layoutTable.model.getValueAt(layoutTable.toModelRow(selected[i]), 0);
			lays[i] = (FileLayoutReference) node.getReference();
			// Each selected reference is set disabled as it is collected.
			lays[i].setEnabled(false);
		}
		return lays;
	}

	private VDSystem getSelectedSystem() {
		return main.findSystem((String) systemCombo.getSelectedItem());
	}

	private String getSelectedSystemName() {
		return (String) systemCombo.getSelectedItem();
	}

	@Override
	public void onActivated() {
		// The initial system is applied only on the first activation, so later activations keep
		// the user's choice.
		if (firstShow) {
			firstShow = false;
			if (initialSystem != null) {
				systemCombo.setSelectedItem(initialSystem);
			}
		}
	}

	void setBusy(boolean flag) {
		if (dialogMode) {
			// In dialog mode only the enclosing dialog's cursor changes; otherwise the
			// application-wide busy state is used.
			JDialog dialog = (JDialog) SwingUtilities.getAncestorOfClass(JDialog.class, this);
			if (flag) {
				dialog.setCursor(new Cursor(Cursor.WAIT_CURSOR));
			} else {
				dialog.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
			}
		} else {
			Main.setBusy(this, flag);
		}
	}

	public static FileLayoutReference chooseLayout(final Component parent, Main main, String system, String file, String library) {
		FileLayoutManager manager = new FileLayoutManager(main, system, file, library);
		manager.dialogMode = true;
		PanelDialog dialog = new PanelDialog(parent, manager, true);
		// After disposal the result is read from the manager's context. It is null if refresh()
		// never ran; otherwise it is the context's object, which onRowDoubleClicked replaces with
		// the fetched full record when one is found.
		dialog.dispose();
		ActionContext context = manager.getContext();
		if (context == null) {
			return null;
		}
		return (FileLayoutReference) context.getObject();
	}

	public static InputTextField createDescriptionField() {
		InputTextField tf = new InputTextField();
		tf.setMaxLength(40);
		return tf;
	}

	public static InputTextField createFileField() {
		InputTextField tf = new InputTextField();
		tf.setMaxLength(128);
		tf.setCaseMode(2);
		return tf;
	}

	@Override
	public void itemStateChanged(ItemEvent ev) {
		// Only SELECTED events are handled, so the DESELECTED event for the previous item does not
		// start a second load.
		if (ev.getSource() == systemCombo && ev.getStateChange() == ItemEvent.SELECTED) {
			String system = getSelectedSystemName();
			// Choosing the blank entry clears the table instead of loading anything.
			if (system.length() == 0) {
				layoutTable.clearRows();
				layoutTable.refresh();
				return;
			}
			VDSystem vdSystem = main.findSystem(system);
			systemChanging = true;
			loadSystem(vdSystem);
		}
	}

	void resetVisibleRows(int count) {
		visibleRows.clear();
		// Builds the identity mapping, so a count of 3 gives [0, 1, 2] and every loaded row shows
		// until applyFilter narrows the list.
		for (int i = 0; i < count; i++) {
			visibleRows.add(Integer.valueOf(i));
		}
	}

	private void loadSystem(VDSystem system) {
		try {
			LayoutLoadTask llt = new LayoutLoadTask(this, system);
			// The load runs as a background task; only failures while starting it reach this
			// catch.
			llt.startThread();
		} catch (Exception ex) {
			System.err.println(ex);
		}
	}

	@Override
	public void onRowDoubleClicked(SortableTable table, int row) {
		// The row argument is not used; the context comes from the table's current selection.
		refresh();
		if (dialogMode) {
			setBusy(true);
			FileLayoutReference layout = (FileLayoutReference) getContext().getObject();
			// In dialog mode the full record is fetched and stored in the context when found, so
			// the chooser returns it instead of the list entry.
			FileLayoutReference loaded = main.connectionManager.getLayoutRecord(getSelectedSystem(), layout.getLibrary(), layout.getObjectName(), layout.getLayoutName(), layout.getUserId());
			if (loaded != null) {
				getContext().setObject(loaded);
			}
			SwingUtilities.windowForComponent(this).setVisible(false);
			setBusy(false);
		} else {
			OpenFileAction.openFromMenu(this);
		}
	}

	@Override
	public void onRowSelected(SortableTable table, int row) {
	}

	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
		// The popup is built once, using the system name selected at the first right-click, and
		// reused afterwards.
		if (editDialog == null) {
			editDialog = (DynamicSubMenu) MenuFactory.createObjectActionsMenu(this, main, getSelectedSystemName(), true, true);
		}
		// When several rows are selected, the menu is limited by enableOnlyDataAreaItems;
		// otherwise every item is enabled.
		if (table.getSelectedRowCount() > 1) {
			MenuFactory.enableOnlyDataAreaItems(editDialog);
		} else {
			MenuFactory.setMenuItemsEnabled(editDialog, true);
		}
		editDialog.showPopupAt(table, x, y, getSelectedSystemName());
	}

	final void applyFilter() {
		ArrayList list = new ArrayList();
		// Walks every loaded row, not only the visible ones, so both narrowing and widening a
		// filter work from the full list.
		for (int i = 0; i < layoutTableModel.size(); i++) {
			// A filter that is blank after trimming passes every row. Library, file and owner use
			// case-sensitive prefix matches against the untrimmed filter text, so "AB" matches
			// "ABC" but not "XAB". Description uses a case-insensitive substring match, so "pay"
			// matches "Payroll".
			if ((libraryFilter.getText().trim().length() <= 0 || ((String) layoutTableModel.getCell(i, layoutTable.indexOfColumnName("Library"))).startsWith(libraryFilter.getText())) && (fileFilter.getText().trim().length() <= 0 || ((String) layoutTableModel.getCell(i, layoutTable.indexOfColumnName("File"))).startsWith(fileFilter.getText())) && (ownerFilter.getText().trim().length() <= 0 || ((String) layoutTableModel.getCell(i, layoutTable.indexOfColumnName("Owner"))).startsWith(ownerFilter.getText())) && (descriptionFilter.getText().trim().length() <= 0 || ((String) layoutTableModel.getCell(i, layoutTable.indexOfColumnName("Description"))).toUpperCase().indexOf(descriptionFilter.getText().toUpperCase()) != -1)) {
				list.add(Integer.valueOf(i));
			}
		}
		visibleRows = list;
		layoutTable.refresh();
	}

	@Override
	public void handleKey(KeyEvent ev, Component source) {
		if (source instanceof InputTextField && ev.getKeyCode() != KeyEvent.VK_SHIFT) {
			// The filter is deferred with invokeLater so it reads the field text after the
			// keystroke has been applied; a Shift press on its own is ignored.
			SwingUtilities.invokeLater(new FilterRefreshTask(this));
		} else if (source instanceof EditableComboBox && Main.isBusy()) {
			// Key presses in the combo are swallowed while busy, so keyboard input cannot change
			// the system during that time.
			ev.consume();
		}
	}

}
