/*
 * Displays one authorization list on a system: a top table of users and their authorities with an
 * owner and primary-group line, and a bottom table of the objects the list secures, stacked in a
 * vertical split pane. The constructor lays everything out and starts AuthListLoadTask, which
 * calls fetchAuthList to query main.connectionManager and fill the top table. The objects table
 * stays empty until Load starts ObjectsLoadTask, which calls fetchObjects. Each refresh method
 * sets the busy state before its task starts, and that task's execute clears it. The loaded flag
 * makes Refresh reload the objects too once Load has been used.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.ObjectReferenceNew;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.AbstractList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

public final class AuthListPropertiesPanel
   extends BasePanel
   implements ActionListener, TableActionListener
{
  SortableTable objectTable;
  SortableTable authTable;
  VDSystem system;
  Main main;

   JLabel ownerLabel, objectsLabel, authListLabel;
  JPanel authTablePanel, objectsTablePanel, authHeaderPanel,
  	authPanel, objectsHeaderPanel, objectsPanel, buttonPanel;

  JButton loadButton, closeButton, refreshButton;
  String authList;
  /**
   * Set by the Load action and never cleared, so once the objects have been requested every later
   * refresh fetches them again.
   */
  boolean loaded = false;

  public AuthListPropertiesPanel(Main main, VDSystem system, String authList)
  {
    super();
    this.main = main;
    this.system = system;
    this.authList = authList;

    setLayout(new BorderLayout(0, 5));
    // One renderer instance, set at the end of the constructor as the authority table's default
    // renderer for Object-typed cells.
    MatchIconCellRenderer renderer = new MatchIconCellRenderer("X");

    // column layout: title|width pairs
    authTable = new SortableTable(this, "User|132|Obj Auth|96|List Mgt|76|Opr|52|Mgt|56|Exist|48|Alter|43|Ref|43|Read|51|Add|49|Update|55|Delete|48|Execute|56");

    authTablePanel = authTable.createPanel();
    // A minimum height of 50 lets the split-pane divider squeeze this table down to that size
    // without hiding it completely.
    authTablePanel.setMinimumSize( new Dimension( authTablePanel.getSize().width, 50));

    authHeaderPanel = new JPanel();

    authListLabel = new JLabel( " Authorization List");
    ownerLabel = new JLabel();
    authListLabel.setFont( Main.getDialogBoldFontCopy());

    GridBagLayout layout = new GridBagLayout();
    authHeaderPanel.setLayout(layout);
    GridBagConstraints c = new GridBagConstraints();
    // REMAINDER width puts the title on its own row, and RELATIVE height leaves the last row for
    // the owner label added next.
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.RELATIVE;
    c.weightx = 1.0;
    c.fill = GridBagConstraints.HORIZONTAL;
    c.insets = new Insets(0, 0, 0, 0);
    layout.setConstraints(authListLabel, c);
    authHeaderPanel.add(authListLabel);

    c = new GridBagConstraints();
    c.gridwidth = GridBagConstraints.REMAINDER;
    c.gridheight = GridBagConstraints.REMAINDER;
    c.fill = GridBagConstraints.HORIZONTAL ;
    c.insets = new Insets(0, 0, 0, 0);
    layout.setConstraints(ownerLabel, c);
    authHeaderPanel.add(ownerLabel);

    authPanel = new JPanel();
    authPanel.setLayout(new BorderLayout());
    authPanel.add(authHeaderPanel, "North");
    authPanel.add(authTablePanel, "Center");


    objectTable = new SortableTable(this, "Object|132|Library|132|Type|96|Attribute|100|Text|131|Owner|97|Primary Group|100|Auth. Holder|90");
    loadButton = new JButton("Load");
    loadButton.setMnemonic('L');
    loadButton.addActionListener(this);

    JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, false);
    splitPane.setOneTouchExpandable(true);
    splitPane.setBorder( BorderFactory.createEmptyBorder( 0, 0, 0, 0));
    // Places the divider 140 pixels from the top, which sets the starting height of the authority
    // pane.
    splitPane.setDividerLocation(140);

    Dimension d = authTable.getPreferredScrollableViewportSize();
    // Keeps the preferred width and caps the preferred visible height at 70 pixels, so the
    // authority table does not claim more than the divider allows.
    authTable.setPreferredScrollableViewportSize(new Dimension(d.width, 70));

    splitPane.setTopComponent(authPanel);

    objectsTablePanel = objectTable.createPanel();
    objectsTablePanel.setMinimumSize( new Dimension( objectsTablePanel.getSize().width, 50));

    objectsHeaderPanel = new JPanel();

    objectsLabel = new JLabel( " Objects secured by Authorization List        ");
    objectsLabel.setFont( Main.getDialogBoldFontCopy());

    GridBagLayout objectsHeaderLayout = new GridBagLayout();
    objectsHeaderPanel.setLayout(objectsHeaderLayout);
    GridBagConstraints objectsHeaderConstraints = new GridBagConstraints();
    // RELATIVE width puts the title next-to-last in its row, leaving the final cell for the Load
    // button.
    objectsHeaderConstraints.gridwidth = GridBagConstraints.RELATIVE;
    objectsHeaderConstraints.gridheight = GridBagConstraints.REMAINDER;
    objectsHeaderConstraints.anchor = GridBagConstraints.WEST;
    objectsHeaderLayout.setConstraints(objectsLabel, objectsHeaderConstraints);
    objectsHeaderPanel.add(objectsLabel);

    objectsHeaderConstraints = new GridBagConstraints();
    objectsHeaderConstraints.gridwidth = GridBagConstraints.REMAINDER;
    objectsHeaderConstraints.gridheight = GridBagConstraints.REMAINDER;
    objectsHeaderConstraints.weightx = 1.0;
    objectsHeaderConstraints.anchor = GridBagConstraints.WEST;
    // The negative ipady makes the Load button 5 pixels shorter than its preferred height, and the
    // 4-pixel top and bottom insets space it inside the header.
    objectsHeaderConstraints.ipady = -5;
    objectsHeaderConstraints.insets = new Insets( 4, 0, 4, 0);
    objectsHeaderLayout.setConstraints(loadButton, objectsHeaderConstraints);
    objectsHeaderPanel.add(loadButton);

    objectsPanel = new JPanel();
    objectsPanel.setLayout(new BorderLayout());
    objectsPanel.add(objectsHeaderPanel, "North");
    objectsPanel.add(objectsTablePanel, "Center");


    buttonPanel = new JPanel(new EqualWidthRowLayout( 5));

    closeButton = ButtonFactory.createCloseButton( this);

    buttonPanel.add(closeButton);
    refreshButton = ButtonFactory.createRefreshButton( this, false);
    refreshButton.setMnemonic('r');
    buttonPanel.add(refreshButton);

    splitPane.setBottomComponent( objectsPanel);

    add(splitPane, "Center");
    add(buttonPanel, "South");

    setSize(632, 428);
    setBorder( BorderFactory.createEmptyBorder( 10, 10, 10, 10));

    authTable.setDefaultRenderer(Object.class, renderer);


    // Only the authority table is loaded on open; the objects query waits for the Load button.
    refreshAuthList();
    return;
   }


  @Override
  public String getTitle()
  {
    // For a system value "SYS1" and list "MYLIST" this yields "Authorization List Properties -
    // SYS1  MYLIST", with two spaces before the list name.
    return "Authorization List Properties - " + system.getSystem() + "  " + authList;
  }

  private void refreshAuthList()
  {
     // Busy is switched on here and switched off in AuthListLoadTask.execute, so each call pairs
     // one true with one false.
     setBusyState(true);
     new AuthListLoadTask( this).startThread();
  }

  final void fetchAuthList()
  {
    DetailResult d;
    try
    {
      // Authorization lists are looked up as object type *AUTL in library QSYS, with the list name
      // given to the constructor.
      ObjectReferenceNew orn = new ObjectReferenceNew(authList, "QSYS", "*AUTL");
      d = main.connectionManager.getObjectInfo(system, orn);
      // On an error result a dialog shows the message, and the table and owner label keep whatever
      // they showed before.
      if ( d.hasError())
        MessageDialogs.showError( this, d.getErrorMessage() );
      else
      {
        // The rows from the detail result are cast to AbstractList to fill the table, and the
        // table is refreshed after the owner label is set.
        authTable.setRowsFromList( (AbstractList) d.getRows());
        ownerLabel.setText(" Owner: " + d.getOwner() + "          " + "Primary Group: " + d.getPrimaryGroup());
        authTable.refresh();
      }
     }
     catch(Exception e)
     {
      // Exceptions are only printed to standard error; no dialog appears and the panel keeps its
      // previous contents.
      System.err.println(e);
      return;
     }
    return;
  }
 
    private void refreshObjects()
  {
	// Same busy pairing as refreshAuthList, cleared by ObjectsLoadTask.execute.
	setBusyState(true);
    new ObjectsLoadTask(this).startThread();
  }
	/**
	 * Runs from ObjectsLoadTask; error results go to a dialog, while exceptions are printed as a
	 * stack trace and leave the table unchanged.
	 */
	final void fetchObjects() {
		ResultRows result;
        try
        {
	      result = main.connectionManager.getAuthListObjects(system, authList);
	      if ( result.hasError() )
	        MessageDialogs.showError( this, result.getErrorMessage());
	      else {
	        objectTable.setRowsFromList((AbstractList) result.getRows());
	        objectTable.refresh();
	      }
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
  

  @Override
  public void actionPerformed(ActionEvent e)
  {
    String cmd = e.getActionCommand();
    // Branches on the action command text; Load starts the objects fetch and then records that the
    // objects were requested.
    if (cmd.equals("Load"))
    {
		refreshObjects();
      loaded = true;
    }
    else if(cmd.equals("Close"))
     SurveyorUtilities.disposeWindow(this);
    else if(cmd.equals("Refresh"))
      refresh();
  }

  @Override
  public void onActivated() {}

  /**
   * Always reloads the authorities, and reloads the objects only after Load has been pressed at
   * least once.
   */
  public void refresh()
  {
     refreshAuthList();
     if(loaded)
       refreshObjects();
  }
  
  /**
   * Selection, double-click and right-click events from both tables are ignored.
   */
  @Override
  public void onRowSelected(SortableTable table, int i) {}
  
  @Override
  public void onRowDoubleClicked(SortableTable table, int i) {}
  
  @Override
  public void onRowRightClicked(SortableTable table, int i, int x, int y) {}

 
  
  
}
