/*
 * A reusable panel for picking a system, library, file and optionally a member, with browse
 * buttons that open choosers and optional create buttons. It lays out three parallel columns:
 * labels to the west, fields in the centre and buttons to the east. Each column receives its rows
 * in the same order, so row N of every column belongs together. showSystem, fileFirst, showMember
 * and allowCreate decide which rows exist and in what order. Clicks are routed through
 * actionPerformed by action command, and callers can read or set fields, attach document listeners
 * or replace the default browse handlers.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class ObjectBrowserPanel extends JPanel implements ActionListener
{
  /**
   * May be null; the system combo is then left empty and the browse actions return without doing
   * anything.
   */
  Main app; 

  private boolean allowCreate = false;
  private boolean showSystem = false; 
  private boolean showMember = false;  
  
  /**
   * When true, the file row comes before the library row in all three columns, and the flag is
   * also passed to TableChooser.
   */
  private boolean fileFirst = false; 
  
  /**
   * One layout shared by the label column, the field column and the button column without create
   * buttons: a single column with 5-pixel gaps and as many rows as components.
   */
  private GridLayout rowLayout = null; 
  private JPanel labelPanel = null; 
  private JPanel fieldPanel = null; 
  private JPanel buttonPanel = null; 
  
  private EditableComboBox systemCombo = null; 
  
  protected InputTextField libraryField = null; 
  protected InputTextField fileField = null; 
  protected InputTextField memberField = null; 

  protected JButton browseLibrariesButton = null; 
  protected JButton browseFilesButton = null; 
  protected JButton browseMembersButton = null; 
  protected JButton createLibraryButton = null; 
  protected JButton createFileButton = null; 
  protected JButton createMemberButton = null; 
  
  /**
   * The shorter constructors fill in defaults: no create buttons, system row shown, library before
   * file, and member row shown.
   */
  public ObjectBrowserPanel(Main main)
  {
    this(main, false);
  }

  public ObjectBrowserPanel(Main main, boolean allowCreate)
  {
    this(main, allowCreate, true);
  }

  public ObjectBrowserPanel(Main main, boolean allowCreate, boolean showSystem)
  {
    this(main, allowCreate, showSystem, false);
  }
  
  public ObjectBrowserPanel(Main main, boolean allowCreate, 
      boolean showSystem, boolean fileFirst)
  {
    this(main, allowCreate, showSystem, fileFirst, true);
  }
  
  public ObjectBrowserPanel(Main main, boolean allowCreate, 
      boolean showSystem, boolean fileFirst, boolean showMember)
  {
    this.app = main; 
    this.allowCreate = allowCreate;
    this.showSystem = showSystem; 
    this.fileFirst = fileFirst; 
    this.showMember = showMember;
    
    rowLayout = new GridLayout(0, 1, 0, 5);
    setLayout(new BorderLayout(5, 5)); 
    buildComponents(); 
    add(labelPanel, "West");
    add(fieldPanel, "Center");
    add(buttonPanel, "East");
  }
  
  private void buildComponents()
  {
    buildLabelPanel();
    buildFieldPanel(); 
    buildButtonPanel();
  }
  
  private void buildLabelPanel()
  {
    labelPanel = new JPanel(rowLayout);
    if (showSystem)
      labelPanel.add(new JLabel("System: "));
    JLabel libraryLabel = new JLabel("Library: ");
    JLabel fileLabel = new JLabel("File: ");
    if (fileFirst)
    {
      labelPanel.add(fileLabel); 
      labelPanel.add(libraryLabel); 
    }
    else
    {
      labelPanel.add(libraryLabel); 
      labelPanel.add(fileLabel); 
    }
    if (showMember)
      labelPanel.add(new JLabel("Member: "));
  }
  
  private void buildFieldPanel()
  {
    fieldPanel = new JPanel(rowLayout);
    // The combo is created even when its row is hidden, so getSelectedSystem, resetFields and the
    // system listeners always have a combo to work with.
    if (app != null)
      systemCombo = app.createSystemCombo(true, true, false);
    else
      systemCombo = new EditableComboBox();
    if (showSystem)
      fieldPanel.add(systemCombo);
    libraryField = InputTextField.createShortField(10);
    fileField = new InputTextField(10);
    fileField.setCaseMode(2);
    fileField.setMaxLength(128);
    if (fileFirst)
    {
      fieldPanel.add(fileField); 
      fieldPanel.add(libraryField); 
    }
    else
    {
      fieldPanel.add(libraryField); 
      fieldPanel.add(fileField); 
    }
    // The member field is always built so its getters work, but it is only added when showMember
    // is set. *FIRST is both its starting value and its reset value.
    memberField = new InputTextField(10);
    memberField.setCaseMode(1);
    memberField.setText("*FIRST");
    memberField.setMaxLength(10);
    if (showMember)
      fieldPanel.add(memberField);
  }
  
  private void buildButtonPanel()
  {
    browseLibrariesButton = createButton("Browse Libraries");
    browseFilesButton = createButton("Browse Files");
    browseMembersButton = createButton("Browse Members");
    if (allowCreate)
    {
      createLibraryButton = createIconButton("Create New Library", true, Main.resources.newLibraryIcon);
      createFileButton = createIconButton("Create New File", false, Main.resources.newFileIcon);
      createMemberButton = createIconButton("Create New Member", true, Main.resources.newMemberIcon);
      // With create buttons, each row holds a browse button and a create button side by side. Two
      // empty labels fill the system row so the pairs line up with the field rows.
      buttonPanel = new JPanel(new GridLayout(0, 2, 5, 5));
      if (showSystem)
      {
        buttonPanel.add(new JLabel());
        buttonPanel.add(new JLabel());
      }
      if (fileFirst)
      {
        buttonPanel.add(browseFilesButton); 
        buttonPanel.add(createFileButton); 
        buttonPanel.add(browseLibrariesButton); 
        buttonPanel.add(createLibraryButton); 
      }
      else
      {
        buttonPanel.add(browseLibrariesButton); 
        buttonPanel.add(createLibraryButton); 
        buttonPanel.add(browseFilesButton); 
        buttonPanel.add(createFileButton); 
      }
      if (showMember)
      {
        buttonPanel.add(browseMembersButton); 
        buttonPanel.add(createMemberButton); 
      }
    }
    else
    {
      // Without create buttons there is one browse button per row, and a blank label stands in for
      // the system row.
      buttonPanel = new JPanel(rowLayout);
      if (showSystem)
        buttonPanel.add(new JLabel(" "));
      if (fileFirst)
      {
        buttonPanel.add(browseFilesButton); 
        buttonPanel.add(browseLibrariesButton); 
      }
      else
      {
        buttonPanel.add(browseLibrariesButton); 
        buttonPanel.add(browseFilesButton); 
      }
      if (showMember)
        buttonPanel.add(browseMembersButton); 
    }
  }

  /**
   * The tooltip text doubles as the action command, which actionPerformed matches against fixed
   * strings, so changing the text changes the dispatch.
   */
  private JButton createButton(String text)
  {
    JButton button = new JButton(Main.resources.browseIcon);
    button.setMaximumSize(new Dimension(16, 16));
    button.setToolTipText(text); 
    button.addActionListener(this);
    button.setActionCommand(text);
    return button;
  }
  
  /**
   * With listen false no listener is added here. The file create button does nothing until a
   * caller registers one through addCreateFileListener.
   */
  private JButton createIconButton(String text, boolean listen, Icon icon)
  {
    JButton button = new JButton(icon);
    button.setMaximumSize(new Dimension(16, 16));
    button.setToolTipText(text); 
    if (listen)
      button.addActionListener(this);
    button.setActionCommand(text);
    return button;
  }
  
  public VDSystem getSelectedSystem()
  {
    Object o = systemCombo.getSelectedItem();
    if (o == null)
      return null; 
    return (VDSystem)o; 
  }

  public void setSelectedSystem(VDSystem system)
  {
    systemCombo.setSelectedItem(system);
  }

  public EditableComboBox getSystemCombo()
  {
    return systemCombo;
  }
  
  /**
   * The fixed action command lets a listener shared with other sources tell this combo's events
   * apart.
   */
  public void addSystemListener(ActionListener listener)
  {
    systemCombo.addActionListener(listener); 
    systemCombo.setActionCommand("System combo"); 
  }
  
  public void removeSystemListener(ActionListener listener)
  {
    systemCombo.removeActionListener(listener); 
  }
  
  /**
   * Library and member names are returned trimmed and upper-cased; file names are only trimmed.
   */
  public String getLibraryName()
  {
    return libraryField.getText().trim().toUpperCase(); 
  }
  
  public void focusLibraryName()
  {
    libraryField.requestFocus(); 
  }
  
  public void setLibraryName(String name)
  {
    libraryField.setText(name); 
  }

  
  public void addLibraryListener(DocumentListener listener)
  {
    libraryField.getDocument().addDocumentListener(listener); 
  }
  
  public void removeLibraryListener(DocumentListener listener)
  {
    libraryField.getDocument().removeDocumentListener(listener); 
  }

  public Document getLibraryDocument()
  {
    return libraryField.getDocument(); 
  }
  
  /**
   * Replaces the panel's own handler, so clicks no longer run browseLibraries and only the given
   * listener sees them. Calling this twice leaves both listeners attached.
   */
  public void setBrowseLibrariesListener(ActionListener listener)
  {
    browseLibrariesButton.removeActionListener(this); 
    browseLibrariesButton.addActionListener(listener); 
  }
  
  /**
   * The field and its browse button are switched together.
   */
  public void setLibraryEnabled(boolean enabled)
  {
    libraryField.setEnabled(enabled); 
    browseLibrariesButton.setEnabled(enabled); 
  }
  
  public String getFileName()
  {
    return fileField.getText().trim(); 
  }

  /**
   * createFileButton exists only when the panel was built with allowCreate. Listeners added here
   * are that button's only handlers.
   */
  public void addCreateFileListener(ActionListener listener)
  {
    createFileButton.addActionListener(listener); 
  }
  
  public void setFileName(String name)
  {
    fileField.setText(name); 
  }

  public void setFileMaxLength(int maxLength)
  {
    fileField.setMaxLength(maxLength); 
  }
  
  public void addFileListener(DocumentListener listener)
  {
    fileField.getDocument().addDocumentListener(listener); 
  }
  
  public void removeFileListener(DocumentListener listener)
  {
    fileField.getDocument().removeDocumentListener(listener); 
  }

  public Document getFileDocument()
  {
    return fileField.getDocument(); 
  }
  
  /**
   * Follows the same replacement rule as setBrowseLibrariesListener.
   */
  public void setBrowseFilesListener(ActionListener listener)
  {
    browseFilesButton.removeActionListener(this); 
    browseFilesButton.addActionListener(listener); 
  }
  
  public void setFileEnabled(boolean enabled)
  {
    fileField.setEnabled(enabled); 
    browseFilesButton.setEnabled(enabled); 
  }
  
  public String getMemberName()
  {
    return memberField.getText().trim().toUpperCase(); 
  }

  public void setMemberName(String name)
  {
    memberField.setText(name); 
  }
  
  /**
   * Selects the first system when the combo has any, and restores the member default of *FIRST.
   */
  public void resetFields()
  {
    if (systemCombo.getItemCount() > 0)
      systemCombo.setSelectedIndex(0); 
    libraryField.setText(""); 
    memberField.setText("*FIRST"); 
    fileField.setText(""); 
  }
  
  /**
   * Each component goes into the next grid cell, so adding one to each of the label, field and
   * button columns keeps the rows aligned.
   */
  public void addToLabelPanel(Component component)
  {
    labelPanel.add(component); 
  }
  
  public void addToFieldPanel(Component component)
  {
    fieldPanel.add(component); 
  }

  public void addToButtonPanel(Component component)
  {
    buttonPanel.add(component); 
  }

  public void addToSouth(Component component)
  {
    add(component, "South"); 
  }
  
  @Override
  public void actionPerformed(ActionEvent event)
  {
    // Matches the action commands set by createButton and createIconButton.
    String command = event.getActionCommand();
    if (command.equals("Browse Libraries"))
      browseLibraries();
    else if (command.equals("Browse Files"))
      browseFiles(); 
    else if (command.equals("Browse Members"))
      browseMembers(); 
    else if (command.equals("Create New Library"))
      createLibrary(); 
    else if (command.equals("Create New File"))
    {
      // handled by listeners registered through addCreateFileListener
    } 
    else if (command.equals("Create New Member"))
      createMember();
  }
  
  /**
   * Does nothing without a selected system. If the chooser returns no library name, the field is
   * left unchanged.
   */
  public void browseLibraries()
  {
    VDSystem system = getSelectedSystem(); 
    if (system == null)
      return;
    LibraryChooser chooser = new LibraryChooser(app, system);
    chooser.show(this);
    String library = chooser.getSelectedLibraryName();
    if (library != null)
      setLibraryName(library); 
  }
  
  /**
   * Needs both a system and a non-blank library, which getLibraryName upper-cases before it is
   * passed to the chooser. Only the chosen table's name is copied back.
   */
  public void browseFiles()
  {
    VDSystem system = getSelectedSystem(); 
    if (system == null)
      return; 
    String library = getLibraryName();
    if (library.length() == 0)
    {
      showLibraryRequired(this); 
      return;
    }
    TableChooser chooser = new TableChooser(app, system, library, fileFirst);
    chooser.choose(this);
    DBTable table = chooser.getSelectedTable(); 
    if (table != null)
      setFileName(table.getTableName()); 
  }
  
  /**
   * Checks the system, then the library, then the file, and stops at the first missing one with a
   * message.
   */
  public void browseMembers()
  {
    VDSystem system = getSelectedSystem(); 
    if (system == null)
      return; 
    String library = getLibraryName();
    String file = getFileName();
    if (library.length() == 0)
    {
      showLibraryRequired(this); 
      return;
    }
    if (file.length() == 0)
    {
      MessageDialogs.showMessage(this,"Info", "Please specify a file. ", JOptionPane.INFORMATION_MESSAGE);
      return; 
    }
    MemberChooser chooser = new MemberChooser(app, system, library, file);
    chooser.show(this); 
    String member = chooser.getSelectedMemberName();
    if (member != null)
      setMemberName(member); 
  }
  
  /**
   * Requires a selected system, then opens CreateLibraryPanel for it in a PanelDialog.
   */
  public void createLibrary()
  {
    VDSystem system = getSelectedSystem();
    if (system == null)
    {
      MessageDialogs.showMessage(this,"Info","You must select a system in order to create a library. ",JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    CreateLibraryPanel libraryPanel = new CreateLibraryPanel(app, system);
    new PanelDialog(this, libraryPanel, true);
  }
  
  /**
   * Opens the member dialog in add mode with the current field values. Its result is read as soon
   * as the PanelDialog constructor returns. A null reference leaves all three fields unchanged;
   * otherwise library, file and member are all replaced.
   */
  protected void createMember() { MemberDialog memberDialog = new MemberDialog(app, getSelectedSystem(),
      getLibraryName(), getFileName(), false, MemberDialog.MODE_ADD);
    new PanelDialog(this, memberDialog, true);
    FileMemberReference reference = memberDialog.getObjectReference();
    if (reference != null)
    {
      setLibraryName(reference.getLibrary());
      setFileName(reference.getFileName());
      setMemberName(reference.getMember());
    }
  }
  
  /**
   * Static so other components can show the same prompt.
   */
  public static void showLibraryRequired(Component component)
  {
    MessageDialogs.showMessage(component,"Info","Please specify a library. ",JOptionPane.INFORMATION_MESSAGE);
  }
  
}
