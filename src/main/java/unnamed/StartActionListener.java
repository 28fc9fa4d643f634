/*
 * On each action, starts a new StartTask, which marks the owning ProcedureDialog busy and runs its
 * executeAll.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StartActionListener implements ActionListener {
  final ProcedureDialog parent;

  StartActionListener(ProcedureDialog parent) {
    this.parent = parent;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    new StartTask(this).startThread();
  }
}
