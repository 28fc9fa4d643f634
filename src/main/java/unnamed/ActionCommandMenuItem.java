/*
 * Menu item built from an Action whose action command is replaced by the given command string.
 */
package unnamed;

import javax.swing.Action;
import javax.swing.JMenuItem;

public class ActionCommandMenuItem extends JMenuItem implements CommandItem {
 public ActionCommandMenuItem(Action action, String command) {
     super(action);
     this.setActionCommand(command);
 }
}
