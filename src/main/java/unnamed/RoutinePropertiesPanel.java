/*
 * Edits the external program behind a procedure or external function: program library, program
 * name, Java method and language. The constructor copies the routine's values into the fields,
 * choosing by language which fields receive them, and saveRoutine writes them back by the same
 * mapping. A language listener switches which fields are editable, except in PROPERTIES mode,
 * where all four fields are locked and no listener is added. Escape key events are passed to the
 * owning editor.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class RoutinePropertiesPanel extends BasePanel implements ItemListener
{
  
  public RoutinePropertiesPanel(RoutineEditor editor, SqlRoutine routine)
  {
    this.routine = routine;
    this.editor = editor;
    this.setLayout(new BorderLayout(5, 5));
    JPanel all = new JPanel(new BorderLayout(5, 5));
    all.add(createLabels(), BorderLayout.WEST);
    all.add(createFields(), BorderLayout.CENTER);
    // Placed NORTH so the rows keep their preferred height instead of stretching.
    this.add(all, BorderLayout.NORTH);
  }
  
  public Insets getInsets()
  {
    return new Insets(10, 10, 10, 10);
  }
  
  protected Component createLabels()
  {
    // Four rows in the same order as createFields; the two grids pair each label with its field by
    // row.
    JPanel p = new JPanel(new GridLayout(0, 1, 0, 5));
    p.add(new JLabel("Program library: "));
    p.add(new JLabel("Program name: "));
    p.add(new JLabel("Java Method: "));
    p.add(new JLabel("Language: "));
    return p;
  }
  
  protected Component createFields()
  {
    JPanel p = new JPanel(new GridLayout(0, 1, 0, 5));
    libraryField = new InputTextField(10);
    libraryField.setCaseMode(1);
    libraryField.setMaxLength(10);
    nameField = new InputTextField();
    nameField.setCaseMode(1);
    methodField = new InputTextField();
    languageCombo = new FirstItemComboBox();
    // In PROPERTIES mode no listener is added, so language changes never unlock fields.
    if (editor.getMode() != EditMode.PROPERTIES)
    {
      languageCombo.addItemListener(this);
    }
    // Now initialize the fields
    String lang = null;
    String libProg = null;
    String progName = null;
    // For a procedure the body goes to the name field and the external name to the library field.
    // For an external function the program name and program options are used the same way. Other
    // routine types leave all fields blank.
    if (routine instanceof Procedure)
    {
      lang = ((Procedure) routine).getLanguage();
      libProg = ((Procedure) routine).getBody();
      progName = ((Procedure) routine).getExternalName();
    }
    else if (routine instanceof ExternalFunction)
    {
      lang = ((ExternalFunction) routine).getLanguage();
      libProg = ((ExternalFunction) routine).getProgramName();
      progName = ((ExternalFunction) routine).getProgramOptions();
    }
    if (lang == null)
    {
      // Without a language the first item is selected and the method field stays read-only.
      languageCombo.setSelectedIndex(0);
      methodField.setEditable(false);
    }
    else
    {
      languageCombo.setSelectedItem(lang);
    }
    // For Java only the body or program name is shown, in the method field; the other value is not
    // displayed.
    if (!languageCombo.isJavaSelected())
    {
      if (!SurveyorUtilities.isBlank(libProg))
      {
        nameField.setText(libProg);
      }
      if (!SurveyorUtilities.isBlank(progName))
      {
        libraryField.setText(progName);
      }
    }
    else
    {
      if (!SurveyorUtilities.isBlank(libProg))
      {
        methodField.setText(libProg);
      }
    }
    // Locking happens after filling, so read-only fields still show the routine's values.
    if (editor.getMode() == EditMode.PROPERTIES)
    {
      this.setFieldsEditable(false);
    }
    p.add(libraryField);
    p.add(nameField);
    p.add(methodField);
    p.add(languageCombo);
    return p;
  }
  
  public void setFieldsEditable(boolean value)
  {
    libraryField.setEditable(value);
    nameField.setEditable(value);
    languageCombo.setEnabled(value);
    methodField.setEnabled(value);
  }
  
  /**
   * Reverses the constructor's mapping. A non-Java procedure with library "MYLIB" and name " PGM1
   * " gets external name "MYLIB" (untrimmed) and body "PGM1". For Java the external name is
   * cleared and the body comes from the trimmed method field. Other routine types are left
   * unchanged.
   */
  public void saveRoutine()
  {
    if (routine instanceof Procedure)
    {
      ((Procedure) routine).setLanguage(languageCombo.getSelectedText());
      // For Java the external name is cleared and the body is taken from the method field.
      if (languageCombo.isJavaSelected())
      {
        ((Procedure) routine).setExternalName("");
        ((Procedure) routine).setBody(methodField.getText().trim());
      }
      else
      {
        ((Procedure) routine).setExternalName(libraryField.getText());
        ((Procedure) routine).setBody(nameField.getText().trim());
      }
    }
    else if (routine instanceof ExternalFunction)
    {
      ((ExternalFunction) routine).setLanguage(languageCombo
          .getSelectedText());
      // Same rule for external functions: Java clears the program options and stores the method as
      // the program name.
      if (languageCombo.isJavaSelected())
      {
        ((ExternalFunction) routine).setProgramOptions("");
        ((ExternalFunction) routine).setProgramName(methodField.getText()
            .trim());
      }
      else
      {
        ((ExternalFunction) routine).setProgramOptions(libraryField
            .getText());
        ((ExternalFunction) routine).setProgramName(nameField.getText()
            .trim());
      }
    }
  }
  
  public void handleKey(KeyEvent e, Component c)
  {
    // Only Escape is forwarded; other keys are ignored here.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
    {
      editor.handleKey(e, c);
    }
  }
  
  public void itemStateChanged(ItemEvent e)
  {
    // Only SELECTED events count, so the DESELECTED event for the previous item changes nothing.
    if ((e.getSource() == languageCombo)
        && (e.getStateChange() == ItemEvent.SELECTED))
    {
      if (languageCombo.isJavaSelected())
      {
        this.libraryField.setEditable(false);
        this.nameField.setEditable(false);
        this.methodField.setEditable(true);
      }
      else
      {
        this.libraryField.setEditable(true);
        this.nameField.setEditable(true);
        this.methodField.setEditable(false);
      }
    }
  }
  
  protected InputTextField	libraryField = null;
  protected InputTextField	nameField = null;
  protected InputTextField	methodField = null;
  protected FirstItemComboBox	languageCombo = null;
  protected SqlRoutine			routine = null;
  protected RoutineEditor		editor = null;
  
}
