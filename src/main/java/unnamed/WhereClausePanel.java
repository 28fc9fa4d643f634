/*
 * Concrete WHERE-clause editor that places a ConditionTable over a ConditionTableModel, installs
 * an editor and renderer for each column, and turns the complete rows into SQL text. Every stopped
 * edit and every model change reaches updateWhereClause through one WhereClauseListener.
 * updateWhereClause rebuilds the text with buildWhereClause and fires the shared ColumnEvent only
 * when the text differs from the stored clause. getTable and getConditionModel must already return
 * the table and model when the constructor body runs, because createEditors uses them.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;

import java.util.ArrayList;

import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

public class WhereClausePanel extends AbstractWhereClausePanel {
  /**
   * ConditionTable hands these out per cell; createEditors sets them.
   */
  ComboBoxCellEditor functionEditor = null;

  ColumnPickerEditor columnEditor = null;

  DefaultCellEditor defaultEditor = null;

  DBColumnRenderer columnRenderer = null;

  /**
   * The one text field behind defaultEditor; ConditionTable changes its input type and length
   * limit before each edit of a Value cell.
   */
  InputTextField valueField = null;

  public WhereClausePanel(ArrayList items, SqlFormatOptions context) {
    super(items, context);
    columnRenderer = new DBColumnRenderer(false);
    createEditors();
    // The renderers are attached after createEditors, and both parenthesis columns are addressed
    // by position because they share the header "Paren".
    getClauseColumn(getConditionModel().columnName).setCellRenderer(columnRenderer);
    getTable().getColumnModel().getColumn(getConditionModel()
        .getFirstParenIndex()).setCellRenderer(new ColoredCellRenderer());
    getTable().getColumnModel().getColumn(getConditionModel()
        .getSecondParenIndex()).setCellRenderer(new ColoredCellRenderer());
  }

  @Override
  public void initModel() {
    // Every getConditionModel call casts getRowOperations back to this model, so it must stay a
    // ConditionTableModel.
    this.setRowOperations(new ConditionTableModel(this));
  }

  @Override
  public void initColumns() {
    setTable(new ConditionTable(this, getConditionModel()));
    configureTable();
    // Preferred widths for the eight columns in header order: 40, 50, 120, 80, 70, 120, 50, 60.
    getClauseColumn("Drag").setPreferredWidth(40);
    getTable().getColumnModel().getColumn(getConditionModel()
        .getFirstParenIndex()).setPreferredWidth(50);
    getClauseColumn(getConditionModel().columnName).setPreferredWidth(120);
    getClauseColumn(getConditionModel().operatorName).setPreferredWidth(80);
    getClauseColumn(getConditionModel().typeName).setPreferredWidth(70);
    getClauseColumn(getConditionModel().valueName).setPreferredWidth(120);
    getTable().getColumnModel().getColumn(getConditionModel()
        .getSecondParenIndex()).setPreferredWidth(50);
    getClauseColumn(getConditionModel().andOrName).setPreferredWidth(60);
    installMouseListeners();
  }

  public void createEditors() {
    // The filter must exist before the column editor is built, since the editor receives
    // getFilter(); true is passed as hideSystemColumns.
    this.createFilter(true);
    columnEditor = new ColumnPickerEditor(new JTextField(), getFilter(),
        getTable());
    getClauseColumn(getConditionModel().columnName).setCellEditor(columnEditor);
    // Both parenthesis editors share this one DepthCounter instance.
    DepthCounter dc = new DepthCounter();
    TextCellEditor firstParenEditor = new TextCellEditor(
        new ParenthesisIndicator(5, 0, dc));
    getTable().getColumnModel().getColumn(getConditionModel()
        .getFirstParenIndex()).setCellEditor(firstParenEditor);
    TextCellEditor secondParenEditor = new TextCellEditor(
        new ParenthesisIndicator(5, 1, dc));
    getTable().getColumnModel().getColumn(getConditionModel()
        .getSecondParenIndex()).setCellEditor(secondParenEditor);
    String[] functions = { "", "Current Date", "Current Time",
        "Current Timestamp" };
    // functionEditor is attached to no column; ConditionTable returns it for Value cells whose
    // type is "Function".
    functionEditor = new ComboBoxCellEditor(new EditableComboBox(functions));
    String[] types = { "Value", "Column", "Function" };
    ComboBoxCellEditor typeEditor = new ComboBoxCellEditor(new EditableComboBox(
        types));
    getClauseColumn(getConditionModel().typeName).setCellEditor(typeEditor);
    getClauseColumn(getConditionModel().typeName).setCellRenderer(
        new ColoredCellRenderer());
    // CONTAINS and NOT CONTAIN are display names that buildWhereClause rewrites as LIKE and NOT
    // LIKE.
    String[] operators = { "=", ">", ">=", "<", "<=", "<>", "BETWEEN",
        "CONTAINS", "NOT CONTAIN", "IN", "NOT IN", "IS NULL", "IS NOT NULL" };
    ComboBoxCellEditor operatorEditor = new ComboBoxCellEditor(
        new EditableComboBox(operators));
    getClauseColumn(getConditionModel().operatorName).setCellEditor(operatorEditor);
    getClauseColumn(getConditionModel().operatorName).setCellRenderer(
        new ColoredCellRenderer());
    String[] choices = { "", "AND", "OR" };
    ComboBoxCellEditor andOrEditor = new ComboBoxCellEditor(new EditableComboBox(
        choices));
    getClauseColumn(getConditionModel().andOrName).setCellEditor(andOrEditor);
    getClauseColumn(getConditionModel().andOrName).setCellRenderer(
        new ColoredCellRenderer());
    valueField = new InputTextField();
    if (Main.isNimbusLookAndFeel()) {
      valueField.setBorder(SurveyorUtilities.blackLineBorder());
    }
    // defaultEditor starts on a single click and, like functionEditor, reaches the Value column
    // only through ConditionTable, for rows of type "Value".
    defaultEditor = new DefaultCellEditor(valueField);
    defaultEditor.setClickCountToStart(1);
    getClauseColumn(getConditionModel().valueName).setCellRenderer(
        new ColoredCellRenderer());
    WhereClauseListener wcl = new WhereClauseListener(this);
    columnEditor.addCellEditorListener(wcl);
    operatorEditor.addCellEditorListener(wcl);
    firstParenEditor.addCellEditorListener(wcl);
    secondParenEditor.addCellEditorListener(wcl);
    functionEditor.addCellEditorListener(wcl);
    andOrEditor.addCellEditorListener(wcl);
    defaultEditor.addCellEditorListener(wcl);
    // Model changes, including the row appended when the last And/Or is filled, also trigger a
    // rebuild.
    getRowOperations().addTableModelListener(wcl);
  }

  public void refreshFilter() {
    // Refreshes the picker's column list from the current items but keeps the same dialog, which
    // columnEditor was built on.
    this.getFilter().setColumns(SqlTypeUtil.collectColumns(getItems()));
  }

  public void stopEditing() {
    // Ends any edit in progress on the table and then on the value editor, so typed values are
    // stored before the clause is read.
    getTable().editingStopped(null);
    defaultEditor.stopCellEditing();
  }

  public ConditionTableModel getConditionModel() {
    return (ConditionTableModel) getRowOperations();
  }

  public String buildWhereClause() {
    int selrows[] = getConditionModel().getSelectedRows();
    // With no qualifying rows the result is an empty string, not a bare WHERE.
    if (selrows.length == 0) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    sb.append("WHERE ");
    sb.append(getContext().getNewline());
    // Each row adds the indent, opening paren, column, operator, value, closing paren and, except
    // on the last row, its And/Or, then a newline. Example: rows (NAME, "=", Value "x", AND) and
    // (AGE, ">", Value 5) on a text and a numeric column give the line "NAME = 'x'  AND " followed
    // by "AGE > 5  ".
    for (int i = 0; i < selrows.length; i++) {
      sb.append(getContext().getIndent());
      sb.append(getConditionModel().getParenText(selrows[i]));
      DBColumn column = getConditionModel().getColumnAt(selrows[i]);
      // Column names are qualified according to the target language and to whether more than one
      // item is involved.
      sb.append(SqlWizard.qualifiedColumnName(column, getContext()
          .getLanguage(), hasMultipleItems()));
      String op = getConditionModel().getOperator(selrows[i]);
      if ("CONTAINS".equals(op)) {
        op = "LIKE";
      }
      if ("NOT CONTAIN".equals(op)) {
        op = "NOT LIKE";
      }
      sb.append(" " + op + " ");
      String value = "";
      // IN and NOT IN wrap the typed list in parentheses, so 1,2,3 becomes "(1,2,3)". BETWEEN
      // writes its value exactly as typed, for example "1 AND 5", with no quoting.
      if ("IN".equals(op) || "NOT IN".equals(op)) {
        value = "(" + getConditionModel().getValue(selrows[i]) + ")";
      } else if ("BETWEEN".equals(op)) {
        value = getConditionModel().getValue(selrows[i]);
      } else if ("LIKE".equals(op) || "NOT LIKE".equals(op)) {
        // LIKE and NOT LIKE pass the value through containsPattern and wrap the result in single
        // quotes.
        value = "'" + SqlTypeUtil.containsPattern(getConditionModel().getValue(
            selrows[i])) + "'";
      } else if ("IS NULL".equals(op) || "IS NOT NULL".equals(op)) {
        value = "";
      } else {
        // For comparison operators the Type picks the right-hand side: a Value is written raw for
        // numeric Java types, and otherwise quoted with its quotes escaped. A Column gives the
        // other column's fully qualified name, a Function is written as typed, and any other type
        // leaves it empty.
        String type = getConditionModel().getType(selrows[i]);
        if ("Value".equals(type)) {
          if (SqlTypeUtil.isNumericType(column.getJavaDataType())) {
            value = getConditionModel().getValue(selrows[i]);
          } else {
            value = "'" + SqlTypeUtil.escapeQuotes(getConditionModel()
                .getValue(selrows[i])) + "'";
          }
        } else if ("Column".equals(type)) {
          value = getConditionModel().getValueColumn(selrows[i])
              .getFullyQualifiedName();
        } else if ("Function".equals(type)) {
          value = getConditionModel().getValue(selrows[i]);
        }
      }
      sb.append(value + " ");
      sb.append(getConditionModel().getClosingParen(selrows[i]));
      // The last row's And/Or is left out, so the clause never ends in a connector; an empty
      // And/Or on an earlier row adds only a space.
      if (i < selrows.length - 1) {
        sb.append(" " + getConditionModel().getAndOr(selrows[i]));
      }
      sb.append(" ");
      sb.append(getContext().getNewline());
    }
    return sb.toString();
  }

  @Override
  protected void updateWhereClause() {
    String newvalue = this.buildWhereClause();
    // Fires only when the text actually changes, with index 9 and the new clause as the event's
    // alias. The clause is stored after the event is sent, so listeners calling getWhereClause
    // during it still see the previous text.
    if (!this.getWhereClause().equals(newvalue)) {
      getEventHandler().setIndex(9);
      getEventHandler().setAlias(newvalue);
      addListener(getEventHandler());
      setWhereClause(newvalue);
    }
  }
}
