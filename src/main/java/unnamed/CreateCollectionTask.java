/*
 * Creates an SQL collection in the background for a CreateLibraryPanel and, when remarks were
 * entered, sets the new library's text description with a CHGOBJD command. doInBackground first
 * checks the user's database-maintenance authority and opens a JDBC connection for the panel's
 * system. It then runs the CREATE COLLECTION statement the panel builds and records any failure in
 * failed. execute clears the panel's busy state and, unless failed is set, announces success and
 * closes the panel's window.
 */
package unnamed;

import com.evtenia.surveyor.SurveyorAuthoritiesNew;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JOptionPane;

class CreateCollectionTask extends BackgroundTask
{
  /**
   * Held as a field so the finally block can close it on both the success and the SQLException
   * path.
   */
  Statement statement = null;
  boolean failed = false;
  final CreateLibraryPanel panel;

  CreateCollectionTask(CreateLibraryPanel panel) { this.panel = panel; }

  @Override
  public Object doInBackground()
  {
    if (!panel.app.connectionManager.hasAuthority(panel.system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE))
    {
      MessageDialogs.showSecurityError(panel, panel.system,
        SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE, null);
      return null;
    }

    Connection con =
      panel.app.connectionManager.getJdbcConnection(panel.system);
    if (con == null)
    {
      failed = true;
      panel.setBusyState(false);
      return null;
    }
    try
    {
      statement = con.createStatement();
      String sql = panel.buildCreateCollectionSql();
      statement.execute(sql);

      // For library MYLIB with remarks Test this runs CHGOBJD OBJ(QSYS/MYLIB) OBJTYPE(*LIB)
      // TEXT('Test'). Errors in this step are only printed and leave failed false, so the
      // collection is still reported as created.
      if (!panel.getRemarks().isEmpty())
      {
        try
        {
          StringBuilder sb = new StringBuilder(
              "CHGOBJD OBJ(QSYS/");
          sb.append(panel.libraryNameField.getText().trim() + ")");
          sb.append(" OBJTYPE(*LIB)");
          sb.append(" TEXT('");
          sb.append(panel.getRemarks() + "')");
          String text = sb.toString().trim();
          panel.app.connectionManager.runCommand(panel.system, text, panel,
              false, false, false, false, null, false, null);
        }
        catch (Exception e)
        {
          e.printStackTrace(); 
        }
      }

    } catch (SQLException sqlex) {
      failed = true;
      MessageDialogs.showSqlError(panel, sqlex);
      panel.setBusyState(false);
      return null;
    }
    finally
    {
      // Close errors are swallowed so they cannot replace the outcome already recorded in failed.
      try {
        if (statement != null)
          statement.close();
      } catch (SQLException sqlex) {
      }
    }
   
    return null;
  }

  @Override
  public void execute() {
    panel.setBusyState(false);
    if (!failed) {
      MessageDialogs.showMessage(
          panel, 
          "Collection Created ", 
          "Collection " + panel.libraryNameField.getText() +
          " Created", 
          JOptionPane.INFORMATION_MESSAGE);
      SurveyorUtilities.disposeWindow(panel);
    }

  }

}
