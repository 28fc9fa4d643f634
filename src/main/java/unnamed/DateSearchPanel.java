/*
 * Builds a four-row date criterion panel and turns its state into search values. The rows are a
 * combo of the date kinds the mode allows and three grouped radios: all dates, a from/to range, or
 * a count of previous days. Radio changes reach itemStateChanged, which enables only the inputs of
 * the chosen radio. The getters read the widgets and give NO_DATE or 0 for the inputs of the
 * radios not chosen. populateReference copies all four values into a search reference, and
 * setSearchValues does the reverse when stored criteria are shown.
 */
package unnamed;

import com.evtenia.surveyor.search.sql.SQLSearchReference;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.sql.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * Date criterion of a search: which date of the object (created, modified, saved...), and either
 * All, a from/to range, or a count of previous days. The mode limits the dates offered.
 * An unset date is the fixed early date -2208967200000L, as everywhere in the searches.
 */
public class DateSearchPanel extends JPanel implements ItemListener, SearchPanelPart {

    /**
     * Lower bound for a set date: setSearchValues treats a beginning date at or below this value
     * as unset.
     */
    static final long NO_DATE = -2208967200000L;

    JComboBox<String> typeBox;

    DatePicker fromPicker;

    DatePicker toPicker;

    NumberSpinner daysField;

    JRadioButton allRadio;

    JRadioButton rangeRadio;

    JRadioButton daysRadio;

    /**
     * Parallel to typeBox's items: the constructor adds one label per status in this order, so
     * combo index i names statuses[i].
     */
    final DateStatus[] statuses;

    public DateSearchPanel() {
        this(DateFilterMode.ALL);
    }

    public DateSearchPanel(DateFilterMode mode) {
        statuses = statusesOf(mode);
        setLayout(new GridLayout(4, 1, 0, 0));

        JPanel typeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        typeRow.add(new JLabel("Date:"));
        typeBox = new JComboBox<>();
        for (DateStatus s : statuses) {
            typeBox.addItem(s.getLabel());
        }
        // Starts disabled because All starts selected; itemStateChanged and setFieldsEnabled
        // enable it once another radio is chosen.
        typeBox.setEnabled(false);
        typeRow.add(typeBox);
        add(typeRow);

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(this);
        allRow.add(allRadio);
        add(allRow);

        JPanel rangeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        rangeRadio = new JRadioButton("between");
        rangeRadio.addItemListener(this);
        rangeRow.add(rangeRadio);
        fromPicker = new DatePicker();
        rangeRow.add(fromPicker.createDatePanel());
        rangeRow.add(new JLabel(" and "));
        toPicker = new DatePicker();
        rangeRow.add(toPicker.createDatePanel());
        fromPicker.setEnabled(false);
        toPicker.setEnabled(false);
        add(rangeRow);

        JPanel daysRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        daysRadio = new JRadioButton("during the previous");
        daysRadio.addItemListener(this);
        daysRow.add(daysRadio);
        daysField = new NumberSpinner(0, Integer.MAX_VALUE, 10);
        daysField.setEnabled(false);
        daysRow.add(daysField);
        daysRow.add(new JLabel("  day(s)"));
        add(daysRow);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The group makes the three radios exclusive, so choosing one deselects the others and
        // isEmpty can rest on allRadio alone.
        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(rangeRadio);
        group.add(daysRadio);
    }

    /**
     * The dates a mode offers, in the order of DateStatus.
     */
    static DateStatus[] statusesOf(DateFilterMode mode) {
        switch (mode) {
        case MODIFIED_ONLY:
            return new DateStatus[] { DateStatus.MODIFIED };
        case CREATED_ONLY:
            return new DateStatus[] { DateStatus.CREATED };
        case WITHOUT_CREATED:
            return new DateStatus[] { DateStatus.MODIFIED, DateStatus.SAVED, DateStatus.NOT_SAVED,
                    DateStatus.LAST_USED, DateStatus.NOT_USED };
        case CREATE_LAST_USED_ONLY:
            return new DateStatus[] { DateStatus.CREATED, DateStatus.LAST_USED };
        // Covers ALL and any mode not listed above, offering every status.
        default:
            return DateStatus.values();
        }
    }

    public String getTypeName() {
        return "Date";
    }

