/*
 * Task for StopActionListener: doInBackground sets the dialog busy and calls showScript, and
 * execute clears the busy state again.
 */
package unnamed;

class StopTask extends BackgroundTask {
  final StopActionListener listener;

  StopTask(StopActionListener listener) {
    this.listener = listener;
  }

  @Override
  public Object doInBackground() {
    listener.parent.setBusyState(true);
    listener.parent.showScript();
    return null;
  }

  @Override
  public void execute() {
    listener.parent.setBusyState(false);
  }
}
