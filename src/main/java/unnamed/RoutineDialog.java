/*
 * Builds a tabbed editor around one BaseRoutine: General and Parameters tabs always, plus an
 * External Program tab for an ExternalFunction or an SQL body editor for a FunctionWithBody. Both
 * save and showSql first copy the panels into the routine. save then creates the routine through
 * RoutineSql, while showSql opens the generated DROP, CREATE and COMMENT text in an editor.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Creates, edits, copies or shows a user-defined function: the General and Parameters tabs, then
 * the external program of an ExternalFunction or the statements of a FunctionWithBody.
 */
public class RoutineDialog extends RoutineEditor implements ChangeListener {

	protected BaseRoutine routine = null;
	protected RoutineEditPanel generalPanel = null;
	protected ParametersPanel parametersPanel = null;
	protected RoutinePropertiesPanel externalPanel = null;
	protected SqlEditorPane bodyPane = null;

	public RoutineDialog(Main main, BaseRoutine routine, EditMode mode, VDSystem system) {
		super();
		this.main = main;
		this.routine = routine;
		this.mode = mode;
		setLayout(new BorderLayout(10, 10));
		// Any routine that is not an ExternalFunction is titled SQL Function, including one of
		// neither type.
		String name = routine instanceof ExternalFunction ? "External Function" : "SQL Function";
		// The suffix uses the routine's toString and is left off while the routine's name is still
		// blank.
		if (!SurveyorUtilities.isBlank(routine.getName()))
			name += " - [" + routine + "]";
		setName(name);

		tabbedPane = new JTabbedPane();
		generalPanel = new RoutineEditPanel(main, this, routine);
		generalPanel.setSystem(system);
		parametersPanel = new ParametersPanel(this, routine);
		tabbedPane.addTab("General", generalPanel);
		tabbedPane.addTab("Parameters", parametersPanel);
		// A routine of neither type gets only the first two tabs, so externalPanel and bodyPane
		// stay null and later steps skip them.
		if (routine instanceof ExternalFunction) {
			externalPanel = new RoutinePropertiesPanel(this, routine);
			tabbedPane.addTab("External Program", externalPanel);
		} else if (routine instanceof FunctionWithBody) {
			bodyPane = SqlEditorPane.createSqlEditor();
			// A null body leaves the editor empty.
			if (((FunctionWithBody) routine).getBody() != null)
				bodyPane.setText(((FunctionWithBody) routine).getBody());
			tabbedPane.addTab("SQL Statement(s)", new JScrollPane(bodyPane));
		}
		// Only PROPERTIES mode is read-only; NEW and every other mode can edit.
		boolean editable = mode != EditMode.PROPERTIES;
		generalPanel.setFieldsEditable(editable);
		parametersPanel.setEditingEnabled(editable);
		if (bodyPane != null)
			bodyPane.setEditable(editable);
		tabbedPane.addChangeListener(this);

		add(tabbedPane, BorderLayout.CENTER);
		add(buildButtonPanel(routine.getName()), BorderLayout.SOUTH);
		setSize(700, 520);
	}

	/**
	 * A new function in the library of the given name.
	 */
	public static RoutineDialog createDialog(Main main, VDSystem system, String name, BaseRoutine routine) {
		// The passed routine is changed in place before the dialog reads it.
		routine.setSchema(name);
		return new RoutineDialog(main, routine, EditMode.NEW, system);
	}

	/**
	 * The system's data types, for the return type and the parameters; empty when the system
	 * cannot be reached.
	 */
	public EditableComboBox loadDataTypeModel(VDSystem system) {
		try {
			// A null system or a failed connect falls through to the empty model, as does any
			// exception.
			if (system != null && main.connectionManager.connect(system))
				return SqlTypeUtil.loadDataTypes(main.connectionManager.getJdbcConnection(system));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return new EditableComboBox();
	}

	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	/**
	 * Index 1 is the Parameters tab; its data types reload each time it is shown.
	 */
	public void stateChanged(ChangeEvent e) {
		// Each selection of this tab goes back to the system, so switching tabs repeatedly reloads
		// the types each time.
		if (tabbedPane.getSelectedIndex() == 1)
			parametersPanel.setDataTypeModel(loadDataTypeModel(generalPanel.getSystem()));
	}

	@Override
	protected boolean validateInput() {
		return generalPanel.validateInput();
	}

	private void commitPanels() {
		generalPanel.openLibraryBrowser();
		parametersPanel.applyStyle();
		if (externalPanel != null)
			externalPanel.saveRoutine();
		if (bodyPane != null)
			((FunctionWithBody) routine).setBody(bodyPane.getText().trim());
	}

	@Override
	protected void save() {
		commitPanels();
		// The dialog closes only when createRoutine reports success, so a failure leaves the
		// dialog and its edits open.
		if (RoutineSql.createRoutine(main, generalPanel.getSystem(), routine, this, null))
			close();
	}

	@Override
	protected boolean shouldDropExisting() {
		return generalPanel.isDropBeforeCreate();
	}

	/**
	 * The DROP statement first when dropFirst, then the CREATE and, if built, the COMMENT.
	 */
	@Override
	protected void showSql(boolean dropFirst) {
		if (!validateInput())
			return;
		commitPanels();
		StringBuilder s = routine.buildSql();
		// Nothing opens when the routine builds no SQL or only blanks.
		if (s == null || SurveyorUtilities.isBlank(s.toString()))
			return;
		StringBuilder b = new StringBuilder();
		// buildCreateSql with false yields the DROP by plain name, so with dropFirst the text
		// reads DROP, CREATE, COMMENT, each joined by a semicolon and newline.
		if (dropFirst)
			b.append(buildCreateSql(false, routine) + ";\n");
		b.append(s);
		StringBuilder c = RoutineSql.buildCommentOnRoutine(routine, routine.getTailName());
		if (c != null && !SurveyorUtilities.isBlank(c.toString())) {
			b.append(";\n");
			b.append(c);
		}
		openEditorFrame(routine.getRoutineName(), b.toString(), generalPanel.getSystem());
	}

	/**
	 * Example: "DROP FUNCTION LIB.NAME", or "DROP SPECIFIC FUNCTION LIB.SPECIFIC" when
	 * useSpecific is true.
	 */
	@Override
	public String buildCreateSql(boolean useSpecific, SqlRoutine proc) {
		String sql = "DROP ";
		if (useSpecific)
			sql += "SPECIFIC ";
		return sql + "FUNCTION " + buildDropSql(useSpecific, proc);
	}

	@Override
	public String buildDropSql(boolean useSpecific, SqlRoutine proc) {
		BaseRoutine f = (BaseRoutine) proc;
		// Schema and names are trimmed; the separator comes from SqlTypeUtil, chosen from the
		// routine name, so it is not fixed here.
		String name = f.getSchema().trim() + SqlTypeUtil.separatorFor(f.getRoutineName());
		if (useSpecific)
			return name + f.getSpecificName().trim();
		return name + f.getName().trim();
	}
}
