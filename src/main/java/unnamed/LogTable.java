/*
 * Holds the connection and the split library and table names used by log inserts, and opens log
 * tables by qualified name. createLog checks the object with the CHKOBJ command, then validates an
 * existing table, creates a missing one or gives up, and returns the matching LogTable subclass or
 * null.
 */
package unnamed;

import com.ibm.as400.access.AS400;
import com.ibm.as400.access.AS400Message;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

public class LogTable {
   Connection connection;
   String tableName;
   String libraryName;

   public LogTable(Connection connection, String tableName, String libraryName) {
      this.connection = connection;
      this.tableName = tableName;
      this.libraryName = libraryName;
   }

   /**
    * Closes a statement that may be null; a failed close is only printed.
    */
   static void closeStatement(Statement statement) {
      if(statement != null) {
         try {
            statement.close();
         } catch (SQLException e) {
            e.printStackTrace();
         }
      }
   }

   /**
    * logType 3 makes createLog build an SqlLogTable, so the result is cast to that type.
    */
   public static final SqlLogTable openSourceLog(Connection connection, AS400 system, String qualifiedName) {
      return (SqlLogTable)createLog(connection, system, qualifiedName, 3);
   }

   /**
    * Types 0 to 2 yield a FileLogTable from createLog; a null result passes through the cast
    * unchanged.
    */
   public static final FileLogTable openLog(Connection connection, AS400 system, String qualifiedName, int logType) {
      return (FileLogTable)createLog(connection, system, qualifiedName, logType);
   }

   // logType: 0 = export log, 1 = import log, 2 = export spool log, 3 = SqlLogTable
   public static final LogTable createLog(Connection connection, AS400 system, String qualifiedName, int logType) {
      LogTable logTable = null;

      try {
         // An empty message list is treated as the file existing with the listed authorities; the
         // command runs before the name is split, so it runs even for a name with no slash.
         AS400Message[] messages = IBMiSessionManager.runCommandStatic(system, "CHKOBJ OBJ(" + qualifiedName + ") OBJTYPE(*FILE) AUT(*OBJOPR *READ *ADD)");
         String sqlName = qualifiedName.replace('/', '.');
         // For "MYLIB/MYLOG", sqlName is MYLIB.MYLOG, tableName MYLOG and libraryName MYLIB; a
         // name without a slash makes the library substring throw, so null is returned.
         String tableName = qualifiedName.substring(qualifiedName.indexOf("/") + 1);
         String libraryName = qualifiedName.substring(0, qualifiedName.indexOf("/"));
         if(messages.length == 0) {
            switch(logType) {
            case 0:
               FileLogTable.validateExportLogTable(connection, sqlName);
               break;
            case 1:
               FileLogTable.validateImportLogTable(connection, sqlName);
               break;
            case 2:
               FileLogTable.validateExportSpoolLogTable(connection, sqlName);
               break;
            case 3:
               SqlLogTable.validateLogTable(connection, sqlName);
            }

            // A validation failure throws before this point, so an existing table with the wrong
            // layout yields null rather than a log object.
            if(logType == 3) {
               logTable = new SqlLogTable(connection, tableName, libraryName);
            } else {
               logTable = new FileLogTable(connection, tableName, libraryName);
            }
         } else if(messages[0].getID().equals("CPF9801")) {
            switch(logType) {
            case 0:
               FileLogTable.createExportLogTable(connection, sqlName);
               break;
            case 1:
               FileLogTable.createImportLogTable(connection, sqlName);
               break;
            case 2:
               FileLogTable.createExportSpoolLogTable(connection, sqlName);
               break;
            case 3:
               SqlLogTable.createLogTable(connection, sqlName);
            }

            if(logType == 3) {
               logTable = new SqlLogTable(connection, tableName, libraryName);
            } else {
               logTable = new FileLogTable(connection, tableName, libraryName);
            }
         } else {
            System.err.println("** Error accessing Log File ** " + sqlName);
            System.err.println(messages[0].toString());
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      return logTable;
   }
}
