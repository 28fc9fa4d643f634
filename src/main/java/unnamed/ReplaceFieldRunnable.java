/*
 * Hands its dialog to the dialog parent's updateFile whenever run is called.
 */
package unnamed;

class ReplaceFieldRunnable
implements Runnable
{
	final FieldEditDialog dialog;
	
	ReplaceFieldRunnable(FieldEditDialog dialog)
	{
		this.dialog = dialog;
	}

	public void run()
	{
		dialog.parent.updateFile(dialog);
	}
}  // ReplaceFieldRunnable
