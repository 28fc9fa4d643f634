/*
 * Shows a trigger's details as Label/Value rows in a sortable table, plus a menu with a refresh
 * item. loadDetails fetches the details through the connection manager and rebuilds the rows, both
 * at construction and from load(). The fetched TriggerDetails is kept so hasSqlStatement and
 * getTriggerInfo can serve TriggerProperties.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.util.AbstractList;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.ListSelectionModel;

public class TriggerGeneralPanel extends TabPanel implements ContextProvider {

    private LabeledReference trigger;
    private VDSystem system;
    private Main main;
    private SortableTable table;
    private JMenuBar menuBar;
    private ActionContext helper = null;
    private TriggerDetails triggerInfo;

    public TriggerGeneralPanel(Main main, VDSystem system, LabeledReference trigger) {
        super();
        this.main = main;
        this.trigger = trigger;
        this.system = system;

        //Construct the panel
        setLayout(new BorderLayout());
        this.table = new SortableTable(new TablePopupHandler(), "Label|200|Value|350");
        table.getColumn("Value").setCellRenderer(NullAwareRenderer.create());
        table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Set alongside the selection mode so the table allows picking several rows.
        table.multiSelect = true;
        add(table.createPanel(), BorderLayout.CENTER);

        setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        menuBar = new JMenuBar();
        JMenu mainMenu = new JMenu();
        MenuFactory.setMainMenuLabel(mainMenu);
        JMenuItem item = MenuFactory.createRefreshMenuItem(this);
        mainMenu.addSeparator();
        mainMenu.add(item);

        menuBar.add(mainMenu);

        // Loads immediately so triggerInfo is already set when TriggerProperties calls
        // hasSqlStatement right after construction.
        loadDetails();
    }

    @Override
    public JMenuBar getMenuBar() {
        return menuBar;
    }

    @Override
    public ActionContext getContext() {
        // Null until refresh() has run.
        return helper;
    }

    @Override
    public void refresh() {
        helper = new ActionContext(this);
    }

    /**
     * Each row is two addValue calls closed by endRow, matching the two-column ResultRows. Some
     * rows depend on the data: Comment only when present, Update Condition only for UPDATE events,
     * and the update-column block only when that list exists. On any exception the stack trace is
     * printed and the table keeps its previous rows.
     */
    private void loadDetails() {

        try {

            triggerInfo = main.connectionManager.loadTriggerDetails(
                    system, trigger);


            ResultRows rows = new ResultRows(2);
            rows.addValue("Trigger Name");
            rows.addValue(triggerInfo.getTriggerName());
            rows.endRow();
            rows.addValue("Trigger Library");
            rows.addValue(triggerInfo.getTriggerLibrary());
            rows.endRow();
            
            
            if(triggerInfo.getComment() != null)
            {
            	rows.addValue("Comment");
                rows.addValue(triggerInfo.getComment());
                rows.endRow();
            }           	

            
            rows.addValue("File");
            rows.addValue(triggerInfo.getFile());
            rows.endRow();
            rows.addValue("Library");
            rows.addValue(triggerInfo.getLibrary());
            rows.endRow();
            rows.addValue("Event");
            rows.addValue(triggerInfo.getEvent());
            rows.endRow();
          
           // Constant-first equals also copes with a null event.
           if("UPDATE".equals(triggerInfo.getEvent()))
         		{
            	rows.addValue("Update Condition");
                rows.addValue(triggerInfo.getUpdateCondition());
                rows.endRow();
         		}
            
            rows.addValue("Timing");
            rows.addValue(triggerInfo.getTiming());
            rows.endRow();
            
            
            rows.addValue("Program");
            rows.addValue(triggerInfo.getProgram());
            rows.endRow();
            rows.addValue("Program Library");
            rows.addValue(triggerInfo.getProgramLibrary());
            rows.endRow();
            rows.addValue("Created");
            rows.addValue(triggerInfo.getCreated());
            rows.endRow();
            rows.addValue("Enabled");
            rows.addValue(triggerInfo.getEnabled());
            rows.endRow();
            rows.addValue("Threadsafe");
            rows.addValue(triggerInfo.getThreadsafe());
            rows.endRow();
            rows.addValue("Multithreaded Job Action");
            rows.addValue(triggerInfo.getMultithreadedJobAction());
            rows.endRow();
            rows.addValue("Allow Repeated Change");
            rows.addValue(triggerInfo.getAllowRepeatedChange());
            rows.endRow();
            rows.addValue("Orientation");
            rows.addValue(triggerInfo.getOrientation());
            rows.endRow();
            rows.addValue("Mode");
            rows.addValue(triggerInfo.getMode());
            rows.endRow();
            rows.addValue("Operative");
            rows.addValue(triggerInfo.getOperative());
            rows.endRow();
            
			// Example: columns [A, B] add Old/New Row Reference, a count row "2", then "Trigger
			// update columns | A" and " | B"; lbl is blanked after the first, so only the first
			// column row carries the label.
			ArrayList<String> updateColumns=triggerInfo.getUpdateColumns();
			if(updateColumns != null)
				{
				rows.addValue("Old Row Reference");
                rows.addValue(triggerInfo.getOldRowReference());
                rows.endRow();

                rows.addValue("New Row Reference");
                rows.addValue(triggerInfo.getNewRowReference());
                rows.endRow();
                
                rows.addValue("Number of trigger update columns");
                rows.addValue(String.valueOf(updateColumns.size()));
                rows.endRow();
				
				String lbl="Trigger update columns";
				for (String	 updateColumn : updateColumns) {
					rows.addValue(lbl);
		            rows.addValue(updateColumn);
		            rows.endRow();
		            lbl="";
				}
				}
            
           
            
            // Rows replace the table's contents and are shown only once the whole list is built.
            table.setRowsFromList((AbstractList) rows.getRows());
            table.refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void load() {
        // Busy state is cleared only if loadDetails returns normally; loadDetails catches its own
        // exceptions, so it does.
        Main.setBusy(this, true);
        loadDetails();
        Main.setBusy(this, false);
    }

    public TriggerDetails getTriggerInfo() { return triggerInfo; }

    /**
     * True only for non-null, non-empty SQL text.
     */
    public boolean hasSqlStatement() {
		String sql = getTriggerInfo().getSqlStatement();
		if(sql != null && sql.length() > 0)
		    	 return true;
		return false;
    		}
}
