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

/**
 * Row of system, library, file and member inputs with browse buttons and, optionally, create
 * buttons. Labels, fields and buttons sit in three column panels that share one GridLayout, so
 * each column must get one component per row in the same order or the rows drift out of line.
 */
public class ObjectBrowserPanel extends JPanel implements ActionListener
{
  Main app; 

  private boolean allowCreate = false;
  private boolean showSystem = false; 
  private boolean showMember = false;  
  
  private boolean fileFirst = false; 
  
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
  
  public ObjectBrowserPanel(Main paramMain)
  {
    // Defaults are no create buttons, system row shown, library before file, and member row shown.
    this(paramMain, false);
  }

  public ObjectBrowserPanel(Main paramMain, boolean paramBoolean)
  {
    this(paramMain, paramBoolean, true);
  }

  public ObjectBrowserPanel(Main paramMain, boolean paramBoolean1, boolean paramBoolean2)
  {
    this(paramMain, paramBoolean1, paramBoolean2, false);
  }
  
  public ObjectBrowserPanel(Main paramMain, boolean paramBoolean1, 
      boolean paramBoolean2, boolean paramBoolean3)
  {
    this(paramMain, paramBoolean1, paramBoolean2, paramBoolean3, true);
  }
  
  public ObjectBrowserPanel(Main paramMain, boolean paramBoolean1, 
      boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4)
  {
    this.app = paramMain; 
    allowCreate = paramBoolean1;
    showSystem = paramBoolean2; 
    fileFirst = paramBoolean3; 
    showMember = paramBoolean4;
    
    // Zero rows lets the grid grow by one row per added component. The label, field and non-create
    // button columns all use this one instance.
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
    JLabel localJLabel1 = new JLabel("Library: ");
    JLabel localJLabel2 = new JLabel("File: ");
    if (fileFirst)
    {
      labelPanel.add(localJLabel2); 
      labelPanel.add(localJLabel1); 
    }
    else
    {
      labelPanel.add(localJLabel1); 
      labelPanel.add(localJLabel2); 
    }
    if (showMember)
      labelPanel.add(new JLabel("Member: "));
  }
  
