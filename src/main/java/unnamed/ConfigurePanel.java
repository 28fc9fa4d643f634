/*
 * Lets the user maintain the list of connection systems and the general preferences in one panel,
 * and commits them only when OK is pressed. The constructor clones Main.prefs into workingPrefs,
 * fills a sortable table from clones of its systems and hands workingPrefs to a PreferencesPane.
 * Buttons, popup menu items and double-clicks all route through actionPerformed, which dispatches
 * by action command to the add, edit, copy, delete, apply-key and uninstall handlers. The changed
 * flag records table edits, and OK writes the table rows back into workingPrefs before installing
 * it as Main.prefs and saving it.
 */
package unnamed;

import com.evtenia.surveyor.IFSEditorPreferences;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDPrefs;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public final class ConfigurePanel extends BasePanel
  implements ActionListener, TableActionListener
{
  private PreferencesPane preferencesPanel;
  private JMenu popupMenu;
  private JMenuItem copyItem;
  private JMenuItem editItem;
  private JMenuItem deleteItem;
  private JMenuItem applyKeyItem;
  private JMenuItem uninstallItem;
  private Font font;
  /**
   * Built by fillSystems; its model is a SystemTableModel, and its rows are the ones written back
   * on OK.
   */
  SortableTable systemTable;
  Main main;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Set by add, edit, copy and delete when a dialog saves or a row is removed; on OK it decides
   * whether the table rows replace the system list in workingPrefs.
   */
  boolean changed;
  /**
   * Cloned from Main.prefs in the constructor; Main.prefs is assigned this object only when OK
   * succeeds, and Cancel disposes the window without assigning it.
   */
  VDPrefs workingPrefs;
  /**
   * Makes onActivated move focus to OK only on the first activation, so later activations leave
   * focus where the user put it.
   */
  boolean firstFocus;

  public ConfigurePanel(Main m)
  {
    preferencesPanel = null;
    popupMenu = null;
    copyItem = null;
    editItem = null;
    deleteItem = null;
    applyKeyItem = null;
    uninstallItem = null;
    changed = false;
    firstFocus = true;
    main = m;

    setName("Configure");

    // Must run before createConnectionPanel, because fillSystems and createPreferencesPanel both
    // read workingPrefs.
    workingPrefs = (VDPrefs)Main.prefs.clone();

    setLayout(new BorderLayout());

    if (Main.isWindowsLookAndFeel()) setSize(590,555);
    else if (Main.isNimbusLookAndFeel()) setSize(670,612);
    else setSize(670,575);

    add(createConnectionPanel(), BorderLayout.CENTER);

    // okButton and cancelButton are assigned inside the call; actionPerformed identifies them by
    // comparing the event source against these fields.
    add(ButtonFactory.createButtonPanel(okButton = ButtonFactory.createOkButton(this),
                                        cancelButton = ButtonFactory.createCancelButton(this)), BorderLayout.SOUTH);

    setBorder(BorderFactory.createEmptyBorder(5,10,10,10));
  }

  private JPanel createConnectionPanel()
  {
    // Stored in the field so createPreferencesPanel, called later in this method, can reuse it for
    // its titled border.
    font = Main.getDialogBoldFont();
    JPanel panel = new JPanel(new BorderLayout(0,5));

    JLabel label = new JLabel();
    label.setFont(font);
    label.setText("Connection List");

    Box verticalBox = Box.createVerticalBox();
    JPanel listPanel = new JPanel();
    TitledBorder title = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Connection List");
    title.setTitleFont(font);

    listPanel.setBorder(title);
    listPanel.setLayout(new BorderLayout(0,5));

    JPanel tablePanel = new JPanel(new EqualWidthRowLayout(5));
    listPanel.add(tablePanel, BorderLayout.SOUTH);

    // Each button's label is also its action command, which is the JButton default, so
    // actionPerformed matches these exact strings; renaming a label breaks its dispatch.
    JButton addButton = new JButton("Add");
    tablePanel.add(addButton);
    JButton editButton = new JButton("Edit");
    tablePanel.add(editButton);
    JButton copyButton = new JButton("Copy");
    tablePanel.add(copyButton);
    JButton deleteButton = new JButton("Delete");
    tablePanel.add(deleteButton);
    JButton applyKeyButton = new JButton("Apply Key");
    tablePanel.add(applyKeyButton);
    JButton uninstallButton = new JButton("Uninstall");
    tablePanel.add(uninstallButton);
    addButton.setMnemonic('A');
    editButton.setMnemonic('E');
    deleteButton.setMnemonic('D');
    applyKeyButton.setMnemonic('K');
    uninstallButton.setMnemonic('N');
    addButton.addActionListener(this);
    editButton.addActionListener(this);
    copyButton.addActionListener(this);
    deleteButton.addActionListener(this);
    applyKeyButton.addActionListener(this);
    uninstallButton.addActionListener(this);

    // Must run before systemTable.createPanel on the next line, since it is what creates
    // systemTable.
    fillSystems();
    listPanel.add(systemTable.createPanel(), java.awt.BorderLayout.CENTER);

    verticalBox.add(Box.createVerticalStrut(5));
    verticalBox.add(listPanel);
    verticalBox.add(Box.createVerticalStrut(15));
    verticalBox.add(createPreferencesPanel());
    verticalBox.add(Box.createVerticalStrut(5));

    panel.add(verticalBox, java.awt.BorderLayout.CENTER);

    return panel;
  }

  private void fillSystems()
  {
    Vector systems = workingPrefs.getSystems();
    ArrayList copies = new ArrayList();
    for(Iterator i = systems.iterator(); i.hasNext();)
    {
      VDSystem s = (VDSystem)i.next();
      // The table rows are the objects returned by clone, not the ones held in workingPrefs; a
      // null IASP is replaced by an empty string.
      VDSystem copy = (VDSystem)s.clone();
      if(copy.getIASP() == null)
        copy.setIASP("");
      copies.add(copy);
    }

    SystemTableModel model = new SystemTableModel(copies);
    systemTable = new SortableTable(this, model.getColumnSpec(), model);
    // The Drag column gets a button renderer and mouse selection is switched on; the OK handler
    // later reads this state through isMouseSelectionActive.
    systemTable.getColumn("Drag").setCellRenderer(new ButtonCellRenderer());
    systemTable.setMouseSelection(true, true);
  }

  private VDSystem selectedSystem()
  {
    // The selected view row is converted to a model row, so the right system is returned after
    // sorting; callers check for a selection first, since getSelectedRow returns -1 when nothing
    // is selected.
    return systemModel().getSystem(systemTable.convertRowIndex(systemTable.getSelectedRow()));
  }

  private ArrayList allSystems()
  {
    return systemModel().getRows();
  }

  private SystemTableModel systemModel()
  {
    // The cast holds because fillSystems always builds systemTable with a SystemTableModel.
    return (SystemTableModel)systemTable.model;
  }

  private void showNoSelection()
  {
    MessageDialogs.showMessage(this, "Notice", "No systems selected", 1);
  }

  private JPanel createPreferencesPanel()
  {
    JPanel panel = new JPanel(new BorderLayout());

    TitledBorder title = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), "Preferences");
    title.setTitleFont(font);

    panel.setBorder(title);
    preferencesPanel = new PreferencesPane(workingPrefs);
    panel.add(preferencesPanel);

    return panel;
  }

  @Override
  public void onActivated()
  {
    if(firstFocus)
    {
      firstFocus = false;
      okButton.requestFocus();
    }
  }

  @Override
  public JButton getDefaultButton()
  {
    return okButton;
  }

  @Override
  public void actionPerformed(ActionEvent ae)
  {
    String command = ae.getActionCommand();
    // Cancel disposes the window without touching Main.prefs, so all edits in the table and in the
    // preferences pane are dropped.
    if(ae.getSource() == cancelButton)
      SurveyorUtilities.disposeWindow(this);
    else
    if(ae.getSource() == okButton)
    {
        // Even with no edits, an active mouse selection on the table counts as a change, so the
        // rows are written back.
        if (!changed) changed = systemTable.isMouseSelectionActive();
        if(changed)
        {
            // This runs before saveAll is checked, so the system list is already in workingPrefs
            // and refreshAll(true) has already run when saveAll returns false and the window stays
            // open.
            workingPrefs.setSystems(allSystems());
            Main.refreshAll(true);
        }
        if(preferencesPanel.saveAll())
        {
          // Only when saveAll returns true is workingPrefs installed and saved, the IFS editor
          // preferences saved separately and the window closed; an IOException from the IFS save
          // is only printed and does not stop the close.
          Main.prefs = workingPrefs;
          Main.savePrefs();
          try {
          IFSEditorPreferences.savePreferences(preferencesPanel.getIfsPreferences());
          } catch (IOException ex) {
                System.err.println("IFS Prefs not saved Configure panel.");
                ex.printStackTrace();
          }
          // refreshAll(true) already ran when the list changed, so refreshAll(false) runs here
          // only in the unchanged case; changed ends up false either way.
          if (changed) changed = false;
          else Main.refreshAll(false);
          SurveyorUtilities.disposeWindow(this);
        }
    }
    else
    if("Add".equals(command))
      addSystem();
    else
    if("Edit".equals(command))
      editSystem();
    else
    if("Delete".equals(command))
      deleteSystem();
    else
    if("Copy".equals(command))
      copySystem();
    else
    if("Apply Key".equals(command))
      applyKey();
    else
    if("Uninstall".equals(command))
      uninstallSystem();

    // Focus returns to OK after every action, including the table commands and the dialogs they
    // open.
    okButton.requestFocus();
  }

  @Override
  public void onRowSelected(SortableTable table, int i)
  {
  }

  @Override
  public void onRowDoubleClicked(SortableTable table, int i)
  {
    // Double-clicking a row does the same as the Edit button and acts on the current selection.
    editSystem();
  }

  @Override
  public void onRowRightClicked(SortableTable table, int rowIndex, int mouseX, int mouseY)
  {
    // Built once on the first right-click and then reused; its items share actionPerformed with
    // the buttons through identical labels.
    if(popupMenu == null)
    {
      popupMenu = new JMenu();
      copyItem = new JMenuItem("Copy");
      copyItem.addActionListener(this);
      editItem = new JMenuItem("Edit");
      editItem.addActionListener(this);
      deleteItem = new JMenuItem("Delete");
      deleteItem.addActionListener(this);
      applyKeyItem = new JMenuItem("Apply Key");
      applyKeyItem.addActionListener(this);
      uninstallItem = new JMenuItem("Uninstall");
      uninstallItem.addActionListener(this);
      popupMenu.add(editItem);
      popupMenu.add(copyItem);
      popupMenu.add(deleteItem);
      popupMenu.add(applyKeyItem);
      popupMenu.add(uninstallItem);
    }
    MenuFactory.showPopupWithinScreen(table, popupMenu.getPopupMenu(), mouseX, mouseY);
  }

  private void addSystem()
  {
    // The dialog receives the full row list; a saved result is built into a new system and
    // appended through the model.
    SystemEditPanel p = new SystemEditPanel(allSystems());
    PanelDialog.showFor(this, p, true);
    if(p.isSaved())
    {
      systemModel().addSystem(p.buildSystem());
      systemTable.refresh();
      changed = true;
    }
  }

  private void editSystem()
  {
    int row = systemTable.getSelectedRow();
    if(row != -1)
    {
      // In UPDATE mode a save is followed only by a refresh and no row is added, unlike
      // copySystem, which appends the built system as a new row.
      SystemEditPanel p = new SystemEditPanel(selectedSystem(), allSystems(), SystemEditMode.UPDATE);
      PanelDialog.showFor(this, p, true);
      if(p.isSaved())
      {
        systemTable.refresh();
        changed = true;
      }
    } else
    {
      showNoSelection();
    }
  }

  private void copySystem()
  {
    int row = systemTable.getSelectedRow();
    if(row != -1)
    {
      SystemEditPanel p = new SystemEditPanel(selectedSystem(), allSystems(), SystemEditMode.COPY);
      PanelDialog.showFor(this, p, true);
      if(p.isSaved())
      {
        systemModel().addSystem(p.buildSystem());
        systemTable.refresh();
        changed = true;
      }
    } else
    {
      showNoSelection();
    }
  }

  private void uninstallSystem()
  {
    int row = systemTable.getSelectedRow();
    if(row != -1)
    {
    	// The name is read from model column 1 by systemNameAt and looked up through
    	// main.findSystem, instead of passing the table row object.
    	String systemName = systemNameAt(row);

      UninstallDialog ud = new UninstallDialog(this.main.findSystem(systemName), this.main.surveyorPanel);
      // The uninstall dialog is parented on Main.mainFrame, while applyKey parents its dialog on
      // this panel.
      new PanelDialog(Main.mainFrame, ud, true);
    } else
    {
      showNoSelection();
    }
  }

  private void applyKey()
  {
    int row = systemTable.getSelectedRow();
    if(row != -1)
    {
    	String systemName = systemNameAt(row);

	    LicenseKeyDialog dialog = new LicenseKeyDialog(this.main.findSystem(systemName));
      new PanelDialog(this, dialog, true);
    } else
    {
      showNoSelection();
    }
  }

  private String systemNameAt(int row)
  {
	  // The view row is converted to a model row before column 1 is read, so sorting does not
	  // change which name is returned.
	  return systemTable.model.getValueAt(systemTable.convertRowIndex(row), 1).toString();
  }

  private void deleteSystem()
  {
    int row = systemTable.getSelectedRow();
    if(row != -1)
    {
      // The row is removed from the model at once, with no confirmation; workingPrefs sees the
      // removal only when OK writes the rows back.
      systemModel().removeRow(systemTable.convertRowIndex(row));
      changed = true;
      systemTable.refresh();
    } else
    {
      showNoSelection();
    }
  }

  @Override
  public void handleKey(KeyEvent e, Component comp)
  {
    // Escape clicks Cancel, which closes the window and drops all edits.
    if(e.getKeyCode() == KeyEvent.VK_ESCAPE)
      cancelButton.doClick();
  }

}
