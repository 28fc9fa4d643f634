/*
 * A form that creates either a library, through a CRTLIB command, or an SQL collection, through a
 * CREATE COLLECTION statement, on a chosen system. The constructor stacks four sections: type
 * radios, general fields, advanced CRTLIB options and buttons. The radios decide which options are
 * enabled and what the preview button shows. Create goes through submit, which validates the input
 * and refreshes system from the combo. submit then sets the busy state and hands off to
 * CreateLibraryTask or CreateCollectionTask, which read libraryNameField, app, system and the
 * build methods back from this panel and clear the busy state when they finish.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.Enumeration;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class CreateLibraryPanel extends BasePanel implements ActionListener,
  ItemListener
{
  private JRadioButton libraryRadio = null;
  private JRadioButton collectionRadio = null;
  
  /**
   * Package-private because both create tasks read the name back for their commands and success
   * messages.
   */
  InputTextField libraryNameField = null; 
  private InputTextField remarksField = null; 
  private NumberSpinner aspField = null; 
  
  private JCheckBox dataDictionaryBox = null; 
  
  private EditableComboBox systemCombo = null;
  private EditableComboBox libraryTypeCombo = null; 
  private EditableComboBox authorityCombo = null; 
  private EditableComboBox createAuthorityCombo = null; 
  private EditableComboBox auditingCombo = null; 
  private EditableComboBox aspDeviceCombo; 
  
  private JButton createButton = null; 
  private JButton closeButton = null;
  private JButton showCommandButton = null; 

  private JPanel generalPanel;
  private JPanel advancedPanel = null;
  private JPanel typePanel = null; 
  private JLabel libraryTypeLabel; 
  private JLabel authorityLabel; 
  private JLabel createAuthorityLabel; 
  private JLabel auditingLabel = null;
  private JLabel dataDictionaryLabel; 
  private JLabel aspDeviceLabel; 
  
  /**
   * app and system are package-private so the create tasks can reach the connection manager and
   * the target system. system starts as the constructor argument, and validateInput replaces it
   * with the combo's selection.
   */
  Main app = null;
  VDSystem system = null;

  public CreateLibraryPanel(Main main, VDSystem vdSystem) {
    app = main;
    system = vdSystem;

    setName("Create Library");
    setLayout(new GridBagLayout());
    GridBagConstraints gridBagConstraints = new GridBagConstraints();
    // Each section takes a full row and stretches.
    gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
    gridBagConstraints.weightx = 1.0D;
    gridBagConstraints.weighty = 1.0D;
    gridBagConstraints.fill = GridBagConstraints.BOTH;
    
    // The first three sections use the (0,2,0,2) insets returned by getInsets; only the button row
    // gets 5-pixel insets.
    gridBagConstraints.insets = getInsets();
    add(createTypePanel(), gridBagConstraints);
    add(createGeneralPanel(), gridBagConstraints);
    add(createAdvancedPanel(), gridBagConstraints);
    
    gridBagConstraints.insets = new Insets(5,5,5,5);
    add(createButtonPanel(), gridBagConstraints);
  }

  private Container createTypePanel()
  {
    typePanel = new JPanel();
    // Centred, with 50-pixel gaps between the radios.
    typePanel.setLayout(new FlowLayout(FlowLayout.CENTER,50,0)); 

    TitledBorder titledBorder = new TitledBorder("Type");
    titledBorder.setTitleFont(Main.getFontFor(this));
    typePanel.setBorder(BorderFactory.createTitledBorder(titledBorder));
        
    // Library starts selected, and because the listeners are added afterwards no ItemEvent fires
    // for that initial state. createAdvancedPanel therefore disables the data dictionary controls
    // itself to match.
    libraryRadio = new JRadioButton("Library", true); 
    collectionRadio = new JRadioButton ("SQL Collection ", false); 
    
    libraryRadio.addItemListener(this); 
    collectionRadio.addItemListener(this); 
    
    ButtonGroup group = new ButtonGroup(); 
    group.add(libraryRadio); 
    group.add(collectionRadio); 
    
    // Adding the radios through the group keeps the on-screen order the same as the order they
    // were added to the group.
    Enumeration e= group.getElements(); 
    while (e.hasMoreElements())
      typePanel.add((Component) e.nextElement());
    
    return typePanel; 
  } 
  
  private Container createGeneralPanel() {
    generalPanel = new JPanel();

    TitledBorder titledBorder = new TitledBorder("General");
    titledBorder.setTitleFont(Main.getFontFor(this));
    generalPanel.setBorder(BorderFactory.createTitledBorder(titledBorder));

    // Four rows of label and control pairs: system, library name, remarks and ASP.
    generalPanel.setLayout(new GridLayout(4, 2, 5, 5));
    generalPanel.add(new JLabel("System : "));
    // A passed-in system is preselected; with null, the combo keeps its own default selection.
    systemCombo = app.createSystemCombo(false, true, false);
    if (system != null)
      systemCombo.setSelectedItem(system);
    systemCombo.addActionListener(this);
    generalPanel.add(systemCombo);
    generalPanel.add(new JLabel("Library Name : ")); 
    libraryNameField = new InputTextField(10);
    libraryNameField.setCaseMode(1);
    // Library names are capped at 10 characters.
    libraryNameField.setMaxLength(10); 
    generalPanel.add(libraryNameField);
    generalPanel.add(new JLabel("Remarks : ")); 
    remarksField = new InputTextField(15);
    // Remarks are capped at 50 characters before getRemarks escapes them.
    remarksField.setMaxLength(50); 
    generalPanel.add(remarksField);
    generalPanel.add(new JLabel("Auxiliary Storage Pool ID (ASP) : "));
    aspField = new NumberSpinner(1L, 32L, 2);
    generalPanel.add(aspField); 

    return generalPanel;
  }

  private Container createAdvancedPanel()
  {
    advancedPanel = new JPanel();
    TitledBorder titledBorder = new TitledBorder("Advanced Properties"); 
    titledBorder.setTitleFont(Main.getFontFor(this));
    advancedPanel.setBorder(BorderFactory.createTitledBorder(titledBorder)); 

    // Zero rows lets the grid grow by one row for each label and control pair added below.
    advancedPanel.setLayout(new GridLayout(0, 2, 5, 5)); 

    dataDictionaryLabel = new JLabel("Data Dictionary? :"); 
    dataDictionaryBox = new JCheckBox(); 
    // Matches the default Library selection, since only collections take a data dictionary.
    setDataDictEnabled(false);
    advancedPanel.add(dataDictionaryLabel); 
    advancedPanel.add(dataDictionaryBox); 
    
    libraryTypeLabel = new JLabel("Library Type :"); 
    advancedPanel.add(libraryTypeLabel);
    String[] libraryTypes = { "*PROD","*TEST" };
    libraryTypeCombo = new EditableComboBox(libraryTypes);
    advancedPanel.add(libraryTypeCombo);
    
    aspDeviceLabel = new JLabel("ASP Device :"); 
    advancedPanel.add(aspDeviceLabel);
    String[] aspDevices = { "*ASP","*ASPGRPPRI","*SYSTEM" };
    aspDeviceCombo = new EditableComboBox(aspDevices);
    // Editable so a device name can be typed in. buildCreateLibraryCommand reads this combo's
    // editor text instead of its selected item.
    aspDeviceCombo.setEditable(true);
    advancedPanel.add(aspDeviceCombo);
    
    authorityLabel = new JLabel("Authority :");
    advancedPanel.add(authorityLabel);
    Object[] authorities = { "*LIBCRTAUT", "*CHANGE","*ALL","*USE","*EXCLUDE" };
    authorityCombo = new EditableComboBox(authorities);
    advancedPanel.add(authorityCombo);
    
    createAuthorityLabel = new JLabel("Create Authority :");
    advancedPanel.add(createAuthorityLabel); 
    Object[] createAuthorities = { "*SYSVAL","*CHANGE","*ALL","*USE","*EXCLUDE" };
    createAuthorityCombo = new EditableComboBox(createAuthorities);
    advancedPanel.add(createAuthorityCombo); 
    
    auditingLabel = new JLabel("Create Object Auditing :"); 
    advancedPanel.add(auditingLabel);
    Object[] auditingValues = { "*SYSVAL","*NONE","*CHANGE","*ALL","*USRPRF" };
    auditingCombo = new EditableComboBox(auditingValues);
    advancedPanel.add(auditingCombo); 

    advancedPanel.setEnabled(false); 
    return advancedPanel;
  }
  
  /**
   * The null checks let this run before the advanced section's controls exist.
   */
  private void setDataDictEnabled(boolean b)
  {
    if (dataDictionaryBox != null)
      dataDictionaryBox.setEnabled(b);
    if (dataDictionaryLabel != null)
      dataDictionaryLabel.setEnabled(b);
  }
  
  private JPanel createButtonPanel() {

    JPanel wrapper = new JPanel(new FlowLayout(FlowLayout.CENTER));
    JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5)); 
    wrapper.setBorder(BorderFactory.createEtchedBorder());

    createButton = new JButton("Create");
    createButton.setMnemonic('r');
    createButton.addActionListener(this);
    
    closeButton = ButtonFactory.createCancelButton(this);
    
    showCommandButton = new JButton ("Show Command"); 
    showCommandButton.setMnemonic('S'); 
    showCommandButton.addActionListener(this); 
    
    buttonPanel.add(createButton);
    buttonPanel.add(closeButton);
    buttonPanel.add(showCommandButton); 
    wrapper.add(buttonPanel);
    return wrapper;
  }

  /**
   * The constructor also uses these insets for the first three sections.
   */
  @Override
  public Insets getInsets() {
    return new Insets(0,2,0,2);
  }
  
  /**
   * Shows only the first problem found: an empty name is reported before the ASP check. The ASP
   * value counts as invalid when aspField.getValue throws IllegalArgumentException, and the
   * message then quotes the spinner's minimum and maximum. Returns true, with no dialog, when both
   * checks pass.
   */
  protected boolean validateInput()
  {
    String error = null; 
    
    // Refreshed here so that every path that builds or runs a command uses the system currently in
    // the combo.
    system = getSelectedSystem();
    
    if (libraryNameField.getText().trim().length() == 0)
      error = "Please enter the Library Name. ";
    else
    {
      try{
        aspField.getValue();
      }catch (IllegalArgumentException e)
      {
        error = "The Valid ASP values are between "+
          aspField.getMinValue()+
          " & "+aspField.getMaxValue();
      }
    }
    
    if (error == null)
      return true;
    
    MessageDialogs.showError(this, error);
    return false; 
  }
  
  @Override
  public void handleKey(KeyEvent e, Component component)
  {
    // Escape acts like Cancel.
    if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      closeButton.doClick();
    }
  }

  @Override
  public JButton getDefaultButton() {
    return createButton;
  }

  public VDSystem getSelectedSystem() {
    Object systemObject = systemCombo.getSelectedItem();
    if (systemObject != null)
      return (VDSystem) systemObject;
    return null;
  }

  /**
   * The data dictionary controls take the opposite state, so either the library options or the
   * collection's dictionary box is usable, never both.
   */
  private void setAdvancedEnabled(boolean on) {
    setDataDictEnabled(!on);
    libraryTypeLabel.setEnabled(on);
    libraryTypeCombo.setEnabled(on);
    aspDeviceLabel.setEnabled(on); 
    aspDeviceCombo.setEnabled(on);
    authorityLabel.setEnabled(on);
    authorityCombo.setEnabled(on);
    createAuthorityLabel.setEnabled(on);
    createAuthorityCombo.setEnabled(on);
    auditingLabel.setEnabled(on);
    auditingCombo.setEnabled(on);
  }
  
  /**
   * The two radios share a ButtonGroup, so at most one branch runs.
   */
  protected void submit()
  {
    if (!validateInput())
      return; 
    if (libraryRadio.isSelected())
      createLibrary();
    else if (collectionRadio.isSelected())
      createCollection(); 
  }
  
  /**
   * Example: name SALES, ASP 3 and the dictionary box ticked give CREATE COLLECTION SALES IN ASP 3
   * WITH DATA DICTIONARY. With ASP 1 the IN ASP clause is left out. The statement is also printed
   * to standard output.
   */
  final String buildCreateCollectionSql()
  {
    final String dictionarySql = " WITH DATA DICTIONARY";
    final String ASP = " IN ASP ";
    String DATADICTS = "";

    StringBuilder cmd = new StringBuilder("CREATE COLLECTION ");
    if (dataDictionaryBox.isSelected())
      DATADICTS = dictionarySql;
    cmd.append(libraryNameField.getText().trim());
    final int asp = (int) aspField.getValue();
    if (asp > 1)
    {
      cmd.append(ASP);
      cmd.append(asp);
    }

    cmd.append(DATADICTS);

    String command = cmd.toString();
    System.out.println("getCreateCollectionSQL=" + command);
    return command;
  }

  /**
   * Every clause except ASP and TEXT is always emitted. Example: name SALES, remarks Q1, ASP 1 and
   * the first item chosen in each combo give CRTLIB LIB(SALES) TEXT('Q1')  TYPE(*PROD)
   * AUT(*LIBCRTAUT) ASPDEV(*ASP) CRTAUT(*SYSVAL) CRTOBJAUD(*SYSVAL). When the spinner is above 1,
   * ASP(n) is inserted after AUT.
   */
  final String buildCreateLibraryCommand()
  {
    final String start = "CRTLIB LIB(";

    final String type = libraryTypeCombo.getSelectedItem().toString();
    final String TYPE = " TYPE(" + type.trim() + ")";

    final String authority = authorityCombo.getSelectedItem().toString();
    final String AUT = " AUT(" + authority.trim() + ")";

    String ASP = "";
    final String aspDevice = aspDeviceCombo.getEditorText(); 
    
    final int val = (int) aspField.getValue();
    if (val > 1)
      ASP = " ASP(" + val + ")";
    String ASPDEV = " ASPDEV(" + aspDevice.trim() + ")";
    
    final String crtAuthorityType = createAuthorityCombo
        .getSelectedItem().toString();
    final String CRTAUT = " CRTAUT(" + crtAuthorityType.trim() + ")";

    final String auditingType = auditingCombo.getSelectedItem().toString();
    final String AUDITING = " CRTOBJAUD(" + auditingType.trim() + ")";

    StringBuilder cmd = new StringBuilder();
    cmd.append(start);
    cmd.append(libraryNameField.getText().trim());
    cmd.append(")");
    
    final String remarks = getRemarks(); 
    String TEXT = ""; 
    if (!remarks.isEmpty())
      TEXT = " TEXT('"+remarks+"') "; 
    cmd.append(TEXT); 
    
    cmd.append(TYPE);
    cmd.append(AUT);
    cmd.append(ASP);
    cmd.append(ASPDEV); 
    cmd.append(CRTAUT);
    cmd.append(AUDITING);
    
    String command = cmd.toString();
    System.out.println("getCreateLibraryCommand=" + command);
    return command;
  }

  /**
   * Validates first, then shows the collection statement in an SqlEditor set to SQL naming,
   * instead of running it.
   */
  protected void runCollectionSql()
  {
    if (!validateInput())
      return; 
    SqlEditor commandEditor = 
      new SqlEditor(app, buildCreateCollectionSql()); 
    commandEditor.setNamingConvention("sql"); 
    new PanelDialog(this, commandEditor, true); 
  }
  
  /**
   * Validates first, then shows the CRTLIB command in a CommandEditor inside a new frame placed at
   * this window's bounds.
   */
  protected void showCommand() {
    if (!validateInput())
      return; 
    CommandEditor commandEditor = 
      new CommandEditor(app, buildCreateLibraryCommand());
    SurveyorFrame frame = new SurveyorFrame(commandEditor, app,
      SwingUtilities.windowForComponent(this).getBounds());
  }

  /**
   * The busy state is set before the thread starts; the task's execute clears it again.
   */
  private void createLibrary() {
    VDSystem tempSystem = this.system;
    setBusyState(true);
    CreateLibraryTask task = new CreateLibraryTask(this, tempSystem);
    task.startThread();
  }

  private void createCollection() {
    setBusyState(true);
    CreateCollectionTask task = new CreateCollectionTask(this);
    task.startThread();
  }

  /**
   * Empty remarks come back as an empty string without escaping, and both the CRTLIB and CHGOBJD
   * paths use that to leave out TEXT. Otherwise the trimmed text is passed through
   * SqlTypeUtil.escapeQuotes, because it is later placed inside single quotes.
   */
  protected String getRemarks()
  {
    String temp = remarksField.getText().trim();
    if (!temp.isEmpty())
      temp = SqlTypeUtil.escapeQuotes(remarksField.getText().trim());
    return temp;
  }
  
  @Override
  public void actionPerformed(ActionEvent actionEvent) {
    Object source = actionEvent.getSource();
    // The same button previews either the SQL or the command, depending on the selected radio;
    // this matches the label set in itemStateChanged.
    if (source.equals(showCommandButton))
    {
      if (collectionRadio.isSelected())
        runCollectionSql();
      else
        showCommand();
    }
    else if (source.equals(closeButton)) {
        SurveyorUtilities.disposeWindow(this);
    }else if (source.equals(createButton)) {
      submit();
    }
    }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    // Only SELECTED counts, so the deselect event from the other radio is ignored.
    if (e.getStateChange() == ItemEvent.SELECTED) {
      // Choosing a collection disables the CRTLIB-only options and enables the dictionary box;
      // choosing a library does the reverse.
      if (e.getSource().equals(collectionRadio))
      {
        setAdvancedEnabled(false); 
        showCommandButton.setText("Show SQL"); 
      }
      else if (e.getSource().equals(libraryRadio))
      {
        setAdvancedEnabled(true); 
        showCommandButton.setText("Show Command"); 
      }
    }
  }

}