    public boolean isEmpty() {
        return allRadio.isSelected();
    }

    /**
     * The code of the chosen date (DateStatus), or "*ALL" when All is selected.
     */
    public String getDateField() {
        if (allRadio.isSelected()) {
            return "*ALL";
        }
        // getSelectedIndex is -1 when nothing is selected; Math.max maps that to the first status
        // instead of an index error.
        return statuses[Math.max(typeBox.getSelectedIndex(), 0)].getCode();
    }

    public Date getFromDate() {
        if (rangeRadio.isSelected()) {
            return fromPicker.getDate();
        }
        // Outside the range mode both dates come back as the unset date rather than the pickers'
        // contents, so a hidden range never reaches the search.
        return new Date(NO_DATE);
    }

    public Date getToDate() {
        if (rangeRadio.isSelected()) {
            return toPicker.getDate();
        }
        return new Date(NO_DATE);
    }

    /**
     * Returns 0 unless the days mode is selected. Text that is no number resets the field to 0; a
     * number out of range is clamped.
     */
    public int getDays() {
        int value = 0;
        if (daysRadio.isSelected()) {
            try {
                value = (int) daysField.getValue();
            } catch (InvalidSpinValueException e) {
                value = (int) daysField.setClampedValue(e.getValue());
            } catch (NumberFormatException e) {
                daysField.resetToMin();
                value = (int) daysField.getMinValue();
            }
        }
        return value;
    }

    public void populateReference(SQLSearchReference sr) {
        // All four setters run in every mode, so a reference filled earlier never keeps a stale
        // range or day count.
        sr.setDateType(getDateField());
        sr.setBeginningDate(getFromDate());
        sr.setEndingDate(getToDate());
        sr.setNumberOfDays(getDays());
    }

    /**
     * Shows stored criteria: a date type of "*ALL" (or empty, or one this panel does not offer)
     * selects All; a set beginning date selects the range, otherwise the days.
     */
    public void setSearchValues(String dateType, Date begin, Date end, int days) {
        int index = -1;
        // A null dateType matches no code, since equals(null) is false, so it also ends in
        // resetToAll.
        for (int i = 0; i < statuses.length; i++) {
            if (statuses[i].getCode().equals(dateType)) {
                index = i;
            }
        }
        if (index < 0) {
            resetToAll();
            return;
        }
        // The type is chosen before the radio, so the combo already shows the right date when the
        // listener enables it.
        typeBox.setSelectedIndex(index);
        // Example: a null begin, or one equal to NO_DATE, selects the days mode with the given
        // days, and end is not used.
        if (begin != null && begin.getTime() > NO_DATE) {
            // setSelected fires the item listener, which enables the two pickers and disables the
            // days field.
            rangeRadio.setSelected(true);
            fromPicker.setDate(begin);
            toPicker.setDate(end);
        } else {
            daysRadio.setSelected(true);
            daysField.setValue(days);
        }
    }

    public void resetToAll() {
        // Selecting All disables the inputs through the listener; the calls after it blank them so
        // a later switch to range or days starts empty.
        allRadio.setSelected(true);
        typeBox.setSelectedIndex(0);
        daysField.resetToMin();
        fromPicker.clearText();
        toPicker.clearText();
    }

    public void setFieldsEnabled(boolean enabled) {
        allRadio.setEnabled(enabled);
        rangeRadio.setEnabled(enabled);
        daysRadio.setEnabled(enabled);
        // A sub-input is enabled only when the panel is enabled and its own radio is selected, the
        // same rule itemStateChanged applies.
        typeBox.setEnabled(enabled && !allRadio.isSelected());
        fromPicker.setEnabled(enabled && rangeRadio.isSelected());
        toPicker.setEnabled(enabled && rangeRadio.isSelected());
        daysField.setEnabled(enabled && daysRadio.isSelected());
    }

    @Override
    public void itemStateChanged(ItemEvent e) {
        // Recomputes every input from the current selection rather than from the event, so the
        // deselect and select events of one switch both leave the same result.
        typeBox.setEnabled(!allRadio.isSelected());
        fromPicker.setEnabled(rangeRadio.isSelected());
        toPicker.setEnabled(rangeRadio.isSelected());
        daysField.setEnabled(daysRadio.isSelected());
    }
}
