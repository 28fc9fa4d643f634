/*
 * Runs a file search in two phases that share state through the ready and objectExists fields.
 * doInBackground connects to the system chosen in the dialog and checks object-access authority.
 * Only if that authority is granted does it check whether the typed library is searchable. execute
 * reads those fields, so it depends on doInBackground having run first. When ready, execute
 * gathers filters from each optional criteria tab into a SearchRequest for the dialog; otherwise
 * it clears the busy and refreshing state.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.sql.Date;

// Background task that checks access to the file search on the selected system and then runs the search
class StartFileSearchTask extends BackgroundTask
{
  boolean ready = false;
  boolean objectExists = false;

  final FileSearchWindow dialog;

  StartFileSearchTask(final FileSearchWindow dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public Object doInBackground()
  {
    // This task switches busy and refreshing off again only in the not-ready branch of execute.
    Main.setBusy(dialog,true);
    Main.setRefreshing(true);
    dialog.app.connectionManager.connect(dialog.app.findSystem((String) dialog.systemCombo.getSelectedItem()));
    objectExists = dialog.app.connectionManager.hasAuthority(dialog.app.findSystem((String) dialog.systemCombo.getSelectedItem()),SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS);
    if (objectExists)
    {
      // Reached only with authority, so ready stays false whenever objectExists is false.
      ready = Main.checkSearchable(dialog.app.connectionManager,dialog.app.findSystem((String) dialog.systemCombo.getSelectedItem()),dialog.libraryCombo.getText());
    }
    return null;
  }

  @Override
  public void execute()
  {
    if (ready)
    {
      // These defaults mean no record filter: toYN(false), zero records, and -1 for changedAfter
      // and usedAfter.
      String recordCount = StringUtil.toYN(false);
      int numRecords = 0;
      boolean chRecords = false;
      long changedAfter = -1;
      long usedAfter = -1;
      String recChanged;
      Date recFrom;
      Date recTo;
      int recentDays;

      // A missing or empty date tab means *ALL, with recFrom and recTo sharing one fixed Date
      // instance.
      if (dialog.dateTab != null && !dialog.dateTab.isEmpty())
      {
        recChanged = dialog.dateTab.getDateField();
        recFrom = dialog.dateTab.getFromDate();
        recTo = dialog.dateTab.getToDate();
        recentDays = dialog.dateTab.getDays();
      }
      else
      {
        recChanged = "*ALL";
        recFrom = recTo = new Date(-2208967200000L);
        recentDays = 0;
      }

      long fileMinSize = 0;
      long fileMaxSize = 0;

      // Sizes stay 0 when the size tab is absent or set to all.
      if (dialog.sizeTab != null && !dialog.sizeTab.isAllSelected())
      {
        fileMinSize = dialog.sizeTab.getMinSize();
        fileMaxSize = dialog.sizeTab.getMaxSize();
      }

      String fileOwner = "";

      if (dialog.userTab != null && !dialog.userTab.isAllSelected())
      {
        fileOwner = dialog.userTab.getCreatedBy();
      }

      final FileSearchType type = dialog.typeCombo.getSelectedType();

      // Record filters never apply to DDM searches. With deletions selected, only the deleted
      // percent is sent. Otherwise the minimum and maximum go to changedAfter and usedAfter; for
      // example, min 10 and max 500 give changedAfter 10 and usedAfter 500.
      if (dialog.recordsTab != null && !dialog.recordsTab.isAllSelected() && FileSearchType.DDM != type)
      {
        chRecords = true;
        recordCount = StringUtil.toYN(dialog.recordsTab.isDeletedSelected());
        if (dialog.recordsTab.isDeletedSelected())
        {
          numRecords = dialog.recordsTab.getDeletedPercent();
        }
        else
        {
          changedAfter = dialog.recordsTab.getMinRecords();
          usedAfter = dialog.recordsTab.getMaxRecords();
        }
      }

      String desc = "";
      String descExact = "";

      if (dialog.descriptionTab != null && !dialog.descriptionTab.isAllSelected())
      {
        // Match case sends the text as typed with flag Y; otherwise it is upper-cased with flag N,
        // so Sales becomes SALES.
        if (dialog.descriptionTab.isMatchCase())
        {
          descExact = "Y";
          desc = dialog.descriptionTab.getDescriptionText();
        }
        else
        {
          descExact = "N";
          desc = dialog.descriptionTab.getDescriptionText().toUpperCase();
        }
      }

      dialog.filterEditor.setText("Search in progress. Press ESC to cancel.");

      final FormatType spec;

      // DDM searches use the short-type format; every other type uses both.
      if (FileSearchType.DDM == type)
      {
        spec = FormatType.SHORT_LONG_BOTH_TYPE_SHORT;
      }
      else
      {
        spec = FormatType.SHORT_LONG_BOTH_TYPE_BOTH;
      }

      // A null file name becomes empty; otherwise its identifier quoting is removed, but its case
      // is kept.
      String object = dialog.fileCombo.getText();
      if (object == null)
      {
        object = "";
      }
      else
      {
        object = SqlTypeUtil.unquoteIdentifier(object);
      }

      // A lone * becomes the all-libraries marker, for the file name here and for the library
      // below.
      if (object.equals("*"))
      {
        object = SearchRequest.ALL_LIBRARIES;
      }

      String library = dialog.libraryCombo.getText();
      if (library == null)
      {
        library = "";
      }
      else
      {
        // Unlike the file name, the library is upper-cased before use.
        library = library.toUpperCase();
      }

      if (library.equals("*"))
      {
        library = SearchRequest.ALL_LIBRARIES;
      }

      final SearchRequest tableListing = new SearchRequest(object,library,type,recChanged,recFrom,recTo,recentDays,fileMinSize,
          fileMaxSize,fileOwner,recordCount,numRecords,desc,descExact,spec);
      tableListing.setChangedAfter(changedAfter);
      tableListing.setUsedAfter(usedAfter);
      // The result table depends on whether record filters are active and on the search type.
      dialog.runSearch(dialog.tableIndex(chRecords,type),tableListing);
    }
    else
    {
      // An error appears only when authority is missing; an unsearchable library just ends the
      // busy state.
      if (!objectExists)
      {
        MessageDialogs.showSecurityError(dialog,dialog.app.findSystem((String) dialog.systemCombo.getSelectedItem()),SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS,null);
      }
      Main.setRefreshing(false);
      Main.setBusy(dialog,false);
    }
  }
};
