/*
 * Presents one file layout. A header shows the file name, owner, format id and description, and a
 * table below it has one row per mapped column with that column's display and restriction
 * settings. On first request it also creates the Filter, Authority and audit panels, which share
 * its context and layout reference, and load() refreshes all four in turn. loadLayout replaces the
 * layout reference with a freshly fetched record whenever it gets one, so later getLayoutReference
 * calls see the fetched copy.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;

public class FileLayoutGeneralPanel extends TabPanel implements ContextProvider, TableActionListener {

	ActionContext context;
	/**
	 * Starts as the context's object; loadLayout may swap it for the fetched full record.
	 */
	private FileLayoutReference layout;
	NamedAction filterPanel = null;
	LayoutAuthorityListPanel authorityPanel = null;
	FileLayoutAuditPanel otherPanel = null;

	JMenuBar menuBar;
	ReadOnlyField fileNameField;
	ReadOnlyField descriptionField;
	ReadOnlyField ownerField;
	ReadOnlyField formatIdField;
	SortableTable layoutTable;

	public FileLayoutGeneralPanel(ActionContext context) {
		this.context = context;
		layout = (FileLayoutReference) context.getObject();
		setLayout(new BorderLayout(0, 5));
		// The table is built before loadLayout runs, because loadLayout fills it.
		add(createTablePanel(), BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		menuBar = new JMenuBar();
		JMenu tasksMenu = MenuFactory.createObjectActionsMenu(this, getContext().getMain(), getContext().getSystem().getSystem(), false, false);
		MenuFactory.setMainMenuLabel(tasksMenu);
		JMenuItem closeMenuItem = MenuFactory.createCloseActionItem(this);
		tasksMenu.addSeparator();
		tasksMenu.add(closeMenuItem);
		menuBar.add(tasksMenu);
		// The header fields must exist before loadLayout, because populateInfo writes to them.
		add(buildInfoPanel(), BorderLayout.NORTH);
		// A layout is fetched here only when the reference has no editor layout; a reference that
		// already has one leaves the header and table empty until load() is called.
		if (layout.getEditorLayout() == null) {
			loadLayout();
		}
	}

	private JPanel buildInfoPanel() {
		JPanel infoPanel = new JPanel(new GridLayout(1, 2));
		FormPanel leftPanel = new FormPanel(2);
		FormPanel rightPanel = new FormPanel(2);
		JLabel fileNameLbl = new JLabel("File Name:");
		JLabel descFieldLbl = new JLabel("Layout Description:");
		JLabel userIdLbl = new JLabel("Layout Owner:");
		JLabel formatIdLbl = new JLabel("Format Id:");
		descriptionField = new ReadOnlyField("");
		fileNameField = new ReadOnlyField("");
		ownerField = new ReadOnlyField("");
		formatIdField = new ReadOnlyField("");
		Font f = Main.getFontFor(descFieldLbl);
		fileNameLbl.setFont(f);
		descFieldLbl.setFont(f);
		userIdLbl.setFont(f);
		formatIdLbl.setFont(f);
		leftPanel.add(fileNameLbl);
		leftPanel.add(fileNameField);
		leftPanel.add(formatIdLbl);
		leftPanel.add(formatIdField);
		rightPanel.add(userIdLbl);
		rightPanel.add(ownerField);
		rightPanel.add(descFieldLbl);
		rightPanel.add(descriptionField);
		infoPanel.add(leftPanel);
		infoPanel.add(rightPanel);
		return infoPanel;
	}

	private void populateInfo() {
		String memberInfo = "";
		// For example, library "LIB", file "F" and member " M " give "LIB/F(M)"; a blank member
		// gives "LIB/F".
		if (layout.getMember().trim().length() > 0) {
			memberInfo = "(" + layout.getMember().trim() + ")";
		}
		fileNameField.setText(layout.getLibrary() + "/" + layout.getFileName() + memberInfo);
		descriptionField.setText(layout.getDescription().trim());
		ownerField.setText(layout.getUserId());
		formatIdField.setText(layout.getFormatId());
	}

	@Override
	public ActionContext getContext() {
		return context;
	}

	@Override
	public void refresh() {
		getContext().refresh(this);
	}

	@Override
	public JMenuBar getMenuBar() {
		return menuBar;
	}

	@Override
	public void onRowSelected(SortableTable table, int row) {
		/* intentionally empty */
	}

	private void loadLayout() {
		Main.setBusy(this, true);
		try {
			// The reference is replaced by the fetched one only when the fetch returns one;
			// otherwise the current reference is kept.
			FileLayoutReference fetched = context.getMain().connectionManager.getLayoutRecord(context.getSystem(), layout.getLibrary(), layout.getObjectName(), layout.getLayoutName(), layout.getUserId());
			if (fetched != null) {
				layout = fetched;
			}
			// The header and table are filled only when the reference carries an editor layout
			// with file information; otherwise they keep their previous contents.
			if (layout != null && layout.getEditorLayout() != null && layout.getEditorLayout().getFileInformation() != null) {
				populateInfo();
				ArrayList cord = layout.getEditorLayout().getFieldsColumnMapOrder();
				// i tracks each field's position in the column map order, and the mapped-column
				// queries below use that position.
				int i = -1;
				ArrayList rows = new ArrayList();
				boolean filter = layout.getEditorLayout().hasFilter();
				Iterator itr = cord.iterator();
				while (itr.hasNext()) {
					i++;
					// Each row holds eleven values in the same order as the column spec in
					// createTablePanel, so the two must stay aligned when a column is added.
					ArrayList row = new ArrayList();
					FileInformation.FieldInformation fi = (FileInformation.FieldInformation) itr.next();
					row.add(fi.name);
					row.add(fi.descField);
					row.add(Boolean.valueOf(layout.getEditorLayout().isMappedColumnHidden(i)));
					row.add(Boolean.valueOf(layout.getEditorLayout().isMappedColumnProtected(i)));
					row.add(Boolean.valueOf(layout.getEditorLayout().isMappedColumnUpperCase(i)));
					// The "Visible in Filter" value is the negation of the hidden-from-filter
					// flag.
					row.add(Boolean.valueOf(!layout.getEditorLayout().isMappedColumnHiddenFromFilter(i)));
					row.add(layout.getEditorLayout().getMappedCustomColumnsHeading(i));
					// Filter membership is looked up by field name, and it is reported as false
					// for every row when the layout has no filter.
					if (filter) {
						row.add(Boolean.valueOf(layout.getEditorLayout().isFieldInFilter(fi.name)));
					} else {
						row.add(Boolean.FALSE);
					}
					row.add(Boolean.valueOf(layout.getEditorLayout().isColumnRestrictedHidden(i)));
					row.add(Boolean.valueOf(layout.getEditorLayout().isColumnRestrictedHiddenFilter(i)));
					row.add(Boolean.valueOf(layout.getEditorLayout().isColumnRestrictedProtected(i)));
					rows.add(row);
				}
				layoutTable.setRowsFromList((AbstractList) rows);
				layoutTable.refresh();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		// This sits after the catch, so the busy state is cleared even when the fetch or the row
		// building fails.
		Main.setBusy(this, false);
	}

	private Container createTablePanel() {
		// The spec is a list of name|width pairs; its eleven columns must match the order in which
		// loadLayout fills each row.
		layoutTable = new SortableTable(this, "Column Name|120|Description|180|Hidden|70|Protected|70|Upper Case|70|Visible in Filter|100|Custom Heading|150|Filter|70|Restrict Visible|100|Restrict Filter|100|Restrict Protected|100|");
		// The three Restrict columns get a header renderer built with true, and all other columns
		// get one built with false.
		layoutTable.getTableHeader().setDefaultRenderer(new LabelCellRenderer(false));
		layoutTable.getColumn("Restrict Visible").setHeaderRenderer(new LabelCellRenderer(true));
		layoutTable.getColumn("Restrict Filter").setHeaderRenderer(new LabelCellRenderer(true));
		layoutTable.getColumn("Restrict Protected").setHeaderRenderer(new LabelCellRenderer(true));
		// This overrides the width of 100 given in the spec.
		layoutTable.getColumn("Restrict Protected").setPreferredWidth(112);
		return layoutTable.createPanel();
	}

	@Override
	public void load() {
		// loadLayout runs first so that the filter, authority and audit panels read the refreshed
		// reference.
		loadLayout();
		getFilterPanel().setFilterObjects(layout.getEditorLayout().printFilterTableObjects());
		getAuthorityPanel().reloadAuthorities();
		getOtherPanel().loadAudit();
	}

	public NamedAction getFilterPanel() {
		// Created once, on the first call, from the current layout's filter objects; load() later
		// pushes new objects through setFilterObjects. The properties pane adds this same instance
		// as a tab, so reloads reach the visible panel.
		if (filterPanel == null) {
			filterPanel = new NamedAction(layout.getEditorLayout().printFilterTableObjects(), this);
		}
		return filterPanel;
	}

	/**
	 * Created on the first call and reused after that, like the filter panel.
	 */
	public LayoutAuthorityListPanel getAuthorityPanel() {
		if (authorityPanel == null) {
			authorityPanel = new LayoutAuthorityListPanel(this);
		}
		return authorityPanel;
	}

	/**
	 * Created on the first call; constructing it already runs loadAudit once.
	 */
	public FileLayoutAuditPanel getOtherPanel() {
		if (otherPanel == null) {
			otherPanel = new FileLayoutAuditPanel(this);
		}
		return otherPanel;
	}

	public FileLayoutReference getLayoutReference() {
		return layout;
	}

	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
		/* intentionally empty */
	}

	@Override
	public void onRowDoubleClicked(SortableTable table, int row) {
		/* intentionally empty */
	}

}
