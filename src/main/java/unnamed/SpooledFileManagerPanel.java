/*
 * Assembles the spooled file manager window: a system selector, a filter panel, Load/Close/Reset
 * buttons, menus and a toolbar above a spooled file list table with a count bar. The system combo
 * seeds both the filter context and the list panel at build time, and it updates both on every
 * selection change. Load validates the filter, asks for confirmation on a query over all queues
 * and all users, and hands the parameters to the list panel to reload. Copy commands from the list
 * write one detail of a row back into the filter and copy the resulting filter text to the
 * clipboard.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.sql.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;

/**
 * This is the Spool File manager component.  
 */
public class SpooledFileManagerPanel
	extends BasePanel
	implements IdentifiedWindow, ActionListener, ItemListener {
  JButton loadButton = null;
  JButton resetButton = null;
  JButton exitButton = null;
  JMenuItem exitMenuItem = null;
  
  JMenuItem printPreviewMenuItem = null;
  JMenuItem printMenuItem = null;
  
  JMenuItem exportNewFilterItem = null;
  JMenuItem exportCurrentFilterItem = null;
  
  /**
   * Created in createContentPanel. resetAll, loadSpoolFiles and the copy commands all read or
   * write it.
   */
  SpoolFilterContext filterPanel = null; 
  SpooledFileListPanel spoolListPanel = null;
  
  EditableComboBox systemCombo;
  /**
   * Static, so one title value is shared by every instance through getTitleText and setTitleText.
   */
  protected static String title = null;
  
  Main main;

  public SpooledFileManagerPanel(Main m) {
    super();
    main = m;
    setLayout(new BorderLayout(10, 3));
    setName("Spooled File Manager");
    setSize(779, 565);

    this.add(createTopPanel(), BorderLayout.NORTH);
    this.add(createContentPanel(), BorderLayout.CENTER);
    // Relies on spoolListPanel, which createContentPanel assigned on the line above. Calling
    // buildCountPanel before the content panel is built would fail with a null reference.
    this.add(spoolListPanel.buildCountPanel(), BorderLayout.SOUTH);
  }

  protected JPanel createTopPanel() {
    JPanel p = new JPanel();
    p.setLayout(new BorderLayout());
    p.add(createMenuBar(), BorderLayout.NORTH);
    p.add(createToolBar(), BorderLayout.CENTER);
    return p;
  }

  /**
   * Create the "content" panel - contains all
   * controls and the result table viewer.
   */
  private JPanel createContentPanel() {
    JPanel contentpanel = new JPanel(new BorderLayout(5, 5));
    contentpanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

    JPanel optionPanel = new JPanel(new BorderLayout());
    JPanel systemPanel = new JPanel(new GridBagLayout());

    JLabel label = null;
    GridBagConstraints gc = null;
    label = new JLabel("System:");

    gc = new GridBagConstraints();
    gc.gridx = 0;
    gc.gridy = 0;
    gc.insets = new Insets(0, 5, 0, 0);
    gc.anchor = GridBagConstraints.WEST;
    ((GridBagLayout) systemPanel.getLayout()).setConstraints(
        label,
        gc);
    systemPanel.add(label);

    // The combo must exist before getSelectedSystem is called below, because the filter panel and
    // the list panel both start from its selected item.
    systemCombo = main.createSystemCombo(true, true, false);
    systemCombo.addItemListener(this);
    gc = new GridBagConstraints();
    gc.gridx = 1;
    gc.gridy = 0;
    gc.weightx = 2;
    gc.fill = GridBagConstraints.HORIZONTAL;
    gc.anchor = GridBagConstraints.WEST;
    gc.insets = new Insets(0, 10, 0, 0);
    gc.fill = GridBagConstraints.BOTH;
    ((GridBagLayout) systemPanel.getLayout()).setConstraints(
        systemCombo,
        gc);
    systemPanel.add(systemCombo);
    
    // Retrieve buttons vertical layout: 
    JPanel buttonArea = new JPanel(new VerticalLayout(5));
    JPanel buttonAreaBorder = new JPanel(new BorderLayout(5, 5));
    buttonAreaBorder.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    loadButton = new JButton("Load");
    loadButton.addActionListener(this);
    resetButton = new JButton("Reset All");
    resetButton.addActionListener(this);
    exitButton = ButtonFactory.createCloseButton(this);
    // Giving the close button the "Exit" command lets actionPerformed route it to exit() by
    // string, the same way as the Exit menu item.
    exitButton.setActionCommand("Exit");  
    loadButton.setMnemonic('L');
    resetButton.setMnemonic('R');
    // The buttons stack top to bottom in the order they are added: Load, Close, Reset All.
    buttonArea.add(loadButton);
    buttonArea.add(exitButton);
    buttonArea.add(resetButton);

    buttonAreaBorder.add(buttonArea, BorderLayout.CENTER);
	
    // Build the filter selection panel.
    filterPanel = new SpoolFilterContext(main, 
        getSelectedSystem(),0);
    optionPanel.add(buttonAreaBorder, BorderLayout.EAST);
    optionPanel.add(systemPanel, BorderLayout.NORTH);
    TitledBorder spoolBorder =
			new TitledBorder("Filter Criteria");  
    spoolBorder.setTitleFont(Main.getFontFor(this));
    JPanel pp = new JPanel(new BorderLayout());
    pp.setBorder(BorderFactory.createTitledBorder(spoolBorder));
    pp.add(filterPanel, BorderLayout.CENTER); 
    optionPanel.add(pp, BorderLayout.CENTER);

    contentpanel.add(optionPanel, BorderLayout.NORTH);
    // Starts on the same selected system as the filter panel. This panel is passed for both of the
    // constructor's last two parameters.
    spoolListPanel = new SpooledFileListPanel(main, 
    		getSelectedSystem(), this, this);

    contentpanel.add(spoolListPanel.getTable().createPanel(),
    	BorderLayout.CENTER);
    
    return contentpanel;
  }
  
  /**
   * Create the menu bar
   */
  private JMenuBar createMenuBar() {
    JMenuBar menubar = new JMenuBar();
	menubar.setBorderPainted(false);
    JMenu menu = MenuFactory.createMainMenu();
    menubar.add(menu);
    
    printMenuItem = MenuFactory.createPrintItem(this);
	// Print uses Ctrl+Alt+V, and Print Preview below uses Ctrl+P.
	printMenuItem.setAccelerator(
          KeyStroke.getKeyStroke(KeyEvent.VK_V, KeyEvent.CTRL_MASK | KeyEvent.ALT_MASK, false));
    menu.add(printMenuItem);
    
    printPreviewMenuItem = MenuFactory.createPrintPreviewItem(this);
	printPreviewMenuItem.setAccelerator(
          KeyStroke.getKeyStroke(KeyEvent.VK_P, KeyEvent.CTRL_MASK));
    menu.add(printPreviewMenuItem);
    
    // No action command is set, so the item's text serves as its command, which actionPerformed
    // matches by exact string. Renaming the label changes the routing.
    exportCurrentFilterItem =
      new JMenuItem("Export Spec - Current Filter",
        Main.resources.exportCurrentFilterLabel);
    exportCurrentFilterItem.setMnemonic('E');
    exportCurrentFilterItem.setHorizontalTextPosition(SwingConstants.RIGHT);
    exportCurrentFilterItem.addActionListener(this);
    menu.add(exportCurrentFilterItem);
    
    exportNewFilterItem =
      new JMenuItem("Export Spec - New Filter",
        Main.resources.exportNewFilterLabel);
    exportNewFilterItem.setMnemonic('N');
    exportNewFilterItem.setHorizontalTextPosition(SwingConstants.RIGHT);
    exportNewFilterItem.addActionListener(this);
    menu.add(exportNewFilterItem);
    
    menu.addSeparator();
    
    exitMenuItem = new JMenuItem("Exit");
    exitMenuItem.addActionListener(this);
    exitMenuItem.setMnemonic('x');
    menu.add(exitMenuItem);
    this.add(menubar, BorderLayout.NORTH);
    return menubar;
  }
  
  private JToolBar createToolBar() {
    JToolBar tb = new JToolBar();
    tb.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    tb.setBorder(BorderFactory.createEtchedBorder());
    tb.setFloatable(false);
    tb.setBorderPainted(true);
    
    // Both strings given for each drop-down item equal the label of the matching menu item, so the
    // toolbar and the menu reach the same actionPerformed branches.
    DropDownButton b =
      new DropDownButton('E');
    b.addItem(Main.resources.getIcon("export4.gif"), "Export Spec - Current Filter",
      "Export Spec - Current Filter");
     b.setToolTipText("Export Spec - Current Filter");
    b.addItem(Main.resources.getIcon("export5.gif"), "Export Spec - New Filter",
      "Export Spec - New Filter");
    b.addActionListener(this);
    tb.add(b);
    
    tb.add(MenuFactory.createPrintToolButton(this));
    return tb;
  }
  
/**
 * Method to clear the filter inputs and the
 * spooled file list. 
 */
  private void resetAll() {
    // Clears the filter inputs, empties and redraws the table, and sets the count to 0. The
    // selected system is left as it is.
    filterPanel.reset();
    spoolListPanel.getTable().clearRows();
    spoolListPanel.getTable().refresh();
    spoolListPanel.showCount(0);
  }

  /**
   * Method to invoke the list command when user actuates
   * the LOAD button.  We must validate inputs before 
   * allowing the command to proceed.
   */
  private void loadSpoolFiles() {
    // A false result from validateInput stops the load, and the list stays unchanged.
    if (!filterPanel.validateInput(this))
      return;
    InputParmsVDRP236A parms = filterPanel.getInput();
    // Confirmation is asked only when both the output queue and the user are "*ALL". Any answer
    // other than Yes cancels. If just one of them is "*ALL", the load goes ahead with no prompt.
    if (parms.getOutqName().equals("*ALL")
      && parms.getUser().equals("*ALL")) {
      if (MessageDialogs.confirm(
        this,
        "All output queues and All users selected."
          + "\nThis may take a long time."
          + "\nDo you wish to continue?")
        != JOptionPane.YES_OPTION)
        return;
    }
	spoolListPanel.setParms(parms);
    spoolListPanel.reload();
  }
  
  private VDSystem getSelectedSystem() {
    // Returns whatever the combo holds, cast to VDSystem. An item of another type would throw
    // ClassCastException.
    return (VDSystem) systemCombo.getSelectedItem();
  }

  /**
   * This method closes this window.
   */
  private void exit() {
    SurveyorUtilities.disposeWindow(this);
  }
  
  /**
   * Opens an export spec frame, seeded with the given
   * filter, or with none when the filter is null.
   */
  private void openExportFrame(SpoolFilterContext filter) {
	// The export context gets null in place of spooled files, and mode 4. The filter is null for
	// New Filter and is the live filter panel for Current Filter, as actionPerformed chooses.
	new SurveyorFrame
	  (new ExportContext(main, getSelectedSystem(), 
		null, 
		4, null, filter),
     	main, this);
   }
   
  /**
   * Copies a detail of the selected spooled file into the
   * filter and places the generated filter text on the
   * Clipboard.  Used when the user needs to create a similar
   * Spool File filter for Export or some very similar activity.
   */
  public void handleCopyCommand(String actionCommand) {
     // The selected view row is converted to a model row. The queue, user data, form type, status
     // and create date cases read table cells at that row. The name, user, job and number cases
     // read the selected spooled file object instead.
     int row = spoolListPanel.getTable().convertRowIndex
       (spoolListPanel.getTable().getSelectedRow());
    String copyText = null;
    // Each branch sets one filter field, then asks for filter text with a letter. The job branch
    // and the spool number branch both use 'J', and the number branch also sets the job first.
    if ("SFCFSACopy Name".equals(actionCommand)) {
      filterPanel.setSpoolName(
        spoolListPanel.getSelectedSpooledFile().getName());
      copyText = filterPanel.getFilterText('N');
    } else if ("SFCFSACopy User".equals(actionCommand)) {
      filterPanel.setJobUser(
        spoolListPanel.getSelectedSpooledFile().getJobUser());
      copyText = filterPanel.getFilterText('U');
    } else if ("SFCFSACopy Job".equals(actionCommand)) {
      // The job identity is built from the selected file's job name, user and number.
      filterPanel.setJob(
        filterPanel.buildJobId(
          spoolListPanel.getSelectedSpooledFile().getJobName(),
          spoolListPanel.getSelectedSpooledFile().getJobUser(),
          spoolListPanel.getSelectedSpooledFile().getJobNumber()));
      copyText = filterPanel.getFilterText('J');
    } else if ("SFCFSACopy Spool Number".equals(actionCommand)) {
      filterPanel.setJob(
        filterPanel.buildJobId(
          spoolListPanel.getSelectedSpooledFile().getJobName(),
          spoolListPanel.getSelectedSpooledFile().getJobUser(),
          spoolListPanel.getSelectedSpooledFile().getJobNumber()));
      filterPanel.setSpoolNumber(
        spoolListPanel.getSelectedSpooledFile().getNumber());
      copyText = filterPanel.getFilterText('J');
    } else if ("SFCFSACopy Output Queue".equals(actionCommand)) {
      String s =
        spoolListPanel.getTable().table.getValueAt
        (row, 
         spoolListPanel.getTable().getColumnIndex("Queue")).toString().trim();
      // Split the name/library.
      int ndx = s.indexOf('/');
      if (ndx > -1) {
        String out = s.substring(0, ndx);
        String lib = s.substring(ndx +1);
        filterPanel.setOutqName(out);
        filterPanel.setOutqLib(lib);
        copyText = filterPanel.getFilterText('O');
      }
    } else if ("SFCFSACopy User Data".equals(actionCommand)) {
      // This cast needs the User Data cell to hold a String, while the other cell reads use
      // toString.
      filterPanel.setUserData(((String) spoolListPanel.getTable().
        table.getValueAt(row, 
          spoolListPanel.getTable().getColumnIndex("User Data"))).trim());
      copyText = filterPanel.getFilterText('D');
    } else if ("SFCFSACopy Form Type".equals(actionCommand)) {
      String formType = spoolListPanel.getTable().table.getValueAt
      (row, 
       spoolListPanel.getTable().getColumnIndex("Form Type")).toString().trim();
      filterPanel.setFormType(formType);
      copyText = filterPanel.getFilterText('F');
    } else if ("SFCFSACopy Status".equals(actionCommand)) {
      String statusType = spoolListPanel.getTable().table.getValueAt
      (row, 
       spoolListPanel.getTable().getColumnIndex("Status")).toString().trim();
      filterPanel.setStatus(statusType);
      copyText = filterPanel.getFilterText('S');
    } else if ("SFCFSACopy Create Date".equals(actionCommand)) {
      try {
        // Date.valueOf accepts the first 10 characters of the creation cell only in yyyy-mm-dd
        // form. The filter becomes a one-day range, with that date as both its begin and its end.
        Date dt =
            Date.valueOf(
              spoolListPanel.getTable().table.getValueAt
              (row, 
               spoolListPanel.getTable().getColumnIndex("Creation Date/Time")).toString().substring(0, 10));  
        ExportSpoolCreateDateFilter filter = new ExportSpoolCreateDateFilter();
        filter.setDateTypeEnum(InputParmsVDRP236A.Date_Type.RANGE_DATE_TYPE);
        filter.setBeginDate(dt);
        filter.setEndDate(dt);
        filterPanel.setDateFilter(filter);
        copyText = filterPanel.getFilterText('C');
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    // Copy the generated filter string.
    if (copyText != null) {
       SurveyorUtilities.copyToClipboard(copyText, this.filterPanel);
    }
  }
  
/**
 * This method is used to capture key-based User Interface
 * elements to handle for the user; Enter (COMMAND) and
 * ESCAPE (Cancel/Close) typically.
 */
  @Override
  public void handleKey(KeyEvent e, Component ui) {
    // Enter and F5 both run the same validated load as the Load button, and Escape closes the
    // window.
    if (e.getKeyCode() == KeyEvent.VK_ENTER
         || e.getKeyCode() == KeyEvent.VK_F5)  
         loadSpoolFiles();
    else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
      exit();
  }
  
/**
 * Accessors for the shared title string.
 */ 
  protected static String getTitleText() {
    return title;
  }
  
  protected static void setTitleText(String newTitle) { 
    title = newTitle;
  }

  /**
   * The directory of the last spooled file export to the workstation, kept for this run; null
   * until one is made.
   */
  private static String defaultExportDirectory = null;

  public static String getDefaultExportDirectory() {
    return defaultExportDirectory;
  }

  /**
   * Static, so a directory set here is seen by every manager panel and by every caller of the
   * getter.
   */
  public static void setDefaultExportDirectory(String directory) {
    defaultExportDirectory = directory;
  }
  
  /**
   * Example: user "BOB" yields "You only have authority user BOB's Spooled Files on this system."
   * followed by a line naming the access authorization. A null user appears as "null".
   */
  public static String unauthorizedUserMessage(String user) {
      StringBuilder sb = new StringBuilder();
      sb.append("You only have authority user ").
        append(user).
        append("'s Spooled Files on this system.\n").
        append("See User Access '").
        append("Access to only user's Spooled Files").
        append("' authorization.");
      return sb.toString();
    }

  /**
   * Action event handler method for this class/component.
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    String action = e.getActionCommand();
    
    // Load is matched by its source object, and every other case by action command, where the
    // first match wins. Reset All works because the button's label serves as its command. Any
    // command starting with "SFCFSA" goes to handleCopyCommand.
    if (e.getSource() == loadButton)
      loadSpoolFiles();
      
    else if (action.equals("Exit"))
      exit();
    
    else if (action.equals("Reset All"))
      resetAll();
  
    else if (action.equals("Export Spec - New Filter")) 
      openExportFrame((SpoolFilterContext) null);
    else if (action.equals("Export Spec - Current Filter")) 
      openExportFrame(filterPanel);  
    else if (action.startsWith("SFCFSA")) 
      handleCopyCommand(action);
    else if (action.equals("Print")) 
	  spoolListPanel.getTable().printRows();
    else if (action.equals("Print Preview"))  
	  spoolListPanel.getTable().showPrintPreview();  
  }
  
  @Override
  public void itemStateChanged(ItemEvent e) {
    // Note the system combo has changed.  Be sure to 
    // pass on to context and list.
   if(e.getStateChange() == ItemEvent.SELECTED) {
      if(e.getSource() == this.systemCombo) { 
       
       filterPanel.setSystem(getSelectedSystem());
       spoolListPanel.setSystem(getSelectedSystem());
     }
    }
  }
  /**
   * Returns the text that identifies this window.
   */
  @Override
  public String getWindowId() {
    // Same text as the name set in the constructor.
    return "Spooled File Manager";
  }
}
