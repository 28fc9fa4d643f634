/*
 * Lets the user enter values for a stored procedure's IN and INOUT parameters, runs it as a JDBC
 * CALL and shows what comes back. Each constructor creates the ConnectionManager, then
 * loadParameters fills the routine's parameter list, and only then builds the three panels,
 * because the panels read the loaded parameters and the flags loadParameters sets. Execute hands
 * off to ExecuteProcedureTask, whose doInBackground calls executeProcedure. executeProcedure reads
 * inputs from column 4 of tableModel and writes OUT results back into that column. It also builds
 * an HTML summary in resultHtml, which is attached to each result-set window.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class ExecuteProcedureDialog extends BaseDialog implements
		ConnectionStatus, ActionListener {

	/**
	 * Built by createParameterTable; its rows are what procedure.getParameters() returned, and
	 * column 4 holds the value text.
	 */
	protected ParameterValueTableModel tableModel = null;

	protected javax.swing.JButton executeButton, resetButton, closeButton;

	protected DataTable table = null;

	protected Main main = null;

	protected VDSystem system = null;

	protected RoutineDescription procedure = null;

	/**
	 * Returned by getInsets: 0 by default, 10 when loadParameters finds a session and the manager
	 * already holds a connection.
	 */
	private int topInset = 0;

	/**
	 * Supplies the connection for loading parameters and for the CALL; release closes it.
	 */
	private ConnectionManager controller = null;

	public ExecuteProcedureDialog(Main main, VDSystem system,
			RoutineDescription procedure) {
		super();
		setName(system.getSystem() + " - Execute Procedure" + " - ["
				+ procedure + "]");
		setSize(525, 300);
		setLayout(new BorderLayout(0, 10));
		this.main = main;
		this.system = system;
		this.procedure = procedure;
		controller = new ConnectionManager(this, this.main, this.system, this);
		loadParameters();
		add(createInputPanel(), BorderLayout.NORTH);
		add(createParameterTable(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Same sequence as the other constructor, but hands an existing connection to the
	 * ConnectionManager and uses a width of 500.
	 */
	public ExecuteProcedureDialog(Main main, VDSystem system,
			Connection connection, RoutineDescription procedure) {
		super();
		setName(system.getSystem() + " - Execute Procedure" + " - ["
				+ procedure + "]");
		setSize(500, 300);
		setLayout(new java.awt.BorderLayout(0, 10));
		this.main = main;
		this.system = system;
		this.procedure = procedure;
		controller = new ConnectionManager(this, this.main, this.system,
				connection, this);
		loadParameters();
		add(createInputPanel(), BorderLayout.NORTH);
		add(createParameterTable(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Set by loadParameters only when the manager has no connection before connect;
	 * createInputPanel then adds the connection menu bar above the prompt.
	 */
	private boolean hasInParams = false;

	/**
	 * Runs before the panels are built: createInputPanel reads hasInParams and
	 * createParameterTable needs the loaded parameter list. Failures are shown, leaving the
	 * parameter list as it was.
	 */
	protected void loadParameters() {
		try {
			// Without a session for this system, nothing is connected or loaded.
			if (main.connectionManager.hasSession(system)) {
				if (controller.getConnection() == null) {
					hasInParams = true;
				} else {
					topInset = 10;
				}
				controller.connect();
				// connect may leave the connection null, and then the parameters are not reloaded.
				if (controller.getConnection() != null)
					ProcedureSearchQuery.loadParameters(
							controller.getConnection(), procedure);
			}
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		}
	}

	/**
	 * Invoked when an action occurs.
	 * 
	 * @param event
	 *            java.awt.event.ActionEvent
	 */
	public void actionPerformed(ActionEvent event) {
		Object source = event.getSource();
		if (source == closeButton) {
			SurveyorUtilities.disposeWindow(this);
		} else if (source == executeButton) {
			// The task clears the busy state when it finishes.
			setBusyState(true);
			new ExecuteProcedureTask(this).startThread();
		} else if (source == resetButton) {
			// Resets every row's value text, OUT rows included; the parameters' remarks are not
			// touched.
			tableModel.clearValues();
		}

	}

	@Override
	public void onAction(int action) {
		// Forwards connection-menu actions to the manager together with this dialog's routine.
		controller.appendNamingTo(action, procedure);
	}

	@Override
	public void release() {
		controller.closeConnection();
	}

	@Override
	public Insets getInsets() {
		return new Insets(topInset, 10, 10, 10);
	}

	@Override
	public void handleKey(KeyEvent e, Component c) {
		// Escape goes through closeButton, so it follows the same dispose path as clicking Close.
		if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
			closeButton.doClick();
	}

	@Override
	public JButton getDefaultButton() {
		return executeButton;
	}

	protected java.awt.Component createInputPanel() {

		JLabel l = new JLabel("Please enter the values for IN parameters: ");

		// With hasInParams the prompt sits under the connection menu bar in a wrapper panel;
		// otherwise the bare label is returned.
		if (hasInParams) {

			JPanel ap = new JPanel();
			ap.setLayout(new BorderLayout(0, 0));

			ap.add(controller.createMenuBar(), BorderLayout.NORTH);
			ap.add(l, BorderLayout.CENTER);

			return ap;
		}

		return l;
	}

	protected java.awt.Component createParameterTable() {
		tableModel = new ParameterValueTableModel(this);

		table = new DataTable(tableModel);
		table.setFocusManaged(false);
		table.setCellSelectionEnabled(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setRowHeight(20);
		table.getTableHeader().setReorderingAllowed(false);

		// Widths and renderers are applied by column name; indexOfColumn gives -1 for a name the
		// model lacks, and that column is skipped.
		String key[] = tableModel.getColumnNames();
		int index;
		TableColumn column;
		for (int i = 0; i < key.length; i++) {
			index = tableModel.indexOfColumn(key[i]);
			if (index > -1) {
				column = table.getColumnModel().getColumn(index);
				if ("In/Out".equals(key[i])) {
					column.setPreferredWidth(50);
					column.setCellRenderer(new ColoredCellRenderer());
				} else if ("Parameter name".equals(key[i])) {
					column.setPreferredWidth(75);
					column.setCellRenderer(new ColoredCellRenderer());
				} else if ("Data type".equals(key[i])) {
					column.setPreferredWidth(100);
					column.setCellRenderer(new ColoredCellRenderer());
				} else if ("Remarks".equals(key[i])) {
					column.setPreferredWidth(100);
					column.setCellRenderer(new ColoredCellRenderer());
				} else if ("Value".equals(key[i])) {
					column.setPreferredWidth(150);
					// The Value editor is built from the table's null editor, with its length
					// limit raised to Integer.MAX_VALUE.
					CellEditorField field = table.createNullEditor();
					field.setMaxLength(Integer.MAX_VALUE);
					column.setCellEditor(new NumericCellEditor(field));
					column.setCellRenderer(new NullAwareRenderer());
				}
			}
		}

		JScrollPane p = new JScrollPane(table);

		return p;
	}

	protected java.awt.Component createButtonPanel() {
		JPanel p = new JPanel(new FlowLayout(FlowLayout.CENTER));

		executeButton = new JButton("Execute");
		executeButton.setMnemonic('E');
		executeButton.addActionListener(this);
		resetButton = new JButton("Reset Values");
		resetButton.setMnemonic('R');
		resetButton.addActionListener(this);
		closeButton = ButtonFactory.createCancelButton(this);

		p.add(executeButton);
		p.add(resetButton);
		p.add(closeButton);

		return p;
	}

	/**
	 * Rebuilt by each executeProcedure call: buildResultHeader replaces it, appendParameterRow
	 * adds rows, finishResultHtml closes it.
	 */
	private String resultHtml = "";

	public String getResultHtml() {
		return resultHtml;
	}

	/**
	 * Starts the summary with the call text as a heading, without the parameter list, followed by
	 * a five-column header row.
	 */
	private void buildResultHeader(String sql) {
		resultHtml = "<HTML><body>"
				+ "<p><font size=\"+1\">"
				+ sql
				+ "</font></p><table width=\"100%\" border=\"1\" cellpadding=\"2\" cellspacing=\"0\"><tr>"
				+ "<td>" + "<B>"
				+ "Parameter name"
				+ "</B>" + "</td>" + "<td>" + "<B>"
				+ "In/Out"
				+ "</B>" + "</td>" + "<td>" + "<B>"
				+ "Data type"
				+ "</B>" + "</td>" + "<td>" + "<B>"
				+ "Remarks"
				+ "</B>" + "</td>"
				+ "<td>"
				+ "<font color=\"green\"><B>"
				+ "Value"
				+ "</B></font>" + "</td>"
				+ "</tr>";
	}

	private void finishResultHtml() {
		resultHtml += "</body></html>";
	}

	/**
	 * Row cells are name, mode keyword, type name, default value, and the remarks field, which
	 * executeProcedure has set to the bound or returned value. A null value prints as italic null,
	 * and an unknown mode gets no colour.
	 */
	private void appendParameterRow(RoutineParameter p) {

		String color = "";
		String colorEnd = "";

		// modes: 0 = IN, 1 = OUT, 2 = INOUT
		if (p.getMode() == 0) {
			color = "<font color=\"blue\">";
			colorEnd = "</font>";
		} else if (p.getMode() == 1) {
			color = "<font color=\"red\">";
			colorEnd = "</font>";
		} else if (p.getMode() == 2) {
			color = "<font color=\"purple\">";
			colorEnd = "</font>";
		}

		String row = "";
		row += "<tr>" + "<td>" + p.getName() + "</td>";
		row += "<td>" + p.getModeKeyword() + "</td>";
		row += "<td>" + p.getTypeName() + "</td>";
		row += "<td>" + p.getDefaultValue() + "</td>";

		String value = p.getRemarks();
		if (value == null)
			value = "<i>null</i>";
		row += "<td>" + color + value + colorEnd + "</td>";
		row += "</tr>";

		resultHtml += row;
	}

	/**
	 * Example: for a routine whose text form is LIB.P with three parameters, the heading is "CALL
	 * LIB.P" and the statement is "CALL LIB.P(?, ?, ?)"; with no parameters it is "CALL LIB.P()".
	 */
	protected void executeProcedure() throws Exception {

		boolean hasResults = false;
		CallableStatement ps = null;

		ArrayList parameters = procedure.getParameters();
		String sql = "CALL " + procedure;

		buildResultHeader(sql);

		sql += "(";

		for (int i = 0; i < parameters.size(); i++) {
			sql += "?";
			if (i + 1 < parameters.size())
				sql += ", ";
		}
		sql += ")";
		try {

			ps = controller
					.getConnection().prepareCall(
							sql,
							java.sql.ResultSet.TYPE_SCROLL_INSENSITIVE,
							java.sql.ResultSet.CONCUR_READ_ONLY);

			// Declared outside the loop so the catch below can report the 1-based JDBC position of
			// the parameter that failed to bind.
			int index = 0;
			try {
				for (int i = 0; i < parameters.size(); i++) {
					RoutineParameter p = (RoutineParameter) parameters.get(i);
					index = i + 1;
					if (p.getMode() == 0
							|| p.getMode() == 2) {
						Object value = null;
						short type = p.getSqlType();
						// Column 4 is the Value column; an untouched row gives the empty string
						// the model started with.
						Object rawvalue = tableModel.getValueAt(i, 4);

						// Non-null DATE input is parsed as YYYYMMDD; every other type, and a null
						// date, goes through convertToType.
						if (type == Types.DATE && rawvalue != null)
							value = SqlTypeUtil.parseDate(rawvalue.toString(), ImportExportDateFormat.YYYYMMDD);
						else
							value = SqlTypeUtil.convertToType(rawvalue, type);

						// The converted value's text is stored in the parameter's remarks so
						// appendParameterRow can print it.
						if (value != null) {
							if (value instanceof BigDecimal) {
								try {
									// falls back to toString() where toPlainString() is unavailable
									p.setRemarks(((BigDecimal) value)
											.toPlainString());
								} catch (NoSuchMethodError e) {
									p.setRemarks(value.toString());
								}
							} else
								p.setRemarks(value.toString());
						} else
							p.setRemarks(null);

						appendParameterRow(p);
						ps.setObject(index, value);
						// INOUT parameters are both bound and registered for output; OUT-only ones
						// are only registered.
						if (p.getMode() == 2)
							ps
									.registerOutParameter(index, p
											.getSqlType());
					} else
						ps.registerOutParameter(index, p.getSqlType());
				}
			} catch (Exception ex) {

				// SQL failures become ParameterSqlException, so the task still reports them as SQL
				// errors; anything else becomes ParameterException. Both prefix the parameter
				// number.
				Exception x = null;
				if (ex instanceof SQLException)
					x = new ParameterSqlException(this, index,
							(SQLException) ex);
				else
					x = new ParameterException(this, index, ex);
				throw x;
			}
			hasResults = ps.execute();

			// get OUT parameters
			for (int i = 0; i < parameters.size(); i++) {
				RoutineParameter p = (RoutineParameter) parameters.get(i);
				if (p.getMode() == 1
						|| p.getMode() == 2) {
					// The returned value replaces the table's Value text and the remarks, so an
					// INOUT parameter appears twice in the summary, first with its input and then
					// with its output.
					Object value = ps.getObject(i + 1);
					tableModel.setValueAt(value, i, 4);
					p.setRemarks(value != null ? value.toString() : null);
					appendParameterRow(p);
				}
			}
			// The summary is closed before the loop, so every result window gets the same finished
			// HTML.
			finishResultHtml();
			// The loop ends only when there is no result set and getUpdateCount is -1; update
			// counts are passed over without display.
			while (hasResults || (!hasResults && ps.getUpdateCount() != -1)) {
				if (hasResults) {
					ResultSet rs = ps.getResultSet();

					// Each result set gets its own SqlResultWindow titled with the routine, with
					// the summary as its note and automatic fetching off.
					SqlResultWindow pp = new SqlResultWindow(main, system, rs,
							"Procedure Results", procedure.toString());
					pp.setNote(getResultHtml());
					pp.setAutoFetch(false);
					new PanelDialog(this, pp, true);
				}
				hasResults = ps.getMoreResults();
			}

		} finally {

			// Runs whether binding or execution succeeded or failed.
			if (ps != null)
				ps.close();
			ps = null;
		}

	}
}
