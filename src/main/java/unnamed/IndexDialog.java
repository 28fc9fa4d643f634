/*
 * Builds a panel with a name and type row, two column lists joined by transfer and reorder
 * buttons, and OK and Cancel buttons. The constructor builds the parts, fills the lists from the
 * table, then copies the index's name and type into the fields. On OK, at least one column must be
 * chosen. saveIndex then builds the new index rows. In mode 2 runCreateScript runs the generated
 * statement on the system's JDBC connection, and the rows go to the table through modifyIndex
 * before the window closes.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBIndex;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Defines one index of a table: its name, type and columns in key order. In mode 2 the index is
 * created on the database when OK is pressed, and an existing index is shown read only; in other
 * modes only the table definition changes.
 */
public class IndexDialog extends BasePanel implements ActionListener{
	protected InputTextField    nameField=null;
	protected JComboBox         typeCombo=null;
	protected JList             availableList=null;
	protected JList             selectedList=null;
	protected JButton           selectButton=null;
	protected JButton           deselectButton=null;
	protected JButton           moveUpButton=null;
	protected JButton           moveDownButton=null;
	protected JButton           okButton=null;
	protected JButton           cancelButton=null;
	protected DefaultListModel  availableModel=null;
	protected DefaultListModel  selectedModel=null;
	protected DBTable           table=null;
	protected DBIndex           index=null;
	protected Main              main=null;
	protected VDSystem          system=null;
	/**
	 * Each constructor overwrites this default; 2 is the only value the code tests.
	 */
	protected int               mode=1;
	protected TableDefinitionDialog owner=null;

	public IndexDialog(DBTable table,Main main,VDSystem system,int mode,TableDefinitionDialog owner){
		// A fresh DBIndex is passed so both constructors share one setup path.
		this(table,new DBIndex(),main,system,mode,owner);
	}

	public IndexDialog(DBTable table,DBIndex index,Main main,VDSystem system,int mode,TableDefinitionDialog owner){
		if(index.getIndexName()==null||index.getIndexName().trim().length()==0)
			setName("Index - [New]");
		else
			setName("Index - ["+index+"]");
		setSize(600,300);
		setLayout(new BorderLayout(10,10));
		this.table=table;
		this.index=index;
		this.main=main;
		this.system=system;
		this.mode=mode;
		this.owner=owner;
		// These create calls must run before loadColumns and the setText calls below, because they
		// build the fields, models and buttons those lines use.
		add(createNamePanel(),BorderLayout.NORTH);
		add(createListsPanel(),BorderLayout.CENTER);
		add(ButtonFactory.createButtonPanel(okButton=ButtonFactory.createOkButton(this),
				cancelButton=ButtonFactory.createCancelButton(this)),BorderLayout.SOUTH);
		loadColumns();
		nameField.setText(index.getIndexName());
		typeCombo.setSelectedItem(index.getType());
		// In mode 2 a named index already exists, so every editing control is disabled; saveIndex
		// later sees the disabled name field and only closes the window.
		if(mode==2&&index.getIndexName().trim().length()!=0){
			nameField.setEnabled(false);
			typeCombo.setEnabled(false);
			selectButton.setEnabled(false);
			deselectButton.setEnabled(false);
			moveUpButton.setEnabled(false);
			moveDownButton.setEnabled(false);
		}
	}

	protected Container createNamePanel(){
		JPanel panel=new JPanel(new GridLayout(2,2,5,5));
		nameField=new InputTextField();
		typeCombo=new JComboBox(IndexType.values());
		panel.add(new JLabel("Index Name "));
		panel.add(nameField);
		panel.add(new JLabel("Index Type "));
		panel.add(typeCombo);
		return panel;
	}

	protected Container createListPanel(String title,DefaultListModel model,JList list){
		JPanel panel=new JPanel(new BorderLayout(0,5));
		// Each list panel asks for 200 by 200 px, and the list scrolls inside it.
		panel.setPreferredSize(new Dimension(200,200));
		panel.add(new JLabel(title),BorderLayout.NORTH);
		panel.add(new JScrollPane(list),BorderLayout.CENTER);
		return panel;
	}

	protected Container createListsPanel(){
		availableModel=new DefaultListModel();
		availableList=new JList(availableModel);
		selectedModel=new DefaultListModel();
		selectedList=new JList(selectedModel);
		Box box=new Box(BoxLayout.X_AXIS);
		box.add(createListPanel("Columns ",availableModel,availableList));
		box.add(Box.createHorizontalStrut(15));
		box.add(createButtons(selectButton=createButton("moveright.gif","Select"),
				deselectButton=createButton("moveleft.gif","Deselect")));
		box.add(Box.createHorizontalStrut(15));
		box.add(createListPanel("Index Columns ",selectedModel,selectedList));
		box.add(Box.createHorizontalStrut(15));
		box.add(createButtons(moveUpButton=createButton("moveup.gif","Move Up"),
				moveDownButton=createButton("movedown.gif","Move Down")));
		return box;
	}

