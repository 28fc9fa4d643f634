/*
 * Swing panel that edits a JDBCConnectionProperties object: the translate-binary flag, decimal
 * symbol, date and time formats and separators, and optionally the naming mode and library list.
 * The constructor builds the widgets first, and then loadFromProperties copies the stored values
 * into them. getProperties runs saveToProperties, which writes the widget state back into that
 * same object, and returns it. Date and time settings go through DateFormatPanel and
 * TimeFormatPanel, which translate between combo labels and stored codes. allowNaming decides both
 * whether the naming and library widgets are built and whether load and save touch them.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.JDBCConnectionProperties;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Connection panel.
 */
public class ConnectionOptionsPanel extends JPanel {
  /**
   * The object the widgets are loaded from and later written into by getProperties; an instance
   * given to the constructor or to setProperties is the one modified.
   */
  private JDBCConnectionProperties connectionProperties = null;
  private JCheckBox translateBinaryBox = null;
  private JComboBox decimalSymbolBox = null;
  private DateFormatPanel dateFormatPanel = null;
  private TimeFormatPanel timeFormatPanel = null;
  private JRadioButton sqlNamingButton = null;
  private JRadioButton systemNamingButton = null;
  private InputTextField libraryListField = null;
  /**
   * Set false by hideNamingOptions, so later loads and saves skip the naming and library widgets.
   */
  private boolean allowNaming;
  private JPanel namingPanel = null;
  private JPanel libraryPanel = null;
  /**
   * Single-column grid holding every option row; kept as a field so hideNamingOptions can remove
   * rows from it.
   */
  private JPanel mainPanel;

  /**
   * constructor
   */
  public ConnectionOptionsPanel() {
    this(null, true);
  }


  /**
   * Creates a new instance of ConnectionOptionsPanel.
   *
   * @param properties the connection properties to show, or null for new ones
   * @param allowNaming whether the naming and library list options are shown
   */
  public ConnectionOptionsPanel(JDBCConnectionProperties properties, boolean allowNaming) {
    // Must be assigned before createOptionsPanel runs, because that method reads it to decide
    // whether to build the naming and library rows.
    this.allowNaming = allowNaming;
    this.setLayout(new BorderLayout());
    this.add(createOptionsPanel(), BorderLayout.CENTER);
    // With null, a fresh properties object is used and the widgets keep their built-in defaults;
    // otherwise values are loaded, which needs the widgets created on the line above.
    if (properties == null)
      connectionProperties = new JDBCConnectionProperties();
    else
      setProperties(properties);
  }

  /**
   * api to set the connection property
   */
  public void setProperties(JDBCConnectionProperties properties) {
    // Replaces the target object and refreshes every widget from it; later getProperties calls
    // write into this object.
    connectionProperties = properties;
    loadFromProperties();
  }

  /**
   * load the property settings from the properties data into the panel.
   */
  private void loadFromProperties() {
    // Only the exact string "true" checks the box; any other value, null included, clears it.
    if ("true".equals(connectionProperties.getTranslateBinary())) {
      translateBinaryBox.setSelected(true);
    } else {
      translateBinaryBox.setSelected(false);
    }
    String symbol = connectionProperties.getDecimalSymbol();
    // "" selects "Server default". Any other symbol leaves the combo box on its current item.
    if (".".equals(symbol)) {
      decimalSymbolBox.setSelectedItem("Period");
    } else if (",".equals(symbol)) {
      decimalSymbolBox.setSelectedItem("Comma");
    } else if ("".equals(symbol)) {
      decimalSymbolBox.setSelectedItem("Server default");
    }
    // The format must be set before the separator: selecting a format enables or disables the
    // separator box, and setDateSeparator ignores a disabled box. Example: "julian" selects YYDDD
    // and enables the box, so "/" then selects Slash.
    dateFormatPanel.setDateFormat(connectionProperties.getDateFormat());
    dateFormatPanel.setDateSeparator(connectionProperties.getDateSeparator());
    timeFormatPanel.setTimeFormat(connectionProperties.getTimeFormat());
    timeFormatPanel.setTimeSeparator(connectionProperties.getTimeSeparator());
    if (allowNaming) {
      String naming = connectionProperties.getNaming();
      // Any value other than "system" selects SQL naming.
      if (naming.equals("system")) {
        systemNamingButton.setSelected(true);
      } else {
        sqlNamingButton.setSelected(true);
      }
      String libs = connectionProperties.getLibraries();
      // A blank library list shows Main.databaseLibrary instead.
      if (libs.trim().length() > 0) {
        libraryListField.setText(libs);
      } else {
        libraryListField.setText(Main.databaseLibrary);
      }
    }
  }

