/*
 * Time format and time separator choosers for ConnectionOptionsPanel, translating combo labels to
 * and from stored codes. Only HHMMSS enables the separator box, and both separator methods ignore
 * the box while it is disabled, so the format is set first. For example, "hms" selects HHMMSS and
 * enables the box; ":" then selects Colon and getTimeSeparator returns ":".
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class TimeFormatPanel extends JPanel implements ItemListener {
  JComboBox timeFormatBox = null;
  String timeFormats[] = { "Server default", "HHMMSS", "HH:MM AM/PM", "HH.MM.SS" };
  String timeSeparators[] = { "Server default", "Colon", "Period", "Comma", "Space" };
  JComboBox timeSeparatorBox = null;
  final ConnectionOptionsPanel owner;

  /**
   * Creates a new instance of TimeFormatPanel
   */
  TimeFormatPanel(ConnectionOptionsPanel owner) {
    super();
    this.owner = owner;
    this.setLayout(new FlowLayout(FlowLayout.LEFT));
    this.add(new JLabel("Time Format: "));
    timeFormatBox = new JComboBox(timeFormats);
    timeFormatBox.addItemListener(this);
    this.add(timeFormatBox);
    this.add(new JLabel(" Time Separator: "));
    timeSeparatorBox = new JComboBox(timeSeparators);
    timeSeparatorBox.setEnabled(false);
    this.add(timeSeparatorBox);
  }

  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events from the format box count; the DESELECTED event for the previous item
    // is ignored.
    if (e.getSource() == timeFormatBox && e.getStateChange() == ItemEvent.SELECTED) {
      String selectedItem = (String) timeFormatBox.getSelectedItem();
      if (selectedItem.equals("HHMMSS")) {
        timeSeparatorBox.setEnabled(true);
      } else {
        timeSeparatorBox.setEnabled(false);
      }
    }
  }

  /**
   * "Server default" maps to ""; for example "HH.MM.SS" gives "iso" and "HH:MM AM/PM" gives "usa".
   */
  public String getTimeFormat() {
    String tFormat = "";
    String selectedItem = (String) timeFormatBox.getSelectedItem();
    if (selectedItem.equals("HHMMSS")) {
      tFormat = "hms";
    } else if (selectedItem.equals("HH:MM AM/PM")) {
      tFormat = "usa";
    } else if (selectedItem.equals("HH.MM.SS")) {
      tFormat = "iso";
    }
    return tFormat;
  }

  /**
   * Unknown codes, "" and null included, leave the selection unchanged; a change of selection
   * fires itemStateChanged.
   */
  public void setTimeFormat(String tFormat) {
    if ("hms".equals(tFormat)) {
      timeFormatBox.setSelectedItem("HHMMSS");
    } else if ("usa".equals(tFormat)) {
      timeFormatBox.setSelectedItem("HH:MM AM/PM");
    } else if ("iso".equals(tFormat)) {
      timeFormatBox.setSelectedItem("HH.MM.SS");
    }
  }

  public String getTimeSeparator() {
    String tSeparator = "";
    // A disabled box or "Server default" gives "".
    if (timeSeparatorBox.isEnabled()) {
      String selectedItem = (String) timeSeparatorBox.getSelectedItem();
      if (selectedItem.equals("Colon")) {
        tSeparator = ":";
      } else if (selectedItem.equals("Period")) {
        tSeparator = ".";
      } else if (selectedItem.equals("Comma")) {
        tSeparator = ",";
      } else if (selectedItem.equals("Space")) {
        tSeparator = " ";
      }
    }
    return tSeparator;
  }

  public void setTimeSeparator(String separator) {
    // While the current format takes no separator, the stored value is ignored and the box keeps
    // its previous selection.
    if (!timeSeparatorBox.isEnabled()) {
      return;
    }
    if (":".equals(separator)) {
      timeSeparatorBox.setSelectedItem("Colon");
    } else if (".".equals(separator)) {
      timeSeparatorBox.setSelectedItem("Period");
    } else if (",".equals(separator)) {
      timeSeparatorBox.setSelectedItem("Comma");
    } else if (" ".equals(separator)) {
      timeSeparatorBox.setSelectedItem("Space");
    }
  }
}
