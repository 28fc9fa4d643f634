/*
 * Swing panel for the import wizard step that picks the target system, library, file and member
 * and chooses between appending to and replacing the member. It listens to its own controls, the
 * wizard buttons and the embedded object browser, and routes every event through actionPerformed
 * or changedUpdate. Each choice is written into the shared ImportSpecification, and the wizard is
 * told through applyWizardState so the other steps can refresh. createNewFile reads sample rows
 * from the source file, infers a type and length for each column and opens a create-table dialog
 * whose result becomes the new target. The updating and dirty flags record edits to the target,
 * and goNext acts on them before moving to the next step.
 */
package unnamed;

import com.ibm.as400.access.AS400SecurityException;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.SurveyorAuthoritiesNew;
import com.evtenia.surveyor.VDSystem;
import com.evtenia.surveyor.exportImport.importing.specification.AppendReplace;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportFileFormat;
import com.evtenia.surveyor.sql.DBColumn;
import com.evtenia.surveyor.sql.DBDataType;
import com.evtenia.surveyor.sql.DBTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.sql.Connection;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Panel used to enter options for Import.
 */
@SuppressWarnings("serial")
public class ImportOptionsPanel extends BasePanel implements ActionListener, DocumentListener {
	/**
	 * The import specification to store the options in.
	 */
	protected ImportSpecification specification = null;
	/**
	 * Supplies connectionManager, which is used for the availability, JDBC connection and
	 * authority checks made against the target system.
	 */
	protected Main mainApp = null;
	/**
	 * Owning wizard; receives applyWizardState notifications and showStep navigation, and exposes
	 * the open and format panels used by createNewFile.
	 */
	protected ImportWizard wizard = null;

	/**
	 * The browser panel used to select the target system, library, file and member.
	 */
	protected ObjectBrowserPanel targetPanel = null;
	/**
	 * Both buttons share one ButtonGroup, so selecting one clears the other; applyTargetToSpec and
	 * saveOptions turn this selection into the spec's AppendReplace option.
	 */
	protected JRadioButton replaceButton = null;
	protected JRadioButton appendButton = null;
	
	/**
	 * Only createDelimitedPanel creates this field, so it stays null until the create-table
	 * options dialog is built for a delimited file; it is enabled only while the combo shows
	 * OTHER.
	 */
	private InputTextField delimiterField = null;
	private DelimiterComboBox delimiterCombo = null;

	/**
	 * Created in createDelimitedPanel, like the delimiter controls; actionPerformed tells their
	 * events apart by comparing the event source with these references.
	 */
	private EditableComboBox qualifierCombo = null;
	private JCheckBox firstRowCheckBox = null;
	/**
	 * Created by createExcelPanel; worksheetCombo is built only when the parsed sheet returned a
	 * non-null headers array.
	 */
	private JCheckBox worksheetSelector = null;
	private JComboBox worksheetCombo = null;
	/**
	 * Built together with worksheetCombo, and only under the same condition.
	 */
	private NumberSpinner startingRowField = null;
	/**
	 * Set by createSampleRowsPanel, but only when the spec format is delimited or Excel.
	 */
	private NumberSpinner sampleRowsField;
	/**
	 * updating becomes true when the target library text, file text or system changes, and goNext
	 * clears it after disabling the wizard's source. dirty latches true with it and is cleared
	 * only by cancel.
	 */
	boolean updating = false;
	boolean dirty = false;
	/**
	 * Turned off while createNewFile asks the open panel to validate and dispatch, so
	 * validateTarget does not reject an empty target during that call.
	 */
	private boolean validationEnabled = true;

	/**
	 * The references are stored before the sub-panels are built, because createTargetPanel needs
	 * mainApp.
	 */
	public ImportOptionsPanel(ImportWizard wizard, ImportSpecification is, Main main) {
		setName("Import Wizard - Step 3");
		setLayout(new BorderLayout(5,5));

		this.wizard = wizard;
		specification = is;
		mainApp = main;

		JPanel topPanel = new JPanel();
		topPanel.setLayout(new BorderLayout(5,5));
		// Target browser on top and options below; adding the stack at NORTH keeps it at its
		// preferred height.
		topPanel.add(createTargetPanel(),BorderLayout.NORTH);
		topPanel.add(createOptionsPanel(),BorderLayout.SOUTH);

		add(topPanel,BorderLayout.NORTH);
	} // ctor
	
	/**
	 * Registers this panel for system, library, file and create-file events and for both browse
	 * buttons; actionPerformed tells them apart by action command.
	 */
	protected Component createTargetPanel() {
		targetPanel = new ObjectBrowserPanel(mainApp,true);
		targetPanel.addSystemListener(this);
		targetPanel.addLibraryListener(this);
		targetPanel.addFileListener(this);
		targetPanel.addCreateFileListener(this);
		targetPanel.setBrowseLibrariesListener(this);
		targetPanel.setBrowseFilesListener(this);
		return targetPanel;
	}

