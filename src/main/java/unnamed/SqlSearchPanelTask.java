/*
 * Runs an object search for the dialog in two phases. doInBackground connects, checks authority
 * and library access, validates the reference, searches, and records the outcome in fields.
 * execute then reads those fields to fill the result rows or show an error.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.search.sql.SQLSearchPanelTableType;
import com.evtenia.surveyor.search.sql.SQLSearchReference;

import java.util.AbstractList;

/*  Search/Build --------------------------------------------------------    */
class SqlSearchPanelTask extends BackgroundTask
{
  FileInfoResult result;

  boolean succeeded=false;
  boolean accessGranted=false;
  SQLSearchPanelTableType tableType;
  Exception error;
  final SqlSearchPanel dialog;

  SqlSearchPanelTask(SqlSearchPanel dialog)
  {
    super();
    this.dialog=dialog;
    // Captured at construction, so results land in the row set of the type chosen when the search
    // started.
    tableType=dialog.getTableType();
    error=null;
  }

  public Object doInBackground()
  {
    // Stored on the dialog so execute can name the same system in a security error.
    dialog.systemName=dialog.getSystemName();
    VDSystem sys=dialog.main.findSystem(dialog.systemName);
    succeeded=dialog.main.connectionManager.connect(sys);

    if (succeeded)
    {
      SQLSearchReference ref=dialog.buildReference();

      accessGranted=
          dialog.main.connectionManager.
          isAuthorized(sys,SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);

      // Each check feeds succeeded, so a failure at any step skips the later ones.
      succeeded=accessGranted;

      if (accessGranted)
        succeeded=Main.isLibraryAccessible(dialog.main.connectionManager,sys,ref.getLibrary());

      if (succeeded)
      {
        try
        {
          dialog.validateReference(ref);
        } catch (Exception e)
        {
          error=e;
          succeeded=false;
        }
      }

      if (succeeded)
        result=
            dialog.main.
            connectionManager.searchObjects(sys,ref);
    }

    return null;
  }

  public void execute()
  {
    dialog.setBusyState(false);
    if (succeeded)
    {
      if (result.hasError())
      {
        MessageDialogs.showException(dialog,result.getError());
        // On a search error the old rows are cleared, so stale results are not shown alongside the
        // message.
        dialog.filterRows[tableType.getIndex()].clearRows();
        dialog.filterRows[tableType.getIndex()].refresh();
      } else
      {
        dialog.filterRows[tableType.getIndex()].setRowsFromList((AbstractList)result.getRows());
        dialog.filterRows[tableType.getIndex()].refresh();
      }
      dialog.filterEditor.setObjectCount(dialog.filterRows[tableType.getIndex()].getRowCount());
    } else
    {
      // A validation exception is shown first; otherwise missing authority gives a security error,
      // and a failed connection or inaccessible library shows nothing here.
      if (error!=null)
        MessageDialogs.showException(dialog,error);
      else if (!accessGranted)
        MessageDialogs.showSecurityError(dialog,dialog.main.findSystem(dialog.systemName),SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS,null);
    }
  }
}
