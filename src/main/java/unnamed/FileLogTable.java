/*
 * Creates, validates and writes three kinds of audit log table: export, import and spooled-file
 * export. Each kind has a static create method that runs CREATE TABLE and two LABEL ON statements,
 * a static validate method that selects every expected column, and a log method that either
 * inserts at once on the calling thread or queues an ExportTask, InsertImportLogTask or SpoolTask
 * for the Swing event thread. Inserts target the library and table names held by LogTable, and
 * insert failures are printed rather than thrown.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;
import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.SwingUtilities;

public class FileLogTable extends LogTable {
   public FileLogTable(Connection connection, String tableName, String libraryName) {
      super(connection, tableName, libraryName);
   }

   /**
    * Builds the export log under the dotted name from LogTable.createLog, e.g. MYLIB.MYLOG; the
    * three statements run in order, so a failed CREATE skips the labels, while a failed label
    * leaves the table created. The SQLException reaches the caller after the statement is closed.
    */
   public static void createExportLogTable(Connection connection, String sqlName) throws SQLException {
      // Column order matters: insertExportLog supplies values by position, CURRENT_DATE and
      // CURRENT_TIME first, then ten parameters for USERID through COMPLETION.
      String createSql = "CREATE TABLE " + sqlName + "(" + "LOG_DATE DATE NOT NULL, " + "LOG_TIME TIME NOT NULL, " + "USERID CHAR(10) NOT NULL, " + "FUNCTION CHAR(20) NOT NULL, " + "FILE VARCHAR(128) ALLOCATE (10) NOT NULL, " + "LIBRARY CHAR(10) NOT NULL, " + "MEMBER CHAR(10) NOT NULL, " + "QUERY VARCHAR(500) ALLOCATE (50) NOT NULL, " + "DESTINATION VARCHAR(256) ALLOCATE (50) NOT NULL, " + "TYPE CHAR(15) NOT NULL, " + "AOR CHAR(1) NOT NULL, " + "COMPLETION VARCHAR(100) ALLOCATE (50) NOT NULL)";
      String columnLabelSql = "LABEL ON " + sqlName + "(" + "LOG_DATE IS 'Date of Audit', " + "LOG_TIME IS 'Time of Audit', " + "USERID IS 'User Id', " + "FUNCTION IS 'Export function', " + "FILE IS 'File Name', " + "LIBRARY IS 'Library', " + "MEMBER IS 'Member', " + "QUERY IS 'Query Used', " + "DESTINATION IS 'Destination', " + "TYPE IS 'Export Type', " + "AOR IS 'Append or Replace', " + "COMPLETION IS 'Completion Message')";
      String tableLabelSql = "LABEL ON TABLE " + sqlName + " IS '" + "Surveyor/400" + " Export Log File'";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.executeUpdate(createSql);
         statement.executeUpdate(columnLabelSql);
         statement.executeUpdate(tableLabelSql);
      } catch (SQLException e) {
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * Succeeds only if every listed column exists, so a table with another layout fails here; FETCH
    * FIRST 1 ROWS ONLY limits the check to at most one row, and an empty table still passes.
    */
   public static void validateExportLogTable(Connection connection, String sqlName) throws SQLException {
      String selectSql = "select LOG_DATE, LOG_TIME, USERID, FUNCTION, FILE, LIBRARY, MEMBER, QUERY, DESTINATION, TYPE, AOR, COMPLETION from " + sqlName + " FETCH FIRST 1 ROWS ONLY";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.execute(selectSql);

         try {
            statement.close();
         } catch (SQLException e) {
            e.printStackTrace();
         }
      } catch (SQLException e) {
         // The message is printed and the same exception rethrown, which createLog catches and
         // turns into a null log.
         System.err.println("Selected Export Log table " + sqlName + " is invalid.");
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * With later true the insert is queued with SwingUtilities.invokeLater and runs on the event
    * dispatch thread after pending events; with false it runs now on the caller's thread. Either
    * way no error reaches the caller.
    */
   public void logExport(String userId, String function, ExportSpecification specification, String completion, boolean later) {
      if(later) {
         SwingUtilities.invokeLater(new ExportTask(this, userId, function, specification, completion));
      } else {
         this.insertExportLog(userId, function, specification, completion);
      }

   }

   void insertExportLog(String userId, String function, ExportSpecification specification, String completion) {
      PreparedStatement statement = null;
      try {
         // The date and time come from the database server, and the ten placeholders follow the
         // column order of createExportLogTable.
         statement = this.connection.prepareStatement("INSERT INTO " + this.libraryName.trim() + "." + this.tableName.trim() + " VALUES ( CURRENT_DATE, CURRENT_TIME, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
         String query = "";
         // QUERY is NOT NULL, so a missing query is stored as an empty string.
         if(specification.getQuery() != null) {
            query = specification.getQuery();
         }

         String unused = "";
         String appendOrReplace;
         if(specification.isAppend()) {
            appendOrReplace = "A";
         } else {
            appendOrReplace = "R";
         }

         statement.setString(1, userId);
         statement.setString(2, function);
         statement.setString(3, specification.getMainFile().getFileName());
         statement.setString(4, specification.getMainFile().getLibrary());
         statement.setString(5, specification.getMainFile().getMember());
         statement.setString(6, query);
         statement.setString(7, specification.getDisplayDestination());
         statement.setString(8, specification.getFileFormat().getStringValue());
         statement.setString(9, appendOrReplace);
         statement.setString(10, completion);
         statement.executeUpdate();
         statement.close();
      } catch (SQLException e) {
         // A failed insert is printed and swallowed, so the export itself carries on and the log
         // just lacks the row.
         e.printStackTrace();
      } finally {
         closeStatement(statement);
      }

   }

   /**
    * Same three-step creation as the export log, with SOURCE in place of QUERY and DESTINATION,
    * giving eleven columns and nine insert parameters.
    */
   public static void createImportLogTable(Connection connection, String sqlName) throws SQLException {
      String createSql = "CREATE TABLE " + sqlName + "(" + "LOG_DATE DATE NOT NULL, " + "LOG_TIME TIME NOT NULL, " + "USERID CHAR(10) NOT NULL, " + "FUNCTION CHAR(20) NOT NULL, " + "FILE VARCHAR(128) ALLOCATE (10) NOT NULL, " + "LIBRARY CHAR(10) NOT NULL, " + "MEMBER CHAR(10) NOT NULL, " + "SOURCE VARCHAR(256) ALLOCATE (50) NOT NULL, " + "TYPE CHAR(15) NOT NULL, " + "AOR CHAR(1) NOT NULL, " + "COMPLETION VARCHAR(100) ALLOCATE (50) NOT NULL)";
      String columnLabelSql = "LABEL ON " + sqlName + "(" + "LOG_DATE IS 'Date of Audit', " + "LOG_TIME IS 'Time of Audit', " + "USERID IS 'User Id', " + "FUNCTION IS 'Export function', " + "FILE IS 'File Name', " + "LIBRARY IS 'Library', " + "MEMBER IS 'Member', " + "SOURCE IS 'Source File', " + "TYPE IS 'Import Type', " + "AOR IS 'Append or Replace', " + "COMPLETION IS 'Completion Message')";
      String tableLabelSql = "LABEL ON TABLE " + sqlName + " IS '" + "Surveyor/400" + " Import Log File'";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.executeUpdate(createSql);
         statement.executeUpdate(columnLabelSql);
         statement.executeUpdate(tableLabelSql);
      } catch (SQLException e) {
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * Like the export check, passes only when all eleven import columns exist; the SQLException is
    * printed and rethrown.
    */
   public static void validateImportLogTable(Connection connection, String sqlName) throws SQLException {
      String selectSql = "select LOG_DATE, LOG_TIME, USERID, FUNCTION, FILE, LIBRARY, MEMBER, SOURCE, TYPE, AOR, COMPLETION from " + sqlName + " FETCH FIRST 1 ROWS ONLY";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.execute(selectSql);

         try {
            statement.close();
         } catch (SQLException e) {
            e.printStackTrace();
         }
      } catch (SQLException e) {
         System.err.println("Selected Import Log table " + sqlName + " is invalid.");
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * Same deferral choice as logExport, using InsertImportLogTask when later is true.
    */
   public void logImport(String userId, String function, ImportSpecification specification, String completion, boolean later) {
      if(later) {
         SwingUtilities.invokeLater(new InsertImportLogTask(this, userId, function, specification, completion));
      } else {
         this.insertImportLog(userId, function, specification, completion);
      }

   }

   void insertImportLog(String userId, String function, ImportSpecification specification, String completion) {
      PreparedStatement statement = null;
      try {
         // Nine placeholders follow CURRENT_DATE and CURRENT_TIME, matching the column order of
         // createImportLogTable.
         statement = this.connection.prepareStatement("INSERT INTO " + this.libraryName.trim() + "." + this.tableName.trim() + " VALUES ( CURRENT_DATE, CURRENT_TIME, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
         String appendOrReplace = "";
         // An option that is neither Replace nor Append, including null, leaves AOR as an empty
         // string.
         if(specification.getAppendReplaceOption() == AppendReplace.Replace) {
            appendOrReplace = "R";
         } else if(specification.getAppendReplaceOption() == AppendReplace.Append) {
            appendOrReplace = "A";
         }

         statement.setString(1, userId);
         statement.setString(2, function);
         statement.setString(3, specification.getMainFile().getFileName());
         statement.setString(4, specification.getMainFile().getLibrary());
         statement.setString(5, specification.getMainFile().getMember());
         // SOURCE holds the source file's absolute path, so a relative "data.csv" is stored with
         // the working directory in front.
         statement.setString(6, specification.getSourceFile().getAbsolutePath());
         statement.setString(7, specification.getFileFormat().getStringValue());
         statement.setString(8, appendOrReplace);
         statement.setString(9, completion);
         statement.executeUpdate();
         statement.close();
      } catch (SQLException e) {
         e.printStackTrace();
      } finally {
         closeStatement(statement);
      }

   }

   /**
    * The spool log has JOB, SPLFNUM and SPLFNAME in place of the file columns; creation runs in
    * the same order and fails the same way as the other two create methods.
    */
   public static void createExportSpoolLogTable(Connection connection, String sqlName) throws SQLException {
      String createSql = "CREATE TABLE " + sqlName + "(" + "LOG_DATE DATE NOT NULL, " + "LOG_TIME TIME NOT NULL, " + "USERID CHAR(10) NOT NULL, " + "FUNCTION CHAR(20) NOT NULL, " + "JOB CHAR(28) NOT NULL, " + "SPLFNUM INTEGER NOT NULL, " + "SPLFNAME CHAR(10) NOT NULL, " + "DESTINATION VARCHAR(256) ALLOCATE (50) NOT NULL, " + "TYPE CHAR(15) NOT NULL, " + "AOR CHAR(1) NOT NULL, " + "COMPLETION VARCHAR(100) ALLOCATE (50) NOT NULL)";
      String columnLabelSql = "LABEL ON " + sqlName + "(" + "LOG_DATE IS 'Date of Audit', " + "LOG_TIME IS 'Time of Audit', " + "USERID IS 'User Id', " + "FUNCTION IS 'Export function', " + "JOB IS 'Spooled File Job', " + "SPLFNUM IS 'Spooled File Num', " + "SPLFNAME IS 'Spooled File Name', " + "DESTINATION IS 'Destination', " + "TYPE IS 'Export Type', " + "AOR IS 'Append or Replace', " + "COMPLETION IS 'Completion Message')";
      String tableLabelSql = "LABEL ON TABLE " + sqlName + " IS '" + "Surveyor/400" + " Export Spool Log File'";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.executeUpdate(createSql);
         statement.executeUpdate(columnLabelSql);
         statement.executeUpdate(tableLabelSql);
      } catch (SQLException e) {
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * Passes only when every spool log column exists; a failure is printed and rethrown.
    */
   public static void validateExportSpoolLogTable(Connection connection, String sqlName) throws SQLException {
      String selectSql = "select LOG_DATE, LOG_TIME, USERID, FUNCTION, JOB, SPLFNUM, SPLFNAME, DESTINATION, TYPE, AOR, COMPLETION from " + sqlName + " FETCH FIRST 1 ROWS ONLY";
      Statement statement = null;

      try {
         statement = connection.createStatement();
         statement.execute(selectSql);

         try {
            statement.close();
         } catch (SQLException e) {
            e.printStackTrace();
         }
      } catch (SQLException e) {
         System.err.println("Selected Export Spool Log table " + sqlName + " is invalid.");
         throw e;
      } finally {
         closeStatement(statement);
         statement = null;
      }

   }

   /**
    * Same deferral choice as logExport, using SpoolTask when later is true.
    */
   public void logSpooledExport(String userId, String function, SpooledFile spooledFile, String destination, String type, String completion, boolean later) {
      if(later) {
         SwingUtilities.invokeLater(new SpoolTask(this, userId, function, spooledFile, destination, type, completion));
      } else {
         this.insertSpooledExportLog(userId, function, spooledFile, destination, type, completion);
      }

   }

   final void insertSpooledExportLog(String userId, String function, SpooledFile spooledFile, String destination, String type, String completion) {
      PreparedStatement statement = null;
      try {
         statement = this.connection.prepareStatement("INSERT INTO " + this.libraryName.trim() + "." + this.tableName.trim() + " VALUES ( CURRENT_DATE, CURRENT_TIME, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
         // Formats the job as number/user/name, e.g. 123456/QUSER/QPADEV0001; with a six-character
         // number and ten-character user and name at most, that is 6+1+10+1+10 = 28 characters,
         // the width of JOB.
         String job = spooledFile.getJobNumber() + "/" + spooledFile.getJobUser() + "/" + spooledFile.getJobName();
         statement.setString(1, userId);
         statement.setString(2, function);
         statement.setString(3, job);
         // SPLFNUM is an INTEGER column, so the spooled file number is bound with setInt.
         statement.setInt(4, spooledFile.getNumber());
         statement.setString(5, spooledFile.getName());
         statement.setString(6, destination);
         statement.setString(7, type);
         // AOR is always stored as an empty string for spooled exports.
         statement.setString(8, "");
         statement.setString(9, completion);
         statement.executeUpdate();
         statement.close();
      } catch (SQLException e) {
         // Failures are only printed, as in the other insert methods.
         e.printStackTrace();
      } finally {
         closeStatement(statement);
      }

   }
}
