/*
 * Shows a layout's user and group authorities in a table and runs view, add, edit and delete on
 * them. In mode 0 the rows come from the connection manager and deletes go to the server; in mode
 * 1 the rows come from the records object passed in, which is the Authorities for Duplicate set
 * carried by the *PUBLIC record, and deletes only change that object. A mode 0 panel opens a mode
 * 1 panel in a dialog and, once it closes, either clears the set or pushes the *PUBLIC record
 * through DuplicateAuthorityRemover. View, add and edit go through AuthorityActionTask, which
 * reads rows back with getRecordAt.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorities;
import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.FileLayoutAuthorityRecords;
import com.evtenia.surveyor.Main;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;
import javax.swing.border.TitledBorder;

public class LayoutAuthorityListPanel extends TabPanel implements DialogContent, ActionListener, TableActionListener
{
FileLayoutGeneralPanel host;
/**
 * 0 for the layout's own authorities, 1 for the Authorities for Duplicate dialog; the create
 * methods, reloadAuthorities, size, title and release all branch on it.
 */
int mode;
/**
 * Row source in mode 1; the opening panel passes the same object it attached to the *PUBLIC
 * record, so removals made here change what that record carries.
 */
FileLayoutAuthorityRecords duplicateRecords=null;
JLabel ownerLabel;
SortableTable authorityTable;
JButton viewButton,addButton,editButton,deleteButton,duplicateAuthButton;
JMenu popupMenu=null;
JMenuItem viewMenuItem,editMenuItem,deleteMenuItem;
/**
 * canModify gates the add, edit and delete buttons and popup items; modified and
 * removeAllRequested are read by the opening panel after the mode 1 dialog closes.
 */
private boolean canModify=false,modified=false,removeAllRequested=false;

/**
 * Header of the first column, whose cells hold the whole record object; every record lookup finds
 * that column by this name.
 */
final String userGroupColumn="User/Group";
final String modifiedByColumn="Modified by User ID";
final String modifiedTimeColumn="Modified Time Stamp";

public LayoutAuthorityListPanel(FileLayoutGeneralPanel generalPanel)
{
	this(generalPanel,0,null);
}//LayoutAuthorityListPanel

public LayoutAuthorityListPanel(FileLayoutGeneralPanel generalPanel,int initialMode,FileLayoutAuthorityRecords records)
{
	// mode must be set before the create methods, which add the duplicate, Remove All and Close
	// buttons by it; the table, buttons and owner label must exist before reloadAuthorities fills
	// and enables them.
	host=generalPanel;
	mode=initialMode;
	duplicateRecords=records;
	setLayout(new BorderLayout(0,5));
	add(createAuthorityPanel(), BorderLayout.CENTER);
	setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
	add(createOwnerPanel(), BorderLayout.NORTH);
	reloadAuthorities();
}//LayoutAuthorityListPanel

private JPanel createOwnerPanel()
{
    JPanel pnl=new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel lblOwnerOfLayout=new JLabel("Layout Owner:");
    ownerLabel=new JLabel("");
	lblOwnerOfLayout.setFont(Main.getFontFor(lblOwnerOfLayout));
	pnl.add(lblOwnerOfLayout);
	pnl.add(ownerLabel);
	// Only a mode 0 panel can open the duplicate dialog.
	if (getMode()==0)
	{
		duplicateAuthButton=new JButton("Authorities for Duplicate");
		duplicateAuthButton.setActionCommand("Dup Auth");
		duplicateAuthButton.addActionListener(this);
		pnl.add(duplicateAuthButton);
	}//if
	return pnl;
}//createOwnerPanel

