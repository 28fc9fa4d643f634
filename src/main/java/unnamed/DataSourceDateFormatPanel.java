/*
 * Builds the date part of the data source options: one combo box of date formats and one of date
 * separators. Each box is filled from the driver property of the same name, with readable labels
 * over the raw codes. The separator box may be enabled only while the chosen format is julian,
 * mdy, dmy or ymd. The selection listener, setFieldsEnabled and setDateSeparator all apply that
 * rule through takesSeparator.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.DriverPropertyInfo;

import javax.swing.JLabel;
import javax.swing.JPanel;

	class DataSourceDateFormatPanel extends JPanel implements ItemListener {
	LibraryComboBox dateFormatBox = null;
	LibraryComboBox dateSeparatorBox = null;
	private JLabel dateFormatLabel;
	private JLabel dateSeparatorLabel;
	/**
	 * Supplies propertyLookup, which both box builders read during construction, so the owner must
	 * have loaded it before creating this panel.
	 */
	final DataSourceOptionsPanel owner;

	DataSourceDateFormatPanel(DataSourceOptionsPanel daddy) {
		super();
		owner = daddy;
		setLayout(new FlowLayout(FlowLayout.LEFT));		
		dateFormatLabel = new JLabel("Date Format: ");
		add(dateFormatLabel);		
		dateFormatBox = createDateFormatBox();
		dateFormatBox.addItemListener(this);
		add(dateFormatBox);		
		dateSeparatorLabel = new JLabel(" Date Separator: ");
		add(dateSeparatorLabel);
		dateSeparatorBox = createDateSeparatorBox();
		// Starts disabled whatever the initial format is; only a later format selection or
		// setFieldsEnabled call re-evaluates it.
		dateSeparatorBox.setEnabled(false);
		add(dateSeparatorBox);
	}

	/**
	 * Maps each driver choice code to a label showing its pattern, for example "mdy" to "MMDDYY
	 * (*MDY)", and keeps the code as the item's value.
	 */
	private LibraryComboBox createDateFormatBox() {
		OptionList list = null;
		final String propertyName = "date format";
		LabeledValue item = null;

		DriverPropertyInfo propertyInfo = owner.propertyLookup.getProperty(propertyName);
		list = OptionList.fromDriverInfo(propertyInfo, true);
		String[] choices = propertyInfo.choices;
		// ISO is always listed first; it is skipped among the driver's choices
		list.addItem(new LabeledValue("YYYY-MM-DD (*ISO)", "iso"));

		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			if (!"iso".equals(choice)) {
				if ("julian".equals(choice)) {
					item = new LabeledValue("YYDDD (*JUL)", choice);
				} else if ("mdy".equals(choice)) {
					item = new LabeledValue("MMDDYY (*MDY)", choice);
				} else if ("dmy".equals(choice)) {
					item = new LabeledValue("DDMMYY (*DMY)", choice);
				} else if ("ymd".equals(choice)) {
					item = new LabeledValue("YYMMDD (*YMD)", choice);
				} else if ("usa".equals(choice)) {
					item = new LabeledValue("MM/DD/YYYY (*USA)", choice);
				} else if ("eur".equals(choice)) {
					item = new LabeledValue("DD.MM.YYYY (*EUR)", choice);
				} else if ("jis".equals(choice)) {
					item = new LabeledValue("YYYY-MM-DD (*JIS)", choice);
				} else {
					// A code with no known pattern is shown as its own label, so new driver
					// choices still appear.
					item = new LabeledValue(choice, choice);
				}
				list.addItem(item);
			}
		}

		return new LibraryComboBox(list);
	}

	/**
	 * Labels separator codes by name, for example "/" as Slash; the code "b" is labelled Space,
	 * and any other code is shown as itself.
	 */
	private LibraryComboBox createDateSeparatorBox() {
		OptionList list = null;
		LabeledValue item = null;
		final String propertyName = "date separator";
		
		DriverPropertyInfo propertyInfo = owner.propertyLookup.getProperty(propertyName);
		list = OptionList.fromDriverInfo(propertyInfo, true);
		String choices[] = propertyInfo.choices;
		for (int i = 0; i < choices.length; i++) {
			String choice = choices[i];
			if ("/".equals(choice)) {
				item = new LabeledValue("Slash", choice);
			} else if ("-".equals(choice)) {
				item = new LabeledValue("Dash", choice);
			} else if (".".equals(choice)) {
				item = new LabeledValue("Period", choice);
			} else if (",".equals(choice)) {
				item = new LabeledValue("Comma", choice);
			} else if ("b".equals(choice)) {
				item = new LabeledValue("Space", choice);
			} else {
				item = new LabeledValue(choice, choice);
			}
			list.addItem(item);
		}

		return new LibraryComboBox(list);
	}
	
	/**
	 * Only SELECTED events from the format box count; the matching DESELECTED event for the old
	 * item is ignored. For example, choosing "usa" disables the separator box, while choosing
	 * "mdy" enables it only if the format box is itself enabled, so a panel turned off by
	 * setFieldsEnabled(false) stays off.
	 */
	public void itemStateChanged(ItemEvent event) {
		if (event.getSource() == dateFormatBox) {		
		   if (event.getStateChange() == ItemEvent.SELECTED) {
				if (!takesSeparator())
					dateSeparatorBox.setEnabled(false);
				//disable date separator depending on which format is chosen
				else
					dateSeparatorBox.setEnabled(dateFormatBox.isEnabled());
				}
			}
	}
		
	public void setDateFormat(String format) {
			dateFormatBox.setValue(format);
	}
		
	public void setDateSeparator(String separator) {
			// The value is dropped unless the format takes a separator, so set the date format first.
			if (takesSeparator())
				dateSeparatorBox.setValue(separator);
	}
		
	public String getDateFormat() {
			return dateFormatBox.getValue().toString();
	}

	public String getDateSeparator() {
			// Returns the box value even while it is disabled, so a format such as "iso" still
			// yields whatever separator was last held.
			return dateSeparatorBox.getValue().toString();
	}
		
	/**
	 * The separator box is enabled only when bool is true and the current format takes a
	 * separator; setFieldsEnabled(true) with "usa" selected leaves it disabled.
	 */
	public void setFieldsEnabled(boolean bool) {
			dateFormatBox.setEnabled(bool);
			dateFormatLabel.setEnabled(bool);
			dateSeparatorLabel.setEnabled(bool);
			dateSeparatorBox.setEnabled(bool && takesSeparator());
	}

	/**
	 * Compares the format box's value with the codes julian, mdy, dmy and ymd; any other value,
	 * such as "iso" or "eur", gives false.
	 */
	private boolean takesSeparator() {
			String value = getDateFormat();
			return value.equals("julian") || value.equals("mdy") || value.equals("dmy") || value.equals("ymd");
	}
}
