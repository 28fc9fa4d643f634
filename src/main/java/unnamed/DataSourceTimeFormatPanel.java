/*
 * Swing panel with a time-format combo box and a time-separator combo box, each filled from the
 * owner's driver property info for "time format" and "time separator". Known codes get readable
 * labels, and any other code is shown as itself. Choosing "hms" in the format box enables the
 * separator box, and any other format disables it. The separator reads as empty and ignores writes
 * unless "hms" is selected, so callers must set the format before the separator.
 */
package unnamed;

import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.DriverPropertyInfo;

import javax.swing.JLabel;
import javax.swing.JPanel;

class DataSourceTimeFormatPanel extends JPanel implements ItemListener {
    LibraryComboBox timeFormatBox = null;
    LibraryComboBox timeSeparatorBox = null;
    private JLabel timeFormatLabel;
    private JLabel timeSeparatorLabel;
    final DataSourceOptionsPanel owner;


    DataSourceTimeFormatPanel(DataSourceOptionsPanel dataSourcePanel) {
	super();
	// Assigned before the combo boxes are built, because both builder methods read
	// owner.propertyLookup.
	owner = dataSourcePanel;

	setLayout(new FlowLayout(FlowLayout.LEFT));

	timeFormatLabel = new JLabel("Time Format: ");
	add(timeFormatLabel);

	timeFormatBox = createTimeFormatChoice();
	timeFormatBox.addItemListener(this);
	add(timeFormatBox);

	timeSeparatorLabel = new JLabel(" Time Separator: ");
	add(timeSeparatorLabel);

	timeSeparatorBox = createTimeSeparatorChoice();
	// Starts disabled; only itemStateChanged or setControlsEnabled turn it on, and only while
	// "hms" is the chosen format.
	timeSeparatorBox.setEnabled(false);
	add(timeSeparatorBox);

    }

    /**
     * Each driver choice keeps its raw code as the value and gets a display label, e.g. "iso"
     * becomes "HH.MM.SS (*ISO)" with value "iso". Matching is case-sensitive, so "HMS" or an
     * unknown code "xyz" is shown under its own text.
     */
    private LibraryComboBox createTimeFormatChoice() {
	String val = null;
	DriverPropertyInfo pi = owner.propertyLookup.getPropertyInfo("time format");

	OptionList opts = OptionList.fromDriverInfo(pi, true);
	String[] choices = pi.choices;

	for (int i = 0; i < choices.length; i++) {
	    val = choices[i];

	    if ("hms".equals(val))
	    {
		opts.addItem(new LabeledValue("HHMMSS (*HMS)", val));
	    }
	    else
	    if ("usa".equals(val))
	    {
		opts.addItem(new LabeledValue("HH:MM AM/PM (*USA)", val));
	    }
	    else
	    if ("iso".equals(val))
	    {
		opts.addItem(new LabeledValue("HH.MM.SS (*ISO)", val));
	    }
	    else
	    if ("eur".equals(val))
	    {
		opts.addItem(new LabeledValue("HH.MM.SS (*EUR)", val));
	    }
	    else
	    if ("jis".equals(val))
	    {
		opts.addItem(new LabeledValue("HH:MM:SS (*JIS)", val));
	    }
	    else
	    {
		opts.addItem(new LabeledValue(val, val));
	    }
	}

	return new LibraryComboBox(opts);
    }

    /**
     * The value stays the raw code, so choosing "Space" makes getTimeSeparator return "b", not a
     * blank character.
     */
    private LibraryComboBox createTimeSeparatorChoice() {
	String val = null;
	DriverPropertyInfo pi = owner.propertyLookup.getPropertyInfo("time separator");

	OptionList opts = OptionList.fromDriverInfo(pi, true);
	String[] choices = pi.choices;

	for (int i = 0; i < choices.length; i++) {
	    val = choices[i];

	    if (":".equals(val))
	    {
		opts.addItem(new LabeledValue("Colon", val));
	    }
	    else
	    if (".".equals(val))
	    {
		opts.addItem(new LabeledValue("Period", val));
	    }
	    else
	    if (",".equals(val))
	    {
		opts.addItem(new LabeledValue("Comma", val));
	    }
	    else
	    if ("b".equals(val))
	    {
		opts.addItem(new LabeledValue("Space", val));
	    }
	    else
	    {
		opts.addItem(new LabeledValue(val, val));
	    }
	}

	return new LibraryComboBox(opts);
    }

    // The separator only applies to the HHMMSS (*HMS) format
    @Override
    public void itemStateChanged(ItemEvent e) {
	// Swing also fires DESELECTED for the item being left; only the SELECTED event is acted on.
	if (e.getSource() == timeFormatBox && e.getStateChange() == ItemEvent.SELECTED) {
	    if ((timeFormatBox.getValue()).toString().equals("hms")) {
		// Copies the format box's enabled state, so a panel disabled by setControlsEnabled keeps
		// the separator disabled even when "hms" is picked.
		timeSeparatorBox.setEnabled(timeFormatBox.isEnabled());
	    } else
		timeSeparatorBox.setEnabled(false);
	}
    }

    public String getTimeFormat() {
	return (timeFormatBox.getValue()).toString();
    }

    public void setTimeFormat(String tFormat) {
	timeFormatBox.setValue(tFormat);
    }

    public String getTimeSeparator() {
	// Any format other than "hms" yields "", e.g. "iso" gives an empty separator whatever the
	// separator box shows.
	String separator = "";

	if ("hms".equals(getTimeFormat())) {
	    separator = (timeSeparatorBox.getValue()).toString();
	}

	return separator;
    }

    public void setTimeSeparator(String timeSep) {
	// The value is dropped unless the "hms" format is selected. A separator only takes effect if the
	// "hms" format has already been selected.
	if ("hms".equals(getTimeFormat())) {
	    timeSeparatorBox.setValue(timeSep);
	}
    }

    public void setControlsEnabled(boolean flag)
    {
	timeFormatBox.setEnabled(flag);
	timeFormatLabel.setEnabled(flag);
	timeSeparatorLabel.setEnabled(flag);
	// Same rule as itemStateChanged: the separator is usable only when the panel is enabled and
	// the format is "hms".
	timeSeparatorBox.setEnabled(flag && "hms".equals(getTimeFormat()));
    }
}
