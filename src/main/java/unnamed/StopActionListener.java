/*
 * On each action, starts a new StopTask, which marks the owning ProcedureDialog busy and calls its
 * showScript.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopActionListener implements ActionListener {
  final ProcedureDialog parent;

  StopActionListener(ProcedureDialog parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    new StopTask(this).startThread();
  }
}
