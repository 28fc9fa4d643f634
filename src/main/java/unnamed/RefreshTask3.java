package unnamed;

class RefreshTask3
implements Runnable
{
	final FieldEditDialog dialog;
	
	RefreshTask3(FieldEditDialog dialog)
	{
		this.dialog = dialog;
	}

	/**
	 * Hands this dialog to the parent's updateFile when run.
	 */
	public void run()
	{
		dialog.parent.updateFile(dialog);
	}
}  // RefreshTask3