  /**
   * saves the property values to the property data object.
   */
  private void saveToProperties() {
    // Stored as "true" when checked and as an empty string otherwise, which matches the test in
    // loadFromProperties.
    if (translateBinaryBox.isSelected()) {
      connectionProperties.setTranslateBinary("true");
    } else {
      connectionProperties.setTranslateBinary("");
    }
    String selectedItem = (String) decimalSymbolBox.getSelectedItem();
    // "Server default" is stored as "", which loadFromProperties maps back to "Server default".
    if (selectedItem.equals("Server default")) {
      connectionProperties.setDecimalSymbol("");
    } else if (selectedItem.equals("Period")) {
      connectionProperties.setDecimalSymbol(".");
    } else if (selectedItem.equals("Comma")) {
      connectionProperties.setDecimalSymbol(",");
    }
    connectionProperties.setDateFormat(dateFormatPanel.getDateFormat());
    connectionProperties.setDateSeparator(dateFormatPanel.getDateSeparator());
    connectionProperties.setTimeFormat(timeFormatPanel.getTimeFormat());
    connectionProperties.setTimeSeparator(timeFormatPanel.getTimeSeparator());
    if (allowNaming) {
      if (sqlNamingButton.isSelected()) {
        connectionProperties.setNaming("sql");
      } else if (systemNamingButton.isSelected()) {
        connectionProperties.setNaming("system");
      }
      // A blank field writes nothing, so the object keeps whatever library list it already held.
      String libs = libraryListField.getText().trim();
      if (libs.length() > 0) {
        connectionProperties.setLibraries(libs);
      }
    }
  }


  /**
   * api to hide the naming and library list panels.
   */
  public void hideNamingOptions() {
    // Acts only once: after the first call allowNaming is false, so a second call, or a panel
    // built without naming, removes nothing.
    if (allowNaming) {
      allowNaming = false;
      mainPanel.remove(namingPanel);
      mainPanel.remove(libraryPanel);
    }
  }

  /**
   * creates the GUI.
   */
  private JPanel createOptionsPanel() {
    JPanel leftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    // Zero rows and one column give each added row equal height in a single column, however many
    // rows there are.
    mainPanel = new JPanel(new GridLayout(0, 1));
    if (allowNaming) {
      namingPanel = createNamingPanel();
      mainPanel.add(namingPanel);
      libraryPanel = createLibraryPanel();
      mainPanel.add(libraryPanel);
    }
    translateBinaryBox = new JCheckBox("Translate CCSID 65535");
    mainPanel.add(translateBinaryBox);
    JPanel decimalSepPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    decimalSepPanel.add(new JLabel("Decimal Separator:"));
    // These three labels are the exact strings matched in loadFromProperties and saveToProperties;
    // renaming one needs the same change in both.
    decimalSymbolBox = new JComboBox(new String[] { "Server default", "Period", "Comma" });
    decimalSepPanel.add(decimalSymbolBox);
    mainPanel.add(decimalSepPanel);
    dateFormatPanel = new DateFormatPanel(this);
    mainPanel.add(dateFormatPanel);
    timeFormatPanel = new TimeFormatPanel(this);
    mainPanel.add(timeFormatPanel);
    leftPanel.add(mainPanel);
    return leftPanel;
  }

  /**
   * creates the panel displaying the SQL and System naming options.
   */
  private JPanel createNamingPanel() {
    JPanel namingPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    sqlNamingButton = new JRadioButton("SQL Naming");
    systemNamingButton = new JRadioButton("System Naming");
    ButtonGroup group = new ButtonGroup();
    group.add(sqlNamingButton);
    group.add(systemNamingButton);
    // SQL naming is preselected, so one of the two buttons is set before any properties are
    // loaded.
    sqlNamingButton.setSelected(true);
    namingPanel.add(sqlNamingButton);
    namingPanel.add(systemNamingButton);
    return namingPanel;
  }

  /**
   * creates the panel displaying the library list text field.
   */
  private JPanel createLibraryPanel() {
    JPanel libraryPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
    libraryListField = new InputTextField();
    libraryListField.setHorizontalAlignment(JTextField.LEFT);
    libraryListField.setCaseMode(1);
    libraryListField.setMaxLength(255);
    libraryListField.setColumns(20);
    // Starts with Main.databaseLibrary, the same fallback loadFromProperties uses for a blank
    // stored list.
    libraryListField.setText(Main.databaseLibrary);
    libraryPanel.add(new JLabel("Library List  "));
    libraryPanel.add(libraryListField);
    return libraryPanel;
  }

  /**
   * api to get the properties data
   */
  public JDBCConnectionProperties getProperties() {
    // Copies the current widget values into the properties object first, so each call reflects the
    // panel as it stands.
    saveToProperties();
    return connectionProperties;
  }
}
