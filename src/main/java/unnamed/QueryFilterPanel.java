/*
 * Turns an editable table of filter conditions into query text for one file. The table's columns
 * are opening paren, field, operator, value type, value, closing paren and AND/OR. The rows live
 * in a ConditionModel, and each column gets its own editor and renderer. setRows and getRows
 * convert between that model and a stored Object[][] in which fields are integer indexes into
 * fileInfo, and the static helpers read that stored form (column 2 field index, 3 operator, 4
 * type, 5 value). buildQuery emits a QRYSLT('...') selection string, buildCountQuery emits SQL
 * SELECT COUNT(*) over library.file, and getAndClause reuses the count query's WHERE text. Both
 * builders first normalise every row into parallel arrays, then assemble text in a second pass,
 * and they stop with a warning dialog and null at the first invalid row.
 */
package unnamed;

import com.evtenia.surveyor.FileInformation;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.VDSystem;

import java.awt.BorderLayout;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.table.TableColumn;

/**
 * Row editor for filter conditions on the file described by fileInfo; the connection manager of
 * mainApp is used to validate date and time values against system.
 */
public class QueryFilterPanel extends RowEditorBase {
	protected VDSystem system;
	/**
	 * Passed to the field cell editor so picking a field can draw on this field set.
	 */
	protected FileEditorPanel fieldSet = null;
	/**
	 * Built lazily by getPanel and reused as the parent window for every warning dialog.
	 */
	private JPanel panel = null;

	/**
	 * Combo of the three current date/time function labels built in initEditors.
	 */
	ComboBoxCellEditor dateValueEditor = null;
	/**
	 * Editor of the value column; stopEditing commits its pending text before the model is read.
	 */
	FilterValueCellEditor valueEditor = null;
	FieldDialogCellEditor fieldEditor = null;
	TextCellEditor parenEditor, closeParenEditor;
	FieldInfoRenderer fieldRenderer = null;
	
	protected FileInformation fileInfo;
	protected Main mainApp;

	/**
	 * getTable and getRowOperations must already return the table and a ConditionModel when this
	 * body runs, because initEditors and the renderer setup below look up columns through them.
	 */
	QueryFilterPanel(Main mainApp, VDSystem system, FileInformation fileInfo, FileEditorPanel fieldSet) {
		this.system = system;
		this.mainApp = mainApp;
		this.fileInfo = fileInfo;
		this.fieldSet = fieldSet;
		fieldRenderer = new FieldInfoRenderer();
		initEditors();
		getFilterColumn(getFilterModel().COLFIELD).setCellRenderer(fieldRenderer);
		getTable().getColumnModel().getColumn(getFilterModel().parenColumn()).setCellRenderer(new ColoredCellRenderer());
		getTable().getColumnModel().getColumn(getFilterModel().secondParenColumn()).setCellRenderer(new ColoredCellRenderer());
	}

	/****************************************************************************
	 * Get Panel *
	 ****************************************************************************/
	public JPanel getPanel() {
		// Built once; later calls return the same panel, so toolbar and scroll pane are not
		// created twice.
		if (panel == null) {
			panel = new JPanel(new BorderLayout(4, 4));
			panel.add(createToolBar(), BorderLayout.NORTH);
			panel.add(createScrollPane(), BorderLayout.CENTER);
		}
		return panel;
	}

	/****************************************************************************
	 * Initialize Columns *
	 ****************************************************************************/
	@Override
	public void initColumns() {
		// Replaces the table with the condition table bound to the current ConditionModel, so
		// initModel has to have run before this.
		setTable(new QueryFilterConditionTable(this, getFilterModel()));
		configureTable();
		getFilterColumn(getFilterModel().COLDRAG).setPreferredWidth(40);
		getTable().getColumnModel().getColumn(getFilterModel().parenColumn()).setPreferredWidth(50);
		getFilterColumn(getFilterModel().COLFIELD).setPreferredWidth(110);
		getFilterColumn(getFilterModel().COLOPERATOR).setPreferredWidth(155);
		getFilterColumn(getFilterModel().COLTYPE).setPreferredWidth(70);
		getFilterColumn(getFilterModel().COLVALUE).setPreferredWidth(110);
		getTable().getColumnModel().getColumn(getFilterModel().secondParenColumn()).setPreferredWidth(50);
		getFilterColumn(getFilterModel().COLANDOR).setPreferredWidth(60);
		// Rows are drawn two pixels shorter than the table's default height.
		getTable().setRowHeight(getTable().getRowHeight() - 2);
		installMouseListeners();
	}

	/****************************************************************************
	 * Initialize Model *
	 ****************************************************************************/
	@Override
	public void initModel() {
		// getFilterModel casts the row operations back to ConditionModel, so this must stay a
		// ConditionModel.
		setRowOperations(new ConditionModel(this));
	}