private JPanel createButtonPanel()
{
JPanel pnl=new JPanel(new EqualWidthRowLayout(5));

	viewButton=new JButton("View");
	addButton=new JButton("Add");
	editButton=new JButton("Edit");
	deleteButton=new JButton("Delete");
	viewButton.setMnemonic('V');
	addButton.setMnemonic('A');
	editButton.setMnemonic('E');
	deleteButton.setMnemonic('D');
	viewButton.addActionListener(this);
	viewButton.setActionCommand(Mode.VIEW.toString());
	addButton.addActionListener(this);
	addButton.setActionCommand(Mode.ADD.toString());
	editButton.addActionListener(this);
	editButton.setActionCommand(Mode.EDIT.toString());
	// No action command is set, so Swing reports the button text Delete, which actionPerformed
	// matches.
	deleteButton.addActionListener(this);
	pnl.add(viewButton);
	pnl.add(addButton);
	pnl.add(editButton);
	pnl.add(deleteButton);
	// Mode 1 runs in its own dialog, so it gets Remove All and a Close button.
	if (getMode()==1)
	{
		JButton removeAllButton=new JButton("Remove All");
		removeAllButton.addActionListener(this);
		removeAllButton.setActionCommand("Remove All Dup");
		pnl.add(removeAllButton);
		JButton closeButton=ButtonFactory.createCloseButton(this,false);
		closeButton.addActionListener(this);
		pnl.add(closeButton);
	}//if
	return pnl;
}//createButtonPanel

@Override
public Dimension getPreferredSize()
{
	// Mode 1 uses a fixed dialog size; mode 0 keeps the layout's own.
	if (getMode()==1)
		return new Dimension(627,344);
	else
    	return super.getPreferredSize();
}//getPreferredSize

