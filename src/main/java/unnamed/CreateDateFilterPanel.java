/*
 * Swing panel that builds the creation-date part of a spooled-file filter from three exclusive
 * radio choices: all dates, a between-dates range, or a count of previous days. The pickers and
 * spinner start disabled, and each radio reports selection changes to the shared
 * SpoolFilterContext item listener. buildFilter turns the selected radio into an
 * ExportSpoolCreateDateFilter, and applyFilter turns one back into panel state by comparing
 * Date_Type labels, so the two must agree on the same three types.
 */
package unnamed;

import com.evtenia.surveyor.server.InputParmsVDRP236A;
import com.evtenia.surveyor.spool.ExportSpoolCreateDateFilter;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Date;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class CreateDateFilterPanel extends JPanel implements FilterInput {

    DatePicker fromPicker;

    DatePicker toPicker;

    NumberSpinner daysField;

    JRadioButton allRadio;

    JRadioButton rangeRadio;

    JRadioButton daysRadio;

    final SpoolFilterContext context;

    CreateDateFilterPanel(SpoolFilterContext ctx) {
        context = ctx;
        // Row count comes from the shared context, the same value the other filter panels use for
        // their grids.
        setLayout(new GridLayout(context.rowCount, 1, 0, 0));

        JPanel allRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        allRadio = new JRadioButton("All");
        allRadio.setSelected(true);
        allRadio.addItemListener(context);
        allRow.add(allRadio);
        add(allRow);

        JPanel rangeRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        rangeRadio = new JRadioButton();
        rangeRadio.setText("between");
        rangeRadio.addItemListener(context);
        rangeRow.add(rangeRadio);

        fromPicker = new DatePicker();
        rangeRow.add(fromPicker.createDatePanel());

        rangeRow.add(new JLabel(" and "));

        toPicker = new DatePicker();
        rangeRow.add(toPicker.createDatePanel());

        // Both pickers start disabled to match the default All selection.
        fromPicker.setEnabled(false);
        toPicker.setEnabled(false);
        add(rangeRow);

        JPanel daysRow = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
        daysRadio = new JRadioButton("during the previous");
        daysRadio.addItemListener(context);
        daysRow.add(daysRadio);

        // The days spinner accepts 0 up to Integer.MAX_VALUE and, like the pickers, starts
        // disabled.
        daysField = new NumberSpinner(0, Integer.MAX_VALUE, 10);
        daysField.setEnabled(false);
        daysRow.add(daysField);
        daysRow.add(new JLabel("  day(s)"));
        add(daysRow);

        setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // The group is built after allRadio was selected, so All stays the initial choice and the
        // three radios exclude each other from here on.
        ButtonGroup group = new ButtonGroup();
        group.add(allRadio);
        group.add(rangeRadio);
        group.add(daysRadio);
    }

    /**
     * In range mode the date comes from the from-picker; in All or days mode the fixed constant
     * below is returned, so that branch never yields null.
     */
    public Date getBeginDate() {
        if (rangeRadio.isSelected()) {
            return fromPicker.getDate();
        } else {
            // fixed early date used when no range is chosen
            Date date = new Date(-2208967200000L);
            return date;
        }
    }

    /**
     * Same rule as getBeginDate but reading the to-picker; outside range mode it returns the same
     * fixed constant.
     */
    public Date getEndDate() {
        if (rangeRadio.isSelected()) {
            return toPicker.getDate();
        } else {
            // fixed early date used when no range is chosen
            Date date = new Date(-2208967200000L);
            return date;
        }
    }

    /**
     * Returns 0 unless days mode is selected. Non-numeric spinner text resets the spinner to its
     * minimum and returns that minimum; a value the spinner rejects is passed to setClampedValue,
     * which writes the result back, and that result is returned.
     */
    public int getDays() {
        int value = 0;
        if (daysRadio.isSelected()) {
            try {
                value = (int) daysField.getValue();
            } catch (NumberFormatException e) {
                daysField.resetToMin();
                value = (int) daysField.getMinValue();
            } catch (InvalidSpinValueException e) {
                value = (int) daysField.setClampedValue(e.getValue());
            }
        }
        return value;
    }

    public boolean isAllSelected() {
        return allRadio.isSelected();
    }

    /**
     * applyFilter also uses this for an ALL filter, so it both selects All and clears the days and
     * both date fields.
     */
    public void reset() {
        allRadio.setSelected(true);
        daysField.resetToMin();
        fromPicker.clearText();
        toPicker.clearText();
    }

    /**
     * All is checked first, then days, then range; if no radio is selected the filter comes back
     * with no date type set.
     */
    public ExportSpoolCreateDateFilter buildFilter() {
        ExportSpoolCreateDateFilter df = new ExportSpoolCreateDateFilter();
        if (isAllSelected()) {
            df.setDateTypeEnum(InputParmsVDRP236A.Date_Type.ALL_DATE_TYPE);
        } else if (daysRadio.isSelected()) {
            df.setDateTypeEnum(InputParmsVDRP236A.Date_Type.DAYS_DATE_TYPE);
            df.setDays(getDays());
        } else if (rangeRadio.isSelected()) {
            df.setDateTypeEnum(InputParmsVDRP236A.Date_Type.RANGE_DATE_TYPE);
            df.setBeginDate(getBeginDate());
            df.setEndDate(getEndDate());
        }
        return df;
    }

    /**
     * The enum's label is used when present, otherwise the plain string from getDateType. A type
     * matching none of the three labels leaves the panel unchanged.
     */
    public void applyFilter(ExportSpoolCreateDateFilter filter) {
        String dateType;
        if (filter.getDateTypeEnum() == null) {
            dateType = filter.getDateType();
        } else {
            dateType = filter.getDateTypeEnum().getLabel();
        }
        if (dateType.equals(InputParmsVDRP236A.Date_Type.ALL_DATE_TYPE.getLabel())) {
            reset();
        } else if (dateType.equals(InputParmsVDRP236A.Date_Type.DAYS_DATE_TYPE.getLabel())) {
            daysRadio.setSelected(true);
            // Days are widened to long for the spinner's setValue.
            daysField.setValue((long) filter.getDays());
        } else if (dateType.equals(InputParmsVDRP236A.Date_Type.RANGE_DATE_TYPE.getLabel())) {
            rangeRadio.setSelected(true);
            fromPicker.setDate(filter.getBeginDate());
            toPicker.setDate(filter.getEndDate());
        }
    }

    @Override
    public String getTitle() {
        return "Create Date";
    }
}
