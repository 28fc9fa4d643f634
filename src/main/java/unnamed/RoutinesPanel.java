/*
 * Tab listing the routines of a referenced object in a sortable multi-select table with an object
 * count bar. Construction starts a background load. The selection becomes an ActionContext only
 * when refresh is called, which a double-click does before executing the procedure. Right-click
 * shows a procedure menu built on first use. actionPerformed updates the count after a
 * database-object delete.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.ListSelectionModel;

public final class RoutinesPanel extends TabPanel 
		implements ContextProvider, ActionListener, TableActionListener {
	
	SortableTable routineTable;
	
	VDSystem system;
	ObjectReferenceNew reference;
	Main main;
	
	ObjectCountLabel statusBar;

	JMenu popupMenu = null;
	int selectedRow;
	
	/**
	 * Null until refresh builds it from the current selection.
	 */
	ActionContext context = null;
	
	public RoutinesPanel(Main main, ObjectReferenceNew reference, VDSystem system, Boolean worksTable) {
		
		this.system = system;
		this.reference = reference;
		this.main = main;
		
		this.setLayout(new BorderLayout());
		
		// Column spec of name and width pairs separated by "|", in table column order.
		String name = "Specific Name|130|Routine Name|130|Language|-1|";
		name += "Program|150|Created|170|Definer|80|Routine Body|100|";
		name += "Parameter Style|100|Deterministic|90|SQL Data Access|100|SQL Path|100|";
		name += "Result sets|100|In Parms|90|Out Parms|90|In Out Parms|90|";
		name += "Long Comment|120|Routine Definition|150|Parm List|600";
		
		routineTable = new SortableTable(this, name, new TextIconTableCellRenderer());
		routineTable.multiSelect = true;
		routineTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		
		this.add(routineTable.createPanel(), BorderLayout.CENTER);
		
		this.add(statusBar = new ObjectCountLabel(), BorderLayout.SOUTH);
		
		this.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));			

		startLoadTask();
	}
	
	private void startLoadTask() {
		Main.setBusy(this, true);
		Main.setRefreshing(true);
		new RoutinesLoadTask(this).startThread();	
	}

	/**
	 * RoutinesLoadTask clears busy and refreshing again once loading completes.
	 */
	public void load() {
		Main.setBusy(this, true);
		startLoadTask();
		Main.setBusy(this, false);
	}
	
	public ActionContext getContext() {
		return context;
	}
	
	public void refresh() {
		context = new ActionContext(main, system, getSelectedRoutines(), this, routineTable);
	}
	
	/**
	 * Converts view rows to model rows so sorting does not mix up routines; model column 0 holds
	 * the ObjectNode. For example, selected view row 3 may read model row 7 after a sort.
	 */
	private ProcReference[] getSelectedRoutines() {
		ObjectNode node = null;
		int[] cols = routineTable.getSelectedRows();
		ProcReference[] refs = new ProcReference[cols.length];
		for (int i = 0; i < cols.length; i++) {
			node = (ObjectNode)routineTable.model.getValueAt(routineTable.toModelRow(cols[i]),0);
			refs[i] = new ProcReference(node);			
		}
		return refs;
	}

	public void onRowRightClicked(SortableTable table, int row, int x, int y) {
		selectedRow = row;
		// The menu is built once and reused for later clicks.
		if (popupMenu == null) {
			popupMenu = MenuFactory.createProcedureObjectMenu(this, main, system.getSystem(), false);
		}
		// With several rows selected only data-area items stay enabled; a single row enables all
		// items.
		if (table.getSelectedRowCount() > 1)
			MenuFactory.enableOnlyDataAreaItems(popupMenu);
		else
			MenuFactory.setMenuItemsEnabled(popupMenu, true);

		MenuFactory.showPopupWithinScreen(table, popupMenu.getPopupMenu(), x, y);				
	}

	public void onRowSelected(SortableTable table, int row) {
		
	}

	/**
	 * Rebuilds the context from the selection before ExecuteProcedureAction reads it.
	 */
	public void onRowDoubleClicked(SortableTable table, int row) {
		selectedRow = row;
		refresh();
		ExecuteProcedureAction.execute(this);		
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("Delete Database Object")) {
			// Counts again only for events sent by a delete action, after DeleteObjectTask has
			// already removed the rows.
			if (e.getSource() instanceof DeleteActionBase) {
				statusBar.setObjectCount(routineTable.getRowCount());
			}
		}		
	}
}
