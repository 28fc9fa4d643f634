/*
 * Provides a Swing panel where the user types or recalls an object reference (object, library,
 * type, member and system) and runs actions on it from a grid of twelve buttons. Each button sends
 * its action command to actionPerformed. That method checks the fields, opens a search window for
 * wildcard names, or hands the command to a background ActionTask, and then records the reference
 * in a recently used list. The list holds at most maxHistory entries and is loaded from a
 * gzip-compressed serialized file named "fp" in the preferences directory, which saveHistory
 * writes back on close or release. Choosing a list entry refills the other fields through
 * itemStateChanged. The first keystroke in an empty form fills in defaults through insertUpdate.
 * autoFillType records which of these two happened last.
 */
package unnamed;

import com.evtenia.surveyor.FileObjectReference;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReference;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.ObjectReferenceSearch;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public final class FastPathPanel extends BasePanel implements ContextProvider, ActionListener, ItemListener, DocumentListener {
  JButton editButton;
  JButton propertiesButton;
  JButton ftpButton;
  JButton exportButton;
  JButton groupButton;
  JButton genDdsButton;
  JButton runSqlButton;
  JButton closeButton;
  JButton customCommandButton;
  JButton customSubmitButton;
  JButton genSqlButton;
  JButton maintainButton;
  JButton selectMemberButton;
  JComboBox systemCombo;
  EditableComboBox objectCombo;
  EditableComboBox memberCombo;
  EditableComboBox libraryCombo;
  ObjectTypeComboBox typeCombo;
  JPanel buttonPanel;
  /**
   * Recently used references, most recent at index 0; only the first historyCount slots are
   * filled. Combo index k shows history[k - 1] because index 0 is the blank entry.
   */
  ObjectReference[] history;
  int historyCount;
  /**
   * Fixed capacity of the history; the array is sized from it in loadHistory, so changing it later
   * would not resize the array.
   */
  int maxHistory = 10;
  /**
   * True while the form is in its blank state: the next insert into the object editor applies the
   * *FILE / *FIRST / library-list defaults. It is cleared once defaults are applied or a history
   * entry is chosen, and set again when the blank entry is chosen.
   */
  boolean autoFillType = true;
  Main main;
  JPopupMenu tablePopupMenu = null;
  JMenuItem createTableItem = null;
  JMenuItem alterTableItem = null;
  JMenuItem deleteTableItem = null;
  JMenu actionsMenu;
  JPopupMenu ftpPopupMenu = null;
  JMenuItem ftpItem = null;
  /**
   * Object that showCustomMenu builds its menu for; it is set from outside through
   * setSelectedObject.
   */
  private ObjectReferenceNew selectedObject = null;
  ActionContext popupProvider = null;
  /**
   * Makes onActivated move focus to the object editor only on the first activation.
   */
  private boolean focusPending = true;

  public FastPathPanel(Main main, String system) {
    super();
    this.main = main;
    FormPanel fp = new FormPanel(5);
    JLabel label = new JLabel("Object:");
    fp.add(label);
    objectCombo = new EditableComboBox();
    objectCombo.getEditor().getEditorComponent().setName("objectCombo");
    objectCombo.setEditable(true);
    objectCombo.setEditorMaxLength(128);
    // History must be loaded before the combo is filled, because refreshObjectCombo lists only the
    // first historyCount history slots.
    loadHistory();
    refreshObjectCombo();
    // Resets the object combo to the blank entry after refreshObjectCombo selected the most recent
    // one. If history exists, this raises an item event whose blank-entry branch can run before
    // libraryCombo and typeCombo exist.
    objectCombo.setSelectedItem("");
    ((InputTextField)objectCombo.getEditor().getEditorComponent()).getDocument().addDocumentListener(this);
    objectCombo.setEditorLimit(2);
    objectCombo.setRenderer(new PermissionRenderer(this));
    fp.add(objectCombo);

    label = new JLabel("Library:");
    fp.add(label);
    libraryCombo = new LibraryListComboBox();
    libraryCombo.addItem("");
    libraryCombo.setSelectedItem("");
    fp.add(libraryCombo);

    label = new JLabel("Type:");
    fp.add(label);
    typeCombo = new ObjectTypeComboBox();
    typeCombo.setDoubleBuffered(true);
    typeCombo.setEnabled(false);
    typeCombo.setEditable(false);
    typeCombo.getEditor().getEditorComponent().setName("typeField");
    typeCombo.addSpecialObjectTypes();
    typeCombo.addItem("");
    typeCombo.setSelectedItem("");
    typeCombo.addItemListener(this);
    typeCombo.setEditorLimit(1);
    fp.add(typeCombo);
    // The type and member combos take the object combo's preferred size so the form column lines
    // up.
    typeCombo.setPreferredSize(objectCombo.getPreferredSize());

    label = new JLabel("Member:");
    fp.add(label);
    memberCombo = new EditableComboBox();
    memberCombo.setDoubleBuffered(true);
    memberCombo.setEditorMaxLength(10);
    memberCombo.setEditable(false);
    memberCombo.setEnabled(false);
    memberCombo.addItem("*FIRST");
    memberCombo.addItem("");
    memberCombo.setSelectedItem("");
    // The member combo shares a row with its select button, so the row is added as one padded
    // panel instead of the bare combo.
    JPanel paddedPanel = createButtonPanel();
    fp.add(paddedPanel);
    memberCombo.setPreferredSize(objectCombo.getPreferredSize());

    label = new JLabel("System:");
    fp.add(label);
    systemCombo = main.createSystemCombo(false, true, true);
    if(system != null) {
      systemCombo.setSelectedItem(system);
    }
    fp.add(systemCombo);

    editButton = FastPathPanel.createEditButton(this);

    propertiesButton = FastPathPanel.createPropertiesButton(this);

    exportButton = FastPathPanel.createExportButton(this);

    ftpButton = FastPathPanel.createFtpButton(this);

    groupButton = FastPathPanel.createGroupButton(this);

    genDdsButton = FastPathPanel.createGenDdsButton(this);

    genSqlButton = FastPathPanel.createGenSqlButton(this);

    maintainButton = FastPathPanel.createMaintainButton(this);
    tablePopupMenu = new JPopupMenu();
    createTableItem = MenuFactory.createTableItem((ActionListener)this);
    createTableItem.setText("Create Table");
    alterTableItem = new JMenuItem("Alter Table");
    alterTableItem.setActionCommand("Alter Table");
    alterTableItem.addActionListener(this);
    deleteTableItem = new JMenuItem("Delete Table");
    // Delete Table sends the shared "Delete Database Object" command; actionPerformed rejects it
    // with the text "Delete Table" when the library is a special value.
    deleteTableItem.setActionCommand("Delete Database Object");
    deleteTableItem.addActionListener(this);
    tablePopupMenu.add(createTableItem);
    tablePopupMenu.add(alterTableItem);
    tablePopupMenu.add(deleteTableItem);
    runSqlButton = FastPathPanel.createRunSqlButton(this);
    actionsMenu = MenuFactory.createRunSqlSubMenu(this);

    customCommandButton = FastPathPanel.createCustomCommandButton(this);

    customSubmitButton = FastPathPanel.createCustomSubmitButton(this);

    closeButton = FastPathPanel.createCloseButton(this);

    buttonPanel = new JPanel();
    // Six rows by two columns fill row by row, so Properties, Export, FTP, Add To Group, Generate
    // SQL and Generate DDS form the left column and the other six the right column.
    buttonPanel.setLayout(new GridLayout(6, 2));
    buttonPanel.add(propertiesButton);
    buttonPanel.add(editButton);
    buttonPanel.add(exportButton);
    buttonPanel.add(runSqlButton);
    buttonPanel.add(ftpButton);
    buttonPanel.add(customCommandButton);
    buttonPanel.add(groupButton);
    buttonPanel.add(customSubmitButton);
    buttonPanel.add(genSqlButton);
    buttonPanel.add(maintainButton);
    buttonPanel.add(genDdsButton);
    buttonPanel.add(closeButton);

    setName("Fast Path");
    setLayout(new BorderLayout(0, 5));
    setBorder(BorderFactory.createEmptyBorder(0, 5, 5, 5));
    add(fp, BorderLayout.CENTER);
    add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Creates selectMemberButton here, so the button stays null until this runs; the member combo
   * takes most of the row's width, and the button keeps its size with a 5-pixel gap on the left.
   */
  private JPanel createButtonPanel() {
    selectMemberButton = new JButton(Main.resources.selectMemberIcon);
    selectMemberButton.setMaximumSize(new Dimension(16, 16));
    selectMemberButton.setToolTipText("Select Member");
    selectMemberButton.setActionCommand("Select Member");
    // Uses memberCombo's size before the constructor overrides memberCombo's preferred size, so
    // the button's size comes from the combo's default size.
    selectMemberButton.setPreferredSize(SurveyorUtilities.combinedPreferredSize(memberCombo, selectMemberButton));
    selectMemberButton.addActionListener(this);
    JPanel jp = new JPanel(new GridBagLayout());
    GridBagConstraints c = new GridBagConstraints();
    c.anchor = c.WEST;
    c.gridx = 0;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 2;
    c.weighty = 0.0;
    c.fill = c.HORIZONTAL;
    jp.add(memberCombo, c);
    c.gridx = 1;
    c.gridy = 0;
    c.gridwidth = 1;
    c.gridheight = 1;
    c.weightx = 0.0;
    c.weighty = 0.0;
    c.fill = c.NONE;
    c.insets = new Insets(0, 5, 0, 0);
    jp.add(selectMemberButton, c);
    return jp;
  }

  /**
   * Reads the Vector that saveHistory wrote and copies it into a fresh array. If the file is
   * missing or unreadable, the trace is printed and the history stays empty, leaving historyCount
   * at 0.
   */
  private void loadHistory() {
    Vector opened = new Vector();
    history = new ObjectReference[maxHistory];
    try (FileInputStream fileIn = new FileInputStream(Main.prefsDir + Main.fileSeparator + "fp")) {
      ObjectInputStream objectIn = new ObjectInputStream(new GZIPInputStream(fileIn));
      Vector v = (Vector)objectIn.readObject();
      // historyCount takes the stored size directly; files written by saveHistory hold at most
      // historyCount entries, which addToHistory keeps at or below maxHistory.
      historyCount = v.size();
      for(int j = 0; j < historyCount; j++) {
        history[j] = (ObjectReference)v.elementAt(j);
      }
      objectIn.close();
    } catch(Exception err) {
      err.printStackTrace();
    }
  }

  /**
   * Writes the filled part of the history as a Vector. Closing the ObjectOutputStream first
   * finishes the gzip stream before the file closes. Errors are printed and otherwise ignored.
   */
  public void saveHistory() {
    try {
      Vector opened = new Vector();
      for(int i = 0; i < historyCount; i++) {
        opened.addElement(history[i]);
      }
      try (FileOutputStream fileOut = new FileOutputStream(Main.prefsDir + Main.fileSeparator + "fp");
          ObjectOutputStream objectOut = new ObjectOutputStream(new GZIPOutputStream(fileOut))) {
        objectOut.writeObject(opened);
      }
    } catch(Exception err) {
      err.printStackTrace();
    }
  }

  /**
   * Rebuilds the object combo with the item listener detached, so that refilling and reselecting
   * do not make itemStateChanged overwrite the library, type, member and system fields.
   */
  public void refreshObjectCombo() {
    objectCombo.removeItemListener(this);
    objectCombo.removeAllItems();
    objectCombo.addItem("");
    for(int i = 0; i < historyCount; i++) {
      objectCombo.addItem(history[i]);
    }
    try {
      // Selects the most recent entry; with an empty history only the blank entry exists, index 1
      // is out of range, and the exception is ignored.
      objectCombo.setSelectedIndex(1);
    }
    catch(IllegalArgumentException e) {

    }
    objectCombo.addItemListener(this);
  }

  // Puts the reference at the front of the recently used list, moving it up if already present
  private void addToHistory(String object, String library, String objtype,
                            String member, String system) {
    if(!object.equals("")) {
      ObjectReference an = new ObjectReference(object, library, objtype, member,
          system, true);
      boolean found = false;
      int i;
      for(i = 0; i < historyCount; i++) {
        // A match needs all five fields equal; the same object in another library or system
        // becomes a separate entry.
        if(an.object.equals(history[i].object) &&
           an.library.equals(history[i].library) &&
           an.objtype.equals(history[i].objtype) &&
           an.member.equals(history[i].member) && an.system.equals(history[i].system)) {
          found = true;
          break;
        }
      }
      if(found) {
        // Already the most recent entry, so the order and the combo stay as they are.
        if(i == 0) {
          return;
        }
        // Builds the list without the matched entry. Example: with A B C D and C matched at i = 2,
        // the head copy gives A B, the tail copy from index 3 gives D, and the rest of the slots
        // are null.
        ObjectReference[] anTmp = new ObjectReference[maxHistory - 1];
        {
          int headLength = i;
          int tailStart;
          if(i == maxHistory) {
            tailStart = i;
          }
          else {
            tailStart = i + 1;
          }
          System.arraycopy(history, 0, anTmp, 0, headLength);
          // The tail copy always takes maxHistory - i - 1 slots, which stays inside the array
          // because i is below historyCount and so below maxHistory.
          System.arraycopy(history, tailStart, anTmp, headLength, (maxHistory - i - 1));
        }
        // Shifts the other entries down one slot behind the moved entry, giving C A B D in the
        // example; historyCount does not change.
        System.arraycopy(anTmp, 0, history, 1, maxHistory - 1);
        history[0] = an;
        refreshObjectCombo();
        return;
      }
      // A new reference. If the list has room, it goes in front of the existing entries: A B C D
      // becomes N A B C D with a count of 5.
      historyCount++;
      if(historyCount <= maxHistory) {
        ObjectReference[] anTmp = new ObjectReference[historyCount - 1];
        System.arraycopy(history, 0, anTmp, 0, historyCount - 1);
        history[0] = an;
        System.arraycopy(anTmp, 0, history, 1, historyCount - 1);
        refreshObjectCombo();
      }
      else {
        // The list is full, so the count goes back to maxHistory and the oldest entry (the last
        // slot) falls off while the new one goes in front.
        historyCount--;
        ObjectReference[] anTmp = new ObjectReference[maxHistory - 1];
        System.arraycopy(history, 0, anTmp, 0, maxHistory - 1);
        history[0] = an;
        System.arraycopy(anTmp, 0, history, 1, maxHistory - 1);
        refreshObjectCombo();
      }
    }
  }

  /**
   * Reacts to two sources: choosing an entry in the object combo fills or clears the other fields,
   * and any other item event (a type change, or an object-combo deselection) updates the member
   * controls.
   */
  @Override
  public void itemStateChanged(ItemEvent evt) {
    if(evt.getStateChange() == ItemEvent.SELECTED &&
       evt.getSource() == objectCombo) {
      if(objectCombo.getSelectedIndex() > -1) {
        if(objectCombo.getSelectedIndex() != 0) {
          if(autoFillType) {
            typeCombo.setEnabled(true);
            typeCombo.setEditable(true);
            // Clearing autoFillType stops later inserts into the object editor from putting the
            // defaults over the values filled from the chosen entry.
            autoFillType = false;
          }
          libraryCombo.setEditorText(history[objectCombo.getSelectedIndex() - 1].library);
          String newType = history[objectCombo.getSelectedIndex() - 1].objtype;
          if(!typeCombo.isEnabled()) {
            typeCombo.setEnabled(true);
            typeCombo.setEditable(true);
          }
          typeCombo.setEditorText(newType);
          // The member is restored only for *FILE types; for any other type the member controls
          // are disabled and keep their old text.
          if(newType.startsWith("*FILE")) {
            memberCombo.setEnabled(true);
            memberCombo.setEditable(true);
            selectMemberButton.setEnabled(true);
            memberCombo.setEditorText(history[objectCombo.getSelectedIndex() - 1].member);
          }
          else {
            memberCombo.setEnabled(false);
            memberCombo.setEditable(false);
            selectMemberButton.setEnabled(false);
          }
          systemCombo.setSelectedItem(history[objectCombo.getSelectedIndex() - 1].system);
        }
        else {
          // Choosing the blank entry clears the form and re-arms autoFillType. During
          // construction, libraryCombo and typeCombo may still be null; the catch lets that pass.
          try {
            libraryCombo.setSelectedItem("");
            libraryCombo.setEditorText("");
            typeCombo.setEnabled(false);
            typeCombo.setEditable(false);
            typeCombo.setSelectedItem("");
            memberCombo.setEditable(false);
            memberCombo.setEnabled(false);
            memberCombo.setSelectedItem("");
            selectMemberButton.setEnabled(false);
            autoFillType = true;
          }
          catch(NullPointerException n) {

          }
        }
      }
    }
    else if(typeCombo != null) {
      // Runs for type-combo selections and for events raised after typeCombo exists; typeCombo is
      // null earlier in construction.
      if(typeCombo.getSelectedIndex() > -1) {
        updateMemberButtons();
      }
    }
  }

  /**
   * Handles every button and menu command. It first reads and unquotes the fields, may divert to a
   * wildcard search, then checks the fields per command, starts the action, and finally records
   * the reference. Buttons without an action command (Maintain...) report their text as the
   * command, which the general branch handles.
   */
  @Override
  public void actionPerformed(ActionEvent evt) {
    String command = evt.getActionCommand();
    String systemName = "";
    String library = "";
    String objectType = "";
    String mbr = "";
    // typedObject keeps the name exactly as typed, quotes included, and is what goes into the history.
    // object has the quotes removed and is used for validation and the actions.
    String typedObject = objectCombo.getEditorText();
    String object = typedObject;
    {
      // Only a name containing a double quote is passed to unquoteIdentifier; names without quotes
      // are used as typed for both variables.
      if(object.indexOf('"', 0) == -1) {
        typedObject = object;
      }
      else {
        typedObject = object;
        object = SqlTypeUtil.unquoteIdentifier(object);
      }
    }
    library = libraryCombo.getEditorText();
    objectType = typeCombo.getEditorText().trim();
    mbr = memberCombo.getEditorText().toUpperCase().trim();
    systemName = (String)systemCombo.getSelectedItem();
    VDSystem system = main.findSystem(systemName);

    boolean filValidated = true;
    if(!command.equals("close")) {
      // A search window opens instead of an action when a name of at most 10 characters contains
      // '*' (for example CUST*), or when the object is blank and the library contains '*'. Close
      // never searches.
      if( (object.trim().length() < 11 && object.indexOf('*') > -1) ||
         (object.trim().length() == 0 && library.indexOf('*') > -1)) {
        ObjectSearchPanel newPanel = null;
        ObjectReferenceSearch base = null;
        if(object.trim().length() == 0 && library.indexOf('*') > -1) {
          // A library value that LibraryListType knows as a special code leaves base null, so no
          // search opens and the command continues below. Any other starred library value searches
          // for *LIB objects in QSYS matching the pattern.
          boolean validLibSpecial = LibraryListType.isKnownCode(library);
          if(!validLibSpecial) {
            base = new ObjectReferenceSearch(library, "QSYS", "*LIB", "");
            base.setSystem(system.getSystem());
          }
        }
        else {
          base = new ObjectReferenceSearch(object, library, objectType, "");
          base.setSystem(system.getSystem());
        }
        if(base != null) {
          newPanel = new ObjectSearchPanel(main, base);
          // The search window opens at the bounds of this panel's window and its search starts at
          // once; the return skips the history, so wildcard patterns are never recorded.
          SurveyorFrame bf = new SurveyorFrame(newPanel, main,
                                               SwingUtilities.windowForComponent(
              this).getBounds());
          newPanel.pressSearch();
          return;
        }
      }
    }
    // Close saves the history before disposing the window and also skips addToHistory.
    if(command.equals("close")) {
      saveHistory();
      SurveyorUtilities.disposeWindow(this);
      return;
    }
    else if(command.equals("Properties") || command.equals("Custom Command") ||
            command.equals("Custom Submit Command")) {
      if(command.equals("Properties")) {
        // Properties accepts a blank library. It rejects a special library with no object name,
        // and names longer than 10 characters unless the type starts with *FILE.
        if(library.startsWith("*") && object.equals("")) {
          MessageDialogs.showError(Main.mainFrame,
                                   "Object name must be entered when using special values.");
        }
        else if(object.length() > 10 && !objectType.startsWith("*FILE")) {
          MessageDialogs.showError(Main.mainFrame,
                                   "Object type must be *FILE when object name is greater thatn 10 " +
                                   "characters.");
        }
        else {
          launchAction(command, system, object, library, objectType, mbr);
        }
      }
      else if(command.equals("Custom Command") || command.equals("Custom Submit Command")) {
        // Custom commands also need at least one of library and object to be non-blank.
        if(library.equals("") && object.equals("")) {
          MessageDialogs.showError(Main.mainFrame,
                                   "Library and Object name both can not be blank.");
        }
        else if(library.startsWith("*") && object.equals("")) {
          MessageDialogs.showError(Main.mainFrame,
                                   "Object name must be entered when using special values.");
        }
        else if(object.length() > 10 && !objectType.startsWith("*FILE")) {
          MessageDialogs.showError(Main.mainFrame,
                                   "Object type must be *FILE when object name is greater thatn 10 " +
                                   "characters.");
        }
        else {
          launchAction(command, system, object, library, objectType, mbr);
        }
      }
    }
    else if(object.equals("")) {
      // The remaining commands need both object and library to be filled in.
      MessageDialogs.showError(Main.mainFrame, "Object name must not be blank.");
    }
    else if(library.equals("")) {
      MessageDialogs.showError(Main.mainFrame, "Library name must not be blank.");
    }
    else {
      // Apart from the FTP commands and File Editor, every command here needs a type starting with
      // *FILE.
      if(!objectType.startsWith("*FILE") && !command.equals("FTP") &&
         !command.equals("FTP to workstation") &&
         !command.equals("FTP from workstation") &&
         !command.equals("FTP to AS400") &&
         !command.equals("File Editor")) {
        MessageDialogs.showError(Main.mainFrame, "Type must be *FILE.");
      }
      else {
        if(command.equals("SQL Editor")) {
          if(!checkLibraryNotSpecial(library, "Run SQL")) {
            return;
          }
        }
        else if(command.equals("Generate SQL")) {
          if(!checkLibraryNotSpecial(library, "Generate SQL")) {
            return;
          }
        }
        else if(command.equals("Export Wizard")) {
          if(!checkLibraryNotSpecial(library, "Export")) {
            return;
          }
        }
        else if(command.equals("Alter Table")) {
          if(!checkLibraryNotSpecial(library, "Alter Table")) {
            return;
          }
        }
        else if(command.equals("Create Table")) {
          if(!checkLibraryNotSpecial(library, "Create Table")) {
            return;
          }
        }
        else if(command.equals("Delete Database Object")) {
          if(!checkLibraryNotSpecial(library, "Delete Table")) {
            return;
          }
        }
        else if(command.equals("FTP")) {
          // The first FTP press builds a popup with the to-workstation and from-workstation items
          // and keeps a third item in ftpItem. Later presses call remove(ftpItem) on that popup.
          // In both cases the FTP action itself still starts below.
          if(ftpPopupMenu == null) {
            ftpPopupMenu = new JPopupMenu();
            ftpPopupMenu.add(MenuFactory.createFtpToWorkstationItem((ActionListener)this));
            ftpPopupMenu.add(MenuFactory.createFtpFromWorkstationItem((ActionListener)this));
            ftpItem = MenuFactory.createFtpToIbmiItem((ActionListener)this);
          }
          else {
            ftpPopupMenu.remove(ftpItem);
          }
        }
        else if(command.equals("File Editor") && objectType.equals("*DTAARA")) {
          // File Editor on a data area is sent as Data Area Editor, which checkAuthority checks
          // against the data area edit authority.
          command = "Data Area Editor";
        }
        if(filValidated) {
          launchAction(command, system, object, library, objectType, mbr);
        }
      }
    }
    // Reached after every branch that did not return, including branches that only showed an error
    // dialog. A rejected reference is still recorded unless its typed name is blank, which
    // addToHistory ignores.
    addToHistory(typedObject, library, objectType, mbr, system.getSystem());
  }

  @Override
  public ActionContext getContext() {
    return popupProvider;
  }

  @Override
  public void refresh() {
  }

  /**
   * Shows the '#' submenu built by MenuFactory, placed so its right edge meets the left edge of
   * the Add To Group button.
   */
  final void showPopup() {
    JPopupMenu popupMenu = MenuFactory.createSubMenuWithSeparator(this, '#').getPopupMenu();
    popupMenu.show(groupButton, -popupMenu.getPreferredSize().width, 0);
  }

  /**
   * Builds and shows the custom command menu for the selected object, which must be set
   * beforehand. The submit flag and the invoking button are set only for "Custom Command" and
   * "Custom Submit Command".
   */
  void showCustomMenu(VDSystem system, String cmd) {
    boolean submitFlag = false;
    JButton invoker = null;
    if(cmd.equals("Custom Command")) {
      submitFlag = false;
      invoker = customCommandButton;
    }
    else if(cmd.equals("Custom Submit Command")) {
      submitFlag = true;
      invoker = customSubmitButton;
    }
    JMenu customMenu = null;
    // Libraries get the library menu. For files, the choice depends on whether a specific member
    // is named: any member other than *FIRST gets the member-level menu.
    if(getSelectedObject().getObjectType().equals("*LIB")) {
      customMenu = Main.customCommands.createCustomCommandMenu(main,
                                                      system.getSystem(),
                                                      this, submitFlag, "*LIB");

    }
    else if(getSelectedObject() instanceof FileObjectReference) {
      if(! ( (FileObjectReference)getSelectedObject()).getMember().equals(
          "*FIRST")) {
        customMenu = Main.customCommands.createCustomCommandMenu(main,
                                                          system.getSystem(),
                                                          this, submitFlag,
                                                          (FileObjectReference)
                                                          getSelectedObject());

      }
      else {
        // With *FIRST, the menu depends on the file's attribute: PF and LF database files get
        // their own menus, and DDMF files get the DDM menu. Other file attributes leave customMenu
        // null, so no menu appears.
        if(ObjectReferenceNew.isDataBaseFileAttribute(
            getSelectedObject().getObjectAttribute())) {
          if(getSelectedObject().getObjectAttribute().startsWith("PF")) {
            customMenu = Main.customCommands.createCustomCommandMenu(main,
                                                                    system.
                getSystem(), this,
                submitFlag);
          }
          else if(getSelectedObject().getObjectAttribute().startsWith("LF")) {
            customMenu = Main.customCommands.createCustomCommandSubMenu(main,
                                                                   system.getSystem(),
                this, submitFlag);
          }
        }
        else if(getSelectedObject().getObjectAttribute().startsWith("DDMF")) {
          customMenu = Main.customCommands.createDdmfMenu(main,
                                                             system.getSystem(),
              this, submitFlag);
        }
      }
    }
    else {
      customMenu = Main.customCommands.createCustomCommandMenu(main,
                                                        system.getSystem(),
                                                        this, submitFlag,
                                                        getSelectedObject());

    }
    // A disabled menu is still shown, but all of its items are disabled first; the popup opens to
    // the right of the button that was pressed.
    if(customMenu != null) {
      if(!customMenu.isEnabled()) {
        MenuFactory.setMenuItemsEnabled(customMenu, false);
      }
      customMenu.getPopupMenu().show(invoker,
                                     invoker.getSize().width, 0);
    }
  }

  @Override
  public void onActivated() {
    // Systems defined since the list was filled, e.g. the first one at the first start, are taken
    // in; the chosen system stays chosen while it is still defined.
    Object selected = systemCombo.getSelectedItem();
    systemCombo.setModel(new DefaultComboBoxModel(main.surveyorPanel.systemList.getSystemNames()));
    if(selected != null) {
      systemCombo.setSelectedItem(selected);
    }
    // Focus moves to the object editor only on the first activation, so later reactivations keep
    // the user's current focus.
    if(focusPending) {
      focusPending = false;
      objectCombo.getEditor().getEditorComponent().requestFocus();
    }
  }

  @Override
  public void release() {
    saveHistory();
  }

  @Override
  public JButton getDefaultButton() {
    return null;
  }

  /**
   * Enter fires the configured fast-path button only when no button in the grid has focus.
   */
  private boolean hasButtonFocus() {
    Component[] comps = buttonPanel.getComponents();
    for(int i = 0; i < comps.length; i++) {
      if(comps[i].hasFocus()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Clicks the grid button whose component name matches the Enter-key preference (the names set in
   * the create methods, such as FPPropertiesButton). When the preference is blank or matches no
   * button, it falls back to Properties.
   */
  private void pressFastPathButton() {
    String butName = Main.prefs.getFastPathEnterKey();
    if(butName != null && butName.trim().length() > 0) {
      Component[] comps = buttonPanel.getComponents();
      for(int i = 0; i < comps.length; i++) {
        if(comps[i] instanceof JButton && comps[i].getName().equals(butName)) {
          ( (JButton)comps[i]).doClick();
          return;
        }
      }
    }
    propertiesButton.doClick();
  }

  @Override
  public void handleKey(KeyEvent e, Component sourceComp) {
    // Keys typed in the type editor refresh the member controls. A source component without a name
    // throws NullPointerException here; the exception is ignored, so Enter and Escape are still
    // handled below.
    try {
      if(!sourceComp.getName().equals("objectCombo") || !autoFillType) {
        if(sourceComp.getName().equals("typeField")) {
          updateMemberButtons();
        }
      }
    }
    catch(NullPointerException n) {

    }
    if(e.getKeyCode() == KeyEvent.VK_ENTER) {
      if(!hasButtonFocus()) {
        pressFastPathButton();
      }
    }
    else if(e.getKeyCode() == KeyEvent.VK_ESCAPE) {
      closeButton.doClick();
    }
  }

  /**
   * Unlike itemStateChanged, this needs the type to be exactly *FILE after trimming and
   * upper-casing. For example, "*file " enables the member controls, but "*FILELIST" does not. It
   * changes only the enabled state, not the editability.
   */
  private void updateMemberButtons() {
    if(typeCombo.getEditorText().toUpperCase().trim().equals("*FILE")) {
      memberCombo.setEnabled(true);
      selectMemberButton.setEnabled(true);
    }
    else {
      memberCombo.setEnabled(false);
      selectMemberButton.setEnabled(false);
    }
  }

  /**
   * The first insert into a blank form's object editor sets the type to *FILE, the member to
   * *FIRST and the library to the library-list code, then clears autoFillType so later keystrokes
   * leave these values alone.
   */
  @Override
  public void insertUpdate(DocumentEvent e) {
    if(autoFillType) {
      // The listener is detached so that setting the type does not also make itemStateChanged
      // recompute the member controls that are set here.
      typeCombo.removeItemListener(this);
      typeCombo.setEnabled(true);
      typeCombo.setEditable(true);
      typeCombo.setSelectedItem("*FILE   ");
      memberCombo.setSelectedItem("*FIRST");
      memberCombo.setEnabled(true);
      memberCombo.setEditable(true);
      selectMemberButton.setEnabled(true);
      libraryCombo.setSelectedItem(LibraryListType.LIBL.getCode());
      autoFillType = false;
      typeCombo.addItemListener(this);
    }
  }

  /**
   * Deleting text leaves the filled-in defaults alone; only choosing the blank history entry
   * resets the form.
   */
  @Override
  public void removeUpdate(DocumentEvent e) {
  }

  @Override
  public void changedUpdate(DocumentEvent e) {
  }

  /**
   * The button factories are static and attach the listener only when it is non-null. Each one
   * sets a component name, which pressFastPathButton compares with the Enter-key preference.
   */
  public static JButton createEditButton(ActionListener l) {
    JButton rtn = new JButton("Edit", Main.resources.editIcon);
    rtn.setMnemonic('E');
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setActionCommand("File Editor");
    rtn.setName("FPFileEditorButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createPropertiesButton(ActionListener l) {
    JButton rtn = new JButton("Properties", Main.resources.propertiesIcon);
    rtn.setMnemonic('P');
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setActionCommand("Properties");
    rtn.setName("FPPropertiesButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createExportButton(ActionListener l) {
    JButton rtn = new JButton("Export", Main.resources.exportIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('x');
    rtn.setActionCommand("Export Wizard");
    rtn.setName("FPExportButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createFtpButton(ActionListener l) {
    JButton rtn = new JButton("FTP", Main.resources.ftpIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('F');
    rtn.setActionCommand("FTP");
    rtn.setName("FPFTPButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createGroupButton(ActionListener l) {
    JButton rtn = new JButton("Add To Group", Main.resources.groupIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('A');
    rtn.setActionCommand("Add To Group");
    rtn.setName("FPGroupButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createGenDdsButton(ActionListener l) {
    JButton rtn = new JButton("Generate DDS", Main.resources.generateDdsIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('D');
    rtn.setActionCommand("Generate DDS");
    rtn.setName("FPGenDDSButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createGenSqlButton(ActionListener l) {
    JButton rtn = new JButton("Generate SQL", Main.resources.generateSqlIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('G');
    rtn.setActionCommand("Generate SQL");
    rtn.setName("FPGenSQLButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  /**
   * No action command is set, so Swing uses the button text "Maintain..." as the command, which
   * reaches actionPerformed's general branch and needs a *FILE type.
   */
  public static JButton createMaintainButton(ActionListener l) {
    JButton rtn = new JButton("Maintain...", Main.resources.maintainIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('M');
    rtn.setName("FPMaintButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createRunSqlButton(ActionListener l) {
    JButton rtn = new JButton("Run SQL...", Main.resources.runSqlIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('R');
    rtn.setActionCommand("SQL Editor");
    rtn.setName("FPRunSQLButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createCustomCommandButton(ActionListener l) {
    JButton rtn = new JButton("Custom CMD...", Main.resources.customCommandIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setActionCommand("Custom Command");
    rtn.setName("FPCustCommandButton");
    rtn.setMnemonic('C');
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createCustomSubmitButton(ActionListener l) {
    JButton rtn = new JButton("Custom SBM CMD...", Main.resources.customCommandIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setActionCommand("Custom Submit Command");
    rtn.setName("FPCustSBMCommandButton");
    rtn.setMnemonic('S');
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  public static JButton createCloseButton(ActionListener l) {
    JButton rtn = new JButton("Close", Main.resources.closeIcon);
    rtn.setHorizontalAlignment(SwingConstants.LEFT);
    rtn.setMnemonic('l');
    rtn.setActionCommand("close");
    rtn.setName("FPCloseButton");
    if(l != null) {
      rtn.addActionListener(l);
    }
    return rtn;
  }

  /**
   * Rejects any library starting with '*' (for example *LIBL) for the named action, showing the
   * error over this panel rather than the main frame.
   */
  private boolean checkLibraryNotSpecial(String lib, String actionDesc) {
    if(lib.startsWith("*")) {
      MessageDialogs.showError(this,
                               actionDesc +
                               " does not allow special values for library.");
      return false;
    }
    return true;
  }

  /**
   * Starts the command on its own thread through ActionTask and returns at once, so any errors
   * surface from that task rather than here.
   */
  private void launchAction(String cmd, VDSystem sys, String object,
                            String library, String type, String member) {
    ActionTask task;
    task = new ActionTask(this, sys, cmd, object, library, type, member);
    task.startThread();
  }

  /**
   * Every command needs the object access authority first. Data Area Editor also needs data area
   * edit authority, and the three FTP transfer commands need FTP authority. Each failure shows a
   * security error and returns false.
   */
  boolean checkAuthority(String text, VDSystem system) {
    if(!main.connectionManager.isAuthorized(system, SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS)) {
      MessageDialogs.showSecurityError(Main.mainFrame, system, SurveyorAuthoritiesNew.ALLOWED_OBJECT_ACCESS, null);
      return false;
    }
    else {
      if(text.equals("Data Area Editor")) {
        if(!main.connectionManager.isAuthorized(system, SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT)) {
          MessageDialogs.showSecurityError(Main.mainFrame, system, SurveyorAuthoritiesNew.ALLOWED_DATA_AREA_EDIT,
                                           "edit Data Areas.");
          return false;
        }
      }
      else if(text.equals("FTP to workstation") || text.equals("FTP from workstation") ||
              text.equals("FTP to AS400")) {
        if(!main.connectionManager.isAuthorized(system, SurveyorAuthoritiesNew.ALLOWED_FTP)) {
          MessageDialogs.showSecurityError(Main.mainFrame, system, SurveyorAuthoritiesNew.ALLOWED_FTP,
                                           "the FTP feature.");
          return false;
        }
      }
      return true;
    }
  }

  public ObjectReferenceNew getSelectedObject() {
    return selectedObject;
  }

  public void setSelectedObject(ObjectReferenceNew theObject) {
    selectedObject = theObject;
  }

  /**
   * Builds HTML text with object, library and type. The member is added only when it is non-blank
   * and not *FIRST, and the system only when non-blank; a *FIRST member on a system SYS1 gives
   * three lines plus a System line.
   */
  public String describe(ObjectReference ref) {
    String rtn = "<html><b>Object: </b>" + ref.object + "<br><b>";
    rtn += "Library: </b>" + ref.library + "<br><b>";
    rtn += "Type: </b>" + ref.objtype;
    if(!SurveyorUtilities.isBlank(ref.member)) {
      if(!"*FIRST".equals(ref.member)) {
        rtn += "<br><b>Member: </b>" + ref.member;
      }
    }
    if(!SurveyorUtilities.isBlank(ref.system)) {
      rtn += "<br><b>System: </b>" + ref.system;
    }
    rtn += "</html>";
    return rtn;
  }
}
