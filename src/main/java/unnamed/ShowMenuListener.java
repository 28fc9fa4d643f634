/*
 * Opens the Variables button's popup menu at the button's right edge and top when the button is
 * pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ShowMenuListener implements ActionListener {
      final ExcelHeaderFooterPanel owner;
      final VariablesButton button;

      ShowMenuListener(VariablesButton button, ExcelHeaderFooterPanel owner){
          this.button=button;
          this.owner=owner;
      }

      public void actionPerformed(ActionEvent e) {
          button.menu.show(button, button.getSize().width,0);
      }



}