	/****************************************************************************
	 * Initialize Editors *
	 ****************************************************************************/
	public void initEditors() {
		fieldEditor = new FieldDialogCellEditor(new InputTextField(10), fileInfo, fieldSet);
		getFilterColumn(getFilterModel().COLFIELD).setCellEditor(fieldEditor);
		// parenEditor
		DepthCounter depth = new DepthCounter();
		parenEditor = new TextCellEditor(new ParenthesisIndicator(5, 0, depth));
		getTable().getColumnModel().getColumn(getFilterModel().parenColumn()).setCellEditor(parenEditor);

		closeParenEditor = new TextCellEditor(new ParenthesisIndicator(5, 1, depth));
		getTable().getColumnModel().getColumn(getFilterModel().secondParenColumn()).setCellEditor(closeParenEditor);
		// operatorEditor
		String[] comboOperators = { "", "=", "<>", ">", ">=", "<", "<=", "= Ignore Case", "Contains", "Not Contain",
				"Contains Ignore Case", "Not Contain Ignore Case", "Is Null", "Not Null", "Is Blank", "Not Blank" };
		ComboBoxCellEditor operatorEditor = new ComboBoxCellEditor(new EditableComboBox(comboOperators));
		getFilterColumn(getFilterModel().COLOPERATOR).setCellEditor(operatorEditor);
		getFilterColumn(getFilterModel().COLOPERATOR).setCellRenderer(new ColoredCellRenderer());
		// typeEditor
		String[] comboTypes = { "VALUE", "FIELD", "FUNCTION", "PROMPT" };
		ComboBoxCellEditor typeEditor = new ComboBoxCellEditor(new EditableComboBox(comboTypes));
		getFilterColumn(getFilterModel().COLTYPE).setCellEditor(typeEditor);
		getFilterColumn(getFilterModel().COLTYPE).setCellRenderer(new ColoredCellRenderer());
		// dateValueEditor
		String[] dateValues = { "CURR DATE", "CURR TIME", "CURR TIMESTAMP" };
		dateValueEditor = new ComboBoxCellEditor(new EditableComboBox(dateValues));
		valueEditor = new FilterValueCellEditor(this, new InputTextField());
		getFilterColumn(getFilterModel().COLVALUE).setCellEditor(valueEditor);
		getFilterColumn(getFilterModel().COLVALUE).setCellRenderer(new ColoredCellRenderer());

		// ANDOR
		String[] andOrs = { "", "*AND", "*OR" };
		ComboBoxCellEditor andOrEditor = new ComboBoxCellEditor(new EditableComboBox(andOrs));
		getFilterColumn(getFilterModel().COLANDOR).setCellEditor(andOrEditor);
		getFilterColumn(getFilterModel().COLANDOR).setCellRenderer(new ColoredCellRenderer());
	}
	
	/**
	 * Valid only while the row operations are the ConditionModel set by initModel; anything else
	 * throws ClassCastException.
	 */
	public ConditionModel getFilterModel() {
		return (ConditionModel) getRowOperations();
	}
	
	/**
	 * Maps a column name such as COLFIELD to its index through the model, then fetches that column
	 * from the table's column model.
	 */
	public TableColumn getFilterColumn(String col) {
		return getTable().getColumnModel().getColumn(getRowOperations().getColumnIndex(col));
	}

	/****************************************************************************
	 * Stop Editing *
	 ****************************************************************************/
	public void stopEditing() {
		// Ends the table's current edit and then the value editor's own edit, so typed text
		// reaches the model before it is read.
		getTable().editingStopped(null);
		valueEditor.stopCellEditing();
	}

	/****************************************************************************
	 * Set Columns From Model *
	 ****************************************************************************/
	public void setRows(Object rowdata) {
		// Fields come in as Integer indexes into fileInfo.getFields(), the same form getRows
		// produces.
		Object data[][] = (Object[][]) rowdata;
		// The model only grows here; rows beyond data.length keep whatever they held.
		while (getFilterModel().getRowCount() < data.length) {
			getFilterModel().addRow(0);
		}
		for (int row = 0; row < data.length; row++) {
			// data[0].length is used as the column count for every row, so all rows must be the
			// same length.
			for (int col = 0; col < data[0].length; col++) {
				Object value = data[row][col];
				// Stored operator names in column 3 are mapped to the combo labels, e.g. "IS NULL"
				// becomes "Is Null"; any other value passes through unchanged.
				if (col == 3 && value != null && value instanceof String) {
					if (value.toString().equals("CONTAINS")) {
						value = "Contains";
					} else
						if (value.toString().equals("IS NULL")) {
							value = "Is Null";
						} else
							if (value.toString().equals("NOT NULL")) {
								value = "Not Null";
							}
				}
				// An Integer is an index into fileInfo.getFields(), so 0 puts the first field
				// object into the cell; an index out of range throws
				// ArrayIndexOutOfBoundsException.
				if (value instanceof Integer) {
					getFilterModel().setValueAt(fileInfo.getFields()[((Integer) value).intValue()], row, col);
				} else {
					getFilterModel().setValueAt(value, row, col);
				}
			}
		}
	}

	/****************************************************************************
	 * Get Model Columns From table *
	 ****************************************************************************/
	public Object[] getRows() {
		// Returns Object[][] typed as Object[]; field objects are turned back into their index
		// with getFieldIndex so the result can be fed to setRows and the static helpers.
		Object[][] data = new Object[getFilterModel().getRowCount()][getFilterModel().getColumnCount()];

		for (int row = 0; row < getFilterModel().getRowCount(); row++) {
			for (int col = 0; col < getFilterModel().getColumnCount(); col++) {
				Object value = getFilterModel().getValueAt(row, col);
				if (value instanceof FileInformation.FieldInformation) {
					data[row][col] = fileInfo.getFieldIndex((FileInformation.FieldInformation) value);
				} else {
					data[row][col] = value;
				}
			}
		}
		return data;
	}

	public String getQueryText(Object model, boolean returnLF) {
		return formatQueryText(model, fileInfo, returnLF);
	}

	public static String formatQueryText(Object queryconds, FileInformation fileInfo, boolean returnLF) {
		// Every cell that is not an Integer must be non-null, since toString is called on it.
		Object data[][] = (Object[][]) queryconds;
		StringBuffer buf = new StringBuffer();
		for (int row = 0; row < data.length; row++) {
			// With 8 columns lastc is 7. Cells "", "", 0, "=", "VALUE", "5", "", "*AND" and a null
			// fileInfo give "0 = VALUE 5 *AND ", plus '\n' when returnLF is set.
			int lastc = data[0].length - 1;
			for (int col = 0; col < data[0].length; col++) {
				Object value = data[row][col];
				boolean printed = false;
				if (value instanceof Integer) {
					if (fileInfo != null) {
						// With fileInfo present, the field object's text replaces the index.
						buf.append(fileInfo.getFields()[((Integer) value).intValue()]);
					} else {
						buf.append(value);
					}
					printed = true;
				} else {
					String val = value.toString();
					if (val.length() > 0) {
						printed = true;
						buf.append(val);
					}
				}
				if (printed)
					buf.append(' ');
				// The newline is added only when the row's last cell has text, so a row without a
				// connector is joined to the next one on the same line.
				if (returnLF && col == lastc && value.toString().length() > 0)
					buf.append('\n');
			}
		}
		return buf.toString();
	}

