/*
 * Builds a panel for editing one table column: a grid of labels and fields filled from the column,
 * plus encoding option rows that appear or vanish with the chosen type and encoding. With mode 2
 * the Alter and Show SQL buttons turn the field values into a new column, compare it with the
 * original, and either run or list the ALTER TABLE and LABEL ON statements; other modes only copy
 * the values into newColumn through Update. The label and field grids must exist before option
 * rows are inserted into them at fixed indexes. Callers read the outcome through getChangedColumn,
 * which gives null after Cancel.
 */
package unnamed;

import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ColumnEditor extends BasePanel implements ActionListener {

	/**
	 * The column as it stood when the editor opened; every change check compares against it, and
	 * after an applied alter it is replaced by newColumn.
	 */
	protected DBColumn column = null;
	/**
	 * Working result: starts as SqlTypeUtil.deepCopy of column, is rebuilt from the fields by
	 * applyChanges and filled in place by saveColumn.
	 */
	protected DBColumn newColumn = null;
	protected Connection connection = null;
	protected Main app = null;

	protected InputTextField nameField = null;
	protected EditableComboBox typeCombo = null;
	protected InputTextField lengthField = null;
	protected InputTextField scaleField = null;
	protected InputTextField allocatedField = null;

	protected JCheckBox nullableBox = null;
	protected NullableTextField defaultField = null;
	protected InputTextField remarksField = null;
	protected InputTextField headingField = null;
	protected JButton alterButton = null;
	protected JButton showSqlButton = null;
	protected JButton updateButton = null;
	protected JButton cancelButton = null;
	/**
	 * Set only by Cancel; makes getChangedColumn return null.
	 */
	protected boolean cancelled = false;
	protected TableDefinitionDialog owner = null;
	/**
	 * 2 selects the alter variant (Alter and Show SQL buttons, name field disabled); any other
	 * value gives the Update variant.
	 */
	protected int mode;

	//
	// column encoding options
	//

	private JPanel labelPanel = null;
	JPanel fieldPanel = null;
	ColumnAttributes encodingPanel = null;
	/**
	 * True only while the constructor restores the column's encoding into the option rows.
	 */
	private boolean initializing = false;

	public ColumnEditor(DBColumn column, Connection con, Main app,
			TableDefinitionDialog owner, int mode) throws SQLException {
		this.column = column;
		this.connection = con;
		this.app = app;
		this.owner = owner;
		this.mode = mode;

		setName(getActionName() + " Column - [" + column.getTableSchema() + "."
				+ column.getTableName() + "]");

		setLayout(new BorderLayout(10, 10));

		newColumn = (DBColumn) SqlTypeUtil.deepCopy(column);

		initializing = true;

		// Created before the grids, because selecting the type in createFieldPanel may run
		// onTypeChanged, which hands option rows to this panel.
		encodingPanel = new ColumnAttributes(this);

		add(createLabelPanel(), BorderLayout.WEST);
		add(createFieldPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);

		setFixedSize(true);

		// initializing was just set, so this block runs here once the grids exist; a positive
		// CCSID wins over any encoding text, and the normalize flag is carried over only for the
		// two Unicode codes.
		if (initializing) {
			// show the column's current encoding
			if (newColumn.getCCSID() > 0) {
				encodingPanel.setOptionValue("Encode", "CCSID");
				encodingPanel.setOptionValue("EncodeCCSID",
						Integer.toString(newColumn.getCCSID()));
			} else if (newColumn.getEncoding() != null
					&& newColumn.getEncoding().length() > 0) {
				encodingPanel.setOptionValue("Encode", newColumn.getEncoding());
				if ("CCSID 1208".equals(newColumn.getEncoding())
						|| "CCSID 1200".equals(newColumn.getEncoding())) {
					encodingPanel.setOptionValue("EncodeNORMALIZED",
							Boolean.toString(newColumn.isNormalized()));
				}
			}
			initializing = false;
		}
	}

	private String getActionName() {
		if (mode == 2) {
			return "Alter";
		}
		return "Edit";
	}

	protected Container createLabelPanel() {
		labelPanel = new JPanel();
		// GridLayout(0, 1) gives a single column with one row per child; these nine labels line up
		// row by row with the nine fields of createFieldPanel, and addOption relies on those row
		// indexes.
		labelPanel.setLayout(new GridLayout(0, 1, 0, 5));

		labelPanel.add(new JLabel("Column Name"));
		labelPanel.add(new JLabel("Data Type"));
		labelPanel.add(new JLabel("Length"));
		labelPanel.add(new JLabel("Scale"));
		labelPanel.add(new JLabel("Allocated"));
		labelPanel.add(new JLabel("Nullable"));
		labelPanel.add(new JLabel("Default Value"));
		labelPanel.add(new JLabel("Label"));
		labelPanel.add(new JLabel("Heading"));

		return labelPanel;
	}

	protected Container createFieldPanel() {
		fieldPanel = new JPanel();
		fieldPanel.setLayout(new GridLayout(0, 1, 0, 5));
		nameField = new InputTextField(15);
		// The name cannot change in the alter variant, matching applyChanges, which always takes
		// the name from the original column.
		if (mode == 2) {
			nameField.setEnabled(false);
		} else {
			nameField.setLabelText(TableDefinitionDialog
					.getColumnKind("Column Name"));
		}
		typeCombo = SqlTypeUtil.loadDataTypes(connection);
		lengthField = new InputTextField(10, TableDefinitionDialog
				.getColumnKind("Length"));
		scaleField = new InputTextField(10, TableDefinitionDialog
				.getColumnKind("Scale"));
		allocatedField = new InputTextField(10, TableDefinitionDialog
				.getColumnKind("Allocated"));

		nullableBox = new JCheckBox();
		nullableBox.setMargin(new Insets(0, 0, 0, 0));
		defaultField = new NullableTextField(15);
		remarksField = new InputTextField(20);

		headingField = new InputTextField(15);

		typeCombo.addActionListener(this);

		nameField.setText(column.getColumnName());
		lengthField.setText("" + column.getPrecision());
		scaleField.setText("" + column.getScale());
		allocatedField.setText("" + column.getAllocatedLength());
		nullableBox.setSelected(column.isNullable());
		defaultField.setText(column.getDefaultValue());
		remarksField.setText(column.getRemarks());
		headingField.setText(column.getColumnHeading());

		fieldPanel.add(nameField);
		fieldPanel.add(typeCombo);
		fieldPanel.add(lengthField);
		fieldPanel.add(scaleField);
		fieldPanel.add(allocatedField);
		fieldPanel.add(nullableBox);
		fieldPanel.add(defaultField);
		fieldPanel.add(remarksField);
		fieldPanel.add(headingField);

		// Selecting the type only after all nine fields are in the grid means any option rows that
		// onTypeChanged adds through the listener land at index 5 or 6 between existing rows.
		typeCombo.setSelectedItem(column.getDataType());

		return fieldPanel;
	}

	protected Container createButtonPanel() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout());

		if (mode == 2) {
			alterButton = new JButton("Alter");
			alterButton.setMnemonic('A');
			alterButton.addActionListener(this);

			showSqlButton = new JButton("Show SQL");
			showSqlButton.setMnemonic('S');
			showSqlButton.addActionListener(this);
		} else {
			updateButton = new JButton("Update");
			updateButton.setMnemonic('U');
			updateButton.addActionListener(this);
		}

		cancelButton = ButtonFactory.createCancelButton(this);

		if (mode == 2) {
			buttonPanel.add(alterButton);
			buttonPanel.add(showSqlButton);
		} else {
			buttonPanel.add(updateButton);
		}
		buttonPanel.add(cancelButton);

		return buttonPanel;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Sources are compared by equals; in the variant lacking a given button that field is null
		// and simply never matches.
		if (e.getSource().equals(alterButton)) {
			// Alter runs off the event thread through ColumnAlterTask, which calls alter between
			// busy-state toggles.
			new ColumnAlterTask(this).startThread();
		} else if (e.getSource().equals(cancelButton)) {
			cancelled = true;
			SurveyorUtilities.disposeWindow(this);
		} else if (e.getSource().equals(typeCombo)) {
			onTypeChanged();
		} else if (e.getSource().equals(updateButton)) {
			saveColumn();
		} else if (e.getSource() instanceof EncodingComboBox) {
			String encoding = ((EncodingComboBox) e.getSource())
					.getSelectedItem().toString();
			if ("CCSID".equals(encoding)) {
				encodingPanel.updateFrom(optionsWith("EncodeCCSID"), null);
			} else if ("UTF-8".equals(encoding) || "UTF-16".equals(encoding)) {
				encodingPanel.updateFrom(optionsWith("EncodeNORMALIZED"), null);
			} else {
				encodingPanel.updateFrom(optionsWith(null), null);
			}
		} else if (e.getSource().equals(showSqlButton)) {
			showSql();
		}
	}

	private void showSql() {
		// false builds the statements without running them; when nothing changed applyChanges
		// shows its notice and returns an empty string, so no editor opens.
		String sql = applyChanges(false);
		if (sql != null && sql.length() > 0) {
			SqlEditor sqlEditor = new SqlEditor(app, sql);
			sqlEditor.setNamingConvention("sql");
			new PanelDialog(this, sqlEditor, true);
		}
	}

	protected void repack() {
		Window window = getOwnerWindow();
		if (window != null) {
			window.doLayout();
			window.pack();
		}
	}

	@Override
	public Insets getInsets() {
		return new Insets(10, 10, 10, 10);
	}

	protected void onTypeChanged() {
		DBDataType dbt = (DBDataType) typeCombo.getSelectedItem();
		lengthField.setEnabled(DBDataType.isLengthEditableForDBDataType(dbt));
		scaleField.setEnabled(DBDataType.isScaleEditableForDBDataType(dbt));
		// Fixed-length types get length and scale reset to the type's maximum precision and
		// minimum scale, so buildDataType reads those values instead of stale input.
		if (!DBDataType.isLengthEditableForDBDataType(dbt)) {
			lengthField.setText("" + dbt.getMaximumPrecision());
			scaleField.setText("" + dbt.getMinimumScale());
		}
		// Types that disallow null also lose the default: both controls are cleared and disabled.
		if (!DBDataType.isNullableAllowedForDBDataType(dbt)) {
			nullableBox.setSelected(false);
			nullableBox.setEnabled(false);
		} else {
			nullableBox.setEnabled(true);
		}
		if (!DBDataType.isNullableAllowedForDBDataType(dbt)) {
			defaultField.setText("");
			defaultField.setEnabled(false);
		} else {
			defaultField.setEnabled(true);
		}

		if (DBDataType.isAllocatedLengthEditableForDBDataType(dbt)) {
			allocatedField.setEnabled(true);
			repack();
		} else {
			// A non-editable allocated length is forced to "0", so applyChanges and saveColumn
			// read 0 for it.
			allocatedField.setEnabled(false);
			allocatedField.setText("0");
		}

		// Option rows are rebuilt from the keys valid for the type: Encode for an encodable type,
		// RowidGen for a row-id type, or none.
		encodingPanel.updateFrom(applicableOptions(dbt), dbt);
	}

	/**
	 * Combines the selected type's name and code with the length and scale typed in; the combo
	 * entry itself is left unchanged.
	 */
	private DBDataType buildDataType() {
		DBDataType dbt = (DBDataType) typeCombo.getSelectedItem();
		return new DBDataType(dbt.getTypeName(),
				dbt.getDataType(), lengthField.getIntValue(),
				scaleField.getIntValue());
	}

	final void alter() {
		applyChanges(true);
	}

	/**
	 * With hasToApply true each changed attribute group runs as its own statement and the failures
	 * are ORed together; with false the same statements are joined into text, each ending in ';',
	 * the type statement first and every other one after a newline. Example: in preview, a change
	 * of heading alone gives "\n", the LABEL ON statement and ';'.
	 */
	protected String applyChanges(boolean hasToApply) {
		String changedSql = "";
		DBDataType Datatype = buildDataType();
		boolean failed = false;
		// Catalog, schema, table, name and position come from the original column; type,
		// nullability, texts and allocated length come from the fields.
		newColumn = new DBColumn(column.getTableCatalog(), column
				.getTableSchema(), column.getTableName(), column
				.getColumnName(), Datatype, nullableBox.isSelected(),
				remarksField.getText(), defaultField.getText(), column
						.getOrdinalPosition(), headingField.getText(),
				allocatedField.getIntValue());

		// Encoding options are written before the comparison so that an encoding-only change is
		// detected.
		encodingPanel.applyTo(newColumn);

		if (column.isEqual(newColumn)) {
			MessageDialogs.showMessage(this, "Notice",
					"No Changes have been made.",
					1);
			return "";
		}

		// Any difference in type name, precision, scale, allocated length, encoding or CCSID goes
		// into a single statement carrying the full new definition.
		if (!column.getTypeName().equals(newColumn.getTypeName())
				|| column.getPrecision() != newColumn.getPrecision()
				|| column.getScale() != newColumn.getScale()
				|| column.getAllocatedLength() != newColumn
						.getAllocatedLength()
				|| !SurveyorUtilities.stringsEqual(column.getEncoding(), newColumn.getEncoding())
				|| column.getCCSID() != newColumn.getCCSID()) {
			if (hasToApply) {
				// A declined confirmation returns before any statement has run.
				if (!confirmDataLoss())
					return "";
				failed = executeTypeChange();
			} else
				changedSql = buildAlterPrefix(false) + " "
						+ newColumn.getSQLDefinition(true, false) + ";";
		}

		if (!newColumn.compareDefaultValue(column.getDefaultValue())) {
			if (hasToApply)
				failed |= executeDefaultChange();
			else
				changedSql += "\n" + buildDefaultSql() + ";";
		}

		if (column.isNullable() != newColumn.isNullable()) {
			if (hasToApply)
				failed |= executeNullabilityChange();
			else
				changedSql += "\n" + buildNullabilitySql() + ";";
		}

		// A null remarks or heading statement is skipped in preview and counts as no failure when
		// applying.
		if (!newColumn.getRemarks().equals(column.getRemarks())) {
			if (hasToApply)
				failed |= executeRemarksChange();
			else if (buildRemarksSql() != null)
				changedSql += "\n" + buildRemarksSql() + ";";
		}

		if (!newColumn.getColumnHeading().equals(column.getColumnHeading())) {
			if (hasToApply)
				failed |= executeHeadingChange();
			else if (buildHeadingSql() != null)
				changedSql += "\n" + buildHeadingSql() + ";";
		}

		if (hasToApply) {
			// Replaced even after a failure; each execute method has already copied the old value
			// back into newColumn for the attribute whose statement failed.
			column = newColumn;
			if (!failed) {
				MessageDialogs.showMessage(this, "Notice", "Column Altered",
						1);
				// Success closes the editor's window.
				notifyChanged();
			}
		}
		return changedSql;
	}

	private void notifyChanged() {
		SurveyorUtilities.disposeWindow(this);
	}

	/**
	 * Example with schema S, table T, column C: false gives "ALTER TABLE S.T ALTER COLUMN", true
	 * appends " C".
	 */
	protected String buildAlterPrefix(boolean hasColumnName) {
		String sql = "ALTER TABLE " + newColumn.getTableSchema() + "."
				+ newColumn.getTableName() + " ALTER COLUMN";

		if (hasColumnName) {
			sql = sql + " " + newColumn.getColumnName();
		}
		return sql;
	}

	/**
	 * Runs the type statement and logs it with the owner only after executeUpdate succeeds; on
	 * failure it restores newColumn's data type, shows the error and returns true.
	 */
	protected boolean executeTypeChange() {
		boolean failed = false;
		String typeSql = buildAlterPrefix(false) + " "
				+ newColumn.getSQLDefinition(true, false);
		Statement alterSt = null;
		try {
			alterSt = connection.createStatement();
			alterSt.executeUpdate(typeSql);
			owner.appendSql(typeSql);
		} catch (SQLException ex) {
			failed = true;
			newColumn.setDataType(column.getDataType());
			MessageDialogs.showSqlError(this, ex, typeSql);
		} finally {
			try {
				if (alterSt != null) {
					// On failure a rollback is issued on the same statement before it is closed;
					// exceptions during this cleanup are ignored, so the returned flag reflects
					// only the ALTER itself.
					if (failed)
						alterSt.executeUpdate("rollback");
					alterSt.close();
					alterSt = null;
				}
			} catch (Exception ee) {
			}
		}
		return failed;
	}

	protected String buildNullabilitySql() {
		String nullabilitySql = buildAlterPrefix(true);
		// generate SQL accordingly
		if (newColumn.isNullable()) {
			nullabilitySql = nullabilitySql + " DROP NOT NULL";
		} else {
			nullabilitySql = nullabilitySql + " SET NOT NULL";
		}
		return nullabilitySql;
	}

	/**
	 * Same pattern as executeTypeChange without the rollback: on failure the old nullability goes
	 * back into newColumn.
	 */
	protected boolean executeNullabilityChange() {
		boolean failed = false;
		String nullabilitySql = buildNullabilitySql();
		Statement setNullableSt = null;
		try {
			setNullableSt = connection.createStatement();
			setNullableSt.executeUpdate(nullabilitySql);
			owner.appendSql(nullabilitySql);
		} catch (SQLException ex) {
			failed = true;
			newColumn.setNullable(column.isNullable());
			MessageDialogs.showSqlError(this, ex, nullabilitySql);
		} finally {
			try {
				if (setNullableSt != null) {
					setNullableSt.close();
					setNullableSt = null;
				}
			} catch (Exception ee) {
			}
		}
		return failed;
	}

	protected String buildDefaultSql() {
		String defaultSql = buildAlterPrefix(true);
		// generate SQL accordingly
		if (newColumn.getDefaultValue().length() == 0) {
			defaultSql = defaultSql + " DROP DEFAULT";
		} else {
			defaultSql = defaultSql + " SET DEFAULT "
					+ newColumn.getDefaultValueForSQL();
		}
		return defaultSql;
	}

	protected boolean executeDefaultChange() {
		boolean failed = false;
		String defaultSql = buildDefaultSql();
		Statement setDefaultSt = null;
		try {
			setDefaultSt = connection.createStatement();
			setDefaultSt.executeUpdate(defaultSql);
			owner.appendSql(defaultSql);
		} catch (SQLException ex) {
			failed = true;
			newColumn.setDefaultValue(column.getDefaultValue());
			MessageDialogs.showSqlError(this, ex, defaultSql);
		} finally {
			try {
				if (setDefaultSt != null) {
					setDefaultSt.close();
					setDefaultSt = null;
				}
			} catch (Exception ee) {
			}
		}
		return failed;
	}

	/**
	 * Wraps the column text from getSQLDefinitionForRemarks in parentheses after the
	 * schema-qualified table; returns null when that text is null, which callers treat as nothing
	 * to run.
	 */
	protected String buildRemarksSql() {
		String sql = null;
		String columnInfo = newColumn.getSQLDefinitionForRemarks();

		if (columnInfo != null) {
			sql = "LABEL ON " + newColumn.getTableSchema() + "."
					+ newColumn.getTableName() + "(" + columnInfo + ")";
		}
		return sql;
	}

	protected boolean executeRemarksChange() {
		boolean failed = false;
		String sql = buildRemarksSql();
		// A null statement returns false, so a label with nothing to run never counts as failed.
		if (sql == null)
			return failed;
		Statement remarksSt = null;
		try {
			remarksSt = connection.createStatement();
			remarksSt.executeUpdate(sql);
			owner.appendSql(sql);
		} catch (SQLException ex) {
			failed = true;
			newColumn.setRemarks(column.getRemarks());
			MessageDialogs.showSqlError(this, ex, sql);
		} finally {
			try {
				if (remarksSt != null) {
					remarksSt.close();
					remarksSt = null;
				}
			} catch (Exception ee) {
			}
		}
		return failed;
	}

	/**
	 * Same shape as buildRemarksSql, using the heading text.
	 */
	protected String buildHeadingSql() {
		String sql = null;
		String columnInfo = newColumn.getSQLDefinitionForHeading();

		if (columnInfo != null) {
			sql = "LABEL ON " + newColumn.getTableSchema() + "."
					+ newColumn.getTableName() + "(" + columnInfo + ")";
		}
		return sql;
	}

	protected boolean executeHeadingChange() {
		boolean failed = false;
		String sql = buildHeadingSql();
		if (sql == null)
			return failed;
		Statement headingSt = null;
		try {
			headingSt = connection.createStatement();
			headingSt.executeUpdate(sql);

			owner.appendSql(sql);
		} catch (SQLException ex) {
			failed = true;
			newColumn.setColumnHeading(column.getColumnHeading());
			MessageDialogs.showSqlError(this, ex, sql);
		} finally {
			try {
				if (headingSt != null) {
					headingSt.close();
					headingSt = null;
				}
			} catch (Exception ee) {
			}
		}
		return failed;
	}

	/**
	 * Update path: copies every field, including the name, into newColumn without touching the
	 * database, then closes the window; the caller picks the result up through getChangedColumn.
	 */
	protected void saveColumn() {
		newColumn.setColumnName(nameField.getText());
		newColumn.setDataType(buildDataType());
		newColumn.setNullable(nullableBox.isSelected());
		newColumn.setRemarks(remarksField.getText());
		newColumn.setDefaultValue(defaultField.getText());
		newColumn.setColumnHeading(headingField.getText());
		newColumn.setAllocatedLength(allocatedField.getIntValue());

		// column encoding
		encodingPanel.applyTo(newColumn);

		notifyChanged();
	}

	@Override
	public void handleKey(KeyEvent ke, Component source) {
		// Escape acts as Cancel; Enter triggers Alter only in the alter variant, since alterButton
		// stays null otherwise.
		if (ke.getKeyCode() == KeyEvent.VK_ESCAPE) {
			cancelButton.doClick();
		} else if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			if (alterButton != null)
				alterButton.doClick();
		}
	}

	public DBColumn getChangedColumn() {
		if (cancelled)
			return null;
		return newColumn;
	}

	protected boolean confirmDataLoss() {
		// No prompt when neither precision nor scale shrinks: 10,2 to 12,2 passes straight
		// through, while 10,2 to 10,1 or to 8,2 asks. The message warns that such a request is
		// refused by default and names the command that changes that default.
		if (newColumn.getPrecision() >= column.getPrecision()
				&& newColumn.getScale() >= column.getScale())
			return true;

		String confirmtext = "The change you requested may cause data loss in the table. By default, the \n"
				+ "IBM i will not allow this request, since CPF message id CPA32B2 has a \n"
				+ "default of  "
				+ "\"C"
				+ "\"ancel."
				+ "  To change this default, you need to run the IBM i command \n"
				+ "\"CHGMSGD MSGID(CPA32B2) MSGF(QSYS/QCPFMSG) DFT(I)"
				+ "\" \n" + "before you proceed. \n\n"
				+ "Do you wish to proceed with your request?";

		int result = JOptionPane.showConfirmDialog(this, confirmtext,
				"Confirm Alter", JOptionPane.YES_NO_OPTION,
				JOptionPane.WARNING_MESSAGE);
		// Only Yes proceeds; closing the dialog counts as No.
		if (result != JOptionPane.YES_OPTION)
			return false;
		else
			return true;
	}

	//
	// column encoding options
	//

	public EncodingOption createOption(String key, DBDataType datatype) {
		// convenience - only this function creates individual components

		EncodingOption option = null;

		// Each known key builds its label and widget and inserts the row at once; an unknown key
		// adds nothing and returns null.
		if ("Encode".equals(key)) {
			option = new EncodingOption(this, new JLabel("Enocding"),
					createEncodingCombo(datatype),
					"Encode");
			addOption(option);
		} else if ("EncodeCCSID".equals(key)) {
			option = new EncodingOption(this, new JLabel("CCSID"),
					new InputTextField(10, 1),
					"EncodeCCSID");
			addOption(option);
		} else if ("EncodeNORMALIZED".equals(key)) {
			option = new EncodingOption(this, new JLabel("Normalize data"),
					new JCheckBox(), "EncodeNORMALIZED");
			addOption(option);
		} else if ("RowidGen".equals(key)) {
			option = new EncodingOption(this, new JLabel("Generate coumn value"),
					createRowidOption(), "RowidGen");
			addOption(option);
		}

		return option;
	}

	public void addOption(EncodingOption option) {
		// Indexes count grid rows from 0: 5 is the Nullable row, so Encode and RowidGen go just
		// after Allocated and push Nullable down; CCSID and normalize use 6, directly below an
		// Encode row at 5.
		int pos = 5;

		if ("EncodeCCSID".equals(option.getKey())
				|| "EncodeNORMALIZED".equals(option.getKey())) {
			pos = 6;
		}

		labelPanel.add(option.getLabel(), pos);
		fieldPanel.add(option.getComponent(), pos);

		repack();
	}

	public void removeOption(EncodingOption option) {
		labelPanel.remove(option.getLabel());
		fieldPanel.remove(option.getComponent());

		repack();
	}

	public ArrayList applicableOptions(DBDataType datatype) {
		ArrayList keys = new ArrayList(2);

		// May return an empty list, for a type that neither takes an encoding nor is a row-id
		// type.
		if (DBDataType.isEncodingPossibleForDBDataType(datatype)) {
			keys.add("Encode");
		}

		if (DBDataType.isRowidDataType(datatype)) {
			keys.add("RowidGen");
		}

		return keys;
	}

	public ArrayList optionsWith(String optionalKey) {
		ArrayList keys = new ArrayList(2);

		// Encode always comes first and the optional key, when not null, follows it:
		// optionsWith("EncodeCCSID") gives [Encode, EncodeCCSID].
		keys.add("Encode");

		if (optionalKey != null)
			keys.add(optionalKey);

		return keys;
	}

	public GenerationCombo createRowidOption() {
		return new GenerationCombo(this);
	}

	public EncodingComboBox createEncodingCombo(DBDataType datatype) {
		// Graphic types are recognised by name and checked first, the others by their
		// java.sql.Types code; the leading empty entry means no encoding and maps to an empty code
		// in getEncodingCode.
		if ("DBCLOB".equals(datatype.getTypeName())
				|| "GRAPHIC".equals(datatype.getTypeName())
				|| "VARGRAPHIC".equals(datatype.getTypeName())) {
			return new EncodingComboBox(this, new String[] { "", "CCSID",
					"UTF-16" });
		}

		if (datatype.getDataType() == Types.CHAR
				|| datatype.getDataType() == Types.VARCHAR
				|| datatype.getDataType() == Types.CLOB) {
			return new EncodingComboBox(this, new String[] { "", "CCSID",
					"SBCS Data", "Mixed Data", "UTF-8" });
		}

		if (datatype.getDataType() == Types.DATALINK
				|| datatype.getDataType() == Types.SQLXML) {
			return new EncodingComboBox(this, new String[] { "", "CCSID" });
		}

		// Any other type gets only the empty choice.
		return new EncodingComboBox(this, new String[] { "" });
	}
}
