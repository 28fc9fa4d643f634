/*
 * Runs each statement of a KeyValueList in turn against one system on a background thread, writing
 * every outcome to the editor's log. The user's authorities are read first, and statements are
 * refused by their leading keyword. A statement that returns rows opens a SqlResultWindow in a new
 * frame; others report an update count. After an SQLException from an AS400JDBCStatement, the
 * reported syntax error position moves the caret to, or selects, the offending token in the
 * editor. The statement field is shared with cancel, and execute afterwards clears the busy state
 * and shows any stored error.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCStatement;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.Statement;

import javax.swing.text.BadLocationException;

class SqlExecutionTask extends BackgroundTask {

  /**
   * These defaults are overwritten from the user's authorities before any statement runs.
   */
  boolean allowSelect = true;
  boolean allowUpdate = true;
  boolean allowDdl = true;
  boolean allowCall = true;
  boolean logMessages = false;
  /**
   * sqlText is the text actually executed and may be flattened; originalSql keeps the text as
   * read, for the log.
   */
  String sqlText = null;
  String originalSql = null;
  VDSystem system;
  /**
   * getValue gives the text to run; getKey gives the text used to locate the statement in the
   * editor document.
   */
  KeyValueList statements;
  /**
   * Non-null only while a statement is in use, which lets cancel tell whether anything is running.
   */
  Statement statement = null;
  boolean canceling = false;
  /**
   * Set only when a result window can't be built; execute shows it and clears it. It is separate
   * from the local boolean of the same name in doInBackground.
   */
  Exception error = null;
  final SqlEditor editor;

  SqlExecutionTask(SqlEditor editor, VDSystem system, KeyValueList statements) {
    super();
    this.editor = editor;
    this.system = system;
    this.statements = statements;
  }

  /**
   * Does nothing when no statement is active or a cancel is already under way. paintImmediately
   * makes the status text appear now rather than on a later repaint.
   */
  public void cancel() {
    if (statement == null || canceling) {
      return;
    }
    editor.setStatus("Canceling. Please wait.");
    editor.statusBar.paintImmediately(0, 0, editor.statusBar.getWidth(), editor.statusBar.getHeight());
    canceling = true;
    new StatementCancelTask(this).start();
  }

  @Override
  public Object doInBackground() {
    SqlEditor.setRunning(true, editor);
    // If no connection can be made, the running flag is cleared and no statement runs.
    if (!editor.main.connectionManager.ensureConnected(system)) {
      SqlEditor.setRunning(false, editor);
      return null;
    }
    allowSelect = editor.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_SQL);
    allowUpdate = editor.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_SQL_UPDATES);
    allowDdl = editor.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE);
    allowCall = editor.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS);
    logMessages = editor.main.connectionManager.hasAuthority(system, SurveyorAuthoritiesNew.LOG_SELECT_STATMENTS);

    // Set only when stop-on-error is enabled and a statement fails; it is checked at the top of
    // the next pass, so the remaining statements are skipped.
    boolean error = false;
    for (int i = 0; i < statements.size(); i++) {
      if (Main.prefs.isSqlStopOnError() && error) {
        editor.setStatus("Done. ");
        break;
      }
      sqlText = statements.getValue(i);
      originalSql = sqlText;

      if (1 == Main.prefs.getSQLEditorParsing()) {
        //flatten line breaks and tabs to spaces
        sqlText = sqlText.replace('\n', ' ');
        sqlText = sqlText.replace('\r', ' ');
        sqlText = sqlText.replace('\t', ' ');
      }
      editor.setStatus(editor.buildExecutingMessage(sqlText));
      // The keyword checks use trimmed, uppercased text, so "  select * from t" matches SELECT. A
      // refused statement is logged at level 2 and does not trigger stop-on-error.
      String tempStatement = sqlText.trim().toUpperCase();
      if (!allowSelect && (tempStatement.startsWith("SELECT") || tempStatement.startsWith("WITH"))) {
        String msg = MessageDialogs.buildSecurityMessage(system.getUserID(), SurveyorAuthoritiesNew.ALLOWED_SQL, "Select statements.", system.getSystem());
        editor.writeLog(originalSql, msg, 2);
      } else if (!allowCall && tempStatement.startsWith("CALL")) {
        String msg = MessageDialogs.buildSecurityMessage(system.getUserID(), SurveyorAuthoritiesNew.ALLOWED_PROCEDURE_CALLS, "Call Procedures.", system.getSystem());
        editor.writeLog(originalSql, msg, 2);
      } else if (!allowUpdate
              && (tempStatement.startsWith("UPDATE") || tempStatement.startsWith("INSERT") || tempStatement.startsWith("DELETE"))) {
        String msg = MessageDialogs.buildSecurityMessage(system.getUserID(), SurveyorAuthoritiesNew.ALLOWED_SQL_UPDATES, "Update, Delete, or Insert.", system.getSystem());
        editor.writeLog(originalSql, msg, 2);
      } else if (!allowDdl && !tempStatement.startsWith("SELECT")
              && !tempStatement.startsWith("WITH")
              && !tempStatement.startsWith("INSERT")
              && !tempStatement.startsWith("UPDATE")
              && !tempStatement.startsWith("DELETE")
              && !tempStatement.startsWith("CALL")) {
        String msg = MessageDialogs.buildSecurityMessage(system.getUserID(), SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE, "run DDL.", system.getSystem());
        editor.writeLog(originalSql, msg, 2);
      } else {
        statement = null;
        boolean returnValue = false;
        try {
          Connection connection = editor.getConnection();
          if (connection == null) {
            SqlEditor.setRunning(false, editor);
            return null;
          }
          statement = connection.createStatement(
                  ResultSet.TYPE_SCROLL_INSENSITIVE,
                  ResultSet.CONCUR_READ_ONLY);
          editor.debugLog("query=" + sqlText);
          returnValue = statement.execute(sqlText);
          editor.debugLog("retVal=" + returnValue);
          // True means the statement produced a result set; false means an update count.
          if (returnValue) {
            ResultSet rs = statement.getResultSet();
            editor.debugLog("ResultSet");
            SqlResultWindow results = null;
            try {
              results = new SqlResultWindow(editor.main, system, rs, "SQL Query Results", sqlText.replace('\n', ' '), Main.prefs.getSqlResultHeadings());
            } catch (Exception exc) {
              // The failure is kept for execute to show, and returnValue is reset so the finally
              // block closes the statement.
              this.error = exc;
              returnValue = false;
            }
            // The statement stays open after the window is built, because under JDBC closing a
            // statement also closes its result set.
            if (results != null) {
              SurveyorFrame sf = new SurveyorFrame(results, editor.main, editor);
              editor.openFrames.add(sf);
              sf.addWindowListener(editor);
              SQLWarning warning = statement.getWarnings();
              if (warning == null) {
                editor.writeLog(originalSql, "Executed successfully. ", 1);
                if (logMessages) {
                  editor.updateHistory(system, sqlText, "Executed successfully. ");
                }
              } else {
                // Chained warnings are joined with newlines and logged at level 3, before the
                // success line.
                String aMessage = warning.getMessage();
                SQLWarning lastOne = warning.getNextWarning();
                while (lastOne != null) {
                  aMessage = aMessage + "\n" + lastOne.getMessage();
                  lastOne = lastOne.getNextWarning();
                }
                editor.writeLog("", aMessage, 3);
                editor.writeLog(originalSql, "Executed successfully with Warnings. ", 1);
                if (logMessages) {
                  editor.updateHistory(system, sqlText, "Executed successfully with Warnings. ");
                }
              }
            }
          } else {
            // A count of 0 reads as "0 Record(s) affected." for INSERT, UPDATE or DELETE and as
            // plain success otherwise. This path always updates the history, while the result-set
            // path does so only with logMessages.
            int uCount = statement.getUpdateCount();
            String message = null;
            if (uCount == 0) {
              if (tempStatement.startsWith("INSERT")
                      || tempStatement.startsWith("UPDATE")
                      || tempStatement.startsWith("DELETE")) {
                message = uCount + " Record(s) affected. ";
              } else {
                message = "Executed successfully. ";
              }
            } else {
              message = uCount + " Record(s) affected. ";
            }
            editor.writeLog(originalSql, message, 1);
            editor.updateHistory(system, sqlText, message);
          }
        } catch (SQLException sqle) {
          if (Main.prefs.isSqlStopOnError()) {
            error = true;
          }
          try {
            if (statement instanceof AS400JDBCStatement) {
              AS400JDBCStatement jdbcStatement = (AS400JDBCStatement) statement;
              // The reported error position minus one is used as an index into the statement text.
              int scriptPos = jdbcStatement.getPositionOfSyntaxError() - 1;
              String originalString = statements.getKey(i);
              // A statement with no key text falls back to the executed text.
              if (originalString == null) {
                originalString = sqlText;
              }
              // Positions outside the statement text are ignored, and no selection is made.
              if (scriptPos < 0 || scriptPos > originalString.length()) {
                //nothing useful
              } else {
                int offset = scriptPos;
                int startOfStatement = -1;
                boolean forceReselect = false;
                // When the executed text differs from the key text, positions in the two don't
                // line up, so the token must be searched for instead of added directly.
                if (!sqlText.equals(originalString)) {
                  forceReselect = true;
                }
                try {
                  startOfStatement = FindReplacePanel.indexOf(originalString, editor.editor.getDocument());
                  if (startOfStatement >= 0) {
                    if (!forceReselect) {
                      //no comment validation, use simple math
                      offset = offset + startOfStatement;
                      editor.editor.setCaretPosition(offset);
                    }
                  }
                } catch (BadLocationException ble) {
                  ble.printStackTrace();
                }
                StringBuffer badPart = new StringBuffer();
                // The token runs from scriptPos up to the first space or control character (code
                // 0x20 or below).
                if (scriptPos + 1 < editor.editor.getDocument().getLength()) {
                  for (int j = scriptPos; j < originalString.length(); j++) {
                    char c = originalString.charAt(j);
                    if (c <= 0x20) {
                      break;
                    }
                    badPart.append(c);
                  }
                  if (forceReselect) {
                    //edited string != original string, selection will be impacted by comments
                    StringBuffer testString = new StringBuffer();
                    for (int j = scriptPos; j < sqlText.length(); j++) {
                      char c = sqlText.charAt(j);
                      if (c <= 0x20) {
                        break;
                      }
                      testString.append(c);
                    }
                    String buffString = testString.toString();
                    // The token taken from the executed text is searched for in the key text from
                    // scriptPos onward, and the match is selected in the document.
                    int newOffset = originalString.indexOf(buffString, scriptPos);
                    if (startOfStatement > -1 && newOffset > -1) {
                      offset = startOfStatement + newOffset;
                      editor.editor.setCaretPosition(offset);
                      int newEnd = offset + buffString.length();
                      editor.editor.moveCaretPosition(newEnd);
                      editor.editor.getCaret().setSelectionVisible(true);
                    }
                  } else {
                    //edited sql == original sql, offset for matching bad string already set
                    editor.editor.moveCaretPosition(offset + badPart.length());
                    editor.editor.getCaret().setSelectionVisible(true);
                  }
                }
              }

            }
          } catch (SQLException ex) {
            ex.printStackTrace();
          }
          returnValue = false;
          // Chained exceptions are joined with newlines and logged at level 2.
          String msg = sqle.getMessage();
          SQLException lastOne = sqle.getNextException();
          while (lastOne != null) {
            msg = msg + "\n" + lastOne.getMessage();
            lastOne = lastOne.getNextException();
          }
          editor.writeLog(originalSql, msg, 2);
        } finally {
          try {
            // A statement whose results went to a window is left open; any other statement is
            // closed. Nulling it in every case turns cancel into a no-op.
            if (statement == null || returnValue) {
              SqlEditor.setRunning(false, editor);
              editor.setStatus("Ready. ");
            } else {
              statement.close();
            }
          } catch (Exception e) {
            // Ignore
          } finally {
            statement = null;
          }
        }
        editor.setStatus("Done. ");
      }
    }
    // Runs after all statements, or after an early stop, so the running flag is always cleared.
    SqlEditor.setRunning(false, editor);
    editor.setStatus("Ready. ");
    return null;
  }

  @Override
  public void execute() {
    // Resets the busy state and the cancel flag; a stored result-window error is shown once and
    // then cleared.
    Main.setBusy(editor, false);
    canceling = false;
    if (error != null) {
      MessageDialogs.showException(editor, error);
      error = null;
    }
  }
}
