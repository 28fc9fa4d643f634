/*
 * Join-condition editor built on the where-clause panel. It installs column pickers, parenthesis,
 * join-type and operator editors on its table. buildSql turns the selected rows of a
 * JoinConditionModel into a FROM clause, followed by any tables from items that no selected row
 * uses. Edits reach a WhereClauseListener. The constructor calls buildEditors after super, so the
 * table and model reached through getTable and getModel must already exist then.
 */
package unnamed;

import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBTable;

import java.util.ArrayList;

import javax.swing.JTextField;

public class JoinConditionPanel extends AbstractWhereClausePanel {
	DBColumnRenderer renderer = null;
	ColumnPickerEditor columnEditor = null;

	public JoinConditionPanel(ArrayList items, SqlFormatOptions context) {
		super(items, context);
		renderer = new DBColumnRenderer(false);
		buildEditors();
		getClauseColumn("Column 1").setCellRenderer(renderer);
		getClauseColumn("Column 2").setCellRenderer(renderer);
	}

	protected void updateWhereClause() {
		String clause = buildSql();
		// The event is only raised when the rebuilt text differs from the current clause, so
		// unchanged edits stay silent.
		if (!getWhereClause().equals(clause)) {
			getEventHandler().setIndex(11);
			addListener(getEventHandler());
			setWhereClause(clause);
		}
	}

	public String buildSql() {
		// Only rows the model reports as selected contribute. With none selected the result is "".
		int[] rows = getModel().getSelectedRows();

		if (rows.length == 0) {
			return "";
		}

		StringBuffer sb = new StringBuffer();
		sb.append("FROM ");
		sb.append(getContext().getNewline());
		sb.append(getContext().getIndent());

		ArrayList used = new ArrayList();
		// With fewer than three tables, every row after the first is joined with AND onto the
		// first join instead of becoming a new join. With two rows and no upper-case option the
		// output reads "FROM", then "S.T1 Inner Join S.T2 ON", then "a = b AND " and "c = d" on
		// indented lines.
		boolean isSimple = (items.size() < 3);

		for (int i = 0; i < rows.length; i++) {
			DBColumn column1 = getModel().getColumn1(rows[i]);
			DBColumn column2 = getModel().getColumn2(rows[i]);
			String openParen = getModel().getParenValue(rows[i]);
			String closeParen = getModel().getSecondParenValue(rows[i]);
			String op = getModel().getOperator(rows[i]);
			String type = (isSimple && (i > 0)) ? " AND " : getModel().getType(rows[i]);
			// Names are built as schema, language separator and table name, and getTableNames
			// builds them the same way. The two must match for the used check at the end.
			String table1 = column1.getTableSchema() +
							SqlTypeUtil.separatorFor(getContext().getLanguage()) +
							column1.getTableName();
			String table2 = column2.getTableSchema() +
							SqlTypeUtil.separatorFor(getContext().getLanguage()) +
							column2.getTableName();

			// Both tables are recorded so the trailing list can leave them out.
			used.add(table1);
			used.add(table2);

			// Only the first row writes the left-hand table. The upper-case option also adds its
			// AS alias.
			if (i == 0) {
				if (getContext().isUpperCase()) {
					sb.append(table1 + " AS " + column1.getTableNameAlias() + " ");
				} else {
					sb.append(table1 + " ");
				}
			} else if (!isSimple) {
				sb.append(" ");
			}

			// For the first row with the upper-case option, the right-hand table also gets its
			// alias. Later rows never get one.
			if (getContext().isUpperCase() && (i == 0)) {
				sb.append(type + " " + table2 + " AS " + column2.getTableNameAlias());
			} else {
				if (isSimple) {
					if (i == 0) {
						sb.append(type + " " + table2);
					} else {
						sb.append(type);
					}
				} else {
					sb.append(type + " " + table2);
				}
			}

			// ON appears for every row in multi-table mode, but only after the first row in the
			// simple mode.
			if (!isSimple || (i == 0)) {
				sb.append(" ON");
			}

			sb.append(getContext().getNewline());
			sb.append(getContext().getIndent());
			sb.append(getContext().getIndent());
			sb.append(openParen);

			// The "system" language uses getQualifiedName, and every other language uses
			// getFullyQualifiedName.
			if ("system".equals(getContext().getLanguage())) {
				sb.append(column1.getQualifiedName());
				sb.append(" " + op + " ");
				sb.append(column2.getQualifiedName());
			} else {
				sb.append(column1.getFullyQualifiedName());
				sb.append(" " + op + " ");
				sb.append(column2.getFullyQualifiedName());
			}

			sb.append(closeParen);
		}

		// now spit out any non-used tables.
		String[] all = getTableNames();
		ArrayList unused = new ArrayList();

		for (int i = 0; i < all.length; i++) {

			if (!used.contains(all[i])) {
				unused.add(all[i]);
			}
		}

		// With three tables and only the first two joined, this adds a comma, then a newline and
		// an indent, then the third name. The statement always ends with a newline, so nothing
		// unused leaves two in a row.
		if (unused.size() > 0) {
			sb.append(",");
			sb.append(getContext().getNewline());
			sb.append(getContext().getIndent());
		} else {
			sb.append(getContext().getNewline());
		}

		for (int i = 0; i < unused.size(); i++) {
			if (i != 0) {
				sb.append(", ");
			}

			sb.append((String) unused.get(i));
		}

		sb.append(getContext().getNewline());
		return sb.toString();
	}