	public static boolean hasPrompt(Object model) {
		Object data[][] = (Object[][]) model;

		for (int row = 0; row < data.length; row++) {
			// Column 4 holds the value type; only the exact text "PROMPT" counts.
			if ("PROMPT".equals(data[row][4].toString())) {
				return true;
			}
		}
		return false;
	}

	public static boolean hasEmptyPrompt(Object model) {
		Object data[][] = (Object[][]) model;

		for (int row = 0; row < data.length; row++) {
			// A prompt row whose value in column 5 is still empty makes this true.
			if ("PROMPT".equals(data[row][4].toString()) && data[row][5].toString().length() == 0) {
				return true;
			}
		}
		return false;
	}

	public static FieldInfoList buildPrompts(Object model, FileInformation finfo) {
		// Stays null when no row is a prompt, so callers get null rather than an empty list.
		FieldInfoList promptList = null;

		if (hasPrompt(model)) {
			Object data[][] = (Object[][]) model;
			for (int row = 0; row < data.length; row++) {
				// Prompts are added in row order with the field (from the index in column 2), the
				// current value in column 5 and the operator in column 3; applyPromptValues
				// depends on this order.
				if ("PROMPT".equals(data[row][4].toString())) {
					if (promptList == null) {
						promptList = new FieldInfoList();
					}
					Object value = data[row][2];
					promptList.addField((FileInformation.FieldInformation) finfo.getFields()[((Integer) value).intValue()],
							data[row][5].toString(), data[row][3].toString());
				}
			}
		}
		return promptList;
	}

	public static void applyPromptValues(FieldInfoList prompts, Object model) {
		Object data[][] = (Object[][]) model;
		// index counts prompt rows only, so the n-th prompt row gets prompts.getName(n); the list
		// must come from buildPrompts on the same rows.
		int index = 0;
		for (int row = 0; row < data.length; row++) {
			if ("PROMPT".equals(data[row][4].toString())) {
				String value = prompts.getName(index);
				data[row][5] = value;
				++index;
			}
		}
	}

	public static boolean usesField(Object model, FileInformation.FieldInformation field, FileInformation finfo) {
		Object data[][] = (Object[][]) model;

		for (int row = 0; row < data.length; row++) {
			// Column 2 is the field index; column 5 holds a second field index only when the type
			// in column 4 is "FIELD", and it must then be an Integer.
			Object value = data[row][2];
			boolean found = false;
			if (value instanceof Integer) {
				found = field.equals(finfo.getField(((Integer) value).intValue()));
			}
			if (found) {
				return true;
			}
			found = false;
			if ("FIELD".equals(data[row][4].toString())) {
				found = field.equals(finfo.getField(((Integer) data[row][5]).intValue()));
			}
			if (found) {
				return true;
			}
		}
		return false;
	}

	public String escapeQuotes(String val) {
		// Doubles both quote kinds, e.g. a'b"c becomes a''b""c, for text placed inside double
		// quotes in QRYSLT.
		val = val.replaceAll("'", "''");
		val = val.replaceAll("\"", "\"\"");
		return val;
	}

	private String escapeSqlLiteral(Object val) {
		// Doubles only single quotes, e.g. it's becomes it''s, for SQL literals in single quotes.
		return val.toString().replace("'", "''");
	}

	String formatValue(String val, FileInformation.FieldInformation fi, boolean typed) {
		String ret = val;
		// Only untyped values on character fields are quoted; everything else is returned
		// unchanged.
		if (fi.isCharacter() && typed == false) {
			ret = "";
			if (val.trim().equals("") && fi != null) {
				// A blank value is padded to the field length: with lendec "3", a value of " "
				// becomes three spaces and then "\"   \"".
				for (int i = 0; i < Integer.parseInt(fi.lendec); i++) {
					ret = ret + " ";
				}
			} else {
				// Non-blank text is escaped, so it's becomes "it''s" once wrapped.
				ret = escapeQuotes(val);
			}
			ret = "\"" + ret + "\"";
		}
		return ret;
	}

