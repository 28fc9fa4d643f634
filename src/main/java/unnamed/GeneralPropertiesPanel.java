/*
 * Shows an object's general properties as a two-column Label/Value table, filled from the
 * connection manager's property fetch for one object reference, with an object menu and a reload
 * item. loadProperties runs at construction and again through load, which wraps it in the busy
 * indicator. Any error sets failed, which isClosable returns. dispose drops the references and
 * detaches the table's row listener.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

public class GeneralPropertiesPanel extends TabPanel implements Disposable, ContextProvider, TableActionListener {
	SortableTable table;
	FileObjectReference objectRef;
	VDSystem system;
	boolean failed;
	Main main;
	JMenuBar menuBar;
	ActionContext actions = null;

	public void dispose() {
		main = null;
		objectRef = null;
		system = null;
		table.clearRowListener();
	}

	public GeneralPropertiesPanel(
		Main main,
		FileObjectReference objectRef,
		VDSystem system,
		Boolean editMode) {
		this.main = main;
		this.objectRef = objectRef;
		this.system = system;
		setLayout(new BorderLayout());
		// Column spec pairs each header with its width: Label 200 and Value 350.
		table = new SortableTable(this, "Label|200|Value|350");
		table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
		add(table.createPanel(), BorderLayout.CENTER);
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

		menuBar = new JMenuBar();
		JMenu menu =
			MenuFactory.createObjectOnlyMenu(
				this,
				main,
				system.getSystem(),
				false,
				false,
				'@');
		MenuFactory.setMainMenuLabel(menu);
		JMenuItem item = MenuFactory.createReloadItem(this);
		menu.addSeparator();
		menu.add(item);
		menuBar.add(menu);

		loadProperties();
	}

	public ActionContext getContext() {
		return actions;
	}

	public void refresh() {
		actions = new ActionContext(main, system, objectRef, this);
	}

	public JMenuBar getMenuBar() {
		return menuBar;
	}

	private void loadProperties() {
		try {
			ResultRows result =
				main.connectionManager.fetchProperties(system, objectRef);
			// A result whose hasData reports true is handled as an error: failed is set, its
			// message is shown, and the table keeps its old rows.
			if (result.hasData()) {
				failed = true;
				MessageDialogs.confirm(this, result.getErrorMessage());
			} else {
				table.setRowsFromList((AbstractList) result.getRows());
				table.refresh();
			}
		} catch (Exception e) {
			e.printStackTrace();
			failed = true;
			MessageDialogs.confirm(this, e.toString());
		}
	}

	/**
	 * Row events need no handling in this panel.
	 */
	public void onRowSelected(SortableTable t, int row) {
	}

	public void onRowDoubleClicked(SortableTable t, int row) {
	}

	public void onRowRightClicked(SortableTable t, int row, int x, int y) {
	}

	public void load() {
		Main.setBusy(this, true);
		loadProperties();
		Main.setBusy(this, false);
	}

	public boolean isClosable() {
		return failed;
	}
}