  private void buildFieldPanel()
  {
    fieldPanel = new JPanel(rowLayout);
    // The combo is always built, even when its row is hidden, because getSelectedSystem,
    // resetFields and the system listeners use it unconditionally. Without an app an empty combo
    // is used.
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
    // Built even when the member row is hidden, so getMemberName and setMemberName still work. It
    // starts at *FIRST, which resetFields restores.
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
      // Two cells per row, a browse button followed by its create button. The blank labels fill
      // cells ahead of the first button pair.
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
      buttonPanel = new JPanel(rowLayout);
      // A blank cell keeps the buttons level with the field rows when the system row is shown.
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
   * All browse buttons share one icon. The tooltip text is also the action command that
   * actionPerformed compares against, so renaming a label means changing the string there too.
   */
  private JButton createButton(String paramString)
  {
    JButton localJButton = new JButton(Main.resources.browseIcon);
    localJButton.setMaximumSize(new Dimension(16, 16));
    localJButton.setToolTipText(paramString); 
    localJButton.addActionListener(this);
    localJButton.setActionCommand(paramString);
    return localJButton;
  }
  
  /**
   * With the flag false no listener is added here. The file create button does nothing until a
   * caller registers one through addCreateFileListener.
   */
  private JButton createIconButton(String paramString, boolean paramBoolean, Icon paramIcon)
  {
    JButton localJButton = new JButton(paramIcon);
    localJButton.setMaximumSize(new Dimension(16, 16));
    localJButton.setToolTipText(paramString); 
    if (paramBoolean)
      localJButton.addActionListener(this);
    localJButton.setActionCommand(paramString);
    return localJButton;
  }
  
  /**
   * Returns null when nothing is selected. Otherwise the selected item must be a VDSystem or the
   * cast fails.
   */
  public VDSystem getSelectedSystem()
  {
    Object o = systemCombo.getSelectedItem();
    if (o == null)
      return null; 
    return (VDSystem)o; 
  }

  public void setSelectedSystem(VDSystem paramVDSystem)
  {
    systemCombo.setSelectedItem(paramVDSystem);
  }

  public EditableComboBox getSystemCombo()
  {
    return systemCombo;
  }
  
  public void addSystemListener(ActionListener paramActionListener)
  {
    systemCombo.addActionListener(paramActionListener); 
    // The action command is set on the combo itself, so it applies to every listener on it.
    systemCombo.setActionCommand("System combo"); 
  }
  
  public void removeSystemListener(ActionListener paramActionListener)
  {
    systemCombo.removeActionListener(paramActionListener); 
  }
  
  /**
   * Trimmed and upper-cased. An empty string means no library was entered.
   */
  public String getLibraryName()
  {
    return libraryField.getText().trim().toUpperCase(); 
  }
  
  public void focusLibraryName()
  {
    libraryField.requestFocus(); 
  }
  
  public void setLibraryName(String paramString)
  {
    libraryField.setText(paramString); 
  }

  
  public void addLibraryListener(DocumentListener paramDocumentListener)
  {
    libraryField.getDocument().addDocumentListener(paramDocumentListener); 
  }
  
  public void removeLibraryListener(DocumentListener paramDocumentListener)
  {
    libraryField.getDocument().removeDocumentListener(paramDocumentListener); 
  }

  public Document getLibraryDocument()
  {
    return libraryField.getDocument(); 
  }
  
  /**
   * Replaces this panel's own handling, so the built-in library chooser no longer opens and only
   * the given listener runs.
   */
  public void setBrowseLibrariesListener(ActionListener paramActionListener)
  {
    browseLibrariesButton.removeActionListener(this); 
    browseLibrariesButton.addActionListener(paramActionListener); 
  }
  
  public void setLibraryEnabled(boolean paramBoolean)
  {
    libraryField.setEnabled(paramBoolean); 
    browseLibrariesButton.setEnabled(paramBoolean); 
  }
  
  /**
   * Only trimmed; unlike the library and member names, case is kept.
   */
  public String getFileName()
  {
    return fileField.getText().trim(); 
  }

  /**
   * The create button exists only when the panel was built with create enabled. Otherwise this
   * throws NullPointerException.
   */
  public void addCreateFileListener(ActionListener paramActionListener)
  {
    createFileButton.addActionListener(paramActionListener); 
  }
  
  public void setFileName(String paramString)
  {
    fileField.setText(paramString); 
  }

  public void setFileMaxLength(int paramInt)
  {
    fileField.setMaxLength(paramInt); 
  }
  
  public void addFileListener(DocumentListener paramDocumentListener)
  {
    fileField.getDocument().addDocumentListener(paramDocumentListener); 
  }
  
  public void removeFileListener(DocumentListener paramDocumentListener)
  {
    fileField.getDocument().removeDocumentListener(paramDocumentListener); 
  }

  public Document getFileDocument()
  {
    return fileField.getDocument(); 
  }
  
  /**
   * Replaces this panel's own handling, so the built-in file chooser no longer opens.
   */
  public void setBrowseFilesListener(ActionListener paramActionListener)
  {
    browseFilesButton.removeActionListener(this); 
    browseFilesButton.addActionListener(paramActionListener); 
  }
  
  public void setFileEnabled(boolean paramBoolean)
  {
    fileField.setEnabled(paramBoolean); 
    browseFilesButton.setEnabled(paramBoolean); 
  }
  
  public String getMemberName()
  {
    return memberField.getText().trim().toUpperCase(); 
  }

  public void setMemberName(String paramString)
  {
    memberField.setText(paramString); 
  }
  
  /**
   * Selects the first system entry and restores the defaults set when the fields were built.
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
   * Each added component takes the next row of that column. Add to all three columns to keep the
   * rows aligned.
   */
  public void addToLabelPanel(Component paramComponent)
  {
    labelPanel.add(paramComponent); 
  }
  
  public void addToFieldPanel(Component paramComponent)
  {
    fieldPanel.add(paramComponent); 
  }

  public void addToButtonPanel(Component paramComponent)
  {
    buttonPanel.add(paramComponent); 
  }

  public void addToSouth(Component paramComponent)
  {
    add(paramComponent, "South"); 
  }
  
  @Override
  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // Compares against the strings set by createButton and createIconButton.
    String str = paramActionEvent.getActionCommand();
    if (str.equals("Browse Libraries"))
      browseLibraries();
    else if (str.equals("Browse Files"))
      browseFiles(); 
    else if (str.equals("Browse Members"))
      browseMembers(); 
    else if (str.equals("Create New Library"))
      createLibrary(); 
    else if (str.equals("Create New File"))
    {
      // handled by listeners registered through addCreateFileListener
    } 
    else if (str.equals("Create New Member"))
      createMember();
  }
  
