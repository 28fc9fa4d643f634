/*
 * Background save for LibraryListGroupAuthorityPanel. doInBackground marks the panel busy and adds
 * or changes the built record by mode, keeping any exception. execute shows that error or closes
 * the panel.
 */
package unnamed;

class SaveAuthorityTask extends BackgroundTask
{
	Exception error = null;
	final LibraryListGroupAuthorityPanel dialog;

	SaveAuthorityTask(LibraryListGroupAuthorityPanel dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public Object doInBackground()
	{
		dialog.setBusyState(true);
		try
		{
			if (dialog.mode == AuthorityMode.ADD)
				dialog.main.connectionManager.addAuthority(dialog.system, dialog.buildAuthority());
			else if (dialog.mode == AuthorityMode.EDIT)
				dialog.main.connectionManager.changeAuthority(dialog.system, dialog.buildAuthority());
		}
		catch (Exception e)
		{
			this.error = e;
		}
		return null;
	}

	@Override
	public void execute()
	{
		boolean success = true;
		if (error != null)
		{
			MessageDialogs.showException(dialog, error, true);
			success = false;
		}
		dialog.setBusyState(false);
		if (success)
			SurveyorUtilities.disposeWindow(dialog);
		// refresh runs whether or not the save failed.
		dialog.owner.refresh();
	}
}
