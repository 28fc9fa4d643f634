/*
 * Abstract base for routine option forms. Factory methods create the system, library, routine
 * name, SQL path, date format and other widgets into protected fields, and subclasses call the
 * ones they need and arrange them. Accessors read those fields back; some return a blank value
 * when a widget was never created, and others assume it exists. The panel listens to its own Load
 * button, which opens a library browser for the selected system that targets the library combo.
 * The width spacers read loadButton and labelPrototype when they are laid out, so both must be set
 * before an options panel built here is shown.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public abstract class RoutineOptionsPanel extends BasePanel implements
    ActionListener
{
  
  public RoutineOptionsPanel(Main application)
  {
    this.application = application;
  }
  
  protected JLabel createSystemLabel()
  {
    return new JLabel("System: ");
  }
  
  protected JLabel createLibraryLabel()
  {
    return new JLabel("Library: ");
  }
  
  protected void createLibraryCombo()
  {
    // Library names are limited to 10 characters in the editor.
    libraryCombo = new EditableComboBox();
    libraryCombo.setRenderer(new ObjectIconCellRenderer(0));
    libraryCombo.setEditable(true);
    libraryCombo.setEditorLimit(1);
    libraryCombo.setEditorMaxLength(10);
  }
  
  protected void loadSystems()
  {
    // Replaces the system combo; this must run before setSystem, getSystem or validateInput use
    // it.
    systemCombo = application.createSystemCombo(false, true, false);
  }
  
  protected void createLoadButton()
  {
    loadButton = new JButton("Load");
    loadButton.setMnemonic('L');
    // The panel registers itself, so clicks reach actionPerformed and open the library browser.
    loadButton.addActionListener(this);
  }
  
  protected void createProgramLibraryCombo()
  {
    programLibraryCombo = new EditableComboBox();
    programLibraryCombo.setEditorLimit(1);
    programLibraryCombo.setEditable(true);
    // A blank first entry and the library-list code are always offered; blank means no program
    // library.
    programLibraryCombo.addItem("");
    programLibraryCombo.addItem(LibraryListType.LIBL.getCode());
  }
  
  protected void createRoutineNameField()
  {
    routineNameField = new InputTextField();
    routineNameField.setCaseMode(2);
    // Routine names can be up to 128 characters.
    routineNameField.setMaxLength(128);
  }
  
  protected void createDescriptionField()
  {
    descriptionField = new InputTextField();
  }
  
  protected void createAlternateNameField()
  {
    alternateNameField = new InputTextField();
  }
  
  protected void createSqlPathCombo()
  {
    sqlPathCombo = new EditableComboBox(SqlDataAccess.getFullNames());
  }
  
  protected void createDeterministicCheckBox()
  {
    deterministicCheckBox = new JCheckBox("Gives deterministic results");
  }
  
  protected JLabel createSqlPathLabel()
  {
    return new JLabel("SQL Path:");
  }
  
  protected JLabel createDateFormatLabel()
  {
    return new JLabel("Date Format:");
  }
  
  private void openLibraryBrowser()
  {
    VDSystem system = this.getSystem();
    // The system may be null when none is selected; libraryCombo is passed as the target the
    // browser fills.
    SqlTypeUtil.openDialog(application, system, null, libraryCombo, this);
  }
  
  public void setSystem(VDSystem sys)
  {
    // Null is ignored and the current selection is kept.
    if (sys == null)
    {
      return;
    }
    systemCombo.setSelectedItem(sys);
  }
  
  public VDSystem getSystem()
  {
    // Nothing selected gives null; otherwise the cast assumes every item in the combo is a
    // VDSystem.
    Object sys = systemCombo.getSelectedItem();
    if (sys == null)
    {
      return null;
    }
    return (VDSystem) sys;
  }
  
  public String getLibraryName()
  {
    // Reads the editor text, so a typed name counts even if it is not one of the combo's items.
    return libraryCombo.getEditor().getItem().toString();
  }
  
  public boolean validateInput()
  {
    // Only the first failing check is reported: a missing system wins over a blank name, and a
    // name of only spaces counts as blank. On failure an error dialog is shown and false returned.
    String errorMessage = "";
    if (systemCombo.getSelectedItem() == null)
    {
      errorMessage = "Please select a system. ";
    }
    else if (routineNameField.getText().trim().length() == 0)
    {
      errorMessage = "Please specify the routine name. ";
    }
    if (errorMessage.length() > 0)
    {
      MessageDialogs.showError(this, errorMessage);
      return false;
    }
    return true;
  }
  
  protected JPanel createOptionsPanel()
  {
    // Three columns, each a one-column grid with 5-pixel row gaps, so row i of every column lines
    // up. Row 1 holds the "SQL Path:" label, the program library combo and the button spacer; row
    // 2 the date format label and combo; row 3 only spacers.
    JPanel optionsPanel = new JPanel(new BorderLayout(5, 0));
    TitledBorder titledBorder;
    titledBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
        "Options");
    titledBorder.setTitleFont(Main.getDialogBoldFont());
    optionsPanel.setBorder(titledBorder);
    JPanel buttonColumn = new JPanel(new GridLayout(0, 1, 0, 5));
    JPanel labelColumn = new JPanel(new GridLayout(0, 1, 0, 5));
    JPanel fieldColumn = new JPanel(new GridLayout(0, 1, 0, 5));
    labelColumn.add(this.createSqlPathLabel());
    labelColumn.add(this.createDateFormatLabel());
    // Gives the label column the width of labelPrototype, matching label columns elsewhere in the
    // form.
    labelColumn.add(new LabelWidthSpacer(this));
    createProgramLibraryCombo();
    fieldColumn.add(this.programLibraryCombo);
    this.createDateFormatCombo();
    fieldColumn.add(dateFormatCombo);
    fieldColumn.add(new JLabel());
    // Reserves the Load button's width on the right even though no button is placed here.
    buttonColumn.add(new ButtonWidthSpacer(this));
    buttonColumn.add(new JLabel());
    buttonColumn.add(new JLabel());
    optionsPanel.add(labelColumn, BorderLayout.WEST);
    optionsPanel.add(fieldColumn, BorderLayout.CENTER);
    optionsPanel.add(buttonColumn, BorderLayout.EAST);
    return optionsPanel;
  }
  
  public void createDateFormatCombo()
  {
    // Each entry pairs a display text with the stored code. The first entry is blank on both
    // sides, meaning no date format is chosen.
    OptionList options = new OptionList();
    options.addItem(new LabeledValue("", ""));
    options.addItem(new LabeledValue("YYYY-MM-DD (*ISO)", "*ISO"));
    options.addItem(new LabeledValue("YYDDD (*JUL)", "*JUL"));
    options.addItem(new LabeledValue("MMDDYY (*MDY)", "*MDY"));
    options.addItem(new LabeledValue("DDMMYY (*DMY)", "*DMY"));
    options.addItem(new LabeledValue("YYMMDD (*YMD)", "*YMD"));
    options.addItem(new LabeledValue("MM/DD/YYYY (*USA)", "*USA"));
    options.addItem(new LabeledValue("DD.MM.YYYY (*EUR)", "*EUR"));
    options.addItem(new LabeledValue("YYYY-MM-DD (*JIS)", "*JIS"));
    dateFormatCombo = new LibraryComboBox(options);
  }
  
  public String getDateFormat()
  {
    // Before createDateFormatCombo runs there is no combo, so an empty format is returned.
    if (dateFormatCombo == null)
    {
      return "";
    }
    String dateFormat = dateFormatCombo.getValue().toString();
    return dateFormat;
  }
  
  public String getProgramLibrary()
  {
    if (programLibraryCombo == null)
    {
      return "";
    }
    // Returns the editor text, so a typed library name is returned even if it is not in the list.
    return programLibraryCombo.getEditorText();
  }
  
  public void setProgramLibrary(String lib)
  {
    // The library-list code is already in the list, so only other names not yet listed are
    // added before selecting.
    if (!LibraryListType.LIBL.matches(lib) && !containsProgramLibrary(lib))
    {
      // Unlike getProgramLibrary, this requires programLibraryCombo to exist already.
      programLibraryCombo.addItem(lib);
    }
    programLibraryCombo.setSelectedItem(lib);
  }
  
  private boolean containsProgramLibrary(String lib)
  {
    // Linear scan comparing with objectsEqual, so the same name is never listed twice.
    for (int i = 0; i < programLibraryCombo.getItemCount(); i++)
    {
      if (SurveyorUtilities.objectsEqual(lib, programLibraryCombo.getItemAt(i)))
      {
        return true;
      }
    }
    return false;
  }
  
  public Insets getInsets()
  {
    // Fixed 10-pixel padding on every side.
    return new Insets(10, 10, 10, 10);
  }
  
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == loadButton)
    {
      openLibraryBrowser();
    }
  }
  
  private Main									application;
  protected EditableComboBox					systemCombo = null;
  protected EditableComboBox					libraryCombo = null;
  protected JButton							loadButton = null;
  protected InputTextField						routineNameField = null;
  protected InputTextField						descriptionField = null;
  protected InputTextField						alternateNameField = null;
  protected EditableComboBox					sqlPathCombo = null;
  protected JCheckBox							deterministicCheckBox = null;
  /**
   * Not assigned in this class; it must be set before a LabelWidthSpacer asks for its size.
   */
  protected JLabel								labelPrototype = null;
  protected LibraryComboBox					dateFormatCombo = null;
  protected EditableComboBox					programLibraryCombo = null;
}
