/*
 * Edits the ordered column list of one unique key on a DBTable. The left list holds valid columns
 * not yet in the key, and the right list holds the key's columns in order. Arrow buttons or a
 * double-click move columns between the lists, and the up and down buttons reorder the key. On OK,
 * each key column becomes a DBUniqueKey entry with a shared name and a 1-based sequence. In mode 2
 * the ALTER statement is run on the system's connection and passed to the owner, and the table's
 * key is replaced only if that does not fail. An existing named key opened in mode 2 is read-only.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;
import com.evtenia.surveyor.sql.DBUniqueKey;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class UniqueKeyDialog extends BasePanel implements ActionListener,MouseListener{
	protected InputTextField    nameField=null;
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
	protected DBUniqueKey       uniqueKey=null;
	protected Main              main=null;
	protected VDSystem          system=null;
	/**
	 * 2 applies the change to the live table through runAlterScript; 2 with a named key also makes
	 * the dialog read-only.
	 */
	protected int               mode=1;
	/**
	 * Receives each ALTER statement that executes successfully in mode 2.
	 */
	protected TableDefinitionDialog owner=null;
	/**
	 * @param table - The underlying table for this unique Key
	 * @param main - The main application object
	 * @param system - The system on which the table exists
	 * @param mode - Mode of operation for this dialog; 2 applies the change
	 * to the existing table
	 * @param owner - The table definition that receives the executed SQL
	 */
	public UniqueKeyDialog(DBTable table,Main main,VDSystem system,int mode,TableDefinitionDialog owner){
		this(table,new DBUniqueKey(),main,system,mode,owner);
	}

	/**
	 * @param table - The underlying table for this unique Key
	 * @param uniqueKey - The unique key this dialog would be creating or
	 * modifying
	 * @param main - The main application object
	 * @param system - The system on which the table exists
	 * @param mode - Mode of operation for this dialog; 2 applies the change
	 * to the existing table
	 * @param owner - The table definition that receives the executed SQL
	 */
	public UniqueKeyDialog(DBTable table,DBUniqueKey uniqueKey,Main main,VDSystem system,
			int mode,TableDefinitionDialog owner){
		if(uniqueKey.getUKName()==null||uniqueKey.getUKName().trim().length()==0)
			setName("Unique Key - [New]");
		else
			setName("Unique Key - ["+uniqueKey+"]");
		setSize(600,300);
		setLayout(new BorderLayout(10,10));
		this.table=table;
		this.uniqueKey=uniqueKey;
		this.system=system;
		this.main=main;
		this.mode=mode;
		this.owner=owner;
		add(createNamePanel(),BorderLayout.NORTH);
		add(createListsPanel(),BorderLayout.CENTER);
		add(ButtonFactory.createButtonPanel(okButton=ButtonFactory.createOkButton(this),
				cancelButton=ButtonFactory.createCancelButton(this)),BorderLayout.SOUTH);
		// Runs after the panels are built, because both loaders fill models that the panel methods
		// create.
		loadAvailableColumns();
		loadSelectedColumns();
		nameField.setText(uniqueKey.getUKName());
		if(mode==2&&uniqueKey.getUKName()!=null&&uniqueKey.getUKName().trim().length()!=0){
			disableEditing();
		}
	}

	protected Container createNamePanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout(5,0));
		nameField=new InputTextField();
		panel.add(new JLabel("Unique Key Name "),BorderLayout.WEST);
		panel.add(nameField,BorderLayout.CENTER);
		return panel;
	}

	protected Container createAvailablePanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout(0,5));
		panel.setPreferredSize(new Dimension(200,200));
		availableModel=new DefaultListModel();
		availableList=new JList(availableModel);
		availableList.addMouseListener(this);
		JScrollPane scrPane=new JScrollPane(availableList);
		panel.add(new JLabel("Columns "),BorderLayout.NORTH);
		panel.add(scrPane,BorderLayout.CENTER);
		return panel;
	}
	protected Container createSelectedPanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new BorderLayout(0,5));
		panel.setPreferredSize(new Dimension(200,200));
		selectedModel=new DefaultListModel();
		selectedList=new JList(selectedModel);
		selectedList.addMouseListener(this);
		JScrollPane scrPane=new JScrollPane(selectedList);
		panel.add(new JLabel("Unique Key Columns "),BorderLayout.NORTH);
		panel.add(scrPane,BorderLayout.CENTER);
		return panel;
	}
	protected Container createListsPanel(){
		Box box=new Box(BoxLayout.X_AXIS);
		box.add(createAvailablePanel());
		box.add(Box.createHorizontalStrut(15));
		box.add(createSelectButtons());
		box.add(Box.createHorizontalStrut(15));
		box.add(createSelectedPanel());
		box.add(Box.createHorizontalStrut(15));
		box.add(createMoveButtons());
		return box;
	}
	protected Container createSelectButtons(){
		Box box=new Box(BoxLayout.Y_AXIS);
		selectButton=new JButton(Main.resources.getIcon("moveright.gif"));
		deselectButton=new JButton(Main.resources.getIcon("moveleft.gif"));
		selectButton.setActionCommand("Select");
		deselectButton.setActionCommand("Deselect");
		selectButton.addActionListener(this);
		deselectButton.addActionListener(this);
		box.add(Box.createVerticalGlue());
		box.add(selectButton);
		box.add(Box.createVerticalStrut(20));
		box.add(deselectButton);
		box.add(Box.createVerticalGlue());
		return box;
	}
	protected Container createMoveButtons(){
		Box box=new Box(BoxLayout.Y_AXIS);
		moveUpButton=new JButton(Main.resources.getIcon("moveup.gif"));
		moveDownButton=new JButton(Main.resources.getIcon("movedown.gif"));
		moveUpButton.setActionCommand("Move Up");
		moveDownButton.setActionCommand("Move Down");
		moveUpButton.addActionListener(this);
		moveDownButton.addActionListener(this);
		box.add(Box.createVerticalGlue());
		box.add(moveUpButton);
		box.add(Box.createVerticalStrut(20));
		box.add(moveDownButton);
		box.add(Box.createVerticalGlue());
		return box;
	}
	public void actionPerformed(ActionEvent ae){
		String cmd=ae.getActionCommand();
		if(cmd.equals("Select")){
			selectColumns();
		}else if(cmd.equals("Deselect")){
			deselectColumns();
		}else if(cmd.equals("Move Up")){
			moveSelectedUp();
		}else if(cmd.equals("Move Down")){
			moveSelectedDown();
		}else if(cmd.trim().equals("OK")){
			if(!validateSelection())return;
			setBusyState(true);
			saveUniqueKey();
			setBusyState(false);
		}else if(cmd.equals("Cancel")){
			close();
		}
	}
	private void close(){
		SurveyorUtilities.disposeWindow(this);
	}
	protected void loadSelectedColumns(){
		selectedModel.removeAllElements();
		Vector v=table.getUniqueKeys();
		DBUniqueKey uk=null;
		Enumeration en=v.elements();
		while(en.hasMoreElements()){
			uk=(DBUniqueKey)en.nextElement();
			// Only entries sharing the edited key's name are kept, in the order the table lists
			// them; columns the table cannot resolve are skipped.
			if(!uk.getUKName().equals(uniqueKey.getUKName()))continue;
			DBColumn col=table.getColumn(uk.getColumnName());
			if(col!=null){
				selectedModel.addElement(col);
			}
		}
	}
	protected void loadAvailableColumns(){
		availableModel.removeAllElements();
		int size=table.getColumnCount(),i;
		DBColumn column=null;
		for(i=0;i<size;i++){
			column=table.getColumnAt(i);
			// Invalid columns are skipped, and columns already in this key go to the right-hand
			// list instead.
			if(!column.isValidColumn())continue;
			if(!table.isUniqueKey(column,uniqueKey))availableModel.addElement(column);
		}
	}
	/**
	 * Moves every highlighted column and appends it to the end of the key, so new columns take the
	 * last sequence numbers.
	 */
	protected void selectColumns(){
		Object[] values=availableList.getSelectedValues();
		int size=values.length,i;
		for(i=0;i<size;i++){
			availableModel.removeElement(values[i]);
			selectedModel.addElement(values[i]);
		}
	}
	protected void deselectColumns(){
		Object[] values=selectedList.getSelectedValues();
		int size=values.length,i;
		for(i=0;i<size;i++){
			selectedModel.removeElement(values[i]);
			availableModel.addElement(values[i]);
		}
	}
	public Insets getInsets(){
		return new Insets(10,10,10,10);
	}

	/**
	 * Only the first selected row moves. For example, index 2 is removed and reinserted at 1, and
	 * the selection follows it; index 0 or no selection (-1) does nothing.
	 */
	protected void moveSelectedUp(){
		Object obj=selectedList.getSelectedValue();
		int index=selectedList.getSelectedIndex();
		if(index<=0)return;
		selectedModel.removeElementAt(index);
		selectedModel.insertElementAt(obj,index-1);
		selectedList.setSelectedIndex(index-1);
		selectedList.ensureIndexIsVisible(index-1);
	}

	protected void moveSelectedDown(){
		Object obj=selectedList.getSelectedValue();
		int index=selectedList.getSelectedIndex();
		int size=selectedModel.size();
		// The last row (index size-1) cannot move down. With three rows, index 1 moves to 2.
		if(index<0||index>=size-1)return;
		selectedModel.removeElementAt(index);
		selectedModel.insertElementAt(obj,index+1);
		selectedList.setSelectedIndex(index+1);
		selectedList.ensureIndexIsVisible(index+1);
	}
	public void mouseClicked(MouseEvent event){
		int count=event.getClickCount();
		if(count==2&&SwingUtilities.isLeftMouseButton(event)){
			if(event.getSource().equals(availableList)){
				int index=availableList.locationToIndex(event.getPoint());
				// locationToIndex gives -1 for an empty list; otherwise the double-click has
				// already selected the row, so the current selection is moved.
				if(index==-1)return;
				selectColumns();
			}else if(event.getSource().equals(selectedList)){
				int index=selectedList.locationToIndex(event.getPoint());
				if(index==-1)return;
				deselectColumns();
			}
		}
	}
	public void mousePressed(MouseEvent event){
	}
	public void mouseReleased(MouseEvent event){
	}
	public void mouseEntered(MouseEvent event){
	}
	public void mouseExited(MouseEvent event){
	}
	protected void saveUniqueKey(){
		// A disabled name field means the read-only case from disableEditing, so OK just closes
		// without changing the table.
		if(!nameField.isEnabled()){
			close();return;
		}
		Vector v=null;
		DBColumn column=null;
		DBUniqueKey uk=null;
		v=new Vector();
		String name=nameField.getText().trim();
		// A blank name is replaced by a timestamp-based one, which is why validateSelection does
		// not require a name.
		if(name.length()==0)name="UK_"+System.currentTimeMillis();
		int i,size=selectedModel.size();
		for(i=0;i<size;i++){
			column=(DBColumn)selectedModel.elementAt(i);
			// Each column becomes its own entry with the same name and sequence i+1, so three
			// columns get 1, 2 and 3.
			uk=new DBUniqueKey(null,column.getTableSchema(),
					column.getTableName(),column.getColumnName(),(short)(i+1),name);
			v.add(uk);
		}
		boolean exists=false;
		if(mode==2){
			exists=runAlterScript(v);
		}
		// When the ALTER fails, the table model is left unchanged and the dialog stays open for
		// another try.
		if(!exists){
			table.modifyUniqueKey(uniqueKey,v);
			close();
		}
	}
	/**
	 * OK and Cancel stay enabled; removing the mouse listeners also stops double-clicks from
	 * moving columns.
	 */
	protected void disableEditing(){
		nameField.setEnabled(false);
		selectButton.setEnabled(false);
		deselectButton.setEnabled(false);
		moveUpButton.setEnabled(false);
		moveDownButton.setEnabled(false);
		availableList.removeMouseListener(this);
		selectedList.removeMouseListener(this);
	}
	// Returns true only when executing the ALTER statement failed.
	protected boolean runAlterScript(Vector v){
		StringBuilder sbf=DBUniqueKey.getAlterSQLDefinition(v);
		// No SQL, or no parsed statement, counts as success, so the caller still updates the table
		// model.
		if(sbf==null||sbf.length()==0)return false;
		KeyValueList kvl=SqlTypeUtil.parseStatements(sbf);
		int size=kvl.size();
		if(size==0)return false;
		// Only the first parsed statement is executed and sent to the owner.
		String sql=kvl.getFirstValue();
		Statement statement=null;
		try{
			statement=main.connectionManager.getJdbcConnection(system).createStatement();
			statement.executeUpdate(sql);
			owner.appendSql(sql);
			return false;
		}catch(SQLException ex){
			MessageDialogs.showSqlError(Main.getParentFrame(this),ex);
		}finally{
			// The catch-all also absorbs the case where the statement was never created.
			try{statement.close();statement=null;}catch(Exception ex){}
		}
		return true;
	}
	protected boolean validateSelection(){
		String msg="";
		int size=selectedModel.size();
		// At least one column is the only rule checked here.
		if(size==0)msg="Please select atleast one column to create a Unique Key. ";
		if(msg.length()!=0){
			MessageDialogs.showError(this,msg);
			return false;
		}
		return true;
	}
	public void handleKey(KeyEvent event,Component comp){
		int code=event.getKeyCode();
		if(code==KeyEvent.VK_ESCAPE){
			cancelButton.doClick();
		}
	}
}
