/*
 * Collects the system, library (schema) and table name for a table and writes them into a shared
 * DBTable. The constructors all chain into the five-argument one, and mode defaults to 1. In mode
 * 1 the dialog shows a system combo and a Next button, and submit opens a TableDefinitionDialog in
 * a new SurveyorFrame that is passed this dialog. In mode 2 it shows an OK button, pre-fills the
 * remarks, and submit only writes the fields back before closing. validateInput must succeed
 * before submit changes the table.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.SurveyorFrame;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CreateTableDialog extends BasePanel implements ActionListener{
	protected InputTextField tableNameField=null;
	protected InputTextField remarksField=null;
	protected EditableComboBox schemaBox=null;
	protected EditableComboBox systemBox=null;
	protected JButton loadButton=null;
	protected JButton nextButton=null;
	protected JButton cancelButton=null;
	protected DBTable table=null;
	protected Connection connection=null;
	protected Main main=null;
	protected VDSystem initialSystem=null;
	protected String schema="";
	protected String tableName="";
	protected VDSystem system=null;
	/**
	 * 1 shows the system row and continues to the table definition; 2 edits the existing table's
	 * names and remarks in place.
	 */
	protected int mode;
	/**
	 * Set only when Cancel is pressed, so isBusy lets a caller tell a cancelled close from one
	 * made by submit.
	 */
	private boolean busy=false;
	public CreateTableDialog(Connection connection,Main main){
		this(connection,main,null,"");
	}
	public CreateTableDialog(Connection connection,Main main,VDSystem system,String schema){
		this(connection,main,system,schema,"");
	}
	public CreateTableDialog(Connection connection,Main main,VDSystem system,String schema,String tableName){
		this(connection,main,system,new DBTable(null,schema,tableName,"TABLE",""));
	}
	public CreateTableDialog(Connection connection,Main main,VDSystem system,DBTable table){
		this(connection,main,system,table,1);
	}
	public CreateTableDialog(Connection connection,Main main,VDSystem system,DBTable table,int mode){
		setName("Create Table");
		setLayout(new BorderLayout(10,10));
		this.table=table;
		this.connection=connection;
		this.main=main;
		this.initialSystem=system;
		this.mode=mode;
		add(createLabelsPanel(),BorderLayout.WEST);
		add(createFieldsPanel(),BorderLayout.CENTER);
		// The load panel is padded with blank labels so that Load lines up with the Library Name
		// row in both modes.
		add(createLoadPanel(),BorderLayout.EAST);
		add(createButtonPanel(),BorderLayout.SOUTH);
	}
	protected Container createLabelsPanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new GridLayout(0,1,0,10));
		int mode=this.mode;
		if(mode==1){
			panel.add(new JLabel("System "));
		}
		panel.add(new JLabel("Library Name "));
		panel.add(new JLabel("Table Name "));
		panel.add(new JLabel("Remarks "));
		return panel;
	}
	protected Container createFieldsPanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new GridLayout(0,1,0,10));
		// The combo is created in both modes because validateInput and submit read the system from
		// it, even when it is not shown.
		systemBox=main.createSystemCombo(false,true,false);
		if(initialSystem!=null){
			systemBox.setSelectedItem(initialSystem);
		}
		int mode=this.mode;
		// The listener is attached only in mode 1, so only there does changing the system reload
		// the schema list.
		if(mode==1){
			systemBox.addActionListener(this);
			panel.add(systemBox);
		}
		tableNameField=new InputTextField(15);
		tableNameField.setText(table.getTableName());
		tableNameField.setCaseMode(2);
		schemaBox=new EditableComboBox();
		schemaBox.setEditable(true);
		schemaBox.setRenderer(new ObjectIconCellRenderer(0));
		if(table.getTableSchema().trim().length()!=0){
			schemaBox.addItem(table.getTableSchema().trim());
		}
		remarksField=new InputTextField(20);
		if(mode==2){
			remarksField.setText(table.getRemarks()==null?"":table.getRemarks());
		}
		panel.add(schemaBox);
		panel.add(tableNameField);
		panel.add(remarksField);
		return panel;
	}
	protected Container createLoadPanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new GridLayout(0,1,0,10));
		loadButton=new JButton("Load...");
		loadButton.setMnemonic('L');
		loadButton.addActionListener(this);
		int mode=this.mode;
		// A blank first cell fills the row taken by System, giving four grid rows in mode 1 and
		// three in mode 2.
		if(mode==1){
			panel.add(new JLabel());
		}
		panel.add(loadButton);
		panel.add(new JLabel());
		panel.add(new JLabel());
		return panel;
	}
	protected Container createButtonPanel(){
		JPanel panel=new JPanel();
		panel.setLayout(new FlowLayout());
		int mode=this.mode;
		if(mode==2){
			nextButton=new JButton("OK");
			nextButton.setMnemonic('O');
		}else{
			nextButton=new JButton("Next");
			nextButton.setMnemonic('N');
		}
		nextButton.addActionListener(this);
		cancelButton=ButtonFactory.createCancelButton(this);
		panel.add(nextButton);
		panel.add(cancelButton);
		return panel;
	}
	protected void submit(){
		if(!validateInput())return;
		// The table object is changed before the mode branch, so in mode 2 closing the window is
		// all that remains.
		table.setTableName(tableNameField.getText().trim());
		String schemaName=schemaBox.getSelectedItem()==null?"":schemaBox.getSelectedItem().toString();
		table.setTableSchema(schemaName);
		table.setRemarks(remarksField.getText());
		int mode=this.mode;
		if(mode==1){
			TableDefinitionDialog def=null;
			VDSystem system=getSelectedSystem();
			if(connection==null){
				if(system==null)return;
				connection=main.connectionManager.getJdbcConnection(system);
			}
			// If TableDefinitionDialog throws, the error is shown before dispose runs, so this
			// dialog stays open with its input.
			try{
				def=new TableDefinitionDialog(table,main,1,system);
				// The chosen values are copied into fields so they can still be read through the
				// getters after this window is disposed.
				setSchema(table.getTableSchema());
				setTableName(table.getTableName());
				setSystem(system);
				SurveyorUtilities.disposeWindow(this);
				new SurveyorFrame(def,main,this);
			}catch(SQLException ex){
				MessageDialogs.showSqlError(Main.getParentFrame(this),ex);
			}
		}else{
			SurveyorUtilities.disposeWindow(this);
		}
	}
	public Insets getInsets(){
		return new Insets(10,10,10,10);
	}
	protected boolean validateInput(){
		String msg=null;
		VDSystem system=getSelectedSystem();
		connection=main.connectionManager.getJdbcConnection(system);
		Object obj=schemaBox.getSelectedItem();
		if(system==null){
			msg="Please select a system. ";
		}
		// Each later check overwrites msg, so only the last failure is shown; a missing table name
		// replaces the system message.
		if(tableNameField.getText().trim().length()==0){
			msg="Please enter the Table Name. ";
		}
		else if(obj==null||obj.toString().trim().length()==0)msg="Please enter the Library Name. ";
		else if(!main.connectionManager.hasAuthority(system,SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE)){
			MessageDialogs.showSecurityError(this,system,SurveyorAuthoritiesNew.ALLOWED_DATABASE_MAINTANANCE,null);
			return false;
		}
		if(msg==null)return true;
		MessageDialogs.showError(this,msg);
		return false;
	}
	protected void loadSchemas(){
		VDSystem system=(VDSystem)systemBox.getSelectedItem();
		SqlTypeUtil.openDialog(main,system,null,schemaBox,this);
	}
	public void actionPerformed(ActionEvent ae){
		if(ae.getSource().equals(nextButton)){
			submit();
		}else if(ae.getSource().equals(cancelButton)){
			// Marked busy before disposal so the Cancel path can be told apart from the one taken
			// through submit.
			setBusy(true);
			SurveyorUtilities.disposeWindow(this);
		}else if(ae.getSource().equals(loadButton)||
				ae.getSource().equals(systemBox)){
			loadSchemas();
		}
	}
	public void handleKey(KeyEvent event,Component comp){
		int code=event.getKeyCode();
		if(code==KeyEvent.VK_ESCAPE){
			// Routes Escape through the Cancel button so it follows the same actionPerformed path.
			cancelButton.doClick();
		}
	}
	public JButton getDefaultButton(){
		return nextButton;
	}
	public void selectSystem(VDSystem system){
		if(system==null)return;
		// The listener is detached while setting the selection, so a programmatic change does not
		// trigger loadSchemas.
		systemBox.removeActionListener(this);
		systemBox.setSelectedItem(system);
		systemBox.addActionListener(this);
	}
	public VDSystem getSelectedSystem(){
		Object obj=systemBox.getSelectedItem();
		if(obj!=null)return (VDSystem)obj;
		return null;
	}
	public void setSchemaChoice(String schema){
		// Replaces every schema choice with this single entry and selects it, so the library field
		// shows exactly this value.
		if(schema==null)return;
		schemaBox.removeAllItems();
		schemaBox.addItem(schema);
		schemaBox.setSelectedIndex(0);
	}
	public void setSchema(String schema){
		this.schema=schema;
	}
	public void setTableName(String table){
		this.tableName=table;
	}
	public String getSchema(){
		return schema;
	}
	public String getTableName(){
		return tableName;
	}
	public VDSystem getSystem(){
		return system;
	}
	public void setSystem(VDSystem system){
		this.system=system;
	}
	public boolean isBusy(){
		return busy;
	}
	private void setBusy(boolean busy){
		this.busy=busy;
	}
}
