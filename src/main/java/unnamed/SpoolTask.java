/*
 * Carries one spooled-file export log entry so FileLogTable.logSpooledExport can defer
 * insertSpooledExportLog through SwingUtilities.invokeLater; run performs the insert on the event
 * dispatch thread, where failures are only printed.
 */
package unnamed;

import com.ibm.as400.access.SpooledFile;

class SpoolTask implements Runnable {
   final String userId;
   final String function;
   final SpooledFile spooledFile;
   final String destination;
   final String type;
   final String completion;
   final FileLogTable owner;

   SpoolTask(FileLogTable owner, String userId, String function, SpooledFile spooledFile, String destination, String type, String completion) {
      this.owner = owner;
      this.userId = userId;
      this.function = function;
      this.spooledFile = spooledFile;
      this.destination = destination;
      this.type = type;
      this.completion = completion;
   }

   public void run() {
      this.owner.insertSpooledExportLog(this.userId, this.function, this.spooledFile, this.destination, this.type, this.completion);
   }
}
