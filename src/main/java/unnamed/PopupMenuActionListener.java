/*
 * Applies the header popup's commands to the column model. Commands starting with Select All or
 * Deselect All set every flag to true or false, and Toggle inverts every flag.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupMenuActionListener implements ActionListener {

    final ColumnVisibilityPanel panel;

    PopupMenuActionListener(ColumnVisibilityPanel panel) {
        super();
        this.panel=panel;
    }

    public void actionPerformed(ActionEvent e)
    {
        String action = e.getActionCommand();
        if(action.startsWith("Select All") || action.startsWith("Deselect All"))
            panel.columnModel.setAllVisible(action.startsWith("Select All"));
        else
            if(action.equals("Toggle"))
                panel.columnModel.toggleAllVisible();
    }

}