  public void browseLibraries()
  {
    // With no system selected the browse silently does nothing.
    VDSystem localVDSystem = getSelectedSystem(); 
    if (localVDSystem == null)
      return;
    LibraryChooser localLibraryChooser = new LibraryChooser(app, localVDSystem);
    localLibraryChooser.show(this);
    String str = localLibraryChooser.getSelectedLibraryName();
    // Null means no library was chosen, so the field keeps its text.
    if (str != null)
      setLibraryName(str); 
  }
  
  public void browseFiles()
  {
    VDSystem localVDSystem = getSelectedSystem(); 
    if (localVDSystem == null)
      return; 
    // A library is required before files can be listed.
    String str = getLibraryName();
    if (str.length() == 0)
    {
      showLibraryRequired(this); 
      return;
    }
    TableChooser localTableChooser = new TableChooser(app, localVDSystem, str, fileFirst);
    localTableChooser.choose(this);
    DBTable localDBTable = localTableChooser.getSelectedTable(); 
    if (localDBTable != null)
      setFileName(localDBTable.getTableName()); 
  }
  
  public void browseMembers()
  {
    VDSystem localVDSystem = getSelectedSystem(); 
    if (localVDSystem == null)
      return; 
    String str1 = getLibraryName();
    String str2 = getFileName();
    if (str1.length() == 0)
    {
      showLibraryRequired(this); 
      return;
    }
    if (str2.length() == 0)
    {
      MessageDialogs.showMessage(this,"Info", "Please specify a file. ", JOptionPane.INFORMATION_MESSAGE);
      return; 
    }
    MemberChooser localMemberChooser = new MemberChooser(app, localVDSystem, str1, str2);
    localMemberChooser.show(this); 
    String str3 = localMemberChooser.getSelectedMemberName();
    if (str3 != null)
      setMemberName(str3); 
  }
  
  public void createLibrary()
  {
    VDSystem localVDSystem = getSelectedSystem();
    if (localVDSystem == null)
    {
      MessageDialogs.showMessage(this,"Info","You must select a system in order to create a library. ",JOptionPane.INFORMATION_MESSAGE);
      return;
    }
    CreateLibraryPanel localLibraryDialog = new CreateLibraryPanel(app, localVDSystem);
    new PanelDialog(this, localLibraryDialog, true);
  }
  
  /**
   * Passes the current system, library and file as they stand, possibly null or empty. A non-null
   * reference on return overwrites all three fields.
   */
  protected void createMember() { MemberDialog localMemberDialog = new MemberDialog(app, getSelectedSystem(),
      getLibraryName(), getFileName(), false, MemberDialog.MODE_ADD);
    new PanelDialog(this, localMemberDialog, true);
    FileMemberReference localFileMemberReference = localMemberDialog.getObjectReference();
    if (localFileMemberReference != null)
    {
      setLibraryName(localFileMemberReference.getLibrary());
      setFileName(localFileMemberReference.getFileName());
      setMemberName(localFileMemberReference.getMember());
    }
  }
  
  public static void showLibraryRequired(Component paramComponent)
  {
    MessageDialogs.showMessage(paramComponent,"Info","Please specify a library. ",JOptionPane.INFORMATION_MESSAGE);
  }
  
}
