/*
 * Fetches every library on the system for the List Libraries table, with the manager marked busy
 * while it runs. An error clears the table, and an exception is shown only when the error does not
 * report success.
 */
package unnamed;

class LoadLibraryListTask extends BackgroundTask 
{
    final ListModeChangeListener owner;
    
    ObjectReferenceList result;

    LoadLibraryListTask(ListModeChangeListener lsnr)
    {
	this.owner = lsnr;
    }
    
    @Override
    public Object doInBackground()
    {
	owner.owner.setBusyState(true);
	result = owner.owner.main.connectionManager
		.getLibrariesByObject(owner.owner.getSystem(), LibraryListType.ALL, 
			false);
	return null;
    }
    
    @Override
    public void execute()
    {
	owner.owner.setBusyState(false);
	if (result.hasError()) {
	    if (!result.getError().isSuccess()) {
		MessageDialogs.showException(owner.owner, result.getError());
	    }
	    owner.owner.allLibrariesTable.clearRows();
	}
	else {
	    owner.owner.libraryModel.setObjects(result.toObjectReferences());
	}
    }
}
