/*
 * Displays the contents of a save file: a header block at the top of a split pane and a sortable
 * list of saved objects below it. Loading queries the header entries first and queries the object
 * list only if that succeeds. A double-click or the Members popup item on a physical or logical
 * file queries the member entries, groups them into a map of MemberSet by file name and opens
 * SavedMembersDialog for the chosen file. The member map and prefix are cached between clicks, and
 * load clears them.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

final public class SaveFilePanel extends TabPanel 
	implements TableActionListener
	{
	
	VDSystem system = null;
	
	Main main = null;
	
	ObjectReferenceNew objectRef = null;
	
	SortableTable table = null;
	
	JPanel detailPanel = null;
	
	JSplitPane splitPane = null;
	
	/**
	 * Maps a trimmed file name to its MemberSet. It is filled on the first member lookup and
	 * reused while it is non-empty.
	 */
	HashMap memberMap = null;
	
	/**
	 * Column 1 of the first member row. It is passed to the member dialog as the libr part of its
	 * file label.
	 */
	String memberPrefix = null;
	
	JMenu membersMenu = null;
	
	MembersMenuListener membersAction = null;
	
	public SaveFilePanel(Main pm, VDSystem pSystem, 
			ObjectReferenceNew ref) 
		{
		main = pm;
		system = pSystem;
		objectRef = ref;
		setLayout(new BorderLayout());
		setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		// The table must exist before loadContents fills it. loadContents also creates
		// detailPanel, which the split pane then takes as its top component.
		initTable();
		loadContents();
		JPanel tableView = table.createPanel();
		splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
		splitPane.setOneTouchExpandable(true);
		splitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		splitPane.setTopComponent(detailPanel);
		splitPane.setBottomComponent(tableView);
		add(splitPane, BorderLayout.CENTER);
		JLabel title = new JLabel("Display Save File");
		title.setFont(Main.getDialogBoldFont());
		add(title, BorderLayout.NORTH);
		}
	
	private void initTable()
		{
		table = new SortableTable(
			this, 
			"Object|100|Type|100|Attribute|100|Owner|100|Size|100|Data|100|Save Date|150|Descripton|200");
		table.getColumn("Object").setCellRenderer(new ObjectCellRenderer(this));
		}
	
	private void loadContents()
		{
		try
			{
			Main.setBusy(this, true);
			ResultRows rows =
				main.connectionManager.queryEntries(system, 
						new TypedEntry(objectRef.getObjectName(), objectRef.getLibrary(),
								EntryType.HEADER_TYPE));
			if (rows.hasError())
				{
				// An empty save file is not reported as an error: a message is shown in the header
				// area and the table is emptied.
				if (rows.getError().isNoRecords())
					{
					showMessage("No records in save file");					
					table.clearRows();
					}
				else
					MessageDialogs.showException(this, rows.getError());
				}
			else
				{
				showFileHeader(rows);
				// The object list is queried only after the header has loaded without error.
				rows =
					main.connectionManager.queryEntries(system, 
								new TypedEntry(objectRef.getObjectName(), objectRef.getLibrary(),
										EntryType.LIST_TYPE));
				if (rows.hasError())
					MessageDialogs.showException(this, rows.getError());
				else
					{
					table.setRowsFromList(rows.getRows());
					table.refresh();
					}
				}
			}
		catch (Exception e)
			{
			showError(e.toString(), this);
			}
		finally
			{
			Main.setBusy(this, false);
			}
		}
	
	private void showMessage(String msg)
		{
		// Reuses the existing header panel after emptying it, or creates the panel on first use.
		if (detailPanel != null)
			detailPanel.removeAll();
		else
			ensureDetailPanel();
		JLabel info = new JLabel(msg);
		info.setFont(Main.getDialogBoldFont());
		FormPanel left = new FormPanel(6);
		FormPanel right = new FormPanel(6);
		// Blank labels pad each column to six rows, the same left/right split at six rows that
		// showFileHeader uses.
		left.addComponentAligned(info, true);
		left.addComponentAligned(new JLabel(" "), true);
		left.addComponentAligned(new JLabel(" "), true);
		left.addComponentAligned(new JLabel(" "), true);
		left.addComponentAligned(new JLabel(" "), true);		
		left.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		right.addComponentAligned(new JLabel(" "), true);
		detailPanel.add(left);
		detailPanel.add(right);		
		}
	
	private void ensureDetailPanel()
		{
		if (detailPanel == null)
			{
			detailPanel = new JPanel(new GridLayout(0, 2, 0, 0));
			detailPanel.setBorder(BorderFactory.createEtchedBorder());
			}		
		}
	
	private void showFileHeader(ResultRows rows)
		{
		if (detailPanel != null)
			detailPanel.removeAll();
		else
			ensureDetailPanel();
		FormPanel left = new FormPanel(6);
		FormPanel right = new FormPanel(6);
		Font font = Main.getFontFor(left);
		// Header rows 0 to 5 go to the left column and later rows to the right. Within a row, cell
		// 1 becomes a read-only field and even-numbered cells get the panel font. For row 11, a
		// blank label is added after each of its cells.
		for (int t = 0; t < rows.getRowCount(); t++)
			{
			ArrayList al = rows.getRow(t);
			for (int k = 0; k < al.size(); k++)
				{
				String s = al.get(k).toString();
				JComponent co;
				if (k == 1)
					co = new ReadOnlyField(s);
				else
					co = new JLabel(s, JLabel.LEFT);
				if (k % 2 == 0)
					co.setFont(font);
				if (t < 6)
					left.add(co);
				else
					right.add(co);
				if (t == 11)
					right.add(new JLabel(" "));
				}
			detailPanel.add(left);
			detailPanel.add(right);
			}		
		}
		
	private void showError(String msg, Component or)
		{
		if (msg != null && msg.length() > 0)
			MessageDialogs.showError(or, msg);
		}
	
	@Override
	public void load()
		{
		loadContents();
		// Clearing the map and prefix makes the next member lookup rebuild both from a fresh
		// query.
		if (memberMap != null)
			memberMap.clear();
		memberPrefix = null;
		}
	
	/**
	 * Used as a row action: row is a view row, not a column. The key is that row's object
	 * name.
	 */
	@Override
	public void onRowDoubleClicked(SortableTable table, int row)
		{
		if (table != this.table)
			return;
		// Only *FILE objects with attribute PF or LF get a member dialog.
		if (isPhysicalOrLogicalFile(table, row))
			{
			try
				{
				// The row is converted from view to model before reading, so sorting the table
				// does not change which object is used.
				String key = ((String) table.tableModel.getValueAt(
					table.convertRowIndex(row), 0)).trim();
				String type = getAttribute(table, row);
				Main.setBusy(this, true);
				// Member entries are queried on every call, even when the map is already built;
				// only the grouping into the map is skipped.
				ResultRows rows =
					main.connectionManager.queryEntries(system, 
							new TypedEntry(objectRef.getObjectName(), objectRef.getLibrary(),
									EntryType.MEMBER_TYPE));
				if (rows.hasError())
					{
					if (rows.getError().isNoRecords())
						showMessage("No records in save file");
					else
						MessageDialogs.showException(this, rows.getError());
					}
				else
					{
					if (memberMap == null || memberMap.isEmpty())
						{
						memberMap = new HashMap();
						MemberSet ms = null;
						int count = 0;
						// each file's first row carries its member count, the following rows belong to it
						for (int t = 0; t < rows.getRowCount(); t++)
							{
							ArrayList al = rows.getRow(t);
							if (memberPrefix == null)
								memberPrefix = al.get(1).toString();
							// Example: with member counts of 2 and 1, t=0 starts the first file
							// (count=2), t=1 is added to it, and t=2 starts the second file
							// (count=3).
							if (t == count)
								{
								Integer mmSize = new Integer(al.get(3).toString());
								ms = new MemberSet(this, mmSize);
								ms.add(al.get(2).toString());
								count = t+mmSize.intValue();
								memberMap.put(al.get(0).toString().trim(), ms);
								}
							else
								ms.add(al.get(2).toString());
							}
						}
					Object obj = memberMap.get(key);
					if (obj != null)
						{
						MemberSet ms = (MemberSet) obj;
						new PanelDialog(this, new SavedMembersDialog(this, key, memberPrefix, type, ms), true);
						}
					else
						{
						// A file with no entry in the map still opens the dialog, with an empty
						// set that shows 0 members.
						MemberSet ms = new MemberSet(this, 0);
						new PanelDialog(this, new SavedMembersDialog(this, key, memberPrefix, type, ms), true);
						}
					}
				}
			catch (Exception e)
				{
				showError(e.toString(), this);
				}
			finally
				{
				Main.setBusy(this, false);
				}
			}
		}
	
	/**
	 * Both lookups take a view row in the parameter named column, convert it to a model row and
	 * return the trimmed text of column 1 (type) or column 2 (attribute). A cell that is not a
	 * String throws ClassCastException.
	 */
	final String getObjectType(SortableTable table, int column)
		{
		return ((String) table.tableModel.getValueAt(
			table.convertRowIndex(column), 1)).trim();
		}
	
	final String getAttribute(SortableTable table, int column)
		{
		return ((String) table.tableModel.getValueAt(
				table.convertRowIndex(column), 2)).trim();
		}
	
	private boolean isPhysicalOrLogicalFile(SortableTable table, int column)
		{
		String type = getObjectType(table, column);
		String attr = getAttribute(table, column);
		if (type.equals("*FILE"))
			if (attr.equals("PF")
				|| attr.equals("LF"))
				return true;
		return false;
		}

	@Override
	public void onRowSelected(SortableTable table, int row)
		{
		}
	
	/**
	 * Used as the right-click handler: row is the row index and x, y is the popup position. The
	 * row is stored even when no popup is shown.
	 */
	@Override
	public void onRowRightClicked(SortableTable table, int row, int x, int y)
		{
		if (table != this.table)
			return;
		// The menu and its listener are created once and reused; each right-click only updates the
		// stored row.
		if (membersMenu == null)
			{
			membersMenu = new JMenu();
			JMenuItem item = new JMenuItem("Members");
			membersMenu.add(item);
			membersAction = new MembersMenuListener(this);
			item.addActionListener(membersAction);
			}
		membersAction.setRow(row);
		if (isPhysicalOrLogicalFile(table, row))
			{
			PopupHelper.showPopupWithinScreen(
				table, membersMenu.getPopupMenu(), x, y);
			}
		}
	
	}
