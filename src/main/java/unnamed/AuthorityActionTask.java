/*
 * Decides off the event thread whether an authority action on a table row may open its editor,
 * then opens it. doInBackground sets allowed and fills users, and execute reads both, so
 * doInBackground must run first; execute clears the busy state even when building the dialog
 * throws.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.Main;

import java.util.Vector;

class AuthorityActionTask extends BackgroundTask
{
Vector users=new Vector();
boolean allowed=false;
final Mode action;
final int row;
final LayoutAuthorityListPanel panel;

AuthorityActionTask(LayoutAuthorityListPanel panel,Mode action,int row)
{
	this.action=action;
	this.panel=panel;
	this.row=row;
}//AuthorityActionTask

@Override
public Object doInBackground()
{
	Main.setBusy(panel,true);
	// VIEW is always allowed, with only the row's own user offered; editing *PUBLIC offers only
	// *PUBLIC. ADD and edits of other users need the connection manager to report duplicates for
	// the session, otherwise allowed stays false and nothing opens.
	if (action==Mode.VIEW)
	{
		allowed=true;
		users.add(panel.getRecordAt(row).getUser());
	}//if
	else if (action==Mode.EDIT && ((panel.getRecordAt(row)).getUser()).equals("*PUBLIC"))
	{
		users.add("*PUBLIC");
		allowed=true;
	}//if
	else if (panel.host.getContext().getManager().connectionManager.hasDuplicates(panel.host.getContext().getSession()))
	{
	    users=panel.host.getContext().getManager().connectionManager.getUserNames(panel.host.getContext().getSession());
	    allowed=true;
	}//else-if
	return null;
}//doInBackground

@Override
public void execute()
{
	try
	{
	    if (allowed)
		{
			FileLayoutAuthorityRecord record=null;
			// ADD never reads row, so a row of -1 is harmless here; its new record has an empty
			// user and timestamp.
			if (action!=Mode.ADD)
				record=panel.getRecordAt(row);
			else
				record=new FileLayoutAuthorityRecord(panel.host.getLayoutReference().getLibrary(),panel.host.getLayoutReference().getFileName(),panel.ownerLabel.getText(),"",panel.host.getLayoutReference().getLayoutName(),null,panel.host.getContext().getSession().getUserID(),"");
	        new PanelDialog(panel,new LayoutAuthorityPanel(action,panel,record,panel.host.getContext().getManager(),panel.host.getContext().getSession(),users),true);
	    }//if
	}//try
	catch (Exception e)
	{
		e.printStackTrace();
	}//catch
	Main.setBusy(panel,false);
}//execute
}//AuthorityActionTask
