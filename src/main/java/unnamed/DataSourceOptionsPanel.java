/*
 * Edits an AS400JDBCDataSource's binary translation, decimal separator, date, time, naming and
 * library list options. The constructor first asks the driver for its property descriptions and
 * wraps them in propertyLookup. It then builds the controls, which take their defaults and choices
 * from that lookup, here and in the date and time sub-panels, and finally loads any supplied data
 * source. setDataSource copies data source values into the controls, and getDataSource copies
 * control values back into the held data source. Naming and library controls exist only when
 * namingVisible is true, so each use of them is guarded by showNamingOptions.
 */
package unnamed;

import com.ibm.as400.access.AS400JDBCDataSource;
import com.ibm.as400.access.AS400JDBCDriver;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class DataSourceOptionsPanel extends JPanel {
	/**
	 * Null until setDataSource or getDataSource assigns one; a null argument to the constructors
	 * leaves it unset.
	 */
	private AS400JDBCDataSource dataSource = null;
		
	private JCheckBox translateBinaryBox = null;
	private LibraryComboBox decimalSeparatorBox = null;
	private DataSourceDateFormatPanel dateFormatPanel = null;
	private DataSourceTimeFormatPanel timeFormatPanel = null;
	private JRadioButton sqlNamingButton = null;
	private JRadioButton systemNamingButton = null;
	private InputTextField libraryField = null;
		
	/**
	 * Fixed at construction; it decides whether the naming and library controls are built at all.
	 */
	private boolean showNamingOptions;	

	private JPanel namingPanel = null;
	private JPanel libraryPanel = null;
	private JPanel innerPanel;
	
	/**
	 * Package-visible so the date sub-panel can read it through its owner reference while building
	 * its boxes.
	 */
	AS400DataSources propertyLookup = null;

	private JLabel decimalSeparatorLabel;
	private JLabel libraryLabel;
	
	public DataSourceOptionsPanel() {
		this(null, true);
	}

	/**
	 * @param dataSource - optional paramater containing a data source.
	 */
	public DataSourceOptionsPanel(AS400JDBCDataSource dataSource) {
		this(dataSource, true);
	}

	/**
	 * @param dataSource - optional parameter containing a data source.
	 * @param namingVisible - flag indicating whether the panel will contain
	 * naming and library list options.
	 */
	public DataSourceOptionsPanel(AS400JDBCDataSource dataSource, boolean namingVisible) {
		// Must be set before createOptionsPanel runs, because that method reads it to decide which
		// controls to create.
		showNamingOptions = namingVisible;
		
		try {
			// getPropertyInfo with the base "jdbc:as400:" URL and no Properties returns the
			// driver's DriverPropertyInfo entries, each with a name, default value and choices.
			AS400JDBCDriver driver = new AS400JDBCDriver();
			propertyLookup =
				new AS400DataSources(
					driver.getPropertyInfo("jdbc:as400:", null));
		} catch (SQLException sql) {
			sql.printStackTrace();
		}

		this.setLayout(new BorderLayout());		
		// Built only after propertyLookup is assigned, since createTranslateBox,
		// createDecimalSeparatorBox and the date sub-panel all read it.
		add(createOptionsPanel(), BorderLayout.CENTER);
		
		if (dataSource != null)
		   setDataSource(dataSource);
	}

	/**
	 * Retrieves the data source currently configured with the options
	 * in this panel.
	 * @return a configured AS400JDBCDataSource object.
	 */
	public AS400JDBCDataSource getDataSource() {
		// Creates a default source on first use, then always overwrites it from the controls, so
		// an object passed to setDataSource comes back with its properties replaced.
		if (dataSource == null)
			dataSource = AS400DataSources.createDefaultDataSource();
		saveToDataSource();
		return dataSource;
	}

	/**
	 * Assigns and loads a data source to the panel.
	 * @param source - the AS400JDBCDataSource object to add to the panel.
	 */
	public void setDataSource(AS400JDBCDataSource source) {
		if (source == null)
			dataSource = AS400DataSources.createDefaultDataSource();
		else
			dataSource = source;
		loadFromDataSource();
	}	

	/**
	 * Responsible for transferring properties from the data source to the data source editor.
	 */
	private void loadFromDataSource() {
		translateBinaryBox.setSelected(dataSource.isTranslateBinary());
		
		this.decimalSeparatorBox.setValue(dataSource.getDecimalSeparator());		
		// The format is loaded before the separator because setDateSeparator ignores its value
		// unless the chosen format takes a separator.
		dateFormatPanel.setDateFormat(dataSource.getDateFormat());
		dateFormatPanel.setDateSeparator(dataSource.getDateSeparator());
		timeFormatPanel.setTimeFormat(dataSource.getTimeFormat());
		timeFormatPanel.setTimeSeparator(dataSource.getTimeSeparator());
		
		if (showNamingOptions) {
			// Any naming value other than "system" selects SQL naming.
			if ("system".equals(dataSource.getNaming()))
				systemNamingButton.setSelected(true);
			else
				sqlNamingButton.setSelected(true); // default to sql
			String list = dataSource.getLibraries();
			// A blank library list leaves the field's existing text in place rather than clearing
			// it.
			if (list.trim().length() > 0)
				libraryField.setText(list);
		}

	}

	/**
	 * Responsible for transferring properties from the data source editor to the data source.
	 */
	private void saveToDataSource() {
		dataSource.setTranslateBinary(translateBinaryBox.isSelected());
		
		this.dataSource.setDecimalSeparator(
			decimalSeparatorBox.getValue().toString());
		this.dataSource.setDateFormat(dateFormatPanel.getDateFormat());
		this.dataSource.setDateSeparator(dateFormatPanel.getDateSeparator());
		this.dataSource.setTimeFormat(timeFormatPanel.getTimeFormat());
		this.dataSource.setTimeSeparator(timeFormatPanel.getTimeSeparator());
		
		if (showNamingOptions) {
			if (sqlNamingButton.isSelected())
				this.dataSource.setNaming("sql");
			else if (systemNamingButton.isSelected())		
				this.dataSource.setNaming("system");
			String list = this.libraryField.getText().trim();
			// A blank field leaves the data source's library list unchanged, so clearing the field
			// does not clear the libraries.
			if (list.length() > 0)
				this.dataSource.setLibraries(list);
		}
	}

	/**
	 * Assembles a panel that contains the controls for editing data source properties
	 * @return a JPanel containing the controls for editing the options of the data source
	 */
	private JPanel createOptionsPanel() {
		 // The one-column grid stacks the controls in the order they are added, and the
		 // left-aligned FlowLayout wrapper keeps that grid at its preferred size instead of
		 // stretching it across the center region.
		 JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT));
		
		innerPanel = new JPanel(new GridLayout(0, 1));	
		
		if (showNamingOptions) {
		   namingPanel = createNamingPanel();		   
		   innerPanel.add(namingPanel);
		   	libraryPanel = createLibraryPanel();
			innerPanel.add(libraryPanel);
		}

		translateBinaryBox = createTranslateBox();
		innerPanel.add(translateBinaryBox);
		
		JPanel temp = new JPanel(new FlowLayout(FlowLayout.LEFT));		
		decimalSeparatorLabel = new JLabel("Decimal Separator:");
		temp.add(decimalSeparatorLabel);
		decimalSeparatorBox = createDecimalSeparatorBox();	
		temp.add(decimalSeparatorBox);	 	
		innerPanel.add(temp);
		
		// Passes this panel so the sub-panel can read propertyLookup while it builds.
		dateFormatPanel = new DataSourceDateFormatPanel(this);
		innerPanel.add(dateFormatPanel);
		
		timeFormatPanel = new DataSourceTimeFormatPanel(this);
		innerPanel.add(timeFormatPanel);
		
		panel.add(innerPanel);
		
		return panel;
	}	

	private JCheckBox createTranslateBox() {
		// Boolean.valueOf gives true only for the text "true", ignoring case; any other default
		// value leaves the box unchecked.
		Boolean bool = Boolean.valueOf(propertyLookup.getProperty("translate binary").value);
		return new JCheckBox("Translate CCSID 65535", bool.booleanValue());
	}		
	
	
	private LibraryComboBox createDecimalSeparatorBox() {
		OptionList list = null;
		LabeledValue listItem = null;
		final String propertyName = "decimal separator";

		DriverPropertyInfo propertyInfo =
			propertyLookup.getProperty(propertyName);

		list = OptionList.fromDriverInfo(propertyInfo, true);
		String choices[] = propertyInfo.choices;
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			if (",".equals(choice)) {
				listItem =
					new LabeledValue(
						"Comma",
						choice);
			} else if ("." .equals(choice)) {
				listItem =
					new LabeledValue(
						"Period",
						choice);
			} else {
				listItem = new LabeledValue(choice, choice);
			}
			list.addItem(listItem);
		}

		return new LibraryComboBox(list);
	}	
	
	private JPanel createNamingPanel() {
	   // The ButtonGroup keeps at most one naming button selected, and SQL is selected until a
	   // data source is loaded.
	   JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));	    
	   sqlNamingButton = new JRadioButton("SQL Naming");
	   systemNamingButton = new JRadioButton("System Naming");
	   ButtonGroup group = new ButtonGroup();	   
	   group.add(sqlNamingButton);
	   group.add(systemNamingButton);
	   sqlNamingButton.setSelected(true);
	   panel.add(sqlNamingButton);
	   panel.add(systemNamingButton);				
	   return panel;
	}

	private JPanel createLibraryPanel() {	   
	   JPanel panel =  new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
	   libraryField = new InputTextField();
	   libraryField.setHorizontalAlignment(InputTextField.LEFT);
	   libraryField.setCaseMode(1);
	   libraryField.setMaxLength(255);
	   libraryField.setColumns(20);
	   libraryLabel = new JLabel("Library List  ");
	   panel.add(libraryLabel);
	   panel.add(libraryField);	
	   
	   return panel;
	}
	
	public void setOptionsEnabled(boolean bool) {
		translateBinaryBox.setEnabled(bool);
		decimalSeparatorBox.setEnabled(bool);
		if (showNamingOptions) {
			sqlNamingButton.setEnabled(bool);
			systemNamingButton.setEnabled(bool);
			libraryField.setEnabled(bool);
		}
		decimalSeparatorLabel.setEnabled(bool);		
		if (showNamingOptions)
			libraryLabel.setEnabled(bool);
		// The date sub-panel keeps its separator box disabled for formats that take no separator,
		// even when bool is true.
		dateFormatPanel.setFieldsEnabled(bool);
		timeFormatPanel.setControlsEnabled(bool);		
	}	
}