	protected Component createOptionsPanel() {
		JPanel optionsPanel = new JPanel();
		// One row with any number of columns, so the two radio buttons sit side by side.
		optionsPanel.setLayout(new GridLayout(1,0,0,5));
		optionsPanel.setBorder(new TitledBorder("Import Options"));
		replaceButton = new JRadioButton("Replace member",false);
		// Append starts selected, which matches the state that reset restores.
		appendButton = new JRadioButton("Append records to member",true);
		ButtonGroup group = new ButtonGroup();
		group.add(replaceButton);
		group.add(appendButton);
		optionsPanel.add(appendButton);
		optionsPanel.add(replaceButton);

		return optionsPanel;
	}

	/**
	 * Adds a 10 pixel margin above and below the panel and none at the sides.
	 */
	public Insets getInsets() {
		return new Insets(10,0,10,0);
	} // getInsets
	
	/**
	 * The action-command tests run before the source comparisons, so browse, create and
	 * wizard-button commands win over any control that also matches by source. The "System combo"
	 * case marks the panel updating only when the newly selected system differs by name from the
	 * one stored in the spec.
	 */
	public void actionPerformed(ActionEvent ae) {
		Object source = ae.getSource();
		String actionCommand = ae.getActionCommand();

		if (actionCommand.equals("Browse Libraries")) {
			browseLibraries();
		} else if (actionCommand.equals("Browse Files")) {
			browseFiles();
		} else if (actionCommand.equals("Create New File")) {
			createNewFile();
		} else if (source.equals(appendButton)) {
			specification.setAppendReplaceOption(AppendReplace.Append);
		} else if (source.equals(replaceButton)) {
			specification.setAppendReplaceOption(AppendReplace.Replace);
		} else if (actionCommand.equals("NXTB")) {
			goNext();
		} else if (actionCommand.equals("PRVB")) {
			goPrevious();
		} else if (actionCommand.equals("ADVB")) {
			wizard.showMappingDialog();
		} else if (actionCommand.equals("EXTB")) {
			SurveyorUtilities.disposeWindow(this);
		} else if (actionCommand.equals("EXEB")) {
			onFinish();
		} else if (source.equals(firstRowCheckBox)) {
			specification.setFirstRowFieldNames(firstRowCheckBox.isSelected());
             // The spec is updated before the wizard is notified, so panels that react to
             // FIRST_ROW_CHANGE read the new flag.
             wizard.applyWizardState(SpecChangeEvent.FIRST_ROW_CHANGE);
		} else if (source.equals(delimiterCombo)) {
			onDelimiterChanged();
		} else if (source.equals(qualifierCombo)) {
			// Converts the displayed qualifier option into the quote character stored in the spec.
			specification.getDelimitedImportDetails().setTextQualifier(ExportUtils.getQuoteChar(qualifierCombo.getSelectedItem().toString()));
			wizard.applyWizardState(SpecChangeEvent.TEXT_QUAL_CHANGE);
		} else if (source.equals(worksheetSelector)) {
			// The Excel checkbox writes the same first-row flag as the delimited checkbox does.
			specification.setFirstRowFieldNames(worksheetSelector.isSelected());
             wizard.applyWizardState(SpecChangeEvent.FIRST_ROW_CHANGE);
		} else if (actionCommand.equals("System combo")) {
			VDSystem sys = getImportTargetSystem();
			if (sys != null && !sys.getSystem().equals(specification.getSurveyorSystemName())) {
				this.setUpdating(true);
			}
		} // if
	} // actionPerformed

	//============================================================================
	// Custom methods
	
	protected void onDelimiterChanged() {
		// Enables the free-text field only for OTHER, then writes the resulting delimiter string
		// into the spec and notifies the wizard.
		Delimiter selectedDelimiter = delimiterCombo.getSelectedDelimiter();
		delimiterField.setEnabled (selectedDelimiter  == Delimiter.OTHER);
		specification.getDelimitedImportDetails().setDelimiter(getDelimiterString());
		wizard.applyWizardState(SpecChangeEvent.DELIM_CHANGE);
	}
	
	 /**
	  * For OTHER this returns the typed text, which holds at most one character and may be empty;
	  * otherwise it returns the predefined separator of the selected delimiter.
	  */
	 public String getDelimiterString() {
		 Delimiter selectedDelimiter = delimiterCombo.getSelectedDelimiter();
		 if (selectedDelimiter == Delimiter.OTHER)
			 return delimiterField.getText();
		 else
		return selectedDelimiter.getSeparator();
	}

