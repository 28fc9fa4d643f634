/*
 * Sends the panel's *PUBLIC record, with whatever duplicate authorities it now holds, to the
 * connection manager's updateAuthority while the panel is busy; nothing is sent when no *PUBLIC
 * row exists.
 */
package unnamed;

import com.evtenia.surveyor.FileLayoutAuthorityRecord;
import com.evtenia.surveyor.Main;

class DuplicateAuthorityRemover extends BackgroundTask
{
final LayoutAuthorityListPanel panel;

DuplicateAuthorityRemover(LayoutAuthorityListPanel panel)
{
	this.panel=panel;
}//DuplicateAuthorityRemover

@Override
public Object doInBackground()
{
	Main.setBusy(panel,true);
	FileLayoutAuthorityRecord record=panel.getPublicRecord();
	if (record!=null)
		panel.host.getContext().getManager().connectionManager.updateAuthority(panel.host.getContext().getSession(),record);
	return null;
}//doInBackground

@Override
public void execute()
{
	Main.setBusy(panel,false);
}//execute
}//DuplicateAuthorityRemover
