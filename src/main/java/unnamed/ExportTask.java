/*
 * Holds the arguments of one export log entry so FileLogTable.logExport can defer insertExportLog
 * to the Swing event thread through invokeLater; run performs the insert on that thread, where
 * insert errors are only printed.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.exporting.specification.ExportSpecification;

class ExportTask implements Runnable {
   final String userId;
   final String function;
   final ExportSpecification exportSpecification;
   final String completion;
   final FileLogTable owner;

   ExportTask(FileLogTable owner, String userId, String function, ExportSpecification exportSpecification, String completion) {
      this.owner = owner;
      this.userId = userId;
      this.function = function;
      this.exportSpecification = exportSpecification;
      this.completion = completion;
   }

   public void run() {
      this.owner.insertExportLog(this.userId, this.function, this.exportSpecification, this.completion);
   }
}
