/*
 * A fixed-choice combo box for line leading: an automatic entry, then point values 4.0 to 20.0,
 * converted to and from a float in which 0 stands for automatic.
 */
package unnamed;

import java.awt.Dimension;

import javax.swing.JComboBox;

class LeadingComboBox extends JComboBox {
    final SpoolOptionsPanel owner;

    public LeadingComboBox(SpoolOptionsPanel owner) {
        this.owner = owner;
        this.addItem("*Auto");
        this.addItem("4.0");
        this.addItem("5.0");
        this.addItem("6.0");
        this.addItem("7.0");
        this.addItem("8.0");
        this.addItem("9.0");
        this.addItem("10.0");
        this.addItem("11.0");
        this.addItem("12.0");
        this.addItem("13.0");
        this.addItem("14.0");
        this.addItem("15.0");
        this.addItem("16.0");
        this.addItem("17.0");
        this.addItem("18.0");
        this.addItem("19.0");
        this.addItem("20.0");
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();
        // Only the width is pinned, to 60 pixels; the height stays whatever the superclass
        // computes.
        size.width = 60;
        return size;
    }

    // "*Auto" and unparsable entries map to 0
    public float getLeadingValue() {
        // The first item added, "*Auto", becomes the initial selection, so there is an entry to
        // read from the start.
        String selected = this.getSelectedItem().toString();
        if (!"*Auto".equals(selected)) {
            try {
                return Float.parseFloat(selected);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            return 0.0F;
        } else {
            return 0.0F;
        }
    }

    public void setLeadingValue(float leading) {
        if (leading == 0.0F) {
            this.setSelectedItem("*Auto");
        } else {
            // Float.toString(12.0F) gives "12.0", which matches a list entry; 12.5F gives "12.5",
            // which is not listed, so this non-editable box keeps its current selection.
            this.setSelectedItem(Float.toString(leading));
        }

    }
}
