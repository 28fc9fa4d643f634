/*
 * Builds a table of a group's authority records and fills it through refresh, which keeps a
 * records list in the same order as the table's model rows. Edit, View and Delete map the selected
 * view row back to a model row to find the record in that list. Add, Edit and View open a modal
 * LibraryListGroupAuthorityPanel with this panel passed in. Delete calls the connection manager
 * and then reloads. A double click goes through the same action dispatch as the View button.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.librarylist.LibraryListGroupAuthorities;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Lists the authorities that users and groups hold over one library list group, and opens a
 * LibraryListGroupAuthorityPanel to add, edit or view one of them.
 */
public class GroupAuthorityPanel extends BasePanel implements ActionListener, TableActionListener
{
	final Main main;
	final VDSystem system;
	final String group;
	private final SortableTable authorityTable;
	/**
	 * The records shown, in model row order.
	 */
	private ArrayList records = new ArrayList();

	public GroupAuthorityPanel(Main main, VDSystem system, String group)
	{
		this.main = main;
		this.system = system;
		this.group = group;

		setLayout(new BorderLayout(0,5));
		setBorder(BorderFactory.createEmptyBorder(0,10,5,10));
		// The three headers match the three values that refresh puts in each row: user, changed
		// by, changed time.
		authorityTable = new SortableTable(this, "User/Group|120|Changed By|100|Changed|160");
		add(authorityTable.createPanel(), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new SpacedLayout(5));
		buttonPanel.add(ButtonFactory.createNamedButton("Add", this));
		buttonPanel.add(ButtonFactory.createNamedButton("Edit", this));
		buttonPanel.add(ButtonFactory.createNamedButton("View", this));
		buttonPanel.add(ButtonFactory.createNamedButton("Delete", this));
		buttonPanel.add(ButtonFactory.createCloseButton(this));
		add(buttonPanel, BorderLayout.SOUTH);

		// Runs last, after authorityTable is assigned, so the table is filled before the panel is
		// shown.
		refresh();
	}

	@Override
	public String getTitle()
	{
		return "Library List Group Authority - " + group;
	}

	/**
	 * Reads the group's authority records again and shows them.
	 */
	void refresh()
	{
		LibraryListGroupAuthorityRecords map = main.connectionManager.getUserAuthorityGroup(system, group);
		// A null map gives an empty list, so getOwner and getSelectedRecord find no records
		// instead of failing.
		records = map == null ? new ArrayList() : map.getRecords();
		ArrayList rows = new ArrayList();
		for (int i = 0; i < records.size(); i++)
		{
			AuthRecord record = (AuthRecord) records.get(i);
			ArrayList row = new ArrayList();
			row.add(record.getUser());
			row.add(record.getLastModifiedBy());
			row.add(record.getLastModifiedTime());
			rows.add(row);
		}
		// Row i of the table model holds the values of records.get(i), and getSelectedRecord
		// relies on this.
		authorityTable.setRowsFromList(rows);
		authorityTable.refresh();
	}

	/**
	 * The owner of the group, as its records name it; the current user for a group without any.
	 */
	private String getOwner()
	{
		// Takes the owner from the first record. With an empty list it falls back to the current
		// user ID, so Add still has an owner.
		return records.isEmpty() ? system.getUserID() : ((AuthRecord) records.get(0)).getOwner();
	}

	private AuthRecord getSelectedRecord()
	{
		int row = authorityTable.getSelectedRow();
		if (row < 0)
		{
			MessageDialogs.showError(this, "No user or group selected.");
			return null;
		}
		// The view row is converted because sorting can reorder rows. For example, after a sort,
		// view row 0 may be model row 2, which is records.get(2).
		return (AuthRecord) records.get(authorityTable.toModelRow(row));
	}

	private void open(AuthorityMode mode, AuthRecord record)
	{
		new PanelDialog(this, new LibraryListGroupAuthorityPanel(mode, this, record, main, system,
			main.connectionManager.getUserNames(system)), true);
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand();
		if ("Add".equals(command))
		{
			// The new record gets the group's owner from getOwner and the current user ID, and is
			// opened in ADD mode.
			open(AuthorityMode.ADD, new AuthRecord(group, getOwner(), "", system.getUserID(), "",
				new LibraryListGroupAuthorities()));
		}
		else if ("Edit".equals(command) || "View".equals(command))
		{
			AuthRecord record = getSelectedRecord();
			if (record != null)
				open("Edit".equals(command) ? AuthorityMode.EDIT : AuthorityMode.VIEW, record);
		}
		else if ("Delete".equals(command))
		{
			AuthRecord record = getSelectedRecord();
			if (record != null && MessageDialogs.confirm(this, "Delete the authority of " + record.getUser() + "?") == JOptionPane.YES_OPTION)
			{
				try
				{
					main.connectionManager.deleteUserAuthority(system, record);
				}
				catch (Exception ex)
				{
					MessageDialogs.showException(this, ex);
				}
				// Runs whether or not the delete threw, so the table always shows what the server
				// holds afterwards.
				refresh();
			}
		}
		else if ("Close".equals(command))
		{
			SurveyorUtilities.disposeWindow(this);
		}
	}

	@Override
	public void onRowSelected(SortableTable table, int row)
	{
	}

	/**
	 * A double click views the row, as the View button does.
	 */
	@Override
	public void onRowDoubleClicked(SortableTable table, int row)
	{
		// The row argument is not used; the View branch reads the table's current selection
		// instead.
		actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "View"));
	}

	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y)
	{
	}
}
