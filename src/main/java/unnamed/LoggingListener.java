/*
 * Calls Main.runFeatureLoader on every file-change notification, whatever file name is passed.
 */
package unnamed;

import com.evtenia.surveyor.Main;

public class LoggingListener implements FileChangeListener {
  private String label;

  public LoggingListener(String label) {
    this.label = label;
  }

  @Override
  public void fileChanged(String filename) {
       Main.runFeatureLoader();
  }
}
