/*
 * Builds a Swing panel for choosing database tables: the user picks a system and a library, loads
 * that library's tables into a sorted available list, and moves entries between it and a selected
 * list with buttons or double clicks, or types a library and table name directly. Loading runs in
 * a TableLoader, which fills availableModel and toggles the busy state. Moves into the selected
 * list fire the shared ColumnEvent with index 1, and moves out fire it with index 2, to the
 * listeners added through addTableListener. Changing the system while tables are selected asks for
 * confirmation, then either resets both lists or restores the previous system.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class TableSelectionPanel extends BasePanel implements ActionListener,ItemListener,KeyListener,MouseListener
{
	protected Main app=null;
	protected EditableComboBox systemCombo=null;
	EditableComboBox libraryPicker;
	protected InputTextField tableField=null;
	/**
	 * Holds the tables loaded from the current library, minus those moved to selectedModel;
	 * TableLoader adds to it directly.
	 */
	protected SortedListModel availableModel=null;
	/**
	 * Tables the user has chosen, in the order they were added; getLastSelectedTable reads its
	 * last entry.
	 */
	protected ArrayListModel selectedModel=null;
	
	protected JList availableList=null;
	protected JList selectedList=null;
	protected JButton addButton=null;
	protected JButton removeButton=null;
	protected JButton addAllButton=null;
	protected JButton removeAllButton=null;
	protected JButton loadButton=null;
	protected JButton addTableButton=null;
	protected JButton browseTablesButton=null;
	protected JButton browseLibrariesButton=null;
	
	protected InputTextField positionField=null;
	protected VDSystem vdSystem=null;
	protected DBTable initialTable=null;
	/**
	 * When true, only TABLE types are loaded, the labels read Tables, and the add-all and
	 * remove-all buttons exist.
	 */
	protected boolean tablesOnly=false;

	
	/**
	 * In single-select mode, additions are refused once selectedModel holds a table. buildUi sets
	 * this to true.
	 */
	boolean multiSelect=false;
	private ColumnEventSupport listenerSupport=null;
	/**
	 * One shared event object; its index is set to 1 after additions and to 2 after removals, just
	 * before it is fired.
	 */
	private ColumnEvent changeNotifier=null;
	/**
	 * The system selected before the current combo change, captured on the DESELECTED event so
	 * that a refused change can be undone.
	 */
	private  VDSystem prevSys=null;
		
	public TableSelectionPanel(Main app,VDSystem vds,DBTable initialTable) 
	{
	this(app,vds,initialTable,false);
	}

	public TableSelectionPanel(Main app,VDSystem vds,DBTable initialTableName,boolean onlyTables) 
	{
		this.app=app;
		this.vdSystem=vds;
		this.initialTable=initialTableName;
		this.tablesOnly=onlyTables;
		buildUi();
	}
	
	/**
	 * Creates the event support first, then the north system panel and the central table panel;
	 * multi-select is switched on after both lists exist.
	 */
	private void buildUi()
	{
		listenerSupport=new ColumnEventSupport();
		changeNotifier=new ColumnEvent(this);
		setSize(500,400);
		setLayout(new BorderLayout(10,10));
		
		JPanel systemPanel=new JPanel(new BorderLayout(5,5));
		systemPanel.add(buildSystemPanel(),BorderLayout.CENTER);
		
		add(systemPanel,BorderLayout.NORTH);
		add(buildTablePanel(),BorderLayout.CENTER);
		this.setMultiSelect(true);
	}
	
	/**
	 * A fixed 10 pixel margin on every side, whatever border is set.
	 */
	public Insets getInsets() 
	{
		return new Insets(10,10,10,10);
	}
	
	/**
	 * Dispatches by event source. Enter in the library editor acts like the load button, and Enter
	 * in the table field clicks the add-table button.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object ob=e.getSource();
		if (ob.equals(browseLibrariesButton))
			browseLibraries();
		else if (ob.equals(libraryPicker.getEditorField()))
			loadTables();
		else if (ob.equals(tableField))
			addTableButton.doClick();
		else if (ob.equals(addButton))
			addSelectedTables();
		else if(ob.equals(addAllButton))
			addAllTables();
		else if(ob.equals(removeAllButton))
			removeAllTables();
		else if (ob.equals(removeButton))
			removeSelectedTables();
		else if (ob.equals(loadButton))
			loadTables();		
		else if (ob.equals(addTableButton))
		{
			String lib=libraryPicker.getEditorText();
			String tab=tableField.getText();
			DBTable dbt=null;
			// Both the library and the table text must be non-blank before a hand-typed table is
			// added.
			if (lib==null || tab==null || lib.trim().length()<=0 || tab.trim().length()<=0)
			return;
			// In single-select mode nothing more is added once one table is selected.
			if (!isMultiSelect() && selectedModel.getSize()>0) return;
			// Builds the entry with empty catalog, type and remarks and the table name as typed,
			// without passing it through SqlTypeUtil.quoteIdentifier as TableLoader does.
			DBTable table=new DBTable("",lib,tab,"","");
			selectedModel.addItem(table);
			changeNotifier.setIndex(1);
			addChangeListener(changeNotifier);
		}
		else if(ob.equals(browseTablesButton))
			browseTables();
	}
	
	public void itemStateChanged(ItemEvent e)
	{
		if (e.getSource()==systemCombo)
		{
			// The confirmation applies only when at least one table is selected; otherwise
			// selecting a new system just empties the available list.
			if (getLastSelectedTable()!=null)
			{
				if (e.getStateChange()==e.DESELECTED)
				{
					// A combo change delivers DESELECTED for the old item before SELECTED for the
					// new one, so prevSys holds the old system by the time the dialog appears.
					prevSys=(VDSystem)e.getItem();
				}
				else if (e.getStateChange()==e.SELECTED)
				{
					int result=JOptionPane.showConfirmDialog(this,
					"Changing the System will reset current SQL statment.\nContinue?","Statement System Warning",
					JOptionPane.YES_NO_OPTION,JOptionPane.WARNING_MESSAGE);
					// Threshold 0 moves every selected table back, then the available list is
					// emptied, so both lists end up empty.
					if (result==JOptionPane.YES_OPTION)
					{
						selectAllSelected(0);
						availableModel.clearItems();
					}
					else
					{
						// The listener is detached while the old system is restored, so that the
						// restoring change does not raise the dialog again.
						systemCombo.removeItemListener(this);
						systemCombo.setSelectedItem(prevSys);
						systemCombo.addItemListener(this);
					}
				}
			}
			else
			{
				if (e.getStateChange()==e.SELECTED)
					availableModel.clearItems();
			}
		}
	}

	public void addTableListener(ColumnListener l)
	{
		listenerSupport.addListener(l);
	}
	
	/**
	 * Fires the given event to the listeners added by addTableListener; it registers nothing.
	 */
	public void addChangeListener(ColumnEvent e)
	{
		listenerSupport.fireEvent(e);
	}
	
	
	/**
	 * In single-select mode, when more than one table is selected, all of them are moved back
	 * (threshold 1) and the available list then allows a single selection; a lone selected table
	 * stays.
	 */
	public void updateSelectionMode() 
	{
		if (!isMultiSelect())
		{
			selectAllSelected(1);
			availableList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		else
			availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	}
	
	/**
	 * Selects every row of the selected list and moves them all back through removeSelectedTables,
	 * but only when the row count exceeds confirmTable. For example, 3 rows with threshold 1 moves
	 * all 3, while 1 row with threshold 1 moves none. The available selection is cleared in either
	 * case.
	 */
	protected void selectAllSelected(int confirmTable)
	{
		int len=selectedList.getModel().getSize();
		int indices[]=new int[len];
		for(int i=0;i<len;i++)
		{
			indices[i] = i;
		}
		if (indices.length>confirmTable)
		{
			selectedList.setSelectedIndices(indices);
			removeSelectedTables();
		}
		availableList.clearSelection();
	}
	
	public int getSelectedCount()
	{
		return selectedModel.getItems().size();
	}
	
	public ArrayList getSelectedTables() 
	{
		return selectedModel.getItems();
	}
	
	/**
	 * Returns the most recently added selected table, or null when none is selected;
	 * itemStateChanged uses it to test for a non-empty selection.
	 */
	public DBTable getLastSelectedTable() 
	{
		ArrayList tables=getSelectedTables();
	
		if (tables!=null && tables.size()>0)
			return(DBTable)tables.get(tables.size()-1);
		
		return null;
	}
	
	public VDSystem getSelectedSystem()
	{
		Object ob=systemCombo.getSelectedItem();
		if (ob!=null) return (VDSystem)ob;
		else return null;
	}
	
	/**
	 * Lays out three rows: labels in column 0; the system combo, library picker and table field
	 * spanning columns 1-2; browse buttons in column 3; the load and add-table buttons in column
	 * 4; and stretchable empty labels in column 5 that take the spare width.
	 */
	protected Component buildSystemPanel()
	{
		JPanel panel=new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = gc.WEST;
		Insets insets=new Insets(3,3,3,3);
		
		systemCombo=app.createSystemCombo(true,true,false);
		if (vdSystem!=null)systemCombo.setSelectedItem(vdSystem);
		systemCombo.addItemListener(this);
		
		libraryPicker = new LibraryListComboBox(LibraryListOption.ONLY_LIBL);
		// An empty item is added and selected, so the library editor starts blank.
		libraryPicker.addItem("");
		libraryPicker.setSelectedItem("");
		// Enter in the editor loads tables through actionPerformed, and key releases keep the
		// add-table button's enabled state in step.
		libraryPicker.getEditorField().addActionListener(this);
		libraryPicker.getEditorField().addKeyListener(this);
		tableField=new InputTextField(10);
		tableField.setCaseMode(2);
		tableField.addKeyListener(this);
		tableField.addActionListener(this);
		
		loadButton=new JButton("Load "+getTableLabel()+" ");
		loadButton.setActionCommand("Load Tables");
		loadButton.addActionListener(this);
		loadButton.setMnemonic('L');
		addTableButton=new JButton("Add Table to the List");
		addTableButton.addActionListener(this);
		addTableButton.setMnemonic('A');
		// Stays disabled until both the table field and the library hold non-blank text, or until
		// a table is picked by browsing.
		addTableButton.setEnabled(false);
		
		
		
		
		
		
		browseTablesButton=new JButton(Main.resources.browseIcon);
		browseTablesButton.setMaximumSize(new Dimension(16,16));
		browseTablesButton.setToolTipText("Browse Tables");
		browseTablesButton.addActionListener(this);
		
		
		
		
		
		browseLibrariesButton=new JButton(Main.resources.browseIcon);
		browseLibrariesButton.setMaximumSize(new Dimension(16,16));
		browseLibrariesButton.setToolTipText("Browse Libraries");
		browseLibrariesButton.addActionListener(this);
		
		// Each label sets gridy from ypos++, and the cells after it use ypos-1, so they share that
		// label's row.
		int xpos=0,ypos=0;
		gc.gridx = xpos;
		gc.gridy =ypos++;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0; 
		gc.fill=gc.NONE;
		gc.insets=insets;
		panel.add(new JLabel("System:"), gc);
		
		gc.gridx = xpos+1;
		gc.gridy =ypos-1;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.weightx = 0.5;
		gc.fill=gc.HORIZONTAL;
		panel.add(systemCombo, gc);
		
		gc.gridx = xpos+3;
		gc.gridy =ypos-1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.HORIZONTAL;
		panel.add(new JLabel(),gc);
		
		
		gc.gridx = xpos;
		gc.gridy =ypos++;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(new JLabel("Library:"), gc);
		
		gc.gridx = xpos+1;
		gc.gridy =ypos-1;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.weightx = 0.5;
		gc.fill=gc.HORIZONTAL;
		panel.add(libraryPicker, gc);
		
		gc.gridx = xpos+3;
		gc.gridy =ypos-1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(browseLibrariesButton,gc);
		
		
		gc.gridx = xpos;
		gc.gridy =ypos++;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(new JLabel("Table/View:"), gc);
		
		gc.gridx = xpos+1;
		gc.gridy =ypos-1;
		gc.gridwidth = 2;
		gc.gridheight = 1;
		gc.weightx = 0.5;
		gc.fill=gc.HORIZONTAL;
		panel.add(tableField, gc);

		gc.gridx = xpos+3;
		gc.gridy =ypos-1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(browseTablesButton,gc);
		
		
		
		// After three rows ypos is 3, so ypos-2 puts the load button on the library row (1) and
		// ypos-1 puts the add-table button on the table row (2).
		gc.gridx = xpos+4;
		gc.gridy =ypos-2;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(loadButton, gc);
		
		gc.gridx = xpos+4;
		gc.gridy =ypos-1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.fill=gc.NONE;
		panel.add(addTableButton, gc);
		
		gc.gridx = xpos+5;
		gc.gridy =ypos-2;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = .5;
		gc.fill=gc.HORIZONTAL;
		panel.add(new JLabel(), gc);
		
		gc.gridx = xpos+5;
		gc.gridy =ypos-1;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = .5;
		gc.fill=gc.HORIZONTAL;
		panel.add(new JLabel(), gc);
		
		return panel;
	}
	
	/**
	 * The available list, the button column and the selected list sit side by side; the two lists
	 * share the spare width and height equally while the buttons keep their size.
	 */
	protected Component buildTablePanel() 
	{
		JPanel panel=new JPanel();
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.anchor = gc.WEST;
		Insets insets=new Insets(3,3,3,3);
		

		gc.gridx = 0;
		gc.gridy =0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0.5;
		gc.weighty = 0.5;
		gc.fill=gc.BOTH;
		gc.insets=insets;
		panel.add(buildAvailablePanel(), gc);
		
		gc.gridx = 1;
		gc.gridy =0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0;
		gc.weighty = 0; 
		gc.fill=gc.NONE;
		gc.insets=insets;
		panel.add(buildButtonPanel(), gc);
		
		gc.gridx = 2;
		gc.gridy =0;
		gc.gridwidth = 1;
		gc.gridheight = 1;
		gc.weightx = 0.5;
		gc.weighty = 0.5; 
		gc.fill=gc.BOTH;
		gc.insets=insets;
		panel.add(buildSelectedPanel(), gc);
		
		return panel;
	}
	
	protected Component buildAvailablePanel()
	{
		JPanel panel=new JPanel(new BorderLayout(0,5));
		panel.setPreferredSize(new Dimension(250,100));
		panel.setBorder(new TitledBorder("Available "+getTableLabel()));
		availableModel=new SortedListModel();
		// RemarksList adds drag selection and remarks tooltips; this panel also listens, for
		// double clicks.
		availableList=new RemarksList(this,availableModel);
		availableList.setCellRenderer(new DBTableCellRenderer());
		availableList.addMouseListener(this);
		JScrollPane sp=new JScrollPane(availableList);
		panel.add(buildPositionPanel(),BorderLayout.NORTH);
		panel.add(sp,BorderLayout.CENTER);
		return panel;
	}
	
	protected Component buildSelectedPanel()
	{
		selectedModel=new ArrayListModel();
		selectedList=new RemarksList(this,selectedModel);
		
		// A table passed to the constructor starts out selected. It is not removed from the
		// available list, which is empty at this point.
		if (initialTable!=null)
		{
			selectedModel.addItem(initialTable);
		}
		
		selectedList.setCellRenderer(new DBTableCellRenderer());
		selectedList.addMouseListener(this);
		JScrollPane sp=new JScrollPane(selectedList);
		sp.setPreferredSize(new Dimension(250,200));
		sp.setBorder(new TitledBorder("Selected "+getTableLabel()));
		return sp;
	}
	
	private String getTableLabel()
	{
		if (tablesOnly) return "Tables";
		else return "Tables/Views";
	}
	
	protected Component buildButtonPanel() 
	{
		Box box=new Box(BoxLayout.Y_AXIS);
		addButton=new JButton(Main.resources.getIcon("moveright.gif"));
		removeButton=new JButton(Main.resources.getIcon("moveleft.gif"));
		addButton.setToolTipText("Add selected tables");
		removeButton.setToolTipText("Remove selected tables");
		addButton.addActionListener(this);
		removeButton.addActionListener(this);
		
		// The add-all and remove-all buttons exist only in tables-only mode; otherwise those
		// fields stay null, and actionPerformed's equals checks against them are false.
		if (tablesOnly)
		{
			addAllButton=new JButton(Main.resources.getIcon("selectall.gif"));
			addAllButton.addActionListener(this);
			removeAllButton=new JButton(Main.resources.getIcon("deselectall.gif"));
			removeAllButton.addActionListener(this);
			addAllButton.setToolTipText("Add all tables");
			removeAllButton.setToolTipText("Remove all tables");
			box.add(Box.createVerticalGlue());
			box.add(addButton);
			box.add(Box.createVerticalStrut(10));
			box.add(removeButton);
			box.add(Box.createVerticalStrut(10));
			box.add(addAllButton);
			box.add(Box.createVerticalStrut(10));
			box.add(removeAllButton);
			box.add(Box.createVerticalGlue());
		}
		else
		{
			box.add(Box.createVerticalGlue());
			box.add(addButton);
			box.add(Box.createVerticalStrut(20));
			box.add(removeButton);
			box.add(Box.createVerticalGlue());
		}
		
		return box;
	}
	
	/**
	 * Opens the library chooser for the selected system and copies the chosen name into the
	 * library editor; nothing happens without a system or when the chooser returns null.
	 */
	protected void browseLibraries()
	{
		VDSystem xsystem=(VDSystem)systemCombo.getSelectedItem();
		if (xsystem==null) return;
		LibraryChooser chooser=new LibraryChooser(app,xsystem);
		chooser.show(this);
		String library=chooser.getSelectedLibraryName();
		if (library!=null)libraryPicker.setEditorText(library);
	}
	
	/**
	 * Needs both a system and a non-blank library. A chosen table fills the table field and
	 * enables the add-table button, leaving the actual add to the user.
	 */
	protected void browseTables()
	{
		VDSystem xsystem=(VDSystem)systemCombo.getSelectedItem();
		if (xsystem==null) return;
		String libName=libraryPicker.getEditorText().trim();
		if (libName.length()==0)
		{
			ObjectBrowserPanel.showLibraryRequired(this);
			return;
		}
		TableChooser tc=new TableChooser(app,xsystem,libName);
		tc.choose(this);
		DBTable table=tc.getSelectedTable();
		if (table!=null)
		{
			String tablestr=table.getTableName();
			if (tablestr!=null)
			{
				tableField.setText(tablestr);
				addTableButton.setEnabled(true);
			}
		}
	}
	
	/**
	 * Ignores a blank library. Otherwise it empties the available list before the background
	 * loader refills it, so results from an earlier library are not mixed in.
	 */
	protected void loadTables()
	{
		VDSystem vds=(VDSystem)systemCombo.getSelectedItem();
		String libName=libraryPicker.getEditorText().trim();
		if (libName==null || libName.length()==0) return;
		
		availableModel.clearItems();
		new TableLoader(this,vds,libName).startThread();
	}
	
	/**
	 * Copies every available table into the selected list, empties the available list, then fires
	 * index 1.
	 */
	protected void addAllTables()
	{
		int len=availableModel.getSize();
		for (int i=0;i<len;i++)
		{
			selectedModel.addItem((DBTable)availableModel.getElementAt(i));
		}
		availableModel.clearItems();
		changeNotifier.setIndex(1);
		addChangeListener(changeNotifier);
	}
	
	/**
	 * Each table is cleaned up before it returns to the available list; the selected list is then
	 * cleared and index 2 is fired.
	 */
	protected void removeAllTables()
	{
		int len=selectedModel.getSize();
		for (int i=0;i<len;i++)
		{
			((DBTable)selectedModel.getElementAt(i)).cleanup();
			availableModel.addItem((DBTable)selectedModel.getElementAt(i));
		}
		selectedModel.clear();
		changeNotifier.setIndex(2);
		addChangeListener(changeNotifier);
	}
	
	
	/**
	 * Moves the highlighted available tables to the selected list; in single-select mode nothing
	 * moves while a table is already selected.
	 */
	protected void addSelectedTables()
	{
	Object selection[]=availableList.getSelectedValues();
		if (selection==null) 
			return;
		if (!isMultiSelect() && selectedModel.getSize()>0) 
			return;
		for (int i=0;i<selection.length;i++)
		{
			availableModel.removeItem((DBTable)selection[i]);
			selectedModel.addItem((DBTable)selection[i]);
		}
		availableList.clearSelection();
		changeNotifier.setIndex(1);
		addChangeListener(changeNotifier);
	}
	
	/**
	 * Moves the highlighted selected tables back, calling cleanup on each first, then fires index
	 * 2; an empty selection moves nothing but still fires the event.
	 */
	protected void removeSelectedTables() 
	{
		Object selection[]=selectedList.getSelectedValues();
		if (selection==null) return;
		for (int i=0;i<selection.length;i++)
		{
			((DBTable)selection[i]).cleanup();
			selectedModel.removeItem(selection[i]);
			availableModel.addItem((DBTable)selection[i]);
		}
		selectedList.clearSelection();
		changeNotifier.setIndex(2);
		addChangeListener(changeNotifier);
	}
	
	public void mousePressed(MouseEvent e)
	{}

	public void mouseReleased(MouseEvent e) 
	{
	}
	public void mouseEntered(MouseEvent e)
	{}
	
	public void mouseExited(MouseEvent e)
	{}

	/**
	 * A double click moves whatever is selected in the clicked list to the other list; an index of
	 * -1, meaning no cell at that point, does nothing.
	 */
	public void mouseClicked(MouseEvent e) 
	{
		Object ob=e.getSource();
		if (e.getClickCount()>=2)
		{
			if (ob.equals(availableList))
			{
				int index=availableList.locationToIndex(e.getPoint());
				if (index>=0)
				addSelectedTables();
			}
			else if (ob.equals(selectedList))
			{
				int index=selectedList.locationToIndex(e.getPoint());
				if (index>=0)
				removeSelectedTables();
			}
		}
	}
	
	/**
	 * Escape disposes the enclosing window through SurveyorUtilities.
	 */
	public void handleKey(KeyEvent e, Component src) 
	{
	if (e.getKeyCode()==e.VK_ESCAPE)
		SurveyorUtilities.disposeWindow(this);
	}
	
	/**
	 * The position field above the available list acts as a type-ahead search; keyReleased handles
	 * its keys.
	 */
	protected Component buildPositionPanel() 
	{
		JPanel panel=new JPanel(new BorderLayout(0,5));
		positionField=new InputTextField(10);
		positionField.addKeyListener(this);
		panel.add(new JLabel("Position to: "),BorderLayout.WEST);
		panel.add(positionField,BorderLayout.CENTER);
		return panel;
	}
	
	public void keyPressed(KeyEvent e)
	{}
	
	/**
	 * Runs on key release, so the field text already includes the typed character.
	 */
	public void keyReleased(KeyEvent e)
	{
		if (e.getComponent().equals(positionField))
		{
		String ts=positionField.getText();
		// Jumps to, and selects, the first available table whose name starts with the typed text.
		int index=findTableIndex(ts);
			if (index>=0)
			{
				availableList.setSelectedIndex(index);
				availableList.ensureIndexIsVisible(index);
			}
		}
		else if (e.getComponent().equals(tableField))
		{
			if (tableField.getText().trim().length()>0 &&
				libraryPicker.getEditorText().trim().length()>0)
				addTableButton.setEnabled(true);
			else 
				addTableButton.setEnabled(false);
		}
		else if (e.getComponent().equals(libraryPicker.getEditorField()))
		{
			// Enter is left to the action listener, which loads tables.
			if (e.getKeyCode()==e.VK_ENTER) return;
			
			if (tableField.getText().trim().length()>0 &&
				libraryPicker.getEditorText().trim().length()>0)
				addTableButton.setEnabled(true);
			else 
				addTableButton.setEnabled(false);
		}
	}
	
	public void keyTyped(KeyEvent e)
	{}
	
	/**
	 * Only the search text is upper-cased before being matched as a prefix of each name, in
	 * iterator order. For example, with ACCOUNTS, CUSTOMER and CUSTORD, the search cus becomes CUS
	 * and gives index 1. Empty text or no match gives -1.
	 */
	protected int findTableIndex(String search) 
	{
		if (search.length()==0) return -1;
		search=search.toUpperCase();
		int index=0;
		
		for(Iterator it=availableModel.itemIterator();it.hasNext();)
		{
			DBTable t=(DBTable)it.next();
			if (t.getTableName().startsWith(search)) return index;
			index++;
		}
		return -1;
	}

	public boolean isMultiSelect()
	{
		return multiSelect;
	}
	
	/**
	 * Only stores the flag; call updateSelectionMode to apply it to the list.
	 */
	public void setMultiSelect(boolean newMultiSelect) 
	{
		multiSelect = newMultiSelect;
	}
}
