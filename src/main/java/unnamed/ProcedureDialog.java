/*
 * Dialog for editing one procedure definition in a given mode, or for copying several at once. The
 * public constructor builds General and Parameters tabs plus either an External Program tab, for a
 * Procedure, or an SQL Statement(s) tab. Outside PROPERTIES mode it also adds a connection menu
 * bar. The private mass-copy constructor, reached through createMassCopy, shows only the general
 * panel and applies it to each routine in turn. Generated names come from the general panel's
 * current routine, so the panel must be switched before each routine's SQL is produced.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;
import java.sql.Connection;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProcedureDialog extends RoutineEditor
		implements ConnectionStatus, ChangeListener {

	protected RoutineDescription procedure = null;

	/**
	 * Set only by the mass-copy constructor; procedure stays null in that mode.
	 */
	protected RoutineDescription procedures[] = null;

	protected boolean showInputs = false;

	/**
	 * Created only by addInputPanel, so it stays null when no menu bar was added.
	 */
	private ConnectionManager controller = null;

	protected CreateProcedurePanel generalPanel = null;

	protected ParametersPanel parametersPanel = null;

	protected RoutinePropertiesPanel externalPanel = null;

	protected BodyPanel sqlPanel = null;

	/**
	 * 10 only in PROPERTIES mode, where no menu bar occupies the top.
	 */
	private int topInset = 0;

	public ProcedureDialog(Main main, RoutineDescription procedure, VDSystem system) {
		this(main, procedure, EditMode.NEW, system);
	}

	public ProcedureDialog(Main main, RoutineDescription procedure,
			EditMode type, VDSystem system) {
		super();
		if (procedure == null)
			procedure = new Procedure();
		String name ="";
		if (procedure instanceof Procedure) 
			name += "External Procedure";
		else
			name += "SQL Procedure";
		
	
		// Example: an external routine shown as P1 gives "External Procedure - [P1] - " followed
		// by the mode label; a blank name leaves out the bracketed part.
		if (procedure.getProcedureName() == null
				|| procedure.getProcedureName().trim().length() == 0)
			name += " - " + type.getLabel();
		else
			name += " - [" + procedure + "]" + " - " + type.getLabel();

		setName(name);

		setLayout(new BorderLayout(10, 10));
		this.main = main;
		// A null procedure is replaced by an empty Procedure before the tabs read it.
		this.procedure = procedure == null ? new Procedure(): procedure;
		this.mode = type;
		// createTabs creates generalPanel, which setSystem and addInputPanel both use, so it must
		// run first.
		add(createTabs(), BorderLayout.CENTER);
		add(buildButtonPanel(this.procedure.getProcedureName()), BorderLayout.SOUTH);
		setSystem(system);
		int h = 480;
		// When the menu bar is added the window is made 27 pixels taller to fit it.
		if (type != EditMode.PROPERTIES){
			addInputPanel();
			h = 507;
		}
		else{
			topInset = 10;
		}

		setSize(700, h);
	}

	/**
	 * Expects at least one routine, since the title reads procedures[0]. mode is set before
	 * needsInputPanel, which depends on it.
	 */
	private ProcedureDialog(Main main, RoutineDescription procedures[], VDSystem system) {
		super();
		this.main = main;
		this.mode = EditMode.MASS_COPY;
		this.procedures = procedures;
		setLayout(new java.awt.BorderLayout(5, 5));
		// The connection menu bar is added only if at least one routine is an SqlProcedure.
		showInputs = needsInputPanel();
		generalPanel = CreateProcedurePanel.create(main, this);
		setSystem(system);
		add(generalPanel, BorderLayout.CENTER);
		
		int h = 317;
		
		if(showInputs){
			h = 400;
			addInputPanel();
		}
		
		JPanel buttonPanel = new JPanel(new EqualWidthRowLayout(5));
		createCancelButton();

		JButton createButton = new JButton("Copy");
		createButton.addActionListener(new StartActionListener(this));
		createShowSqlButton();
		showSqlButton.addActionListener(
			new StopActionListener(this));

		buttonPanel.add(createButton);
		buttonPanel.add(cancelButton);
		buttonPanel.add(showSqlButton);
		add(buttonPanel, BorderLayout.SOUTH);
		setSize(492, h);
		String name = "Procedure - " + system.getSystem();
		name += "[" + procedures[0].getModuleName() + "]";
		name += EditMode.MASS_COPY.getLabel();
		setName(name);
	}

	public static ProcedureDialog createMassCopy(Main main,
			RoutineDescription routines [], VDSystem system) {
		return new ProcedureDialog(main, routines, system);
	}

	/**
	 * In mass copy, true if any routine is an SqlProcedure; otherwise true only when the single
	 * routine is one.
	 */
	protected boolean needsInputPanel() {

		if (getMode() != EditMode.MASS_COPY) {
			return (procedure instanceof SqlProcedure);
		}

		for (int i = 0; i < procedures.length; i++) {
			if (procedures[i] instanceof SqlProcedure) return true;
		}
		return false;
	}

	/**
	 * An invalid library name stops this before any routine is touched. After a failure on any
	 * routine but the last, the user chooses whether to continue. The dialog closes only if the
	 * last routine succeeds: with three routines where the second fails and the user continues, a
	 * successful third closes it.
	 */
	final void executeAll(){
		if(!generalPanel.isLibraryNameValid())return;
		boolean b = false;
		for (int i = 0; i < procedures.length; i++) {
			// The general panel is switched to each routine first, because buildProcedureName
			// reads its current routine.
			generalPanel.setRoutine(procedures[i]);
			generalPanel.openLibraryBrowser();
			b=runProcedure(procedures[i]);
			if(!b && i != procedures.length-1){
				if(JOptionPane.showConfirmDialog(this, "Continue after error?", "Confirm", JOptionPane.YES_NO_OPTION)
						!=JOptionPane.YES_OPTION)
					return;
			}
			
		}
		if(b) close();
	}
	
	private boolean runProcedure(RoutineDescription proc) {
		return RoutineSql.createRoutine(main,
				generalPanel.getSystem(),
				proc, this, controller);
	}
	
	/**
	 * Each routine's statements are followed by a semicolon and newline, except the last. The
	 * whole text opens in an editor titled with the first routine's name.
	 */
	final void showScript(){
		if(!generalPanel.isLibraryNameValid())return;
		StringBuilder b = new StringBuilder();
		for(int i = 0; i < procedures.length; i++){
			generalPanel.setRoutine(procedures[i]);
			generalPanel.openLibraryBrowser();
			appendSql(b, procedures[i], isCopySelected());
			if(i != procedures.length-1)
				b.append(";\n");
		}
		openEditorFrame(procedures[0].getRoutineName(), b.toString(), generalPanel.getSystem());
	}

	/**
	 * Needs generalPanel and its system set first; it connects at once and puts the menu bar at
	 * the top.
	 */
	private void addInputPanel(){
		controller = new ConnectionManager(this, main, generalPanel.getSystem(), this);
		controller.connect();
		add(controller.createMenuBar(), java.awt.BorderLayout.NORTH);
	}

	protected Component createTabs() {
		tabbedPane = new JTabbedPane();
		generalPanel = new CreateProcedurePanel(main, this, procedure);
		parametersPanel = new ParametersPanel(this, procedure);
		// PROPERTIES mode makes the tabs read-only; any other mode makes them editable.
		if (getMode() == EditMode.PROPERTIES) {
			generalPanel.setControlsEditable(false);
			parametersPanel.setEditingEnabled(false);
		} else {
			generalPanel.setControlsEditable(true);
			parametersPanel.setEditingEnabled(true);
		}

		tabbedPane.addTab("General", generalPanel);
		tabbedPane.addTab("Parameters", parametersPanel);

		if (procedure instanceof Procedure) {
			externalPanel = new RoutinePropertiesPanel(this, procedure);
			tabbedPane.addTab("External Program", externalPanel);
		} else {
			sqlPanel = new BodyPanel(this, procedure);
			if (getMode() == EditMode.PROPERTIES)
				sqlPanel.setEditingEnabled(false);
			else
				sqlPanel.setEditingEnabled(true);
			tabbedPane.addTab("SQL Statement(s)", sqlPanel);
		}

		tabbedPane.addChangeListener(this);
		return tabbedPane;
	}

	/**
	 * Invalid input stops here; otherwise panel contents are committed first, so the generated SQL
	 * includes unsaved edits.
	 */
	protected void showSql(boolean copy) {
		if (!validateInput()) 
			return;
		commitPanels();
		StringBuilder b = new StringBuilder();
		appendSql(b, procedure, copy);
		openEditorFrame(procedure.getRoutineName(), b.toString(), generalPanel.getSystem());
	}

	
	/**
	 * Appends nothing when the routine produces blank SQL. With copy, a non-DB2 DROP statement and
	 * separator come first. A non-blank comment statement follows after another separator, e.g.
	 * DROP PROCEDURE name; CREATE ...; COMMENT ....
	 */
	private void appendSql(StringBuilder b, RoutineDescription routine, boolean copy){

		StringBuilder s = routine.buildSql();
		if (s == null || SurveyorUtilities.isBlank(s.toString())) return;
		String sql = "";

		if (copy) {
			String dropStatement = buildDropStatement(false, routine);
			sql = dropStatement +";\n";
		}

		b.append(sql);
		b.append(s);
		
		StringBuilder c = RoutineSql.buildCommentOnRoutine(routine, routine.getRemarks());
		if (c != null && !SurveyorUtilities.isBlank(c.toString())){
		
			b.append(";\n");
			b.append(c);
		}
	}

	/**
	 * Closes only when createRoutine reports success, so the dialog stays open after an error.
	 */
	protected void save() {
		commitPanels();
		if(runProcedure(procedure))
			close();
	}

	/**
	 * Uses the same instanceof test as createTabs, so it saves whichever of externalPanel and
	 * sqlPanel was created.
	 */
	private void commitPanels() {
		generalPanel.save();
		parametersPanel.applyStyle();
		if (procedure instanceof Procedure)
			externalPanel.saveRoutine();
		else
			sqlPanel.saveBody();
	}

	public Insets getInsets() {
		return new Insets(topInset, 10, 10, 10);
	}

	/**
	 * Index 1 is the Parameters tab; selecting it reloads the data-type list.
	 */
	public void stateChanged(ChangeEvent e) {
		if (tabbedPane.getSelectedIndex() == 1)
			refreshParameters();
	}

	/**
	 * Returns quietly without a session; on any failure the exception is printed to standard
	 * output and the panel's type list is not replaced.
	 */
	protected void refreshParameters() {
		try {
			VDSystem system = generalPanel.getSystem();
			if (!main.connectionManager.hasSession(system)) return;
			Connection conn = main.connectionManager.getJdbcConnection(system);
			parametersPanel.setDataTypeModel(SqlTypeUtil.loadDataTypes(conn));
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	@Override
	public String buildCreateSql(boolean forDb2, SqlRoutine object) {
		return buildDropStatement(forDb2, (RoutineDescription) object);
	}

	@Override
	public String buildDropSql(boolean forDb2, SqlRoutine object) {
		return buildProcedureName(forDb2, (RoutineDescription) object);
	}

	/**
	 * forDb2 gives DROP SPECIFIC PROCEDURE with the specific name; otherwise DROP PROCEDURE with
	 * the procedure name.
	 */
	protected String buildDropStatement(boolean forDb2, RoutineDescription p) {
		String sql = "DROP ";
		if (forDb2)
			sql += "SPECIFIC ";
		sql += "PROCEDURE ";
		String name = buildProcedureName(forDb2, p);
		sql += name;
		return sql;
	}
	

	/**
	 * Module and name come from the general panel's current routine, not from p, which only
	 * chooses the separator. Example: module " LIB " and name "P" give "LIB", the separator, then
	 * "P".
	 */
	protected String buildProcedureName(boolean forDb2, RoutineDescription p) {
		String name = generalPanel.getRoutine().getModuleName().trim()
				+ SqlTypeUtil.separatorFor(p.getRoutineName());
		if (forDb2)
			name += generalPanel.getRoutine().getSpecificName().trim();
		else
			name += generalPanel.getRoutine().getProcedureName().trim();
		return name;
	}

	@Override
	protected boolean validateInput() {
		return generalPanel.validateInput();

	}

	public void setSystem(VDSystem system) {
		if (system != null)
			generalPanel.setSystem(system);
	}

	/**
	 * False when the general panel has no dropBeforeCreate control.
	 */
	public boolean isCopySelected() {
		if (generalPanel.dropBeforeCreate == null)
			return false;
		return generalPanel.dropBeforeCreate.isSelected();

	}

	@Override
	public void release(){
		if(controller != null)
			controller.closeConnection();
	}

	/**
	 * procedure must be non-null, since setModuleName is called on it before the constructor's
	 * null check. The name becomes the module name, and the external name as well for a Procedure.
	 */
	public static ProcedureDialog createNamed(Main main, VDSystem system, String name, RoutineDescription procedure) {
		if(procedure instanceof Procedure)
			((Procedure)procedure).setExternalName(name);
		procedure.setModuleName(name);
		return new ProcedureDialog(main, procedure, system);
	}
	
	@Override
	public void onAction(int action) {
		// Mass copy forwards the action once per routine.
		if(getMode() == EditMode.MASS_COPY){
			for(int i = 0; i < procedures.length; i++)
				controller.appendNamingTo(action, procedures[i]);
		}else
			controller.appendNamingTo(action, procedure);
	}

	@Override
	protected boolean shouldDropExisting() {
		return isCopySelected();
	}
	
}