	private JButton createButton(String icon,String command){
		JButton button=new JButton(Main.resources.getIcon(icon));
		// The command string is what actionPerformed matches, so it must stay equal to the strings
		// tested there.
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	protected Container createButtons(JButton first,JButton second){
		Box box=new Box(BoxLayout.Y_AXIS);
		box.add(Box.createVerticalGlue());
		box.add(first);
		box.add(Box.createVerticalStrut(20));
		box.add(second);
		box.add(Box.createVerticalGlue());
		return box;
	}

	/**
	 * The index's own columns, in key order, go to the right list; the table's other valid
	 * columns to the left.
	 */
	protected void loadColumns(){
		Vector v=table.getIndexColumns(index);
		for(int i=0;i<v.size();i++){
			// Null entries are skipped for the index list only; the available list is added as
			// returned.
			if(v.get(i)!=null)selectedModel.addElement(v.get(i));
		}
		v=table.getNonIndexColumns(index);
		for(int i=0;i<v.size();i++)availableModel.addElement(v.get(i));
	}

	public void actionPerformed(ActionEvent ae){
		String cmd=ae.getActionCommand();
		if(cmd.equals("Select")){
			move(availableList,availableModel,selectedModel);
		}else if(cmd.equals("Deselect")){
			move(selectedList,selectedModel,availableModel);
		}else if(cmd.equals("Move Up")){
			shift(-1);
		}else if(cmd.equals("Move Down")){
			shift(1);
		}else if(cmd.trim().equals("OK")){
			if(selectedModel.size()==0){
				MessageDialogs.showError(this,"Please select atleast one column to create an Index. ");
				return;
			}
			// saveIndex may close the window before the busy state is reset.
			setBusyState(true);
			saveIndex();
			setBusyState(false);
		}else if(cmd.equals("Cancel")){
			SurveyorUtilities.disposeWindow(this);
		}
	}

	protected void move(JList from,DefaultListModel fromModel,DefaultListModel toModel){
		// The values are appended to the end of the target list, so a deselected column lands at
		// the bottom of the available list, not at its old place.
		Object[] values=from.getSelectedValues();
		for(int i=0;i<values.length;i++){
			fromModel.removeElement(values[i]);
			toModel.addElement(values[i]);
		}
	}

	protected void shift(int step){
		int i=selectedList.getSelectedIndex();
		// With three rows and row 2 selected, Move Down gives 3, which is not below the size, so
		// nothing moves. Row 0 with Move Up gives -1, and no selection gives -1 from
		// getSelectedIndex; both return early.
		if(i<0||i+step<0||i+step>=selectedModel.size())return;
		Object obj=selectedModel.remove(i);
		selectedModel.insertElementAt(obj,i+step);
		selectedList.setSelectedIndex(i+step);
	}

	/**
	 * Builds one DBIndex row per selected column, in list order. A blank name becomes "IX_"
	 * followed by the current time in milliseconds.
	 */
	protected void saveIndex(){
		// A disabled name field means a read-only existing index in mode 2, so nothing is saved.
		if(!nameField.isEnabled()){
			SurveyorUtilities.disposeWindow(this);return;
		}
		String name=nameField.getText().trim();
		if(name.length()==0)name="IX_"+System.currentTimeMillis();
		IndexType type=(IndexType)typeCombo.getSelectedItem();
		Vector v=new Vector();
		for(int i=0;i<selectedModel.size();i++){
			DBColumn column=(DBColumn)selectedModel.elementAt(i);
			// The second flag is the inverse of the type's uniqueness, and the short is the key
			// position, counted from 1: the third selected column gets 3.
			v.add(new DBIndex(column.getTableSchema(),column.getTableName(),!type.isUnique(),name,
					type,(short)(i+1),column.getColumnName(),"A",column.getTableSchema()));
		}
		// In mode 2 a failed statement returns before modifyIndex, so the table definition is
		// unchanged and the dialog stays open; other modes never touch the database.
		if(mode==2&&!runCreateScript(v))return;
		table.modifyIndex(index,v);
		SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Returns false when the CREATE INDEX statement failed; the error is shown and the dialog
	 * stays open.
	 */
	protected boolean runCreateScript(Vector v){
		StringBuilder sbf=DBIndex.getScriptForIndices(new Vector(v),null);
		// An empty script or no parsed statement counts as success, so saveIndex still updates the
		// table.
		if(sbf==null||sbf.length()==0)return true;
		KeyValueList kvl=SqlTypeUtil.parseStatements(sbf);
		if(kvl==null||kvl.size()==0)return true;
		// Only the first parsed statement is executed.
		String sql=kvl.getFirstValue();
		Statement statement=null;
		try{
			statement=main.connectionManager.getJdbcConnection(system).createStatement();
			statement.executeUpdate(sql);
			// The statement is passed to the owner only after executeUpdate succeeds.
			owner.appendSql(sql);
			return true;
		}catch(SQLException ex){
			MessageDialogs.showSqlError(Main.getParentFrame(this),ex);
		}finally{
			// Any error from close is ignored, so it cannot replace the result already decided.
			try{if(statement!=null)statement.close();}catch(Exception ex){}
		}
		return false;
	}

	public Insets getInsets(){
		// A fresh Insets is returned on each call, giving a 10 px margin on every side.
		return new Insets(10,10,10,10);
	}

	public void handleKey(KeyEvent event,Component comp){
		if(event.getKeyCode()==KeyEvent.VK_ESCAPE){
			// Escape goes through the Cancel button, so it closes the window the same way a click
			// does.
			cancelButton.doClick();
		}
	}
}
