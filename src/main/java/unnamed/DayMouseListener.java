package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;
import javax.swing.MenuSelectionManager;
import javax.swing.border.LineBorder;

class DayMouseListener extends MouseAdapter {

    final DatePicker picker;

    DayMouseListener(DatePicker picker) {
        super();
        this.picker = picker;
    }

    /**
     * Selects the pressed day and, while the popup is shown, writes the
     * date into the text field.
     *
     * @param e mouse event
     */
    public void mousePressed(MouseEvent e) {
        JLabel day = (JLabel) e.getSource();
        // Empty cells are ignored by selectLabel.
        picker.selectLabel(day);

        // Only while the popup is open does a press also close it and write the picked date into
        // the text field as MM-dd-yyyy.
        if (picker.popupMenu != null && picker.popupMenu.isVisible()) {
            // Removes the hover outline before the popup closes.
            day.setBorder(new LineBorder(picker.dayPanel.getBackground()));
            MenuSelectionManager.defaultManager().
                    clearSelectedPath();

            try {
                DateParser parser = new DateParser(picker, picker.month, picker.day,
                        picker.year);
                picker.textField.setText(parser.formatDate());
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Trigger on hovering over a label
     *
     * @param e mouse event
     */
    public void mouseEntered(MouseEvent e) {
        JLabel day = (JLabel) e.getSource();
        if (day != picker.selectedLabel &&
                day.getText().length() > 0) {
            day.setBorder(new LineBorder(picker.selectionBackground));
            day.repaint();
        }

    }

    /**
     * Trigger when cursor exits
     *
     * @param e mouse event
     */
    public void mouseExited(MouseEvent e) {
        JLabel day = (JLabel) e.getSource();
        // A line border in the panel colour keeps the same one-pixel inset as the hover border, so
        // the number does not shift.
        day.setBorder(new LineBorder(picker.dayPanel.getBackground()));
        day.repaint();
    }
}