	/**
	 * The library name is captured before browsing so that only an actual change disables the
	 * wizard's source; cancelling the browse or choosing the same library leaves it enabled.
	 */
	protected void browseLibraries() {
		String currentLibrary = targetPanel.getLibraryName();
		targetPanel.browseLibraries();
		if (!targetPanel.getLibraryName().equals(currentLibrary))
			wizard.setSourceEnabled(false);
	}

	/**
	 * Same rule as browseLibraries, applied to the file name.
	 */
	protected void browseFiles() {
		String currentFile = targetPanel.getFileName();
		targetPanel.browseFiles();
		if (!targetPanel.getFileName().equals(currentFile))
			wizard.setSourceEnabled(false);
	}

	/**
	 * Builds a table definition from the source data and hands it to CreateTableDialog. It takes
	 * header names, shows a format dialog, reads the sample rows into a rows-by-headers grid,
	 * infers each column's type, width and scale, and then adds one DBColumn per header.
	 * Cancelling a dialog, an empty sample or an unavailable system ends the method without
	 * changes.
	 */
	protected void createNewFile() {
		   JPanel formatPanel = null;
		   int[] fieldWidth = null, dataType = null, decimalScale = null;
		   String libName = targetPanel.getLibraryName();
		   String fileName = targetPanel.getFileName();
		   DBTable dummy = new DBTable(null, libName == null ? "" : libName, fileName == null ? "" : fileName,
				   "TABLE", "");
		   List<String> headers = null;
		   
		   // Existing source field names are reused; otherwise the method starts from an empty
		   // list.
		   if (specification.getFieldMappings().getSourceFieldCount() > 0) {
			   headers = specification.getFieldMappings().getSourceFields();
		   } else {
			   headers = new ArrayList<String> (0);
		   }
		   Object[][] data = null;
		   // With no headers yet for a non-fixed-width file, the open panel is asked to produce
		   // them. Validation is switched off for that call, and it is switched back on whether
		   // the dispatch succeeds or fails.
		   if (headers.size() == 0 && wizard.openPanel.getFileFormat() != ImportExportFileFormat.FIXED_WIDTH) {
			//attempt to get fields from source before we have data fields in spec
			validationEnabled = false;
			if (!wizard.openPanel.validateAndDispatch(SpecChangeEvent.CREATE_TABLE)) {
				validationEnabled = true;
				return;
			}
			headers = specification.getFieldMappings().getSourceFields();
			validationEnabled = true;
		}
		try {
			Vector rows = null;
			// Delimited branch: the options dialog can change the delimiter, qualifier or
			// first-row flag, so the source fields are read again after OK.
			if (specification.getFileFormat() == ImportExportFileFormat.DELIMITED) {
				formatPanel = createDelimitedPanel();
				if (JOptionPane.showConfirmDialog(wizard, formatPanel, "Delimited options for create table",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
					return;
				}
				List<String> sf = specification.getFieldMappings().getSourceFields();
				if (sf.size() != headers.size()) {
					headers = sf;
				}
				// Reads up to the sample row count of lines; an empty result aborts the method.
				rows = ImportSpecUtils.readLines(getSampleRowCount(),
						specification.getSourceFile());
				if (rows != null && rows.size() == 0) return;
				// Split fields beyond the header count are dropped, and cells for missing fields
				// stay null, which the type pass treats as empty.
				data = new Object[rows.size()][headers.size()];
				headers = specification.getFieldMappings().getSourceFields();
				for (int i=0; i < rows.size(); i++) {//read sample rows for column definitions
					Object[] line = FieldSplitter.splitQualified((String)rows.elementAt(i),
							specification.getDelimitedImportDetails().getDelimiter(),
							specification.getDelimitedImportDetails().getTextQualifier(), 0);
					for (int j=0; j < line.length && j < headers.size(); j++) {
						data[i][j] = line[j];
					}
				}
			} else if (specification.getFileFormat().isExcel()) {
				// Excel branch: the first row of the file is parsed, and its headers array becomes
				// the list of choices in the worksheet combo.
				SheetData sheet;
				if (specification.getExcelImportDetails().isXssfWorkbook())
					sheet = ImportSpecUtils.parseWorkbook(1,
							specification.getExcelImportDetails().getXssfWorkBook(), null,1);
				else
					sheet = ImportSpecUtils.parseFile(1,
						specification.getSourceFile(),null, 1);
				formatPanel = createExcelPanel(sheet.getHeaders() );
				if (JOptionPane.showConfirmDialog(wizard, formatPanel, "XLS options for create table",
						JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE) != JOptionPane.OK_OPTION) {
					return;
				}
				boolean reload = false;
				String sheetName = null;
				// If the spec has no sheet name, choosing index 0 leaves it unset and causes no
				// reload; any other index sets the name and forces a reload. If a name is stored,
				// only a different selection reloads.
				if (sheet.getHeaders() != null && worksheetCombo != null) {
					sheetName = worksheetCombo.getSelectedItem().toString();
					if (specification.getExcelImportDetails().getXlsSheetName() == null) {
						if (worksheetCombo.getSelectedIndex() != 0) {
							specification.getExcelImportDetails().setXlsSheetName(sheetName = worksheetCombo.getSelectedItem().toString());
							reload = true;
						}
					} else if (!worksheetCombo.getSelectedItem().toString().equals(specification.getExcelImportDetails().getXlsSheetName())) {
						specification.getExcelImportDetails().setXlsSheetName(sheetName = worksheetCombo.getSelectedItem().toString());
						reload = true;
					}
				}
				// Only a starting row above 1 that differs from the stored one forces a reload.
				// For example, with 3 stored and 1 selected there is no reload, yet the beginning
				// row is still set to 1.
				int selectedRow = (int)startingRowField.getValue();
				if (selectedRow > 1 &&
						selectedRow != specification.getExcelImportDetails().getBeginningRow()) {
					reload = true;
				}
				specification.getExcelImportDetails().setBeginningRow(selectedRow);
				if (specification.getExcelImportDetails().isXssfWorkbook())
					rows = ImportSpecUtils.parseWorkbook(getSampleRowCount(),
							specification.getExcelImportDetails().getXssfWorkBook(), sheetName,
							specification.getExcelImportDetails().getBeginningRow()).getRows();
				else
					rows = ImportSpecUtils.parseFile(getSampleRowCount(),
						specification.getSourceFile(),sheetName,
						specification.getExcelImportDetails().getBeginningRow()).getRows();
				if (rows != null && rows.size() == 0) return;
				// On reload, column names are extracted from the new rows, replace the source
				// field names, and the format panel is moved to the chosen sheet.
				if (reload) {
					headers = ImportSpecUtils.extractColumnNames(specification,rows);
					specification.getFieldMappings().clearFieldNames(true);
					specification.getFieldMappings().updateFieldNames(true, headers);
					wizard.formatPanel.selectSheet(sheetName);
				}
				data = new Object[rows.size()][headers.size()];
				headers = specification.getFieldMappings().getSourceFields();
				// Each cell is copied only while both the row's cell count and the header count
				// allow it.
				for (int i=0; i < rows.size(); i++) {//read sample rows for column definitions
					RowData line = (RowData)rows.elementAt(i);
					for (int j=0; j < line.size() && j < headers.size(); j++) {
						data[i][j] = line.getCell(j);
					}
				}
			}
			// Type inference per column. The header row is skipped when the first row holds field
			// names, and width is the longest value. A numeric value sets DECIMAL unless the
			// column is already text. For example, "12.5" then "3.125" give scale 3, integer
			// digits 2 and width max(5, 2+3)=5. A date, time or timestamp value overwrites the
			// type, so among non-text values the last kind seen wins.
			fieldWidth = new int[headers.size()];
			dataType = new int[headers.size()];
			decimalScale = new int[headers.size()];
			for (int col=0; col < headers.size(); col++) {
				int width = 1, scale = 0, type = Types.CHAR, intDigits = 0;
				int start = specification.isFirstRowFieldNames()?1:0;
				boolean isText = false;
				for (int row=start; data != null && row < data.length; row++) {
					String value = null;
					int len = 0;
					if (data[row][col] != null)
						value = data[row][col].toString();
					if (value != null)
						len = value.length();
					width = Math.max(width, len);
					if (value != null) {
						if (isNumber(value)) {
							if (!isText) {
								type = Types.DECIMAL;
								int decimals;
								// Integral values such as "5.0" count no decimals even though they
								// contain a dot.
								if (Math.floor(Double.parseDouble(value)) == Double.parseDouble(value)) {
									decimals = 0;
								} else {
									decimals = countDecimals(value);
								}
								int ints = countIntegerDigits(value);
								// This uses the largest integer digits and scale seen so far,
								// including the current row.
								scale = Math.max(scale, decimals);
								intDigits = Math.max(intDigits, ints);
								width = Math.max(width, intDigits + scale);
							}
						} else if (isDate(value)) {
							if (!isText) {
								type = Types.DATE;
								scale = 0;
							}
						} else if (isTime(value)) {
							if (!isText) {
								type = Types.TIME;
								scale = 0;
							}
						} else if (isTimestamp(value)) {
							if (!isText) {
								type = Types.TIMESTAMP;
								scale = 0;
							}
						} else {
							// Any value matching none of the tests makes the column CHAR for good;
							// later numeric or date values no longer change it.
							type = Types.CHAR;
							isText = true;
							scale = 0;
						}
					}
				}
				fieldWidth[col] = width;
				dataType[col] = type;
				decimalScale[col] = scale;
			}
		} catch (IOException e) {
			e.printStackTrace();
			MessageDialogs.showException(this, e);
			return;
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showException(this, e);
			return;
		}
		// SqlTypeUtil.toColumnName turns each header into a column name. The DATE, TIME and
		// TIMESTAMP columns still carry the measured width.
		for (int col=0; col < headers.size(); col++) {
			DBColumn column = new DBColumn();
			column.setTableSchema(dummy.getTableSchema());
			column.setTableName(dummy.getTableName());
			column.setColumnName(SqlTypeUtil.toColumnName(headers.get(col).toString()));
			if (dataType[col] == Types.CHAR) {
				column.setDataType(new DBDataType("CHAR", (short) Types.CHAR, fieldWidth[col], 0));
			} else if (dataType[col] == Types.DECIMAL) {
				column.setDataType(new DBDataType("DECIMAL", (short) Types.DECIMAL, fieldWidth[col], decimalScale[col]));
			} else if (dataType[col] == Types.DATE) {
				column.setDataType(new DBDataType("DATE", (short) Types.DATE, fieldWidth[col], 0));
			} else if (dataType[col] == Types.TIME) {
				column.setDataType(new DBDataType("TIME", (short) Types.TIME, fieldWidth[col], 0));
			} else if (dataType[col] == Types.TIMESTAMP) {
				column.setDataType(new DBDataType("TIMESTAMP", (short) Types.TIMESTAMP, fieldWidth[col], 0));
			}
			dummy.addColumn(column);
		}
		// An unavailable target system ends the method without a message from this code.
		if (!mainApp.connectionManager.isAvailable(getImportTargetSystem()))
			return;
		Connection conn = mainApp.connectionManager.getJdbcConnection(getImportTargetSystem());
		CreateTableDialog create = new CreateTableDialog(conn, mainApp,
				getImportTargetSystem(),dummy);
		PanelDialog createDialog = new PanelDialog(this, create, true ,false);
		create.selectSystem(getImportTargetSystem());
		create.setSchema(dummy.getTableSchema());
		createDialog.setVisible(true);
		// After setVisible returns, a dialog that is not busy has its schema, table and system
		// copied into the target browser.
		if (!create.isBusy()) {
			targetPanel.setLibraryName(create.getSchema());
			targetPanel.setFileName(create.getTableName());
			if (create.getSystem() != null)
				this.targetPanel.setSelectedSystem(create.getSystem());
		}
	}
	/**
	 * The spinner bounds depend on the format stored in the spec.
	 */
	private JPanel createSampleRowsPanel(ImportExportFileFormat type) {
		JPanel sampleRowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		JLabel firstLbl = new JLabel("Field data type and length are estimated based on reading the first ");
		JLabel secondLbl = new JLabel(" records in the file.");
		if (specification.getFileFormat() == ImportExportFileFormat.DELIMITED)
			sampleRowsField = new NumberSpinner(50, 99999, 5, 50);
		else if (specification.getFileFormat().isExcel())
			sampleRowsField = new NumberSpinner(50, 65535, 5, 50);
		sampleRowPanel.add(firstLbl);
		sampleRowPanel.add(sampleRowsField);
		sampleRowPanel.add(secondLbl);
		return sampleRowPanel;
	}
	/**
	 * Defaults to 50. An out-of-range entry is clamped into the spinner's bounds and that value is
	 * used; an unparsable entry keeps 50.
	 */
	private int getSampleRowCount () {
		long num = 50;
		try {
			num = sampleRowsField.getValue();
		} catch (InvalidSpinValueException e) {
			num = sampleRowsField.setClampedValue(e.getValue());
		} catch (NumberFormatException ex) {
		}
		return (int) num;
	}
	/**
	 * Each call creates new delimiter, qualifier and first-row controls and registers this panel
	 * on them, replacing the fields used by actionPerformed and changedUpdate.
	 */
	private JPanel createDelimitedPanel() {
		JPanel optionsPanel = new JPanel();
		optionsPanel.setLayout(new BorderLayout(5,5));

		delimiterCombo = new DelimiterComboBox();
		delimiterCombo.addActionListener(this);
		
		delimiterField = new InputTextField(2);
		// Limited to one character and disabled until OTHER is chosen; its document listener sends
		// typed text to changedUpdate, which stores it as the delimiter.
		delimiterField.setMaxLength(1);
		delimiterField.setEnabled(false);
		delimiterField.getDocument().addDocumentListener(this);

		firstRowCheckBox = new JCheckBox("First row contains field names ",true);
		firstRowCheckBox.addActionListener(this);
		
		qualifierCombo = new EditableComboBox(QuoteOptions.quoteOptions);
		qualifierCombo.addActionListener(this);

		JPanel labelPanel = new JPanel();
		labelPanel.setLayout(new GridLayout(0,1,0,5));
		labelPanel.add(new JLabel("Field delimiter: ",JLabel.LEFT));
		labelPanel.add(new JLabel("Text qualifier: ",JLabel.LEFT));

		JPanel editPanel = new JPanel();
		editPanel.setLayout(new GridLayout(0,1,0,5));
		editPanel.add(delimiterCombo);
		editPanel.add(qualifierCombo);

		JPanel charPanel = new JPanel();
		charPanel.setLayout(new GridLayout(0,1,0,5));
		charPanel.add(delimiterField);
		charPanel.add(new JLabel());

		JPanel panelDataBox = new JPanel (new GridLayout(1 ,1 , 0, 3 * 5));
		panelDataBox.add (createSampleRowsPanel(ImportExportFileFormat.DELIMITED));
		optionsPanel.add(firstRowCheckBox,BorderLayout.NORTH);
		optionsPanel.add(labelPanel,BorderLayout.WEST);
		optionsPanel.add(editPanel,BorderLayout.CENTER);
		optionsPanel.add(charPanel,BorderLayout.EAST);
		optionsPanel.add(panelDataBox, BorderLayout.SOUTH);

		return optionsPanel;
	}
	/**
	 * The value array is the list of worksheet names; the starting-row and worksheet controls are
	 * added only when it is non-null.
	 */
	private JPanel createExcelPanel(String[] value) {
		JPanel panel = new JPanel(new BorderLayout(0,0));
		worksheetSelector = wizard.createFirstRowCheckBox();
		worksheetSelector.addActionListener(this);
		JPanel detailpanel = new JPanel(new GridLayout(0, 1, 0, 5));
		detailpanel.add(createSampleRowsPanel(ImportExportFileFormat.XLS));
		if (value != null) {
			JPanel rowPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
			rowPanel.add(new JLabel("Starting row: "));
			rowPanel.add(startingRowField = ExcelImportStep2Panel.createStartRowField());
			rowPanel.add(startingRowField);
			detailpanel.add(rowPanel);
			JPanel wsPanel = new JPanel(new FlowLayout(FlowLayout.LEFT,0,0));
			wsPanel.add(new JLabel("Worksheet: "));
			wsPanel.add(worksheetCombo = new JComboBox(value));
			detailpanel.add (wsPanel);
		}
		panel.add(worksheetSelector,BorderLayout.NORTH);
		panel.add(detailpanel,BorderLayout.SOUTH);
		return panel;
	}

	/**
	 * If the target was edited, the wizard's source is disabled and the flag cleared before the
	 * target is copied into the spec and step 4 is shown.
	 */
	protected void goNext() {
		if (isUpdating()) {
			wizard.setSourceEnabled(false);
			setUpdating(false);
		}
		applyTargetToSpec();
		wizard.applyWizardState(SpecChangeEvent.NEXT);
		wizard.showStep("4");
	} // goNext
	
	/**
	 * Requires a selected target system; the member and the append or replace choice are copied
	 * along with the library and file.
	 */
	public void applyTargetToSpec() {
		specification.setSurveyorSystemName(getImportTargetSystem().getSystem());
		specification.getMainFile().setObjectName(targetPanel.getFileName());
		specification.getMainFile().setLibrary(targetPanel.getLibraryName());
		specification.getMainFile().setMember(targetPanel.getMemberName());
		specification.setAppendReplaceOption(
			replaceButton.isSelected() ? AppendReplace.Replace : AppendReplace.Append);
	} // applyTargetToSpec

	/**
	 * Compares file, library and system with stringsEqual; a change of member alone does not count
	 * as a change.
	 */
	protected boolean isTargetChanged() {
		if (SurveyorUtilities.stringsEqual(targetPanel.getFileName(),specification.getMainFile().getObjectName()) &&
			SurveyorUtilities.stringsEqual(targetPanel.getLibraryName(),specification.getMainFile().getLibrary()) &&
			SurveyorUtilities.stringsEqual(getImportTargetSystem().getSystem(), specification.getSurveyorSystemName()))
			return false;
		else
			return true;
	} // isTargetChanged
	
	protected void onFinish() {
		applyTargetToSpec();
	} // onFinish

	/**
	 * Chooses the previous step from the file format; other formats stay on this step.
	 */
	protected void goPrevious() {
		if (specification.getFileFormat() == ImportExportFileFormat.FIXED_WIDTH) {
			wizard.showStep("21");
		} else if (specification.getFileFormat() == ImportExportFileFormat.DELIMITED) {
			wizard.showStep("2");
		} else if (specification.getFileFormat().isExcel()) {
			wizard.showStep("22");
		} // if
	} // goPrevious
	
	/**
	 * Works once per source change: lastSourceSystem is cleared whenever it has been examined. If
	 * it matches the spec's system name, the IFS system is selected and validation is skipped.
	 * Otherwise the destination system is validated and selected, and a SystemException leads to a
	 * warning or a prompt to pick another system. Afterwards the spec and the panel are
	 * synchronised.
	 */
	public void refreshFromSpec() {
		try {
			boolean refreshSystem = true;
			if (wizard.lastSourceSystem != null) {
				if (wizard.lastSourceSystem
					.equals(specification.getSurveyorSystemName())) {
					refreshSystem = false;
					targetPanel.setSelectedSystem(wizard.main
							.findSystem(specification.getIFSSystemName()));
				}
				wizard.lastSourceSystem = null;
			}
			if (refreshSystem) {
				VDSystem destSystem = null;		
				destSystem = wizard.main.findSystem(specification.getSurveyorSystemName());
				if (destSystem != null) {
					SurveyorUtilities.validateSystem(
							targetPanel.getSystemCombo(), destSystem,
							SystemException.DESTINATION_LABEL);
				} else {
					SurveyorUtilities.findSystemByName(specification.getSurveyorSystemName());
				}
				targetPanel.setSelectedSystem(wizard.main.findSystem(specification.getSurveyorSystemName()));
			} // if
		} catch (SystemException e) {
			// When the exception names a system, that system is selected and a warning is shown;
			// otherwise the user is asked to choose a different one.
			if (e.getSystem() != null) {
				targetPanel.setSelectedSystem(e.getSystem());
				e.showWarning(this, false);
			} else {
				if (JOptionPane.showConfirmDialog(
					this, 
					e.getMessage() + "\n\n" + "Would you like to select a different system?",
					"Open Spec System Change", 
					JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE) == JOptionPane.OK_OPTION) {
					SystemSelectorPanel selectorPanel;
					selectorPanel = new SystemSelectorPanel(mainApp);
					PanelDialog dialog = new PanelDialog(this, selectorPanel, true);
					
					if (selectorPanel.getSelectedSystem() != null) {
						targetPanel.setSelectedSystem(selectorPanel.getSelectedSystem());
					} // if
					
				} else {
					// Declining a different system clears the spec's source file.
					specification.setSourceFile(null);				 								
				}
			} // if
		} // try			

		// The spec's system name is taken from whatever the browser ended up selecting, then
		// library, file and member flow from the spec back into the browser.
		specification.setSurveyorSystemName(getImportTargetSystem().getSystem());					
		targetPanel.setLibraryName(specification.getMainFile().getLibrary());
		targetPanel.setFileName(specification.getMainFile().getFileName());
		targetPanel.setMemberName(specification.getMainFile().getMember());
		
		// Any option other than Append selects the Replace button.
		if (specification.getAppendReplaceOption() == AppendReplace.Append) {
			appendButton.setSelected(true);
		} else {
			replaceButton.setSelected(true);
		} // if
	} // refreshFromSpec

	public void setSpecification(ImportSpecification spec) {
		specification = spec;
	} // setSpecification

	/**
	 * Reports the first failed check as an IllegalArgumentException carrying the user-facing
	 * message: system, library, file, member, import authority, library access, then replace
	 * authority. The replace authority check is skipped while the wizard is saving.
	 */
	public void validateTarget() {
		if (!validationEnabled)
			return;
		if (targetPanel.getSelectedSystem() == null)
			throw new IllegalArgumentException("Please select the target system. ");

		if (targetPanel.getLibraryName().length() == 0)
			throw new IllegalArgumentException("Please specify the target library. ");

		if (targetPanel.getFileName().length() == 0)
			throw new IllegalArgumentException("Please specify the target file. ");

		if (targetPanel.getMemberName().length() == 0)
			throw new IllegalArgumentException("Please specify the target member. ");

		if (!mainApp.connectionManager.hasAuthority(getImportTargetSystem(), SurveyorAuthoritiesNew.ALLOWED_IMPORT))
			throw new IllegalArgumentException(
				MessageDialogs.buildSecurityMessage(getImportTargetSystem().getUserID(),
				SurveyorAuthoritiesNew.ALLOWED_IMPORT,
				"the Import feature.",
				getImportTargetSystem().getSystem()));
		// An inaccessible library raises an exception with an empty message.
		if (!Main.isLibraryAccessible(mainApp.connectionManager, getImportTargetSystem(), targetPanel.getLibraryName()))
			throw new IllegalArgumentException("");
		
		if (replaceButton.isSelected()
			&& !mainApp.connectionManager.hasAuthority(getImportTargetSystem(), SurveyorAuthoritiesNew.ALLOWED_IMPORT_REPLACE)
			&& !wizard.saving)
			throw new IllegalArgumentException(
				MessageDialogs.buildSecurityMessage(getImportTargetSystem().getUserID(),
				SurveyorAuthoritiesNew.ALLOWED_IMPORT_REPLACE,
				"the Import Replace feature.",
				getImportTargetSystem().getSystem()));
	} // validateTarget

	/**
	 * Stores the append or replace choice before saving; any failure is shown to the user and not
	 * rethrown.
	 */
	protected void saveOptions() {
		try {
			specification.setAppendReplaceOption(
				replaceButton.isSelected() ? AppendReplace.Replace : AppendReplace.Append);
			wizard.saveSpec();
		} catch (Exception e) {
			MessageDialogs.showException(this, e);
		} // try
	} // saveOptions

	/**
	 * Selects Append and clears the browser's target fields.
	 */
	protected void reset() {
		appendButton.setSelected(true);
		targetPanel.resetFields();
	} // reset

	/**
	 * Clears the target field names of the mappings, which name the fields of the target as it
	 * was before it changed.
	 */
	public void clearFields() {
		specification.getFieldMappings().clearFieldNames(false);
	} // clearFields
	
	/**
	 * Removals and insertions are handled the same way as attribute changes.
	 */
	public void removeUpdate(DocumentEvent event) {
		changedUpdate(event);
	} // removeUpdate

	public void insertUpdate(DocumentEvent event) {
		changedUpdate(event);
	} // insertUpdate

	/**
	 * Edits in the browser's library or file document mark the target as updating. Edits in any
	 * other document reach this listener, and the text of the delimiter field is then stored as
	 * the delimiter.
	 */
	public void changedUpdate(DocumentEvent event) {
		Document doc = event.getDocument();

		if (doc.equals(targetPanel.getLibraryDocument()) ||
			doc.equals(targetPanel.getFileDocument())) {
			setUpdating(true);
		} else {
			specification.getDelimitedImportDetails().setDelimiter(delimiterField.getText());
			wizard.applyWizardState(SpecChangeEvent.DELIM_CHANGE);
		} // if
	} // changedUpdate

	/**
	 * Double.parseDouble also accepts exponents, "NaN" and "Infinity", so such values count as
	 * numbers here.
	 */
	private boolean isNumber(String value) {
		try {
			Double.parseDouble(value);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	/**
	 * Values whose trimmed length exceeds 10 are rejected before java.sql.Date.valueOf checks for
	 * the yyyy-[m]m-[d]d form.
	 */
	private boolean isDate(String value) {
		try {
			if (value.trim().length() > 10)
				return false;
			java.sql.Date.valueOf(value);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	/**
	 * Accepts only the hh:mm:ss form parsed by java.sql.Time.valueOf.
	 */
	private boolean isTime(String value) {
		try {
			java.sql.Time.valueOf(value);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	/**
	 * Accepts the yyyy-mm-dd hh:mm:ss[.fraction] form parsed by java.sql.Timestamp.valueOf.
	 */
	private boolean isTimestamp(String value) {
		try {
			java.sql.Timestamp.valueOf(value);
			return true;
		} catch (IllegalArgumentException e) {
			return false;
		}
	}
	/**
	 * Counts the characters after the first dot, so "3.125" gives 3; a value without a dot gives
	 * 0.
	 */
	private int countDecimals(String value) {
		int pos = value.indexOf('.');
		if (pos > -1) {
			String dec = value.substring(pos + 1);
			if (dec != null)
				return dec.length();
		}
		return 0;
	}
	/**
	 * Counts the characters before the first dot, or the whole length when there is none; a sign
	 * is counted, so "-12.5" gives 3.
	 */
	private int countIntegerDigits(String value) {
		int pos = value.indexOf('.');
		if (pos > -1) {
			String dec = value.substring(0,pos);
			if (dec != null)
				return dec.length();
		}
		return value.length();
	}

	public boolean isUpdating() {
		return updating;
	}

	/**
	 * dirty latches true with any update, and only cancel clears it.
	 */
	public void setUpdating(boolean update) {
		updating = update;
		if (update) dirty = true;
	}

	/**
	 * Clears both flags and disables the wizard's source.
	 */
	public void cancel() {
		setUpdating(false);
		dirty = false;
		wizard.setSourceEnabled(false);
	}
	/**
	 * Null arguments leave the current values; an empty member is also ignored, so the member
	 * shown stays.
	 */
	public void setTarget(String lib, String file, String mbr) {
		if (lib != null) targetPanel.setLibraryName(lib);
		if (file != null) targetPanel.setFileName(file);
		if (mbr != null && mbr.length() != 0) targetPanel.setMemberName(mbr);
	}
    /**
     * Delegates to the browser, so the result is null when no system is selected.
     */
    public VDSystem getImportTargetSystem() {
        return targetPanel.getSelectedSystem();
    }
    public void setSystem(VDSystem s) {
        targetPanel.setSelectedSystem(s);
    }
} // ImportOptionsPanel
