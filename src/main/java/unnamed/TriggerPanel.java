/*
 * Tab panel listing the triggers of one file in a sortable, multi-select table and acting as the
 * context provider for its menus. Rows are loaded in the constructor and again by load; each row
 * selection rebuilds the ActionContext from the selected rows, which the double-click properties
 * action and the right-click menu use. Until the first selection, getContext returns null.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.ListSelectionModel;

public final class TriggerPanel extends TabPanel implements ContextProvider, TableActionListener
{
    SortableTable table;
    FileObjectReference fileRef;
    Main main;
    VDSystem system;
    private ActionContext context = null;
	private JMenu contextMenu = null;
    
    public TriggerPanel (Main parentFrame, FileObjectReference fileRef, 
            VDSystem aSystem, Boolean adjustTime)
    {
    	this.fileRef = fileRef;
    	system = aSystem;
    	main = parentFrame;
    	setLayout(new BorderLayout());

    	// The column spec is header text and a number, separated by bars, for 13 columns; the
    	// three strings are joined into one.
    	table = new SortableTable (this, 
    			"Trigger Name|220|Trigger Library|130|Program|130|Program Library|130|Description|238|Time|130|Event|130"+
    			"|Enabled|60|Create Date|167|Update Condition|130|Allow Repeated Change|200|Program is Threadsafe|200"+
    			"|Multithreaded Job Action|200", new TextIconTableCellRenderer());

    	table.multiSelect = true;
    	table.setSelectionMode (ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

    	add (table.createPanel (), BorderLayout.CENTER);
    	setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        
        loadRows();
    }
    
    private void loadRows()
    {
        try 
        {
        	FileInfoResult rr = main.connectionManager.getTriggers (system, fileRef);
        	
        	// On return code 0 the long table name is looked up as a PF; when found it is stored
        	// on the shared file reference and the triggers are fetched again, the second result
        	// replacing the first.
        	if (rr.getReturnCode() == 0) {
        		String longName = main.connectionManager.findTableName(system, fileRef.getFileName(), fileRef.getLibrary(), "PF");
        		if (longName != null) {
        			fileRef.setLongName(longName);
        			rr = main.connectionManager.getTriggers (system, fileRef);
        		}
        	}
        	       	
            // Entries are shown whatever the return code; on an exception the table keeps its
            // previous rows.
            table.setRowsFromList ((AbstractList) rr.getEntries ());
            table.refresh();
        } catch (Exception ex) {
        	ex.printStackTrace(); 
        	MessageDialogs.showException(this, ex, false);
        }
    }

	/**
	 * A row selection rebuilds the context from the current row selection.
	 */
	@Override
	public void onRowSelected (SortableTable component, int row) {
		refresh();
	}

	@Override
	public void onRowDoubleClicked (SortableTable component, int row) {
    	ObjectPropertiesAction.showProperties(this);
	}

	@Override
	public void onRowRightClicked (SortableTable component, int row, int x, int y) {
		// The menu is built on first use and reused; each click resets which items are enabled.
		if (contextMenu == null) {
			contextMenu = MenuFactory.createSystemMenu(this);
		}
		
        if (component.getSelectedRowCount() > 1) {
        	MenuFactory.enableOnlyDataAreaItems(contextMenu);
        }
        else {
        	MenuFactory.setMenuItemsEnabled(contextMenu, true);
        }
		MenuFactory.showPopupWithinScreen(table, contextMenu.getPopupMenu(), x, y);
	}

	@Override
	public ActionContext getContext () {
		return context;
	}

	@Override
	public void refresh () {
		context = new ActionContext(main, system, getSelectedObjects(), this, table);
	}

	private ObjectReferenceNew[] getSelectedObjects () {
        Object o = null;
		int[] rows = table.getSelectedRows();
        ObjectReferenceNew[] orns = new ObjectReferenceNew[rows.length];
        for (int i = 0; i < rows.length; ++i) {
        	// Selected view rows are mapped to model rows so sorting does not change which object
        	// is picked; column 0 holds the row's ObjectNode.
        	orns[i] = ((ObjectNode) table.model.getValueAt(table.toModelRow(rows[i]), 0)).getReference();
        }
        return orns;
	}

	@Override
	public void load () {
    	Main.setBusy (this, true);
    	loadRows();
        Main.setBusy (this, false);
	}
}