boolean dupAuthPending=false;
@Override
public void actionPerformed(ActionEvent e)
{
String auxStr=e.getActionCommand();


	if (auxStr.equals("Dup Auth"))
	{
		if (!dupAuthPending)
		{
			// The set is the one stored on the *PUBLIC row; when it is absent the user decides
			// whether to create one.
			FileLayoutAuthorityRecords fileLayoutAuthorityRecords = getPublicDuplicateAuthorities();
			if (fileLayoutAuthorityRecords == null)
			{
				if (JOptionPane.showConfirmDialog(this, "No Authorties for Duplicate are defined for this Layout.\n\nPress Yes to define what authorities this Layout will have when duplicated.\nPress No and the duplicated Layout will retain the authorities of the original Layout when duplicated.", "Define Authorties for Duplicate", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.YES_OPTION)
					return;
				FileLayoutAuthorityRecord fileLayoutAuthorityRecord= getPublicRecord();
				if (fileLayoutAuthorityRecord==null)
					return;
				// The seed copies library, file, owner, user, layout and change user from *PUBLIC
				// with fresh authorities and an empty timestamp, and its set is attached to
				// *PUBLIC before the dialog shows it; with no *PUBLIC row nothing opens.
				FileLayoutAuthorityRecord seedRecord=new FileLayoutAuthorityRecord(fileLayoutAuthorityRecord.getLibrary(),fileLayoutAuthorityRecord.getFile(),fileLayoutAuthorityRecord.getOwner(),fileLayoutAuthorityRecord.getUser(),fileLayoutAuthorityRecord.getLayoutName(),new FileLayoutAuthorities(),fileLayoutAuthorityRecord.getChangeUser(),"");
				fileLayoutAuthorityRecords = new FileLayoutAuthorityRecords(seedRecord);
				setPublicDuplicateAuthorities(fileLayoutAuthorityRecords);
			}
			LayoutAuthorityListPanel duplicatePanel = new LayoutAuthorityListPanel(host,1,fileLayoutAuthorityRecords);
			// The flags are read as soon as this constructor returns, so this relies on the dialog
			// blocking until the duplicate panel closes. Remove All takes precedence over
			// modified.
			new PanelDialog(this,duplicatePanel,true);
			if (duplicatePanel.isRemoveAllRequested())
				resetDuplicateAuthorities();
			else if (duplicatePanel.isModified())
				removeDuplicateAuthorities();
			return;
		}
		else
		{
			try
			{
				setPublicDuplicateAuthorities(getPublicRecordCopy());
			}//try
			catch (Exception ex)
			{
				ex.printStackTrace();
			}//catch
			dupAuthPending=false;
		}//if-else
	}//if
	else if (auxStr.equals("Close"))
	{
		SurveyorUtilities.disposeWindow(this);
		return;
	}//if
	else if (auxStr.equals("Remove All Dup"))
	{
		// Only sets the flag and closes; the opening panel performs the reset.
		if (JOptionPane.showConfirmDialog(this, "Are you sure you want to remove all Authorities for Duplicate?\nWhen this Layout is duplicated, the duplicated Layout will retain the authorities of the original Layout.", "Remove All Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE)==JOptionPane.YES_OPTION)
		{
			removeAllRequested=true;
			SurveyorUtilities.disposeWindow(this);
		}//if
		return;
	}//if
	// May be -1; ADD runs anyway because AuthorityActionTask never reads the row for ADD, while
	// every other command first needs a selection.
	int selectedRowIndex=authorityTable.getSelectedRow();
	if (auxStr.equals(Mode.ADD.toString()))
		runAuthorityAction(selectedRowIndex,Mode.ADD);
	else
	{
		if (selectedRowIndex==-1)
			MessageDialogs.showMessage(  SwingUtilities.windowForComponent(this),"No User Selected Error","Please select a user",JOptionPane.ERROR_MESSAGE);
		else
		{   if (auxStr.equals("Delete"))
				deleteSelectedRecords();
			else if (auxStr.equals(Mode.EDIT.toString()))
				runAuthorityAction(selectedRowIndex,Mode.EDIT);
			else if (auxStr.equals(Mode.VIEW.toString()))
				runAuthorityAction(selectedRowIndex,Mode.VIEW);
		}//if-else
	}//if-else
}//actionPerformed

private void runAuthorityAction(int row,Mode mode)
{
		new AuthorityActionTask(this, mode, row).startThread();
}//runAuthorityAction

private void deleteSelectedRecords()
{
	FileLayoutAuthorityRecord[] records=getSelectedRecords();
	if (records==null)
		MessageDialogs.showMessage(SwingUtilities.windowForComponent(this),"Delete File Layout Authority","No user(s) selected for delete operation",JOptionPane.ERROR_MESSAGE);
	else
	{
		//check to make sure not PUBLIC
		for (int index=0;index<records.length;index++)
			if (records[index].getUser().equals("*PUBLIC"))
			{
				// Any *PUBLIC row in the selection aborts the whole delete before confirmation is
				// asked.
				MessageDialogs.showMessage(SwingUtilities.windowForComponent(this),"Delete File Layout Authority","Not allowed to delete *PUBLIC",JOptionPane.ERROR_MESSAGE);
				return;
			}//if
		// One confirmation covers the whole selection: it is asked on the first pass and its
		// answer reused, naming the user only when one row is selected. With three rows, No skips
		// all three; Yes deletes and reloads three times.
		int answer=JOptionPane.YES_OPTION;
		boolean confirmation=false;
		for (int row=0,count=records.length;row<records.length;row++)
		{
			FileLayoutAuthorityRecord record=records[row];
			if (!confirmation)
			{
				String message="";
				if (count==1)
					message="Are you sure you want to delete user "+record.getUser()+"?";
				else
					message="Are you sure you want to delete the selected users?";
				answer=JOptionPane.showConfirmDialog(this,message,"Delete Confirmation",JOptionPane.YES_NO_OPTION,JOptionPane.QUESTION_MESSAGE);
				confirmation=true;
			}//if
			if (answer==JOptionPane.YES_OPTION)
			{
				if (getMode()==0)
				{
					try
					{
						// A server failure stops the loop, leaving earlier rows of the selection
						// already deleted.
						host.getContext().getManager().connectionManager.deleteLayoutAuthority(host.getContext().getSession(),record);
					}
					catch (Exception e)
					{
						MessageDialogs.showMessage(this,"Delete Failed",MessageDialogs.formatText(e.getMessage()),JOptionPane.ERROR_MESSAGE);
						return;
					}//catch
				}
				else//DUPLICATE MODE
					getDuplicateRecords().removeFileLayoutAuthorityRecord(record);
				// The array was taken before the loop, so reloading the table between deletes does
				// not shift the remaining records.
				reloadAuthorities();
			}//if
		}//for
	}//if-else
}//deleteSelectedRecords

public FileLayoutAuthorityRecord getRecordAt(int rowIndex)
{
	// The User/Group cell holds the record object itself, not a name string.
	return (FileLayoutAuthorityRecord)authorityTable.model.getValueAt(rowIndex, authorityTable.getColumnIndex(userGroupColumn));
}//getRecordAt

public FileLayoutAuthorityRecord[] getSelectedRecords()
{
int[] selectedRows=authorityTable.getSelectedRows();

	// Returns null rather than an empty array when nothing is selected; deleteSelectedRecords
	// relies on that.
	if (selectedRows.length==0)
		return null;
	FileLayoutAuthorityRecord[] records=new FileLayoutAuthorityRecord[selectedRows.length];
	for (int i=0;i<selectedRows.length;i++)
		records[i]=(FileLayoutAuthorityRecord)authorityTable.model.getValueAt(selectedRows[i],authorityTable.getColumnIndex(userGroupColumn));
	return records;
}//getSelectedRecords

public FileLayoutAuthorityRecords getPublicRecordCopy()
{
FileLayoutAuthorityRecord record;

	for (int row=0;row<authorityTable.getRowCount();row++)
	{
		// Wraps a clone of the first *PUBLIC row in a new set rather than the table's own record;
		// null when there is no *PUBLIC row.
		record=(FileLayoutAuthorityRecord)authorityTable.model.getValueAt(row,authorityTable.getColumnIndex(userGroupColumn));
		if (record.getUser().equals("*PUBLIC"))
			return new FileLayoutAuthorityRecords((FileLayoutAuthorityRecord)record.clone());
	}//for
	return null;
}//getPublicRecordCopy


public FileLayoutAuthorityRecords getPublicDuplicateAuthorities()
{
	// Returns the set stored on the first *PUBLIC row, which may itself be null; also null when no
	// *PUBLIC row exists.
	for (int i=0;i<authorityTable.getRowCount();i++)
	{
		FileLayoutAuthorityRecord record=(FileLayoutAuthorityRecord)authorityTable.model.getValueAt(i, authorityTable.getColumnIndex(userGroupColumn));
		if (record.getUser().equals("*PUBLIC"))
			return record.getFileLayoutAuthorities().getDuplicateAuthorities();
	}//for
	return null;
}//getPublicDuplicateAuthorities

public FileLayoutAuthorityRecord getPublicRecord()
{
	for (int i=0;i<authorityTable.getRowCount();i++)
	{
		FileLayoutAuthorityRecord record=(FileLayoutAuthorityRecord)authorityTable.model.getValueAt(i, authorityTable.getColumnIndex(userGroupColumn));
		if (record.getUser().equals("*PUBLIC"))
			return record;
	}//for
	return null;
}//getPublicRecord

public void removeDuplicateAuthorities()
{
	// Pushes the *PUBLIC record to the server in the background; when its set was cleared first,
	// as resetDuplicateAuthorities does, the pushed record carries none.
	new DuplicateAuthorityRemover(this).startThread();
}//removeDuplicateAuthorities

public void setPublicDuplicateAuthorities(FileLayoutAuthorityRecords records)
{
	// Applies to each *PUBLIC row, not just the first; passing null detaches the set.
	for (int i=0;i<authorityTable.getRowCount();i++)
	{
		FileLayoutAuthorityRecord record=(FileLayoutAuthorityRecord)authorityTable.model.getValueAt(i, authorityTable.getColumnIndex(userGroupColumn));
		if (record.getUser().equals("*PUBLIC"))
			record.getFileLayoutAuthorities().setDuplicateAuthorities(records);
	}//for
}//setPublicDuplicateAuthorities

public void reloadAuthorities()
{
	Main.setBusy(this,true);
	try
	{
		FileLayoutAuthorityRecords records;
		// Rows come from duplicateRecords in mode 1 and from the server for the host's layout in
		// mode 0.
		if (getMode() == 1)
			records = getDuplicateRecords();
		else
			records = host.getContext().getManager().connectionManager.loadAuthorities(host.getContext().getSession(), host.getLayoutReference());
		if (records != null)
		{
			// Each row is the record, then 19 Booleans, then change user and timestamp: 22 cells
			// whose order must match the 22 headers in createTablePanel. The owner label is taken
			// from the first record only.
			ArrayList<ArrayList<Object>> list = new ArrayList<ArrayList<Object>>(records.getNumberOfRecords());
			int i = 0;
			for (Iterator iterator = records.getIterator(); iterator.hasNext(); i++)
			{
				FileLayoutAuthorityRecord record = (FileLayoutAuthorityRecord) iterator.next();
				ArrayList<Object> aList = new ArrayList<Object>();
				if (i==0)
					ownerLabel.setText(record.getOwner());
				aList.add(record);
				FileLayoutAuthorities fileLayoutAuthorities = record.getFileLayoutAuthorities();
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isExclude()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyAuthority()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isDeleteLayout()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isUpdateLayout()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isDuplicateLayout()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isAddRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isChangeRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isDeleteRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isUnDeleteRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyFilter()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyFieldLayout()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyVisibleFields()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyProtectedFields()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isModifyFilterFields()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isOpenWithoutFilter()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isExportRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isPrintRecords()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isSelectMembers()));
				aList.add(Boolean.valueOf(fileLayoutAuthorities.isSelectFormats()));
				aList.add(record.getChangeUser());
				aList.add(record.getChangeTimestamp());
				list.add(aList);
			}//for
			// When records is null the table keeps its previous rows.
			authorityTable.setRowsFromList(list);
			authorityTable.refresh();
		}//if
		if (getMode()==0)
        {
		    // In mode 0 the session user's own authorities decide whether add, edit and delete are
		    // enabled and whether duplicate authorities may be set; mode 1 is always editable.
		    FileLayoutAuthorities aFileLayoutAuthorities = records.getUserAuthorities(host.getContext().getManager().connectionManager, host.getContext().getSession(), host.getContext().getSession().getUserID());
            canModify=aFileLayoutAuthorities.isModifyAuthority();
            addButton.setEnabled(canModify);
            editButton.setEnabled(canModify);
            deleteButton.setEnabled(canModify);
            duplicateAuthButton.setEnabled(aFileLayoutAuthorities.canSpecifyDuplicateAuthorities());
		}
                    else if (getMode()==1)
        	canModify=true;
	}//try
	catch (Exception e)
	{
		// Load errors are only printed, and busy is still cleared below.
		e.printStackTrace();
	}//catch
	Main.setBusy(this,false);
}//reloadAuthorities

public int getMode()
{
	return mode;
}//getMode

private JPanel createAuthorityPanel()
{
JPanel pnl=new JPanel(new BorderLayout(0,5));

	TitledBorder titledBdr=BorderFactory.createTitledBorder
	(BorderFactory.createEtchedBorder(),"Layout Authority - User/Group Management");
	CompoundBorder bdr=BorderFactory.createCompoundBorder(titledBdr,BorderFactory.createEmptyBorder(0,5,10,5));
	titledBdr.setTitleFont(Main.getDialogBoldFont());
	pnl.setBorder(bdr);
	pnl.add(createTablePanel(),BorderLayout.CENTER);
	pnl.add(createButtonPanel(),BorderLayout.SOUTH);
	return pnl;
}//createAuthorityPanel

private Container createTablePanel()
{
	// Columns must stay in the same order as the row cells built by reloadAuthorities.
	authorityTable=new SortableTable(this,
	userGroupColumn+"|150"+
	"|Exclude|100"+
	"|Modify Layout Authority|150"+
	"|Delete Layout|100"+
	"|Update Layout|100"+
	"|Duplicate Layout|100"+
	"|Add Records|100"+
	"|Change Records|100"+
	"|Delete Records|100"+
	"|Undelete Records|100"+
	"|Modify Filter|100"+
	"|Modify Field Layout|100"+
	"|Modify Visible Fields|100"+
	"|Modify Protected Fields|100"+
	"|Modify Filter Fields|100"+
	"|Open Without Filter|100"+
	"|Export Records|100"+
	"|Print Records|100"+
	"|Select Members|100"+
	"|Select Formats|100"+
	"|"+modifiedByColumn+"|200"+
	"|"+modifiedTimeColumn+"|200");
	authorityTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	// Multiple selection lets Delete act on several users at once; view and edit use
	// getSelectedRow.
	authorityTable.multiSelect=true;
	return authorityTable.createPanel();
}//createTablePanel

public FileLayoutAuthorityRecords getDuplicateRecords()
{
	return duplicateRecords;
}//getDuplicateRecords

public void resetDuplicateAuthorities()
{
	// Clears the set both here and on *PUBLIC, then pushes *PUBLIC without it.
	duplicateRecords=null;
	setPublicDuplicateAuthorities(null);
	removeDuplicateAuthorities();
}//resetDuplicateAuthorities

public boolean isModified()
{
	return modified;
}//isModified

public boolean isRemoveAllRequested()
{
	return removeAllRequested;
}//isRemoveAllRequested

@Override
public void load()
{
	host.load();
}//load

@Override
public void onRowSelected(SortableTable sortableTable, int row)
{
}//onRowSelected

@Override
public void onRowDoubleClicked(SortableTable sortableTable, int row)
{
	// A double-click acts like pressing View on the selected row.
	viewButton.doClick();
}//onRowDoubleClicked

@Override
public void onRowRightClicked(SortableTable sortableTable, int row,int x,int y)
{
	// Built once on the first right-click and reused; the items carry no action command, so their
	// text, copied from the buttons, is what actionPerformed receives.
	if (popupMenu==null)
	{
		popupMenu=new JMenu();
		viewMenuItem=new JMenuItem(viewButton.getText());
		viewMenuItem.addActionListener(this);
		editMenuItem=new JMenuItem(editButton.getText());
		editMenuItem.addActionListener(this);
		deleteMenuItem=new JMenuItem(deleteButton.getText());
		deleteMenuItem.addActionListener(this);
		popupMenu.add(viewMenuItem);
		popupMenu.add(editMenuItem);
		popupMenu.add(deleteMenuItem);
	}//if
	// View and Edit act on one row, so they are disabled when two or more rows are selected;
	// Delete follows canModify regardless.
	if (sortableTable.getSelectedRowCount()<2)
	{
		viewMenuItem.setEnabled(true);
		editMenuItem.setEnabled(canModify);
	}//if
	else
	{
		viewMenuItem.setEnabled(false);
		editMenuItem.setEnabled(false);
	}//if-else
	deleteMenuItem.setEnabled(canModify);
	MenuFactory.showPopupWithinScreen(sortableTable,popupMenu.getPopupMenu(),x,y);
}//onRowRightClicked

@Override
public void onActivated()
{
}//onActivated

public static String getAuthorityName(int authority)
{
    // Codes map to the authority column names; 0, 15 to 18 and any other unlisted code give an
    // empty string, while 7, for example, gives Export Records.
    switch (authority)
    {
       	case 1:
    		return "Modify Filter";
        case 2:
    		return "Modify Field Layout";
        case 3:
    		return "Add Records";
        case 4:
    		return "Change Records";
        case 5:
    		return "Delete Records";
        case 6:
    		return "Undelete Records";
        case 7:
    		return "Export Records";
        case 8:
    		return "Print Records";
        case 9:
    		return "Select Members";
        case 10:
    		return "Select Formats";
        case 11:
    		return "Delete Layout";
        case 12:
    		return "Update Layout";
        case 13:
    		return "Modify Layout Authority";
        case 14:
    		return "Open Without Filter";
        case 19:
    		return "Duplicate Layout";
    }//switch
	return "";
}//getAuthorityName

public static void showAuthorityError(Component component,String user,int authority)
{
String auxStr="User "+user+" is not authorized to function.";

	// Code 0 is reported as exclusion from all functions; any other code names the required
	// authority, so 13 asks for Modify Layout Authority.
	if (authority==0)
		auxStr+="\nUser has been Exlcuded from all functions.";
	else
		auxStr+="\n'"+getAuthorityName(authority)+"' Layout authority is required.";
	MessageDialogs.showMessage(component,"Layout Security Error ",auxStr,JOptionPane.ERROR_MESSAGE);
}//showAuthorityError

@Override
public boolean canClose()
{
	return false;
}//canClose

@Override
public JButton getDefaultButton()
{
	return null;
}//getDefaultButton

@Override
public String getTitle()
{
	// Only mode 1 has its own title, built from the session's system and the current layout's
	// name; the cast requires the current layout to be a FileLayoutReference.
	if (getMode() == 1)
		return "Authorities for Duplicate - "+host.getContext().getSession().getSystem()+" "+((FileLayoutReference)host.getContext().getCurrentLayout()).getLayoutName();
	else
		return null;
}//getTitle

@Override
public void handleKey(KeyEvent event, Component component)
{
}//handleKey

@Override
public void release()
{
	// Any call marks a mode 1 panel modified, whether or not rows changed; the opening panel then
	// pushes *PUBLIC unless Remove All was requested.
	if (getMode() == 1)
		modified=true;
}//release

}//LayoutAuthorityListPanel