	/**
	 * Every item must be a DBTable, or the cast throws.
	 */
	public String[] getTableNames() {
		String[] table_name = new String[getItems().size()];

		for (int i = 0; i < getItems().size(); i++) {
			DBTable t = (DBTable) getItems().get(i);
			table_name[i] = t.getTableSchema() +
							SqlTypeUtil.separatorFor(getContext().getLanguage()) +
							t.getTableName();
		}

		return table_name;
	}

	/**
	 * Refills the column chooser with the columns of all current items.
	 */
	public void refreshSql() {
		getFilter().setColumns(SqlTypeUtil.collectColumns(getItems()));
	}

	public void initColumns() {
		setTable(new JoinTable(this, getModel()));
		configureTable();
		getClauseColumn("Drag").setPreferredWidth(40);
		// The parenthesis columns are found by the index the model reports, which is used directly
		// as a column-model index.
		getTable().getColumnModel().getColumn(getModel().findParenIndex()).setPreferredWidth(50);
		getClauseColumn("Column 1").setPreferredWidth(130);
		getClauseColumn("Operator").setPreferredWidth(80);
		getClauseColumn("Type").setPreferredWidth(110);
		getClauseColumn("Column 2").setPreferredWidth(130);
		getTable().getColumnModel().getColumn(getModel().findSecondParenIndex()).setPreferredWidth(50);
		installMouseListeners();
	}

	public void initModel() {
		setRowOperations(new JoinConditionModel(this));
	}

	public void buildEditors() {
		// Creates the chooser that getFilter returns. It must exist before the column editor is
		// built from it.
		createFilter(
						true);
		// One editor instance serves both column slots.
		columnEditor = new ColumnPickerEditor(new JTextField(), getFilter(), getTable());
		getClauseColumn("Column 1").setCellEditor(columnEditor);
		getClauseColumn("Column 2").setCellEditor(columnEditor);
		// The open and close parenthesis indicators share this one counter.
		DepthCounter counter = new DepthCounter();

		TextCellEditor openParenEditor = new TextCellEditor(new ParenthesisIndicator(5, 0, counter));
		getTable().getColumnModel().getColumn(getModel().findParenIndex()).setCellEditor(openParenEditor);

		TextCellEditor closeParenEditor = new TextCellEditor(new ParenthesisIndicator(5, 1, counter));
		getTable().getColumnModel().getColumn(getModel().findSecondParenIndex()).setCellEditor(closeParenEditor);

		// joins
		String[] values = {"Inner Join", "Left Outer Join", "Right Outer Join"};
		ComboBoxCellEditor type = new ComboBoxCellEditor(new EditableComboBox(values));
		getClauseColumn("Type").setCellEditor(type);
		getClauseColumn("Type").setCellRenderer(new ShadedCellRenderer(this));

		// operators
		values = new String[]{"=", ">", ">=", "<", "<=", "<>"};
		ComboBoxCellEditor operator = new ComboBoxCellEditor(new EditableComboBox(values));
		getClauseColumn("Operator").setCellEditor(operator);
		getClauseColumn("Operator").setCellRenderer(new ColoredCellRenderer());

		// One listener covers the column, operator and parenthesis editors as well as the model,
		// so each of those edits rebuilds the clause.
		WhereClauseListener sl = new WhereClauseListener(this);
		columnEditor.addCellEditorListener(sl);
		operator.addCellEditorListener(sl);
		openParenEditor.addCellEditorListener(sl);
		closeParenEditor.addCellEditorListener(sl);
		getRowOperations().addTableModelListener(sl);
	}

	public JoinConditionModel getModel() {
		return (JoinConditionModel) getRowOperations();
	}
}
