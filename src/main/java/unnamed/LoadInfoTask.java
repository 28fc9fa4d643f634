/*
 * doInBackground fetches object details, with the full flag chosen at construction, into result.
 * execute then either sets the owner's busy flag and shows the server message, or shows the
 * details.
 */
package unnamed;

import com.evtenia.surveyor.Main;

class LoadInfoTask extends BackgroundTask
{
	FileDetailList result =null;
	final boolean fullLoad;
	final LibraryDetailsPanel owner;

	LoadInfoTask(LibraryDetailsPanel owner,boolean fullLoad)
	{
		super();
		this.owner=owner;
		this.fullLoad = fullLoad;
	}

	public Object doInBackground()
	  {
		  result = owner.main.connectionManager.getObjectDetails(owner.system,owner.objectRef.getObjectName(),fullLoad);
		  return null;
	  }

	public void execute()
	{
		// A null result means the fetch stored nothing; nothing is shown, but the busy state is
		// still cleared below.
		if(result !=null)
		{
			if(result.hasError())
			{
				owner.busy=true;
        MessageDialogs.confirm(owner, result.getMessage());
			}
			else
			{
				// A full load enables the size and count fields and a quick one disables them.
				owner.setDetailsEnabled(fullLoad);
				owner.showInfo(result.getFirstDetail());
			}
		}
		Main.setBusy(owner,false);
	}

}
