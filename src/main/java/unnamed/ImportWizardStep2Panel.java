/*
 * Builds the second import wizard step, where the user sets whether the first row holds field
 * names and how many fixed-width fields there are, edits their lengths, and sees two previews.
 * Edits flow into the shared ImportSpecification: the count field resizes the spec's mapping
 * lists, changes in the length table rebuild the preview, and each spec change is reported to the
 * wizard through applyWizardState. refreshFromSpecification pushes the spec back into the
 * controls. The lower mapping table is built from the preview model's raw rows, so the preview
 * must be refreshed first.
 */
package unnamed;

import lombok.SneakyThrows;
import com.evtenia.surveyor.Main;
import com.evtenia.surveyor.exportImport.FieldMap;
import com.evtenia.surveyor.exportImport.FixedWidthFieldMap;
import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public class ImportWizardStep2Panel extends BasePanel implements ActionListener,
DocumentListener, TableModelListener {
	protected ImportSpecification specification = null;
	protected ImportWizard wizard = null;
	
	protected JCheckBox firstRowCheckBox = null;
	protected NumberSpinner fieldCountField = null;
	/**
	 * Replaced by reloadFieldLengths, which also registers this panel as its listener.
	 */
	protected FixedWidthFieldTableModel fieldLengthModel = null;
	protected GridTable fieldLengthTable = null;
	
	protected JTable previewTable = null;
	/**
	 * Rebuilt by refreshPreview; the mapping table reads its raw rows from here.
	 */
	public ImportPreviewModel previewModel = null;
	
	protected RawDataTableModel mappingModel = null;
	protected JTable mappingTable = null;
	
	protected BevelCellRenderer headerRenderer = null;
	
	protected ImportOptionsPanel navigator = null;
	
	public ImportWizardStep2Panel(ImportWizard wizard, ImportSpecification spec,
			ImportOptionsPanel navigator) {
		super();
		setName("Import Wizard - Step 2");
		
		setLayout(new BorderLayout(5, 5));
		this.wizard = wizard;
		this.specification = spec;
		this.navigator = navigator;
		
		// Created before the panels because createMappingPane installs it on the mapping table
		// header.
		headerRenderer = new BevelCellRenderer();
		add(createTopPanel(), BorderLayout.NORTH);
		add(createCenterPanel(), BorderLayout.CENTER);
		add(createButtonPanel(), BorderLayout.SOUTH);
	}

	protected Component createTopPanel() {
		JPanel main = new JPanel();
		main.setLayout(new GridLayout(2, 1, 0, 5));
		
		firstRowCheckBox = wizard.createFirstRowCheckBox();
		firstRowCheckBox.addActionListener(this);
		
		JPanel fieldCountPanel = new JPanel();
		fieldCountPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 10, 0));
		// Accepts counts from 0 to 9999; updateFieldCount reacts to each change in its text.
		fieldCountField = new NumberSpinner(0L, 9999L, 4);
		fieldCountField.addTextDocumentListener((DocumentListener) this);
		fieldCountPanel.add(new JLabel("Specify the number of fields: ",
			SwingConstants.LEFT));
		fieldCountPanel.add(fieldCountField);
		
		JButton bt = new JButton("Load field lengths from file");
		bt.addActionListener(this);
		bt.setActionCommand("LoadTableLengths");
		fieldCountPanel.add(bt);
		
		main.add(firstRowCheckBox);
		main.add(fieldCountPanel);
		
		return main;
	}
	
	protected Component createFieldLengthPane() {
		fieldLengthTable = new GridTable(fieldLengthModel, true);
		JScrollPane pane = new JScrollPane(fieldLengthTable);
		pane.setPreferredSize(new Dimension(400, 35));
		return pane;
	}
	
	protected Component createCenterPanel() {
		JPanel main = new JPanel();
		main.setLayout(new GridLayout(3, 1, 0, 5));
		
		main.add(createFieldLengthPane());
		// The preview pane is created before the mapping pane because it runs refreshPreview,
		// which sets the previewModel that createMappingPane reads.
		main.add(createPreviewPane());
		main.add(createMappingPane());
		
		return main;
	}
	
	protected Component createPreviewPane() {
		previewTable = new JTable(previewModel);
		previewTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		previewTable.setFont(Main.getMonospacedFont());
		JScrollPane pane = new JScrollPane(previewTable);
		pane.setPreferredSize(new Dimension(400, 45));
		
		//fill the preview table from the current specification
		refreshPreview();
		
		return pane;
	}
	
	protected Component createMappingPane() {
		// When the preview model could not be built, the table gets the current mappingModel
		// instead of one derived from preview rows.
		if(previewModel != null) {
			mappingModel = new RawDataTableModel(previewModel.getRawRows());
			mappingTable = new JTable(mappingModel);
		} else
			mappingTable = new JTable(mappingModel);
		
		mappingTable.setFont(Main.getMonospacedFont());
		mappingTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		mappingTable.getTableHeader().setDefaultRenderer(headerRenderer);
		
		JScrollPane pane = new JScrollPane(mappingTable);
		pane.setPreferredSize(new Dimension(400, 55));
		
		return pane;
	}
	
	protected Component createButtonPanel() {
		ActionBarPanel main = new ActionBarPanel(this);

		return main;
	}
	
	/**
	 * Rebuilds the preview model from the specification and resizes its columns.
	 */
	public void refreshPreview() {
		// A failure is only printed; if the ImportPreviewModel constructor throws, the previous
		// model stays in place.
		try {
			previewModel = new ImportPreviewModel(wizard, specification);
			previewTable.setModel(previewModel);
			previewModel.fireTableDataChanged();
			autoSizePreviewColumns();
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Refreshes the contents of the bottom table with data read from the preview
	 * table.
	 */
	public void refreshMappings() {
		if(previewModel != null) {
			mappingModel = new RawDataTableModel(previewModel.getRawRows());
			mappingTable.setModel(mappingModel);
			mappingModel.fireTableDataChanged();
			autoSizeMappingColumns();
			// The header renderer is reassigned after the new model is installed.
			mappingTable.getTableHeader().setDefaultRenderer(headerRenderer);
		}
	}
	
	public void reloadFieldLengths() {
		fieldLengthModel = new FixedWidthFieldTableModel(specification);
		// Registering this panel means each edit to a field length reaches tableChanged and
		// rebuilds the preview.
		fieldLengthModel.addTableModelListener(this);
		fieldLengthTable.setModel(fieldLengthModel);
		// The colored renderer is applied to column 1 only when the model has more than one
		// column.
		if(fieldLengthTable.getColumnModel().getColumnCount() > 1) {
			fieldLengthTable.getColumnModel().getColumn(1).setCellRenderer(
				new ColoredCellRenderer());
		}
		fieldLengthModel.fireTableDataChanged();
	}
	
	/**
	 * @see java.awt.Component#getInsets()
	 */
	public Insets getInsets() {
		// Gives the panel a 10 pixel margin on every side.
		return (new Insets(10, 10, 10, 10));
	}
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@SneakyThrows
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		String s = e.getActionCommand();

		// The checkbox is matched by its source; the other buttons are matched by action command.
		if(source.equals(firstRowCheckBox))
			onFirstRowToggled();
		else if(s.equals("NXTB"))
			goNext();
		else if(s.equals("PRVB"))
			goPrevious();
		else if(s.equals("ADVB"))
			wizard.showMappingDialog();
		else if(s.equals("EXTB"))
			wizard.exitWizard();
		else if(s.equals("EXEB"))
			executeImport();
		
		// Checked separately from the chain above, so it runs regardless of which branch matched.
		if(e.getActionCommand().equals("LoadTableLengths")) 			
			loadFieldLengthsFromFile();
	}
	
	private void loadFieldLengthsFromFile() {
		// The options panel writes its target into the spec first, so the system name read on the
		// next line is current.
		navigator.applyTargetToSpec();
		
		try {
			// Column metadata is loaded over the JDBC connection of that system; the count field,
			// the length table and the preview are then refreshed in that order from the updated
			// spec. Any failure is printed and shown in an exception dialog.
			ImportSpecUtils.loadColumnMetadata(specification, wizard.main.connectionManager.getJdbcConnection(wizard.main.findSystem(specification.getSurveyorSystemName())));
			fieldCountField.setValue(specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getSize());
			this.reloadFieldLengths();
			this.refreshPreview();
		} catch (Exception e) {
			e.printStackTrace();
			MessageDialogs.showException(this, e);
		}
		
	}
	
	/**
	 * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
	 */
	public void tableChanged(TableModelEvent e) {
		refreshPreview();
	}
	
	protected void onFirstRowToggled() {
		// The spec is updated first, then the wizard is notified with FIRST_ROW_CHANGE so it can
		// react to the new value.
		specification.setFirstRowFieldNames(firstRowCheckBox.isSelected());
		wizard.applyWizardState(SpecChangeEvent.FIRST_ROW_CHANGE);
	}
	
	protected void goNext() {
		navigator.goNext();
	}
	
	protected void executeImport() {
		// The options panel finishes first, then the wizard is told EXECUTE, and only then does
		// the import start.
		navigator.onFinish();
		wizard.applyWizardState(SpecChangeEvent.EXECUTE);
		wizard.startImport();
	}
	
	/**
	 * Shows step 1 panel
	 */
	protected void goPrevious() {
		wizard.showStep("1");
	}
	
	/**
	 * Updates the panel to reflect the specification contents
	 */
	public void refreshFromSpecification() {
		// Both listeners are detached while the controls are filled from the spec, so these
		// updates are not handled as user edits, and are reattached at the end.
		fieldCountField.removeTextDocumentListener((DocumentListener) this);
		firstRowCheckBox.removeActionListener(this);

		firstRowCheckBox.setSelected(specification.isFirstRowFieldNames());
		fieldCountField.setValue(specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getSize());
		reloadFieldLengths();
		refreshPreview();
		
		firstRowCheckBox.addActionListener(this);
		fieldCountField.addTextDocumentListener((DocumentListener) this);
	}

	/**
	 * Sets the current import specification for this panel
	 * @param s the ImportSpecification containing the preferences for the current
	 * import
	 */	
	public void setSpecification(ImportSpecification s) {
		specification = s;
	}
	
	/**
	 * Resizes columns in the preview panel, taking all values and the column
	 * name into account
	 */
	protected void autoSizePreviewColumns() {
		// Estimates each column width as the width of "W" times the character count of the longest
		// of the header and all cell values, then adds 25 pixels. For example, with "W" at 8
		// pixels and a longest value of 10 characters, the preferred width is 8 × 10 + 25 = 105.
		// Null cells are skipped.
		FontMetrics fm = getFontMetrics(previewTable.getFont());
		int []widths = new int[previewTable.getColumnCount()];
		int charWidth = fm.stringWidth("W");

		for(int i = 0; i < widths.length; i ++) {
			widths[i] = charWidth * previewTable.getColumnName(i).length();
		}
		
		int j = 0, currentLength = 0;
		Object currentValue = null;
		for(int i = 0; i < previewTable.getRowCount(); i ++) {
			for(j = 0; j < widths.length; j ++) {
				currentValue = previewTable.getValueAt(i, j);
				if(currentValue != null) {
					currentLength = charWidth * currentValue.toString().length();
					if(currentLength > widths[j])
						widths[j] = currentLength;
				}
			}
		}
		
		//update the table with these widths
		for(j = 0; j < widths.length; j ++) {
			previewTable.getColumnModel().getColumn(j).setPreferredWidth(
				widths[j] + 25);
		}
	}
	
	/**
	 * Resizes columns in the mapping table, taking all values and the column
	 * name into account
	 */
	public void autoSizeMappingColumns() {
		// Uses the same estimate as autoSizePreviewColumns but adds only 5 pixels, so a
		// 10-character value at 8 pixels per character gives 85.
		FontMetrics fm = getFontMetrics(mappingTable.getFont());
		int []widths = new int[mappingTable.getColumnCount()];
		int charWidth = fm.stringWidth("W");

		for(int i = 0; i < widths.length; i ++) {
			widths[i] = charWidth * mappingTable.getColumnName(i).length();
		}
		
		int j = 0, currentLength = 0;
		Object currentValue = null;
		for(int i = 0; i < mappingTable.getRowCount(); i ++) {
			for(j = 0; j < widths.length; j ++) {
				currentValue = mappingTable.getValueAt(i, j);
				if(currentValue != null) {
					currentLength = charWidth * currentValue.toString().length();
					if(currentLength > widths[j])
						widths[j] = currentLength;
				}
			}
		}
		
		//update the table with these widths
		for(j = 0; j < widths.length; j ++) {
			mappingTable.getColumnModel().getColumn(j).setPreferredWidth(
				widths[j] + 5);
		}
		
	}
	
	/**
	 * Handles the ESCAPE key, closing the wizard immediately if it is pressed.
	 * @see BasePanel#handleKey(java.awt.event.KeyEvent, java.awt.Component)
	 */
	public void handleKey(KeyEvent e, Component source) {
		// Only ESCAPE is handled; it disposes the window holding this panel, and other keys are
		// ignored.
		switch(e.getKeyCode()) {
			case KeyEvent.VK_ESCAPE:
				SurveyorUtilities.disposeWindow(this);
				break;
		}
	}

	/**
	 * Updates the number of fixed width fields in the specification.
	 * @see javax.swing.event.DocumentListener#removeUpdate(javax.swing.event.DocumentEvent)
	 */
	public void removeUpdate(DocumentEvent e) {
		// All three document callbacks route to updateFieldCount, so any text change in the count
		// field resizes the mappings.
		updateFieldCount();
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#insertUpdate(javax.swing.event.DocumentEvent)
	 */
	public void insertUpdate(DocumentEvent e) {
		updateFieldCount();
	}
	
	/**
	 * @see javax.swing.event.DocumentListener#changedUpdate(javax.swing.event.DocumentEvent)
	 */
	public void changedUpdate(DocumentEvent e) {
		updateFieldCount();
	}
	
	/**
	 * Runs on every document change, so each intermediate number typed into the count field
	 * resizes the mapping lists.
	 */
	private void updateFieldCount() {
		try {
			// setFieldCount adds or removes mappings until each list matches the typed count. A
			// NumberFormatException leaves the specification unchanged and sends no notification.
			setFieldCount((int) fieldCountField.getValue());
			wizard.applyWizardState(SpecChangeEvent.FW_COL_COUNT_CHANGE);
		} catch(NumberFormatException e) { }
	}
	
	/**
	 * Updates the field count for the current import specification.
	 * @param i number of fields
	 */
	private void setFieldCount(int i) {
		// update the spec's length mappings
		while(specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getSize() < i)
			specification.getFixedWidthImportDetails().getFixedWidthFieldMappings()
				.addMap(new FixedWidthFieldMap("", 0));
		// New length maps start with an empty name and length 0; new field maps start with empty
		// names and a false flag.
		while(specification.getFixedWidthImportDetails().getFixedWidthFieldMappings().getSize() > i)
			specification.getFixedWidthImportDetails().getFixedWidthFieldMappings()
				.removeLastFieldMap();
			
		//update the field db mappings
		while(specification.getFieldMappings().getSize() < i)
			specification.getFieldMappings().addMap(new FieldMap("", "", Boolean.valueOf(false)));
		while(specification.getFieldMappings().getSize() > i)
			specification.getFieldMappings().removeLastFieldMap();
	}
}
