/*
 * Runnable that clicks the dialog's search button in code, firing its listeners as a user click
 * would.
 */
package unnamed;

class SearchButtonClicker implements Runnable
{
  final SqlSearchPanel dialog;

  SearchButtonClicker(SqlSearchPanel dialog)
  {
    this.dialog=dialog;
  }

  public void run()
  {
    dialog.searchButton.doClick();
  }
}
