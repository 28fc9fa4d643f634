package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

/*  Search/Build --------------------------------------------------------    */
class SearchTask5 extends BackgroundTask
{
  QueryResult result;

  boolean succeeded=false;
  boolean accessGranted=false;
  SQLSearchPanelTableType tableType;
  Exception error;
  final SqlSearchPanel dialog;

  SearchTask5(SqlSearchPanel dialog)
  {
    super();
    this.dialog=dialog;
    // The table type is captured at creation, so results go to the panel chosen when the search
    // started.
    tableType=dialog.getTableType();
    error=null;
  }

  /**
   * Each step runs only if the one before passed: connect, authorization 29, library access,
   * applying the reference, then the query.
   */
  public Object doInBackground()
  {
    dialog.systemName=dialog.getSystemName();
    VDSystem sys=dialog.main.findSystem(dialog.systemName);
    succeeded=dialog.main.connectionManager.canConnect(sys);

    if (succeeded)
    {
      SQLSearchReference ref=dialog.buildReference();

      accessGranted=
          dialog.main.connectionManager.
          isAuthorized(sys,29);

      succeeded=accessGranted;

      if (accessGranted)
        succeeded=Main.isLibraryAccessible(dialog.main.connectionManager,sys,ref.getLibrary());

      if (succeeded)
      {
        try
        {
          dialog.applyReference(ref);
        } catch (Exception e)
        {
          error=e;
          succeeded=false;
        }
      }

      if (succeeded)
        result=
            dialog.main.
            connectionManager.runQuery(sys,ref);
    }

    return null;
  }

  public void execute()
  {
    // The busy state is cleared first, so the dialog is usable again whether or not the search
    // worked.
    dialog.setBusyState(false);
    if (succeeded)
    {
      if (result.hasMessage())
      {
        MessageDialogs.confirm(dialog,result.getMessage());
        dialog.tablePanels[tableType.getIndex()].applySearch();
        dialog.tablePanels[tableType.getIndex()].showResults();
      } else
      {
        dialog.tablePanels[tableType.getIndex()].setResults(result);
        dialog.tablePanels[tableType.getIndex()].showResults();
      }
      dialog.rowCountLabel.setRowCount(dialog.tablePanels[tableType.getIndex()].getRowCount());
    } else
    {
      // An exception takes priority over the security message; other failures show nothing here.
      if (error!=null)
        MessageDialogs.showException(dialog,error);
      else if (!accessGranted)
        MessageDialogs.showSecurityError(dialog,dialog.main.findSystem(dialog.systemName),29,null);
    }
  }
}
