/*
 * Runnable that clicks the dialog's search button, firing its action.
 */
package unnamed;

class ClickRunnable implements Runnable
{
  final FileSearchWindow dialog;

  ClickRunnable(final FileSearchWindow dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void run()
  {
    dialog.searchButton.doClick();
  }
};