	public String buildQuery() {
		// Building stops with a warning and null whenever parenEditor.hasPendingEdit() returns
		// false.
		if(parenEditor.hasPendingEdit()==false) {
			MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
				"Unbalanced Parentheses in Query",
				"You have unbalance parentheses in your query.\n"+
				"Cannot proceed with query until parentheses are balanced.",JOptionPane.WARNING_MESSAGE);
			return null;
		}
		int rowCount = getFilterModel().getRowCount();
		Object paren[], fieldValue[], operator[], valueType[], value[], secondParen[], andOr[];
		Object typed[];
		paren = new Object[rowCount];
		fieldValue = new Object[rowCount];
		typed = new Object[rowCount];
		operator = new Object[rowCount];
		valueType = new Object[rowCount];
		value = new Object[rowCount];
		secondParen = new Object[rowCount];
		andOr = new Object[rowCount];
		String qrySLT = "";
		// First pass: each row's cells are copied and operator labels are rewritten to QRYSLT
		// tokens; typed marks values that formatValue must not quote.
		for (int row = 0; row < rowCount; row++) {
			paren[row] = getFilterModel().getParen(row);
			fieldValue[row] = getFilterModel().getFieldValue(row);
			operator[row] = getFilterModel().getOperator(row);
			// Convert <> -> *NE
			if (operator[row].equals("<>")) {
				operator[row] = "*NE";
			}
			typed[row] = Boolean.FALSE;
			valueType[row] = getFilterModel().getType(row);
			if (valueType[row].toString().trim().length() == 0) {
				valueType[row] = "VALUE";
			} else
				if (valueType[row].toString().equals("FIELD")) {
					typed[row] = Boolean.TRUE;
				}
			value[row] = getFilterModel().getValueText(row);
			// CONTAINS
			if (operator[row].equals("Contains")) {
				operator[row] = "=";
				value[row] = "%WLDCRD(\"*" + escapeQuotes(value[row].toString()) + "*\")";
				typed[row] = Boolean.TRUE;
			} else
			// IS NULL
				if (operator[row].equals("Is Null")) {
					operator[row] = "=";
					value[row] = "%NULL";
					typed[row] = Boolean.TRUE;
				} else
				// NOT NULL
					if (operator[row].equals("Not Null")) {
						operator[row] = "*NE";
						value[row] = "%NULL";
						typed[row] = Boolean.TRUE;
					}
					// NOT CONTAIN
					else
						if (operator[row].equals("Not Contain")) {
							// Not Contain becomes *CT here; the *NOT prefix is added in the second
							// pass from the original label.
							operator[row] = "*CT";
							typed[row] = Boolean.FALSE;
						}
						// OTHER IGNORE CASE OPERATIONS
						else
							if (operator[row].equals("= Ignore Case")) {
								// The second pass opens "(%XLATE" for this label, so the pieces
								// combine into text such as (%XLATE(NAME QSYSTRNTBL) = "ABC") for
								// a value abc.
								operator[row] = "QSYSTRNTBL) =";
								value[row] = value[row].toString().toUpperCase();
								typed[row] = Boolean.FALSE;
							} else
								if (operator[row].equals("Contains Ignore Case")
										|| operator[row].equals("Not Contain Ignore Case")) {
									operator[row] = "QSYSTRNTBL) *CT";
									value[row] = value[row].toString().toUpperCase();
									typed[row] = Boolean.FALSE;
								}
								// IS BLANK
								else
									if (operator[row].equals("Is Blank")) {
										// A single space as value lets formatValue pad it to the
										// field length on character fields.
										operator[row] = "=";
										value[row] = " ";
										typed[row] = Boolean.FALSE;
									} else
									// NOT BLANK
										if (operator[row].equals("Not Blank")) {
											operator[row] = "*NE";
											value[row] = " ";
											typed[row] = Boolean.FALSE;
										}
			// FUNCTION labels become %CURDATE, %CURTIME or %CURTIMESTP; any other text is left as
			// entered and caught later for date, time and timestamp fields.
			if (valueType[row].toString().equals("FUNCTION")) {
				if (value[row].equals("CURR DATE")) {
					value[row] = "%CURDATE";
				} else
					if (value[row].equals("CURR TIME")) {
						value[row] = "%CURTIME";
					} else
						if (value[row].equals("CURR TIMESTAMP")) {
							value[row] = "%CURTIMESTP";
						}
				typed[row] = Boolean.TRUE;
			}
			secondParen[row] = getFilterModel().getSecondParen(row);
			andOr[row] = getFilterModel().getAndOr(row);
		}
		String qry = "";
		// Second pass: rows are validated in order and appended to qry; the label lets
		// continuation rows jump straight to the next row.
		rows: for (int row = 0; row < getFilterModel().getRowCount(); row++) {
			if (fieldValue[row].equals("")) {
				if (value[row].equals("") == false) {
					// row without a field: its value belongs to the nearest earlier row that has a field and operator
					int prev = row;
					// Walks back row by row: each earlier row must have a connector, a row with a
					// value, field and operator supplies them, and an empty non-character row ends
					// with an error.
					while (true) {
						if (--prev < 0) {
							continue rows;
						}
						if (andOr[prev].equals("")) {
							MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
								"Incomplete Filter","Row "+(row+1)+" is not part of a valid multi-value expression.",
								JOptionPane.WARNING_MESSAGE);
							return null;
						}
						if (value[prev].equals("") == false) {
							if (fieldValue[prev].equals("") == false && operator[prev].equals("") == false) {
								// The connector is always taken from the row just above, even when
								// prev lies further back.
								String qrySLTt = qry + " " + andOr[row - 1] + " ";
								FileInformation.FieldInformation fi = (FileInformation.FieldInformation) fieldValue[prev];
								if (fi.isCharacter()) {
									String newval = formatValue(value[row].toString(), fi, ((Boolean) typed[row]).booleanValue());
									// These checks look at the whole text built so far. As an
									// example, newval "ab" (with its quotes) has quotes at 0 and
									// 3; inserting '*' at 1 and then at 4 gives "*ab*" with
									// quotes, so the value becomes %WLDCRD("*ab*").
									if (qrySLTt.indexOf("%WLDCRD") > -1) {
										int i = newval.indexOf('\"');
										int j = newval.lastIndexOf('\"');
										StringBuffer buf = new StringBuffer(newval);
										buf.insert(++i, '*');
										buf.insert(++j, '*');
										newval = "%WLDCRD(" + buf.toString() + ")";
									}
									if (qrySLTt.startsWith("*NOT")) {
										qrySLTt += "*NOT ";
									}
									if (qrySLTt.indexOf("(%XLATE") > -1) {
										qrySLTt += "(%XLATE";
										newval = newval.toUpperCase();
									}
									qry = qrySLTt + "(" + fieldValue[prev].toString() + " " + operator[prev].toString() + " "
											+ newval + ") ";
								} else
									if ((fi.type.equals("Date") == false && fi.type.equals("Timestamp") == false)
											|| ((Boolean) typed[row]).booleanValue()) {
										if (((Boolean) typed[row]).booleanValue() == true
												&& valueType[row].toString().equals("FUNCTION")
												&& ((fi.type.equals("Date") && value[row].toString().equals(
														"%CURDATE") == false)
														|| (fi.type.equals("Time") && value[row].toString().equals(
																"%CURTIME") == false)
														|| (fi.type.equals("Timestamp") && value[row].toString()
																.equals("%CURTIMESTP") == false))) {
											MessageDialogs.showMessage(getPanel(),
												"Invalid Data Type", "Row " + (row + 1)
												+ " does not have the proper 'Value' for this field.", JOptionPane.WARNING_MESSAGE);
											return null;
										}
										qry = qrySLTt + "(" + fieldValue[prev].toString() + " "
												+ operator[prev].toString() + " " + value[row].toString() + ")";
									} else {
										// A result of 1 from checkDateValue is treated as an
										// invalid format for the field's type and separator.
										if (mainApp.connectionManager.checkDateValue(system, value[row].toString(),
												fi.type, fi.dateTimeFormat,
												fi.separator) == 1) {
											showFormatError(row + 1,
												fi.type);
											return null;
										}
										qry = qrySLTt + "(" + fieldValue[prev].toString() + " "
												+ operator[prev].toString() + " \"" + value[row].toString() + "\")";
									}
								if(secondParen[row].equals("")==false)
									qry += secondParen[row].toString();
								continue rows;
							}
						} else
							if (fieldValue[prev] instanceof FileInformation.FieldInformation && ((FileInformation.FieldInformation) fieldValue[prev]).isCharacter() == false) {
								MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
									"Incomplete Filter",
									"Row " + (row + 1) + " is not filled in with a valid value for this data type.", JOptionPane.WARNING_MESSAGE);
								return null;
							}
					}
				}
				// Reached only when both field and value are empty, so that row and every row
				// after it are left out of the query.
				break;
			}
			
			if (operator[row].equals("")) {
				MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
					"Incomplete Filter",
					"Row " + (row + 1) + " needs an operator.", JOptionPane.WARNING_MESSAGE);
				return null;
			}
			// An empty value is allowed only for PROMPT rows.
			if ( value[row].equals("") ) {
				if ( value[row].equals("") && "PROMPT".equals(valueType[row].toString())) {
					// the value of a prompt row is filled in when the prompt is answered
				} else {
					// fieldValue is cast without a check, so a row that reaches here must hold a
					// field object.
					String msg = "Row " + (row + 1) + " is not filled in with a valid value for this data type.";
					FileInformation.FieldInformation fi = (FileInformation.FieldInformation) fieldValue[row];
					if (fi.isCharacter()){
						msg += "\nUse the 'Is Blank' Operation for character fields.";
					}
					MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
						"Incomplete Filter",
						msg, JOptionPane.WARNING_MESSAGE);
					return null;
				}
			}
			// The connector sits on the previous row, and the message uses row, which is that
			// previous row's 1-based number.
			if(row>0) {
				if(andOr[row-1].equals("")) {
					MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
						"Incomplete Filter",
						"Row "+row+" needs to have a connector.", JOptionPane.WARNING_MESSAGE);
					return null;
				}
				qry += (" "+andOr[row-1]+" ");
			}
			if(paren[row].equals("")==false) {
				qry += paren[row].toString(); // insert left paren
			}
			// Comparing against another field does not combine with the text-matching or
			// ignore-case operators.
			if (valueType[row].toString().equals("FIELD")) {
				String op = getFilterModel().getOperator(row);
				if (op.equals("= Ignore Case") || op.equals("Contains") || op.equals("Not Contain")
						|| op.equals("Contains Ignore Case") || op.equals("Not Contain Ignore Case")) {
					MessageDialogs.showMessage(getPanel(), 
						"Invalid Operation", "Row " + (row + 1) + " Operation '" +
						op + "' not valid for Type FIELD.", JOptionPane.WARNING_MESSAGE);
					return null;
				}
			}
			FileInformation.FieldInformation fi = (FileInformation.FieldInformation) fieldValue[row];
			// Character fields get a prefix for negation or case folding, then the quoted value:
			// NAME with "= Ignore Case" and abc gives (%XLATE(NAME QSYSTRNTBL) = "ABC").
			if (fi.isCharacter()) {
				String op = getFilterModel().getOperator(row);
				if (op.equals("Not Contain")) {
					qry += "*NOT ";
				} else
					if (op.equals("= Ignore Case") || op.equals("Contains Ignore Case")) {
						qry += "(%XLATE";
					} else
						if (op.equals("Not Contain Ignore Case")) {
							qry += "*NOT (%XLATE";
						}
				qry += "(" + fieldValue[row].toString() + " " + operator[row].toString() + " "
						+ formatValue(value[row].toString(), fi, ((Boolean) typed[row]).booleanValue()) + ") ";
			} else
				if ((fi.type.equals("Date") == false && fi.type.equals("Timestamp") == false && fi.type.equals("Time") == false)
						|| ((Boolean) typed[row]).booleanValue()) {
					// A FUNCTION value on a date, time or timestamp field must be the matching
					// %CUR token; other types accept any function value.
					if (((Boolean) typed[row]).booleanValue() == true && valueType[row].toString().equals("FUNCTION")
							&& ((fi.type.equals("Date") && value[row].toString().equals("%CURDATE") == false)
									|| (fi.type.equals("Time") && value[row].toString().equals("%CURTIME") == false) || (fi.type
									.equals("Timestamp") && value[row].toString().equals("%CURTIMESTP") == false))) {
						MessageDialogs.showMessage(getPanel(),
							"Invalid Data Type", "Row " + (row + 1)
							+ " does not have the proper 'Value' for this field.", JOptionPane.WARNING_MESSAGE);
						return null;
					} else {
						String op = getFilterModel().getOperator(row);
						// Non-character fields cannot use the rewritten wildcard, translate, *CT
						// or blank operators. For a numeric field AMT, > and 5 give (AMT > 5).
						if (operator[row].toString().indexOf("*CT") > -1 || operator[row].toString().indexOf("QSYSTRNTBL")>-1 || 
							value[row].toString().indexOf("%WLDCRD") > -1 || op.equals("Is Blank")
								|| op.equals("Not Blank")) {
							MessageDialogs.showMessage(getPanel(),
								"Invalid Data Type", "Row " + (row + 1) + " is in error.\n " + fi.type 
								+ " field not valid with " + op, JOptionPane.WARNING_MESSAGE);
							return null;
						}
						qry += "(" + fieldValue[row].toString() + " " + operator[row].toString() + " "
								+ value[row].toString() + ")";
					}
				} else {
					// Untyped date, time and timestamp values are checked against the field's
					// format and written in double quotes.
					if (mainApp.connectionManager.checkDateValue(system, value[row].toString(), fi.type,
							fi.dateTimeFormat, fi.separator) == 1) {
						showFormatError(row + 1, fi.type);
						return null;
					}
					qry += "(" + fieldValue[row].toString() + " " + operator[row].toString() + " \""
							+ value[row].toString() + "\")";
				}
			if(secondParen[row].equals("")==false) {
				qry += secondParen[row].toString();
			}
		}
		// Example: qry "(AMT > 5)" returns "QRYSLT('(AMT > 5)') "; when no rows produce text, an
		// empty string is returned rather than null.
		if (qry.equals("") == false) {
			qrySLT = "QRYSLT('" + qry.trim() + "') ";
		} else {
			qrySLT = "";
		}
		return qrySLT;
	}

	public String buildCountQuery() {
		// Commits any open cell edit first, so the SQL reflects text still being typed.
		stopEditing();
		if(parenEditor.hasPendingEdit()==false) {
			MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
				"Unbalanced Parentheses in Query",
				"You have unbalance parentheses in your query.\n"+
				"Cannot proceed with query until parentheses are balanced.",JOptionPane.WARNING_MESSAGE);
			return null;
		}
		int rowCount = getFilterModel().getRowCount();
		Object paren[], fieldValue[], operator[], valueType[], value[], secondParen[], andOr[];
		Object typed[];
		paren = new Object[rowCount];
		fieldValue = new Object[rowCount];
		typed = new Object[rowCount];
		operator = new Object[rowCount];
		valueType = new Object[rowCount];
		value = new Object[rowCount];
		secondParen = new Object[rowCount];
		andOr = new Object[rowCount];
		for (int row = 0; row < rowCount; row++) {
			paren[row] = getFilterModel().getParen(row);
			fieldValue[row] = getFilterModel().getFieldValue(row);
			operator[row] = getFilterModel().getOperator(row);
			typed[row] = Boolean.FALSE;
			valueType[row] = getFilterModel().getType(row);
			if (valueType[row].toString().trim().length() == 0) {
				valueType[row] = "VALUE";
			} else
				if (valueType[row].toString().equals("FIELD")) {
					typed[row] = Boolean.TRUE;
				}
			value[row] = getFilterModel().getValueText(row);
			// CONTAINS
			if (operator[row].equals("Contains")) {
				// Contains becomes LIKE, and its value is replaced by the pattern
				// SqlTypeUtil.containsPattern builds from the text.
				operator[row] = "LIKE";
				value[row] = SqlTypeUtil.containsPattern(value[row].toString());
			} else
			// IS NULL
				if (operator[row].equals("Is Null")) {
					// IS NULL and IS NOT NULL carry no value, and typed keeps them out of the
					// quoting branches.
					operator[row] = "IS NULL";
					value[row] = "";
					typed[row] = Boolean.TRUE;
				} else
				// NOT NULL
					if (operator[row].equals("Not Null")) {
						operator[row] = "IS NOT NULL";
						value[row] = "";
						typed[row] = Boolean.TRUE;
					}
					// NOT CONTAIN
					else
						if (operator[row].equals("Not Contain")) {
							operator[row] = "NOT LIKE";
							value[row] = SqlTypeUtil.containsPattern(value[row].toString());
						}
						// OTHER IGNORE CASE OPERATIONS
						else
							if (operator[row].equals("= Ignore Case") || operator[row].equals("Contains Ignore Case")
									|| operator[row].equals("Not Contain Ignore Case")) {
								// The ignore-case labels keep their text here; the second pass
								// turns them into UCASE comparisons, which is why only the value
								// is uppercased now.
								value[row] = value[row].toString().toUpperCase();
							}
						// IS BLANK
							else
								if (operator[row].equals("Is Blank")) {
									operator[row] = "=";
									value[row] = " ";
								} else
								// NOT BLANK
									if (operator[row].equals("Not Blank")) {
										operator[row] = "<>";
										value[row] = " ";
									}
			
			if (valueType[row].toString().equals("FUNCTION")) {
				if (value[row].equals("CURR DATE")) {
					value[row] = "CURRENT_DATE";
				} else
					if (value[row].equals("CURR TIME")) {
						value[row] = "CURRENT_TIME";
					} else
						if (value[row].equals("CURR TIMESTAMP")) {
							value[row] = "CURRENT_TIMESTAMP";
						}
				typed[row] = Boolean.TRUE;
			}
			secondParen[row] = getFilterModel().getSecondParen(row);
			andOr[row] = getFilterModel().getAndOr(row);
			// Strips the leading '*' so "*AND" becomes the SQL keyword "AND".
			if (andOr[row].toString().startsWith("*")) {
				andOr[row] = andOr[row].toString().substring(1);
			}
		}
		String whereClause = "";
		rows: for (int row = 0; row < getFilterModel().getRowCount(); row++) {
			if (fieldValue[row].equals("")) {
				if (value[row].equals("") == false) {
					// row without a field: its value belongs to the nearest earlier row that has a field and operator
					int prev = row;
					// Same backward walk as in buildQuery, but the connector and value are written
					// in SQL form.
					while (true) {
						if (--prev < 0) {
							continue rows;
						}
						if (andOr[prev].equals("")) {
							MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
								"Incomplete Filter","Row "+(row+1)+" is not part of a valid multi-value expression.",
								JOptionPane.WARNING_MESSAGE);
							return null;
						}
						
						
						if (value[prev].equals("") == false) {
							if (fieldValue[prev].equals("") == false && operator[prev].equals("") == false) {
								String qrySLTt = whereClause + " " + andOr[row - 1] + " ";
								FileInformation.FieldInformation fi = (FileInformation.FieldInformation) fieldValue[prev];
								// The diagnostic line goes to standard output each time a
								// character continuation row is built.
								if (fi.isCharacter() && ((Boolean) typed[row]).booleanValue() == false) {
									System.out.println("VALUE " + value[row].toString() + " OP " + operator[prev]
											+ " field " + fieldValue[prev].toString() + " OPzero " + operator[0]
											+ " result " + qrySLTt);
									if (operator[prev].toString().indexOf("LIKE") > -1) {
										value[row] = SqlTypeUtil.containsPattern(value[row].toString());
									}
									// The UCASE( prefix is added only when the text built so far
									// starts with UCASE.
									if (qrySLTt.startsWith("UCASE")) {
										qrySLTt += "UCASE(";
										value[row] = value[row].toString().toUpperCase();
									}
									whereClause = qrySLTt + " " + fieldValue[prev].toString() + " "
											+ operator[prev].toString() + " '" + escapeSqlLiteral(value[row]) + "' ";
								} else
									if ((fi.type.equals("Date") == false && fi.type.equals("Timestamp") == false)
											|| ((Boolean) typed[row]).booleanValue()) {
										if (((Boolean) typed[row]).booleanValue() == true
												&& valueType[row].toString().equals("FUNCTION")
												&& ((fi.type.equals("Date") && value[row].toString().equals(
														"CURRENT_DATE") == false)
														|| (fi.type.equals("Time") && value[row].toString().equals(
																"CURRENT_TIME") == false)
														|| (fi.type.equals("Timestamp") && value[row].toString()
																.equals("CURRENT_TIMESTAMP") == false))) {
											MessageDialogs.showMessage(getPanel(),
												"Invalid Data Type", "Row " + (row + 1)
												+ " does not have the proper 'Value' for this field.", JOptionPane.WARNING_MESSAGE);
											return null;
										}
										whereClause = qrySLTt + " " + fieldValue[prev].toString() + " "
												+ operator[prev].toString() + " " + value[row].toString() + " ";
									} else {
										if (mainApp.connectionManager.checkDateValue(system, value[row].toString(),
												fi.type, fi.dateTimeFormat,
												fi.separator) == 1) {
											showFormatError(row + 1,
												fi.type);
											return null;
										}
										whereClause = qrySLTt + " " + fieldValue[prev].toString() + " "
												+ operator[prev].toString() + " '" + escapeSqlLiteral(value[row]) + "' ";
									}
								if(secondParen[row].equals("")==false) {
									whereClause += secondParen[row].toString();
								}
								continue rows;
							}
						} else {
							// When the earlier row has no value and this row is not a null test, a
							// non-character field ends with an error and other fields keep the
							// walk going.
							if (operator[row].equals("IS NULL") == false && operator[row].equals("IS NOT NULL") == false) {
								if (fieldValue[prev] instanceof FileInformation.FieldInformation && ((FileInformation.FieldInformation) fieldValue[prev]).isCharacter() == false) {
									MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
										"Incomplete Filter",
										"Row " + (row + 1) + " is not filled in with a valid value for this data type.", JOptionPane.WARNING_MESSAGE);
									return null;
								}
								continue;
							}
							// A null test appends this row's field text and operator, and the walk
							// then continues further back.
							whereClause += " " + fieldValue[row].toString() + " " + operator[row].toString() + " ";
						}
					} // end while
				} // end if value is not empty
				// Reached only for a row with neither field nor value; later rows are ignored.
				break;
			}
			if (operator[row].equals("")) {
				MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
					"Incomplete Filter",
					"Row " + (row + 1) + " needs an operator.", JOptionPane.WARNING_MESSAGE);
				return null;
			}
			// An empty value fails only on non-character fields with a non-null operator;
			// character fields compare against ''.
			if ( value[row].equals("") && operator[row].equals("IS NULL") == false && operator[row].equals("IS NOT NULL") == false
					&& ((FileInformation.FieldInformation) fieldValue[row]).isCharacter() == false ) {
				MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
					"Incomplete Filter",
					"Row " + (row + 1) + " is not filled in with a valid value for this data type.", JOptionPane.WARNING_MESSAGE);
				return null;
			} else {
				if (row > 0) {
					if (andOr[row - 1].equals("")) {
						MessageDialogs.showMessage(SwingUtilities.windowForComponent(getPanel()),
							"Incomplete Filter",
							"Row " + row + " needs to have a connector.", JOptionPane.WARNING_MESSAGE);
						return null;
					}
					whereClause += (" " + andOr[row - 1] + " ");
				}
				if (paren[row].equals("") == false) {
					whereClause += paren[row].toString(); // insert left paren
				}
				FileInformation.FieldInformation fi = (FileInformation.FieldInformation) fieldValue[row];
				if (fi.isCharacter() && ((Boolean) typed[row]).booleanValue() == false) {
					// Example: NAME with "= Ignore Case" and value abc (uppercased in the first
					// pass) gives UCASE( NAME ) = 'ABC' .
					if (((String) operator[row]).equals("= Ignore Case")) {
						operator[row] = ") =";
						whereClause += "UCASE(";
					} else
						if (((String) operator[row]).equals("Contains Ignore Case")) {
							operator[row] = ") LIKE";
							value[row] = SqlTypeUtil.containsPattern(value[row].toString());
							whereClause += "UCASE(";
						} else
							if (((String) operator[row]).equals("Not Contain Ignore Case")) {
								operator[row] = ") NOT LIKE";
								value[row] = SqlTypeUtil.containsPattern(value[row].toString());
								whereClause += "UCASE(";
							}
					whereClause += " " + fieldValue[row].toString() + " " + operator[row].toString() + " '"
							+ escapeSqlLiteral(value[row]) + "' ";
				} else
					if ((fi.type.equals("Date") == false && fi.type.equals("Timestamp") == false && fi.type.equals("Time") == false)
							|| ((Boolean) typed[row]).booleanValue()) {
						if (((Boolean) typed[row]).booleanValue() == true && valueType[row].toString().equals("FUNCTION")
								&& ((fi.type.equals("Date") && value[row].toString().equals("CURRENT_DATE") == false)
										|| (fi.type.equals("Time") && value[row].toString().equals(
												"CURRENT_TIME") == false) || (fi.type.equals("Timestamp") && value[row]
										.toString().equals("CURRENT_TIMESTAMP") == false))) {
							MessageDialogs.showMessage(getPanel(),
								"Invalid Data Type", "Row " + (row + 1)
								+ " does not have the proper 'Value' for this field.", JOptionPane.WARNING_MESSAGE);
							return null;
						} else {

							String op = getFilterModel().getOperator(row);
							// LIKE forms, ignore-case labels and blank tests are rejected for
							// typed or non-character fields.
							if (operator[row].toString().indexOf("LIKE") > -1 || operator[row].toString().equals("= Ignore Case")
									|| operator[row].toString().equals("Contains Ignore Case")
									|| operator[row].toString().equals("Not Contain Ignore Case")
									|| op.equals("Is Blank") || op.equals("Not Blank")) {
								MessageDialogs.showMessage(getPanel(),
									"Invalid Data Type", "Row " + (row + 1) + " is in error.\n " + fi.type 
									+ " field not valid with " + op, JOptionPane.WARNING_MESSAGE);
								return null;
							}
							whereClause += " " + fieldValue[row].toString() + " " + operator[row].toString() + " "
									+ value[row].toString() + " ";
						}
					} else {
						// Untyped date, time and timestamp values are validated and written as
						// escaped single-quoted literals.
						if (mainApp.connectionManager.checkDateValue(system, value[row].toString(), fi.type,
								fi.dateTimeFormat, fi.separator) == 1) {
							showFormatError(row + 1, fi.type);
							return null;
						}
						whereClause += " " + fieldValue[row].toString() + " " + operator[row].toString() + " '"
								+ escapeSqlLiteral(value[row]) + "' ";
					}
				if(secondParen[row].equals("")==false) {
					whereClause += secondParen[row].toString();
				}
			}
		}
		String qry = "";
		// Example: lib L, file F and clause " AMT > 5 " give SELECT COUNT(*) FROM L.F WHERE AMT >
		// 5.
		if (whereClause.trim().length() > 0) {
			qry = "SELECT COUNT(*) FROM " + fileInfo.getLibrary() + "." + fileInfo.getFile() + " WHERE "
					+ whereClause.trim();
		} else {
			qry = "SELECT COUNT(*) FROM " + fileInfo.getLibrary() + "." + fileInfo.getFile();
		}
		return qry;
	}

	public String getAndClause() {
		String column = "";
		// Shows the same warnings as buildCountQuery and yields "" when it returns null.
		String countQry = buildCountQuery();
		if (countQry != null) {
			int where = countQry.toUpperCase().indexOf("WHERE");
			if (where > -1) {
				// For SELECT COUNT(*) FROM L.F WHERE AMT > 5, the text after the first WHERE is "
				// AMT > 5", giving " AND ( AMT > 5)".
				column = " AND (" + countQry.substring(where + 5) + ")";
			}
		}
		return column;
	}
	
	/**
	 * row is expected to be 1-based already.
	 */
	private void showFormatError(int row, String type) {
		MessageDialogs.showMessage(getPanel(),
			"Invalid " + type + " Format in Query",
			"Row " + row + " does not have a proper " + type + " format for this field.",JOptionPane.WARNING_MESSAGE);
	}
	
	private void clearRowValues(int row) {
		for (int col = 0; col < getFilterModel().getColumnCount(); col++) {
			// Before an opening-paren cell is blanked, its value goes through the paren editor's
			// indicator so the shared counter can adjust for the removed parentheses.
			if("Paren".equals(getFilterModel().getColumnName(col))) {
				String value = (String)getFilterModel().getValueAt(row,col);
				ParenthesisIndicator pi=(ParenthesisIndicator)parenEditor.getTableCellEditorComponent(getTable(),value,false,row,col);
				pi.adjustCounter(value);
			}
			// Every cell becomes "", which the builders read as an empty row.
			getFilterModel().setValueAt("", row, col);
		}
	}
	
	/**
	 * Rows are kept but all their cells are emptied; the model event at the end makes the table
	 * redraw.
	 */
	public void clear() {
		stopEditing();
		for (int r=0;r<getFilterModel().getRowCount();r++) {
			clearRowValues(r);
		}
		getFilterModel().fireTableDataChanged();
	}
}
