/*
 * Lists the objects of one library in a sortable table. ObjectListLoader fills it asynchronously,
 * updates the status bar and clears the busy state that loadObjects sets. Two preference mask
 * flags pick one of three column layouts. Row selection records a view index; refresh maps it to a
 * model row and builds the ActionContext from the ObjectNode in column 0, which double-click and
 * popup actions use.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JMenu;

public final class ObjectListPanel extends TabPanel implements ContextProvider, TableActionListener {
	Main main;
	String libraryName;
	VDSystem system;
	private JMenu popupMenu = null;
	ObjectCountLabel statusBar;
	SortableTable table;
	boolean showUserColumns, showRemoteColumns;

	private int selectedRow;
	private ActionContext actions = null;

	public ObjectListPanel(Main main, String libraryName, VDSystem system) {
		this.system = system;
		this.libraryName = libraryName;
		this.main = main;
		setLayout(new BorderLayout());
		// Both flags are read only here; load does not re-read them, so the column layout is fixed
		// for the panel's lifetime.
		showUserColumns = MaskUtil.isFlagSet(Main.prefs.getMask(), 64);
		showRemoteColumns = MaskUtil.isFlagSet(Main.prefs.getMask(), 256);
		table =
			new SortableTable(
				this,
				buildColumnSpec(),
				new TextIconTableCellRenderer());

		add(table.createPanel(), BorderLayout.CENTER);

		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		statusBar = new ObjectCountLabel();
		add(statusBar, BorderLayout.SOUTH);

		loadObjects();
	}

	private String buildColumnSpec() {
		// The remote layout wins when both flags are set, and the basic five-column layout applies
		// when neither is.
		if (showRemoteColumns) {
			return "Name|108|Library|88|Type|53|Description|238|Remote File|180|Remote Location|100|Size|60|Attrib|56|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167";
		}
		if (showUserColumns) {
			return "Name|108|Library|88|Type|53|Description|238|Attrib|76|Size|60|User Created|96|Create Date|167|Last Used|100|Days Used|85|Save Date|167|Change Date|167";
		} else {
			return "Name|108|Library|88|Type|53|Description|238|Attrib|76";
		}
	}

	private void loadObjects() {
		Main.setBusy(this, true);
		new ObjectListLoader(this).startThread();
	}

	public void onRowRightClicked(
		SortableTable table,
		int row,
		int x,
		int y) {
		// The popup menu is built on the first right-click and reused after that.
		if (popupMenu == null) {
			popupMenu =
				MenuFactory.createObjectOnlyMenu(
					this,
					main,
					system.getSystem(),
					true,
					false,
					'#');
		}
		MenuFactory.showPopupWithinScreen(
			table,
			popupMenu.getPopupMenu(),
			x,
			y);
	}

	public ActionContext getContext() {
		return actions;
	}

	/**
	 * selectedRow is a view index, so toModelRow maps it through the current sort before the model
	 * lookup. Before any selection it is 0, the first visible row.
	 */
	public void refresh() {
		ObjectNode node =
			(ObjectNode) table.model.getValueAt(
				table.toModelRow(selectedRow),
				0);
		ObjectReferenceNew objectRef = new ObjectReferenceNew(node);
		actions =
			new ActionContext(main, system, objectRef, this, table);
	}

	public void onRowSelected(SortableTable t, int row) {
		selectedRow = row;
	}

	public void onRowDoubleClicked(SortableTable table, int row) {
		// The row argument is not used; refresh takes the row last reported by onRowSelected.
		refresh();
		ObjectPropertiesAction.showProperties(this);
	}

	public void load() {
		loadObjects();
	}

}
