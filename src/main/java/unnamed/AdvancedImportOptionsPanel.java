/*
 * Builds a dialog panel that edits an ImportSpecification's advanced options (date format, decimal
 * symbol, warning suppression, null substitution, negative-number checking) plus its JDBC data
 * source. The constructor builds a General tab of paired label and control columns and a
 * Connection tab, then loads the controls from the specification. applyToSpecification writes the
 * controls back to the specification. The OK and Cancel buttons close the window, with OK applying
 * first. Checking the substitute-null box enables its text field through the item listener.
 */
package unnamed;

import com.evtenia.surveyor.exportImport.importing.specification.ImportSpecification;
import com.evtenia.surveyor.exportImport.specification.ImportExportDateFormat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class AdvancedImportOptionsPanel extends BasePanel implements ActionListener, ItemListener
{
	protected ImportSpecification importSpec = null;
	protected EditableComboBox dateFormatBox = null;
	protected InputTextField decimalSymbolField = null;
	protected JCheckBox suppressWarningsBox = null;
	protected JCheckBox substituteNullBox = null;
	protected InputTextField nullSubstituteField = null;
    protected JCheckBox negativeCheckBox = null;
	protected JButton okButton = null;
	protected JButton cancelButton = null;
    private ConnectionModePanel connectionPanel = null;
	
	// CONSTRUCTORS
    public AdvancedImportOptionsPanel(ImportSpecification importSpec)
    {
        this(importSpec, true);
    }
    
    /**
     * Both tabs must be built before initialize runs, because loading reads dateFormatBox and
     * connectionPanel. When includeButtons is false, okButton and cancelButton stay null and a
     * caller must invoke applyToSpecification itself.
     */
    public AdvancedImportOptionsPanel(ImportSpecification importSpec, boolean includeButtons)
	{
		super();
		setName("Advanced Import Options");
		setLayout(new BorderLayout(10, 10));
		this.importSpec = importSpec;
		JTabbedPane tabbedPane = new JTabbedPane();
		tabbedPane.add("General", createGeneralPanel());
		tabbedPane.add("Connection", createConnectionPanel());
		this.add(tabbedPane, BorderLayout.CENTER);
        if (includeButtons) {
		  okButton = ButtonFactory.createOkButton(this);
		  cancelButton = ButtonFactory.createCancelButton(this);
		  JPanel buttonPanel = ButtonFactory.createButtonPanel(okButton,cancelButton);
		  this.add(buttonPanel, BorderLayout.SOUTH);
        }
		initialize();
	}
	
	//	METHODS
	protected JPanel createGeneralPanel()
	{
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createLabelsPanel(), BorderLayout.WEST);
		panel.add(createOptionsPanel(), BorderLayout.CENTER);
		return panel;
	}
	
	/**
	 * Labels and controls sit in two one-column grids with equal row gaps, so each label lines up
	 * with the control added at the same index in createOptionsPanel; adding a row to one needs a
	 * matching row in the other.
	 */
	protected Component createLabelsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 1, 0, 5));
		panel.add(new JLabel("Date Format"));
		panel.add(new JLabel("Decimal Symbol"));
		panel.add(new JLabel("Suppress Warnings?"));
		panel.add(new JLabel("Substitue Null for string?"));
		panel.add(new JLabel("String to substitute Null for"));
        panel.add(new JLabel("Check negative number pattern?"));
		return panel;
	}
	
	protected Component createOptionsPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new GridLayout(0, 1, 0, 5));
		dateFormatBox = new EditableComboBox(ImportExportDateFormat.getImportExportDateFormatArray(false, true));	
		decimalSymbolField = new InputTextField(2);
		// The decimal symbol is limited to a single character.
		decimalSymbolField.setMaxLength(1);
		suppressWarningsBox = new JCheckBox();
		suppressWarningsBox.setMargin(new Insets(0,0,0,0));
		substituteNullBox = new JCheckBox();
		substituteNullBox.setMargin(new Insets(0,0,0,0));
		substituteNullBox.addItemListener(this);
		nullSubstituteField = new InputTextField();
		// Starts disabled and is enabled only by itemStateChanged while substituteNullBox is
		// checked.
		nullSubstituteField.setEnabled(false);
        negativeCheckBox = new JCheckBox();
        negativeCheckBox.setMargin(new Insets(0,0,0,0));
        panel.add(dateFormatBox);
		panel.add(decimalSymbolField);
		panel.add(suppressWarningsBox);
		panel.add(substituteNullBox);
		panel.add(nullSubstituteField);
        panel.add(negativeCheckBox);
		return panel;
	}
	
	protected void initialize()
	{
		dateFormatBox.setSelectedItem(importSpec.getAdvancedImportOptions().getDateFormat());
		decimalSymbolField.setText(importSpec.getAdvancedImportOptions().getDecimalSymbol());
        // Fills every control, including the data-source choice, from the current specification.
        loadFromSpecification();
	}
	
	// HANDLE ACTION EVENTS
	public void actionPerformed(ActionEvent e) 
	{
		Object object = e.getSource();
		// Any event source other than Cancel still reaches the dispose call below, but only OK
		// writes the controls into the specification first.
		if (!object.equals(cancelButton)) {
		  if (object.equals(okButton)) {
			  applyToSpecification();
		  }
		}
		SurveyorUtilities.disposeWindow(this);
	}
	
	/**
	 * Because setSelected fires an item event when the state changes, loading a specification with
	 * substitution on also enables the text field.
	 */
	public void itemStateChanged(ItemEvent e) 
	{
		if(e.getSource()==substituteNullBox)
		{
			if(e.getStateChange()==ItemEvent.SELECTED)
			    nullSubstituteField.setEnabled(true);
			else if(e.getStateChange()==ItemEvent.DESELECTED)
				nullSubstituteField.setEnabled(false);
		}
	}
	
	/**
	 * Takes the new specification's date format, decimal symbol and data source, but resets the
	 * checkboxes and null substitute to unchecked and empty rather than reading them from the
	 * specification.
	 */
	protected void refreshFromSpecification(ImportSpecification importSpec)
	{
      setImportSpecification(importSpec);
      dateFormatBox.setSelectedItem(importSpec.getAdvancedImportOptions().getDateFormat().toString());
      decimalSymbolField.setText(importSpec.getAdvancedImportOptions().getDecimalSymbol());
	  suppressWarningsBox.setSelected(false);
      nullSubstituteField.setText("");
      substituteNullBox.setSelected(false);
      negativeCheckBox.setSelected(false);
      updateDataSource();
	}
	
	/**
	 * Gives the panel a fixed 10-pixel margin on every side.
	 */
	public Insets getInsets()
	{
		return (new Insets(10, 10, 10, 10));
	}
	
    public void applyToSpecification() 
    {
		// The combo box holds the format's string form, so the selected item is converted back
		// into an ImportExportDateFormat.
		importSpec.getAdvancedImportOptions().setDateFormat(
		  ImportExportDateFormat.getImportExportDateFormatFromString(
				dateFormatBox.getSelectedItem().toString()));
		importSpec.getAdvancedImportOptions().setDecimalSymbol(decimalSymbolField.getText());
		importSpec.getAdvancedImportOptions().setSuppressWarnings(suppressWarningsBox.isSelected());	
		importSpec.getAdvancedImportOptions().setSubstitueNull(substituteNullBox.isSelected());
		// With substitution off, the specification keeps whatever null substitute it already had.
		if (substituteNullBox.isSelected()) {
			importSpec.getAdvancedImportOptions().setNullSubstitute(nullSubstituteField.getText());
        }
        importSpec.getAdvancedImportOptions().setCheckNegativeNumPattern(negativeCheckBox.isSelected());
        // Default connection is stored as a null data source; if neither mode is selected the data
        // source is left unchanged.
        if (connectionPanel.isDefaultSelected()) {
            importSpec.setImportJDBCDataSource(null);
        } else if (connectionPanel.isCustomSelected()) {
            importSpec.setImportJDBCDataSource(connectionPanel.getDetailsPanel().getDataSource());
        }
    }
    
    public void loadFromSpecification() 
    {
        dateFormatBox.setSelectedItem(importSpec.getAdvancedImportOptions().getDateFormat().toString());
        decimalSymbolField.setText(importSpec.getAdvancedImportOptions().getDecimalSymbol());
        suppressWarningsBox.setSelected(importSpec.getAdvancedImportOptions().isSuppressWarnings());
        substituteNullBox.setSelected(importSpec.getAdvancedImportOptions().isSubstitueNull());
        nullSubstituteField.setText(importSpec.getAdvancedImportOptions().getNullSubstitute());
        negativeCheckBox.setSelected(importSpec.getAdvancedImportOptions().isCheckNegativeNumPattern());
        updateDataSource();
    }

    /**
     * Replaces only the reference; the controls change only when loadFromSpecification or
     * refreshFromSpecification runs.
     */
    public void setImportSpecification(ImportSpecification spec) 
    {
      this.importSpec = spec;
    }
    
    private Component createConnectionPanel()
    {
        // Kept in a field because applyToSpecification and updateDataSource read and drive it.
        connectionPanel = new ConnectionModePanel(null);
        return connectionPanel;
    }
    
    private void updateDataSource()
    {
        // A null data source maps to the default connection mode; otherwise the source is pushed
        // into the details panel before custom mode is selected.
        if (importSpec.getImportJDBCDataSource() == null) {
            connectionPanel.selectDefault();
        } else {
            connectionPanel.getDetailsPanel().setDataSource(importSpec.getImportJDBCDataSource());
            connectionPanel.selectCustom();
        }
    }
}
