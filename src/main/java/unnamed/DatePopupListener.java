/*
 * Opens the picker's calendar popup below the date field whenever the arrow button is pressed.
 * Each press notifies the picker's listeners, syncs the calendar from the typed text, builds the
 * popup once on first use, and shows it under the field panel.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;

class DatePopupListener implements ActionListener {

    final JPanel panel;
    final DatePicker picker;

    DatePopupListener(DatePicker picker, JPanel calPanel) {
        this.picker = picker;
        this.panel = calPanel;
    }

    public void actionPerformed(ActionEvent e) {
        picker.fireDateChanged();
        picker.syncFromText();

        if (picker.popupMenu == null) {
            picker.popupMenu = new JPopupMenu();
            picker.popupMenu.setBorder(new LineBorder(Color.black));
            picker.popupMenu.add(picker.createCalendarPanel());
            picker.popupMenu.setInvoker(panel);
        }

        picker.popupMenu.show(panel, 0, panel.getHeight());
    }
}
