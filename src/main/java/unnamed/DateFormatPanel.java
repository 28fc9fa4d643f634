/*
 * Date format and date separator choosers for ConnectionOptionsPanel; each is a combo box whose
 * labels are translated to and from stored codes by a setter and getter pair. itemStateChanged
 * enables the separator box only for the formats YYDDD, MMDDYY, DDMMYY and YYMMDD. Both separator
 * methods ignore the box while it is disabled, so callers set the format before the separator.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

class DateFormatPanel extends JPanel implements ItemListener {
  JComboBox dateFormatBox = null;
  /**
   * The first entry, "Server default", has no code: getDateFormat returns "" for it and
   * setDateFormat never selects it.
   */
  String dateFormats[] = { "Server default", "YYYY-MM-DD", "MMDDYY", "YYMMDD", "YYDDD", "DDMMYY", "MM/DD/YYYY",
      "DD.MM.YYYY" };
  String dateSeparators[] = { "Server default", "Slash", "Dash", "Period", "Comma", "Space" };
  JComboBox dateSeparatorBox = null;
  final ConnectionOptionsPanel owner;

  /**
   * Creates a new instance of DateFormatPanel
   */
  DateFormatPanel(ConnectionOptionsPanel owner) {
    super();
    this.owner = owner;
    this.setLayout(new FlowLayout(FlowLayout.LEFT));
    this.add(new JLabel("Date Format: "));
    dateFormatBox = new JComboBox(dateFormats);
    dateFormatBox.addItemListener(this);
    this.add(dateFormatBox);
    this.add(new JLabel(" Date Separator: "));
    dateSeparatorBox = new JComboBox(dateSeparators);
    // Starts disabled because the initial format, "Server default", takes no separator.
    dateSeparatorBox.setEnabled(false);
    this.add(dateSeparatorBox);
  }

  public void itemStateChanged(ItemEvent e) {
    // Only SELECTED events from the format box count; the DESELECTED event Swing also fires for
    // the old item is ignored.
    if (e.getSource() == dateFormatBox && e.getStateChange() == ItemEvent.SELECTED) {
      String selectedItem = (String) dateFormatBox.getSelectedItem();
      if (selectedItem.equals("YYDDD") || selectedItem.equals("MMDDYY") || selectedItem.equals("DDMMYY") ||
          selectedItem.equals("YYMMDD")) {
        dateSeparatorBox.setEnabled(true);
      } else {
        dateSeparatorBox.setEnabled(false);
      }
    }
  }

  /**
   * Unknown codes, "" and null included, leave the current selection unchanged. A change of
   * selection fires itemStateChanged, which updates whether the separator box is enabled.
   */
  public void setDateFormat(String dateFormat) {
    if ("iso".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("YYYY-MM-DD");
    } else if ("mdy".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("MMDDYY");
    } else if ("ymd".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("YYMMDD");
    } else if ("julian".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("YYDDD");
    } else if ("dmy".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("DDMMYY");
    } else if ("usa".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("MM/DD/YYYY");
    } else if ("eur".equals(dateFormat)) {
      dateFormatBox.setSelectedItem("DD.MM.YYYY");
    }
  }

  public void setDateSeparator(String separator) {
    // While the current format takes no separator, the stored value is ignored and the box keeps
    // its previous selection.
    if (!dateSeparatorBox.isEnabled()) {
      return;
    }
    if ("/".equals(separator)) {
      dateSeparatorBox.setSelectedItem("Slash");
    } else if ("-".equals(separator)) {
      dateSeparatorBox.setSelectedItem("Dash");
    } else if (".".equals(separator)) {
      dateSeparatorBox.setSelectedItem("Period");
    } else if (",".equals(separator)) {
      dateSeparatorBox.setSelectedItem("Comma");
    } else if (" ".equals(separator)) {
      dateSeparatorBox.setSelectedItem("Space");
    }
  }

  /**
   * Reverse of setDateFormat: for example "MM/DD/YYYY" gives "usa", and "Server default" falls
   * through to "".
   */
  public String getDateFormat() {
    String dFormat = "";
    String selectedItem = (String) dateFormatBox.getSelectedItem();
    if (selectedItem.equals("YYYY-MM-DD")) {
      dFormat = "iso";
    } else if (selectedItem.equals("MMDDYY")) {
      dFormat = "mdy";
    } else if (selectedItem.equals("YYMMDD")) {
      dFormat = "ymd";
    } else if (selectedItem.equals("YYDDD")) {
      dFormat = "julian";
    } else if (selectedItem.equals("DDMMYY")) {
      dFormat = "dmy";
    } else if (selectedItem.equals("MM/DD/YYYY")) {
      dFormat = "usa";
    } else if (selectedItem.equals("DD.MM.YYYY")) {
      dFormat = "eur";
    }
    return dFormat;
  }

  /**
   * Gives "" when the box is disabled or shows "Server default"; with DDMMYY and Period selected
   * it returns ".".
   */
  public String getDateSeparator() {
    String dSeparator = "";
    if (dateSeparatorBox.isEnabled()) {
      String selectedItem = (String) dateSeparatorBox.getSelectedItem();
      if (selectedItem.equals("Slash")) {
        dSeparator = "/";
      } else if (selectedItem.equals("Dash")) {
        dSeparator = "-";
      } else if (selectedItem.equals("Period")) {
        dSeparator = ".";
      } else if (selectedItem.equals("Comma")) {
        dSeparator = ",";
      } else if (selectedItem.equals("Space")) {
        dSeparator = " ";
      }
    }
    return dSeparator;
  }
}
