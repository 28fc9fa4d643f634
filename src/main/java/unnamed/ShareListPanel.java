/*
 * Swing panel that lists a system's file shares in a sortable multi-select table, with Display,
 * Change, Remove, Refresh and Close buttons. The first activation starts LoadSharesTask, which
 * fills the table model and sets Change and Remove from the user's authorities. RemoveSharesTask
 * removes the selected shares and then calls loadShares again. Button clicks and double clicks go
 * through actionPerformed, and Escape closes the window. Display and Change open a dialog for one
 * share through SpecActions, while Remove acts on every selected row.
 */
package unnamed;

import com.ibm.as400.access.ISeriesNetServerFileShare;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

/**
 *	ShareListPanel
 *
 *	Panel listing the file shares of a system.
 */

public class ShareListPanel extends BasePanel
  implements ActionListener, TableActionListener
{    
    /**
     * Package-visible because the background tasks read them for the authority checks and the
     * connection.
     */
    VDSystem system;
    Main main;
    private SortableTable table = null;
    private FileShareTableModel tableModel = null;
	
    private JButton displayButton;
    /**
     * Package-visible so LoadSharesTask can enable these to match the user's authorities.
     */
    JButton changeButton;
    JButton removeButton;
    private JButton refreshButton;
    private JButton closeButton;

    private ShellContext context;
    private JMenu popupMenu = null;

    /**
     * Guards onActivated so the list loads only once; later loads come from Refresh or after a
     * removal.
     */
    boolean firstShown = true;

    public ShareListPanel(VDSystem system, Main main, ShellContext context)
    {
        super(new BorderLayout(5, 5));

        this.system = system;
        this.main = main;
        this.context = context;
		
        add(buildButtonPanel(), BorderLayout.SOUTH);
		
        createTable();
        add(table.createPanel(), BorderLayout.CENTER);
    }

    private JPanel buildButtonPanel()
    {
        this.displayButton = new JButton("Display");
        displayButton.addActionListener(this);
        this.changeButton = new JButton("Change");
		changeButton.addActionListener(this);
        this.removeButton = new JButton("Remove");
		removeButton.addActionListener(this);
        // Close and Refresh come from ButtonFactory, so actionPerformed compares against their
        // action commands rather than fixed text.
        this.closeButton = ButtonFactory.createCloseButton(this, false);
        this.refreshButton = ButtonFactory.createRefreshButton(this, false);
 
        JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
        // Struts at both ends pad the row of equal-width buttons.
        buttonPanel.add(Box.createHorizontalStrut(1)); 
		buttonPanel.add(displayButton);
        buttonPanel.add(changeButton);
        buttonPanel.add(removeButton);
        buttonPanel.add(refreshButton);
        buttonPanel.add(closeButton);
        buttonPanel.add(Box.createHorizontalStrut(1));

        return buttonPanel;
    }
	
	private void createTable()
	{
		this.tableModel = new FileShareTableModel(this);
		// The model's width spec is passed along with the model so the widths line up with its
		// header names.
		this.table = new SortableTable(this, tableModel.getColumnWidthSpec(), tableModel);
		table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// Multiple selection lets Remove act on several shares at once.
		table.multiSelect = true;
	}
	
	protected FileShareTableModel getTableModel()
	{
        return tableModel;
    }

    final void clearShares()
    {
        getTableModel().setRows(null);
    }

    final void setButtonsEnabled(boolean b)
    {
        // The Close button is left alone, so the panel can still be closed after a denied load.
        displayButton.setEnabled(b);
        changeButton.setEnabled(b);
        removeButton.setEnabled(b);
        refreshButton.setEnabled(b);
    }
	
    final ArrayList getSelectedShares()
    {
        // Selected indexes are view rows; each is mapped to its model row because sorting can
        // reorder the view.
        int rows[] = table.getSelectedRows();
		
        ArrayList list = new ArrayList(rows.length);
		
		for (int row : rows) {
			int modRow = table.toModelRow(row);
			ISeriesNetServerFileShare item = this.tableModel.getShare(modRow);
			
			list.add(item);
		}
        return list;
    }

    /**
     * Load the list of shares in the background.
     */
    final void loadShares()
    {
        new LoadSharesTask(this).startThread();
    }

    /**
     * Remove selected shares.
     */
    private void removeShares()
    {
        // The panel stays busy until RemoveSharesTask.execute clears that state.
        this.setBusyState(true);
        new RemoveSharesTask(this).startThread();
    }

    private void closeDialog()
    {
        SurveyorUtilities.disposeWindow(this);
    }

	@Override
	public String getTitle() 
	{
		return("File Share Manager");
	}

    @Override
    public void onActivated()
    {
        // Load the shares on the first activation only
        if (firstShown) {
            firstShown = false;
            loadShares();
        }
    }

	@Override
	public void handleKey(KeyEvent e, Component comp)
	{
		int keyCode = e.getKeyCode();
		
		if (keyCode==KeyEvent.VK_ESCAPE) {
			closeDialog();
		}
	}

    @Override
    public void actionPerformed(ActionEvent ae)
    {
        String cmd = ae.getActionCommand();

        // Close and Refresh are handled before the selection check, so they work with no row
        // selected.
        if (this.closeButton.getActionCommand().equals(cmd)) {
            closeDialog();
            return;
		}

        if (this.refreshButton.getActionCommand().equals(cmd)) {
            loadShares();
            return;
		}
		
        // Only one row index is read even when several are selected; Display and Change act on
        // that share alone.
        int row = table.getSelectedRow();
        ISeriesNetServerFileShare item = null;
		
        if (row == -1) {
			Window wnd = SwingUtilities.windowForComponent(this);
			MessageDialogs.showMessage(wnd, "Share not selected", "You must select a file share", JOptionPane.INFORMATION_MESSAGE);
            return;
        } else {
            int modRow = table.toModelRow(row);
            item = this.tableModel.getShare(modRow);
        }
		
		// Display, Change and Remove are matched on button text, which is also a JButton's default
		// action command when none is set.
		if ("Change".equals(cmd)) {
            SpecActions.change(this.main, this.context, this, item);
		}
        else  if ("Display".equals(cmd)) {
            SpecActions.view(this.main, this.context, this, item);
        }
        else if ("Remove".equals(cmd)) {
            int result;
			
            // A single selection names the share in the prompt; several get a generic prompt.
            if (table.getSelectedRowCount() == 1) {
                ISeriesNetServerFileShare selectedShare = this.tableModel.getShare(table.toModelRow(table.getSelectedRow()));
                result = MessageDialogs.confirm(this, "Are you sure you want to remove the selected share " + selectedShare.getName());
            } else {
                result = MessageDialogs.confirm(this, "Are you sure you want to remove the selected file shares.");
            }
			
            // Only a Yes goes on to remove.
            if (result != JOptionPane.YES_OPTION)
                return;
				
            // Removal covers all selected rows through getSelectedShares, not just the item read
            // above.
            removeShares();
        }
	}

    @Override
    public void onRowSelected(SortableTable table, int row)
    {
        // Do nothing
    }
	
	@Override
	public void onRowDoubleClicked(SortableTable table,int row)
	{
		// Goes through the Display button so a double click takes the same path as a click,
		// including the selection check.
		displayButton.doClick();
	}
	
	@Override
	public void onRowRightClicked(SortableTable table,int row,int x,int y)
	{
		// The popup is built on the first right click and reused after that.
		if(null == this.popupMenu) {
            this.popupMenu = new JMenu();
            this.popupMenu.add(new DisplayItem(this.main, this.system.getSystem(), this));
            this.popupMenu.add(new ChangeMenuItem(this.main, this.system.getSystem(), this));
            this.popupMenu.add(new RemoveItem(this.main, this.system.getSystem(), this));
		}
		
		// With several rows selected, MenuFactory.enableOnlyDataAreaItems decides which items stay
		// enabled; otherwise every item is enabled.
		if (table.getSelectedRowCount()> 1) {
			MenuFactory.enableOnlyDataAreaItems(this.popupMenu);
		}
		else {
			MenuFactory.setMenuItemsEnabled(this.popupMenu, true);
		}
		
		// Shows the menu's popup at the click position, kept within the screen.
		MenuFactory.showPopupWithinScreen(table, this.popupMenu.getPopupMenu(),x,y);
	}
}
