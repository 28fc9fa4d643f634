/*
 * Task for StartActionListener: doInBackground sets the dialog busy and calls executeAll, and
 * execute clears the busy state again.
 */
package unnamed;

class StartTask extends BackgroundTask {
  final StartActionListener listener;

  StartTask(StartActionListener listener) {
    this.listener = listener;
  }

  @Override
  public Object doInBackground() {
    listener.parent.setBusyState(true);
    listener.parent.executeAll();
    return null;
  }

  @Override
  public void execute() {
    listener.parent.setBusyState(false);
  }
}
