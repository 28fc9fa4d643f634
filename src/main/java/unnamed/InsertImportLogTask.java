/*
 * Carries one import log entry so FileLogTable.logImport can defer insertImportLog through
 * SwingUtilities.invokeLater; run performs the insert on the event dispatch thread, where failures
 * are only printed.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

class InsertImportLogTask implements Runnable {
   final String userId;
   final String function;
   final ImportSpecification importSpecification;
   final String completion;
   final FileLogTable owner;

   InsertImportLogTask(FileLogTable owner, String userId, String function, ImportSpecification importSpecification, String completion) {
      this.owner = owner;
      this.userId = userId;
      this.function = function;
      this.importSpecification = importSpecification;
      this.completion = completion;
   }

   public void run() {
      this.owner.insertImportLog(this.userId, this.function, this.importSpecification, this.completion);
   }
}
