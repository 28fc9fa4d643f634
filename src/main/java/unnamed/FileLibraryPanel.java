/*
 * Basic criteria panel for an object name and a library. For the routine, trigger and constraint
 * kinds it adds a pair of radios choosing between the primary object and the specific one. Those
 * radios drive KindItemListener, which relabels the name and library fields. The is*Specific
 * methods report the radio choice only for the matching kind, and the getters turn editor text
 * into search values.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

class FileLibraryPanel extends JPanel
{
  EditableComboBox nameField;
  LibraryListComboBox libraryField;
  ObjectKind kind;
  /**
   * Both radios stay null for the NORMAL kind, where no radio row is built.
   */
  JRadioButton primaryRadio=null;
  JRadioButton secondaryRadio=null;
  final SqlSearchPanel dialog;

  FileLibraryPanel(SqlSearchPanel dialog)
  {
    this(dialog,ObjectKind.NORMAL);
  }

  FileLibraryPanel(SqlSearchPanel dialog,ObjectKind kind)
  {
    super(new BorderLayout());
    this.dialog=dialog;
    this.kind=kind;
    JLabel label;
    FormPanel panel=new FormPanel(5);
    dialog.setTitledBorder("Basic",this);

    JLabel filedLabel=new JLabel("File:");
    JLabel libraryLabel=new JLabel("  Library:");

    if (kind!=ObjectKind.NORMAL)
    {
      if (kind==ObjectKind.ROUTINE)
      {
        primaryRadio=new JRadioButton("Routine");
        secondaryRadio=new JRadioButton("Specific");
        label=new JLabel("Routine Library:");
      } else if (kind==ObjectKind.TRIGGER)
      {
        primaryRadio=new JRadioButton("File");
        secondaryRadio=new JRadioButton("Trigger");
        label=new JLabel("Trigger Library:");
      } else if (kind==ObjectKind.CONSTRAINT)
      {
        primaryRadio=new JRadioButton("File");
        secondaryRadio=new JRadioButton("Constraint");
        label=new JLabel("Constr Library:");
      } else
        label=new JLabel("                ");

      // The kind-specific label is never added to the form; it only supplies the preferred size
      // that the listener copies to the file and library labels.
      primaryRadio.addItemListener(new KindItemListener(this,dialog,filedLabel,libraryLabel,
                                                        label));
      // The listener is attached before this selection, so it fires once here and replaces the
      // initial File: and Library: texts with the kind's primary labels.
      primaryRadio.setSelected(true);
      ButtonGroup group=new ButtonGroup();
      group.add(primaryRadio);
      group.add(secondaryRadio);
      panel.add(primaryRadio);
      panel.add(secondaryRadio);
    }

    nameField=new EditableComboBox();
    nameField.addItem("*ALL");
    nameField.setEditorMaxLength(128);
    nameField.setEditable(true);
    nameField.setEditorLimit(2);
    libraryField=new LibraryListComboBox(LibraryListOption.WITHOUT_ALLUSR);
    nameField.setEditorColumns(8);
    panel.add(filedLabel);
    panel.add(nameField);
    panel.add(libraryLabel);
    panel.add(libraryField);
    panel.addComponentAligned(new JLabel(" "),true);
    panel.addComponentAligned(new JLabel(" "),true);
    panel.addComponentAligned(new JLabel(" "),true);
    add(panel,BorderLayout.CENTER);
  }

  public void setFieldsEnabled(boolean flag)
  {
    nameField.setEnabled(flag);
    libraryField.setEnabled(flag);
    if (primaryRadio!=null)
    {
      primaryRadio.setEnabled(flag);
      secondaryRadio.setEnabled(flag);
    }
  }

  public void setLibraryEnabled(boolean flag)
  {
    // Disabling clears the library text first, so a disabled field carries no stale library into
    // getLibrary.
    if (!flag)
      libraryField.setEditorText("");
    
    libraryField.setEnabled(flag);
  }

  public String getObjectName()
  {
    String s=nameField.getEditorText();
    // A null editor text yields an empty name; any other text goes through
    // SqlTypeUtil.unquoteIdentifier.
    if (s==null)
      return "";

    return SqlTypeUtil.unquoteIdentifier(s);
  }

  public void setObjectName(String name)
  {
    nameField.setEditorText(name);
    nameField.setSelectedItem(name);
  }

  public String getLibrary()
  {
    LibraryListType ll=libraryField.getSelectedLibrary();
    // The ALL library-list entry maps to an empty string; any other choice returns the trimmed
    // editor text, so '  MYLIB ' gives 'MYLIB'.
    if ((ll!=null)&&(ll==LibraryListType.ALL))
      return "";

    return libraryField.getEditorText().trim();
  }

  public void setLibrary(String library)
  {
    // A null or empty library leaves the current selection unchanged.
    if ((library!=null)&&(library.length()>0))
    {
      libraryField.setEditorText(library);
      libraryField.setSelectedItem(library);
    }
  }

  public boolean isRoutine()
  {
    return kind==ObjectKind.ROUTINE;
  }

  public boolean isRoutineSpecific()
  {
    // The kind is tested first, so the secondary radio is consulted only on panels that created
    // it.
    if (isRoutine())
    {
      return secondaryRadio.isSelected();
    } else
      return false;
  }

  public void selectSpecific(boolean flag)
  {
    secondaryRadio.setSelected(true);
  }

  public boolean isTrigger()
  {
    return kind==ObjectKind.TRIGGER;
  }

  public boolean isTriggerSpecific()
  {
    if (isTrigger())
    {
      return secondaryRadio.isSelected();
    } else
      return false;
  }

  public boolean isConstraint()
  {
    return kind==ObjectKind.CONSTRAINT;
  }

  public boolean isConstraintSpecific()
  {
    if (isConstraint())
    {
      return secondaryRadio.isSelected();
    } else
      return false;
  }

  public void reset()
  {
    // Reset restores *ALL, the user library list entry (selected by its code), and the primary
    // radio when one exists.
    nameField.setSelectedItem("*ALL");
    libraryField.setSelectedItem(LibraryListType.USRLIBL.getCode());
    if (primaryRadio!=null)
      primaryRadio.setSelected(true);
  }
}
