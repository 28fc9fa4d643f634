/*
 * A Swing month calendar panel with a weekday header above a 6 by 7 grid of day labels, tracking
 * the shown month, selected day and year. showMonth fills the grid and highlights the day, and
 * selectLabel moves the highlight. actionPerformed steps the month or year from the navigation
 * buttons. createDatePanel builds a text field with a drop-down arrow whose listener opens a popup
 * holding the panel from createCalendarPanel. getDate and its formatters read the date back,
 * parsing the text field when one exists. Every method that touches textField needs
 * createDatePanel to have run first. createCalendarPanel needs month to hold 1 to 12, which
 * showMonth sets.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.plaf.basic.BasicArrowButton;

/**
 * A simple date picker for Swing.
 */

public class DatePicker extends JPanel implements ActionListener {

    /**
     * labels containing dates per month
     */
    JLabel[] dayLabels;

    /**
     * current selected date label
     */
    JLabel selectedLabel;

    /**
     * holds current month
     */
    JLabel monthLabel;

    /**
     * current month
     */
    int month;

    /**
     * current day
     */
    int day;

    /**
     * current year
     */
    int year;

    /**
     * Built on first use by DatePopupListener; DayMouseListener checks whether it is visible to
     * decide whether a click writes the date into the text field.
     */
    JPopupMenu popupMenu;

    /**
     * for typing in date
     */
    JTextField textField;

    /**
     * Background of the selected day label, taken from the table selection color.
     */
    Color selectionBackground;

    /**
     * Foreground given back to a label when it stops being selected.
     */
    Color defaultForeground;

    /**
     * days per month
     */
    static final int[] DAYS_IN_MONTH = {
            31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};

    /**
     * Indexed by month - 1, so index 0 is January.
     */
    static final String[] MONTH_NAMES = {"January", "February", "March",
            "April", "May", "June", "July", "August", "September",
            "October", "November", "December"};

    /**
     * Creates a new DatePicker instance panel.
     */
    public DatePicker() {
        super();
        setLayout(new BorderLayout(0, 0));
        // This size also serves as the preferred size, because getPreferredSize returns getSize.
        this.setSize(new Dimension(198, 160));
        headerPanel = new JPanel();
        headerPanel.setLayout(new GridLayout(1, 7, 0, 0));
        // The GridLayout and BorderLayout place these components when the panel is laid out, so
        // explicit bounds only hold until then.
        headerPanel.setBounds(0, 0, 198, 15);
        add(headerPanel, BorderLayout.NORTH);
        sunLabel = new JLabel();
        sunLabel.setText("S");
        sunLabel.setHorizontalAlignment(SwingConstants.CENTER);
        sunLabel.setToolTipText("Sunday");
        sunLabel.setBounds(0, 0, 28, 15);
        headerPanel.add(sunLabel);
        monLabel = new JLabel();
        monLabel.setText("M");
        monLabel.setHorizontalAlignment(SwingConstants.CENTER);
        monLabel.setToolTipText("Monday");
        monLabel.setBounds(28, 0, 28, 15);
        headerPanel.add(monLabel);
        tueLabel = new JLabel();
        tueLabel.setText("T");
        tueLabel.setHorizontalAlignment(SwingConstants.CENTER);
        tueLabel.setToolTipText("Tuesday");
        tueLabel.setBounds(56, 0, 28, 15);
        headerPanel.add(tueLabel);
        wedLabel = new JLabel();
        wedLabel.setText("W");
        wedLabel.setHorizontalAlignment(SwingConstants.CENTER);
        wedLabel.setToolTipText("Wednesday");
        wedLabel.setBounds(84, 0, 28, 15);
        headerPanel.add(wedLabel);
        thuLabel = new JLabel();
        thuLabel.setText("T");
        thuLabel.setHorizontalAlignment(SwingConstants.CENTER);
        thuLabel.setToolTipText("Thursday");
        thuLabel.setBounds(112, 0, 28, 15);
        headerPanel.add(thuLabel);
        friLabel = new JLabel();
        friLabel.setText("F");
        friLabel.setHorizontalAlignment(SwingConstants.CENTER);
        friLabel.setToolTipText("Friday");
        friLabel.setBounds(140, 0, 28, 15);
        headerPanel.add(friLabel);
        satLabel = new JLabel();
        satLabel.setText("S");
        satLabel.setHorizontalAlignment(SwingConstants.CENTER);
        satLabel.setToolTipText("Saturday");
        satLabel.setBounds(168, 0, 28, 15);
        headerPanel.add(satLabel);
        dayPanel = new JPanel();
        // 42 cells cover any month: a 31-day month starting on Saturday needs 6 leading blanks
        // plus 31 days, or 37 cells.
        dayPanel.setLayout(new GridLayout(6, 7, 0, 0));
        dayPanel.setBounds(0, 15, 198, 184);
        add(dayPanel, BorderLayout.CENTER);

        dayPanel.setBackground(UIManager.getColor("Tree.background"));
        selectionBackground = UIManager.getColor("Table.selectionBackground");
        monLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        tueLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        wedLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        thuLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        friLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        satLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        sunLabel.setForeground(UIManager.getColor("Table.selectionForeground"));
        headerPanel.setBackground(UIManager.getColor(
                "Table.selectionBackground"));

        // label mouse adapter
        dayLabels = new JLabel[42];
        // A single listener serves all 42 labels; it finds the clicked label from the event
        // source.
        DayMouseListener labelMouseAdapter = new DayMouseListener(this);
        for (int i = 0; i < 42; i++) {
            dayLabels[i] = new JLabel("");
            dayLabels[i].setHorizontalAlignment(JLabel.CENTER);
            dayLabels[i].addMouseListener(labelMouseAdapter);
            dayPanel.add(dayLabels[i]);
        }

        // Captured before any label is restyled, so it is the look and feel's default label
        // foreground.
        defaultForeground = dayLabels[0].getForeground();
    }

    /**
     * An ArrayList containing the date change listener
     */
    ArrayList listeners = new ArrayList();

    /**
     * Each registered listener gets a new ACTION_PERFORMED event whose source is this picker and
     * whose command is null; elements of listeners are cast to ActionListener. DatePopupListener
     * calls this on every press of the drop-down arrow.
     */
    public void fireDateChanged() {
        for (Iterator i = listeners.iterator(); i.hasNext();)
            ((ActionListener) i.next()).actionPerformed(new ActionEvent(this,
                    ActionEvent.ACTION_PERFORMED, null));
    }

    /**
     * Uses the current size as the preferred size of the datepicker
     */
    public Dimension getPreferredSize() {
        // Returns the size set in the constructor, 198 by 160, until the panel is resized.
        return getSize();
    }

    /**
     * Highlights the given day label as the selected one
     * @param day JLabel
     */
    void selectLabel(JLabel day) {

        // Empty padding cells cannot be selected, and reselecting the current label only stores
        // its day, so the cleanup below never undoes the new highlight.
        if (day.getText().length() == 0)
            return;
        this.day = Integer.parseInt(day.getText());
        if (day == selectedLabel)
            return;

        // Label in new location
        day.setBackground(selectionBackground);
        day.setForeground(
                UIManager.getColor("Table.selectionForeground"));
        // JLabel paints its background only when opaque, so without this the selection color would
        // not show.
        day.setOpaque(true);
        this.day = Integer.parseInt(day.getText());
        day.repaint();

        // cleaningup
        if (selectedLabel != null) {
            // The previous label goes back to the grid's background, the default foreground and a
            // transparent background.
            selectedLabel.setBackground(dayPanel.getBackground());
            selectedLabel.setForeground(defaultForeground);
            selectedLabel.setOpaque(false);
            selectedLabel.repaint();
        }
        selectedLabel = day;
    }

    /**
     * Gets the java date object
     *
     * @return the date
     */
    public Date getDate() {

        // With no text field the date comes from month, day and year; otherwise the typed text is
        // parsed, so "3/5/24" yields March 5, 2024 at midnight in the default time zone.
        try {
            DateParser parser = null;

            if (textField == null) {
                parser = new DateParser(this, month, day, year);

            } else {
                String text = textField.getText();

                // Blank text returns the same fixed fallback date as a failed parse.
                if (UtilCheck.isBlank(text))
                    return new Date(-2208967200000l);

                parser = new DateParser(this, text);
            }

            return parser.toSqlDate();
        } catch (Exception e) {
            // A failed parse or an invalid date is printed and falls through to the fallback date
            // below.
            e.printStackTrace();

        }

        return new Date(-2208967200000l);
    }

    /**
     * Returns a date as a String with the form MMDDYY
     *
     * @return the date
     */
    public String getCompactDate() {
        Date date = getDate();
        GregorianCalendar cal = new GregorianCalendar();
        cal.setTime(date);

        // substring(2) keeps the last two digits of a four-digit year, so March 5, 2024 becomes
        // "03" + "05" + "24" = "030524".
        String year = Integer.toString(cal.get(Calendar.YEAR)).substring(2);
        String month = Integer.toString(cal.get(Calendar.MONTH) + 1);

        if (month.length() == 1)
            month = "0" + month;

        String day = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));

        if (day.length() == 1)
            day = "0" + day;

        return month + day + year;
    }

    public String formatDate(String format) {
        // The pattern follows SimpleDateFormat, so "yyyy-MM-dd" gives "2024-03-05"; blank or
        // invalid text formats the fallback date.
        return (new SimpleDateFormat(format)).format(getDate());
    }

    /**
     * Finds the first day of the month
     * @param month int
     * @param year int
     */
    private int getFirstWeekday(int month, int year) {
        // The month argument is 1-based and is shifted to Calendar's 0-based months. The result
        // runs from 1 for Sunday to 7 for Saturday, matching the header, which starts with Sunday.
        return new GregorianCalendar(year, month - 1, 1).get(
                Calendar.DAY_OF_WEEK);
    }

    /**
     * Sets the date
     *
     * @param date the date
     */
    public void setDate(Date date) {
        // Written as MM-dd-yyyy, the same layout DateParser.formatDate produces and the text
        // parser accepts.
        setDateText(new SimpleDateFormat("MM-dd-yyyy").format(date));
    }

    /**
     * Sets the date text
     *
     * @param text the date text
     */
    public void setDateText(String text) {
        // textField exists only after createDatePanel has been called.
        textField.setText(text);
    }

    /**
     * Starts the calendar from any date
     * @param month int
     * @param day int
     * @param year int
     */
    public void showMonth(int month, int day, int year) {

        int end;

        // The calendar object is used only for its leap-year rule; February gets 29 days in leap
        // years, and other months take their length from DAYS_IN_MONTH.
        if (new GregorianCalendar().isLeapYear(year) && month == 2)
            end = 29;
        else
            end = DAYS_IN_MONTH[month - 1];

        // A day past the month's end is clamped and stored, so moving from January 31 to February
        // 2023 selects the 28th.
        if (day > end)
            day = (this.day = end);

        this.month = month;
        this.year = year;

        // w runs from 1 to 7, and the first w - 1 cells stay blank.
        int w = getFirstWeekday(month, year);

        int day_num = 0;
        int label_index = 0;

        // label_index always equals i. For a month whose first day is a Wednesday, w = 4, cells 0
        // to 2 are blank, cell 3 shows 1, and cells after the last day are blank.
        for (int i = 0; i < 42; i++) {
            if (i < w - 1)
                dayLabels[label_index++].setText("");

            else if (i >= w - 1)
                if (day_num < end)
                    dayLabels[label_index++].setText(String.valueOf(++day_num));
                else
                    dayLabels[label_index++].setText("");
        }

        // Cell index is day - 1 + w - 1, so day 15 with w = 4 selects cell 17; selectLabel reads
        // the number back into this.day.
        selectLabel(dayLabels[day - 1 + (w - 1)]);

        // monthLabel exists only after createCalendarPanel has run.
        if (monthLabel != null) {
            monthLabel.setText(MONTH_NAMES[this.month - 1] + " " + this.year);
        }
    }

    /**
     * The arrow button
     */
    BasicArrowButton arrowButton;

    /**
     * Creates the date panel.
     *
     * @return a panel
     */
    public JPanel createDatePanel() {
        // The etched border frames the field and the arrow as one control, which is why the
        // field's own border is removed below.
        JPanel out = new JPanel(new BorderLayout());
        out.setBorder(new EtchedBorder(EtchedBorder.LOWERED));

        textField = new JTextField(7);
        textField.setBorder(null);
        out.add(textField, BorderLayout.CENTER);

        arrowButton = new BasicArrowButton(BasicArrowButton.SOUTH);
        arrowButton.setPreferredSize(new Dimension(20, 17));
        // The outer panel is passed as the popup's anchor, so the calendar opens directly beneath
        // the field.
        arrowButton.addActionListener(new DatePopupListener(this, out));

        out.add(arrowButton, BorderLayout.EAST);
        return out;
    }

    /**
     * Syncs the internal calendar from the text field
     */
    final void syncFromText() {
        // Valid text shows its month with that day selected; unparsable or invalid text such as
        // "02/30/2023" is cleared and today is shown; blank text shows today.
        if (textField.getText().trim().length() > 0) {
            try {
                DateParser parser = new DateParser(this, textField.getText());
                Calendar cal = parser.getCalendar();
                showMonth(cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.YEAR));
            } catch (Exception e) {
                clearText();
                Calendar cal = Calendar.getInstance();
                showMonth(cal.get(Calendar.MONTH) + 1,
                        cal.get(Calendar.DAY_OF_MONTH),
                        cal.get(Calendar.YEAR));
            }
        } else {
            Calendar cal = Calendar.getInstance();
            showMonth(cal.get(Calendar.MONTH) + 1,
                    cal.get(Calendar.DAY_OF_MONTH),
                    cal.get(Calendar.YEAR));
        }

    }

    /**
     * Clears the text
     */
    public void clearText() {
        textField.setText("");
    }

    /**
     * The arrow click listener
     *
     * @param e the action event
     */
    public void actionPerformed(ActionEvent e) {
        // The four commands come from the navigation buttons built in createCalendarPanel; any
        // other command only redraws the current month.
        String action = e.getActionCommand();
        if (action.equals("<")) {
            month--;
            // Stepping back from January gives 0, which wraps to December of the previous year;
            // stepping forward past December wraps the same way.
            if (month == 0) {
                month = 12;
                year--;
            }
        } else if (action.equals(">")) {
            month++;
            if (month == 13) {
                month = 1;
                year++;
            }
        } else if (action.equals("<<")) {
            year--;
        } else if (action.equals(">>")) {
            year++;
        }

        // The current day is kept and clamped by showMonth, so going back a year from February 29,
        // 2024 selects February 28, 2023.
        showMonth(month, day, year);
    }

    /**
     * Creates the calendar panel.
     *
     * @return the panel
     */
    public JPanel createCalendarPanel() {

        JPanel out = new JPanel(new BorderLayout());
        // The picker itself becomes the center of the calendar panel, under the navigation row.
        out.add(this, BorderLayout.CENTER);

        // NORTH
        JPanel north_panel = new JPanel(new BorderLayout(5, 5));

        // The year button comes first on the left and last on the right, so the single month
        // arrows sit next to the month label.
        JPanel previousPanel = new JPanel(new GridLayout(1, 2));
        ArrowButton previousYear = new ArrowButton(this, BasicArrowButton.WEST);
        previousYear.setActionCommand("<<");
        previousYear.setToolTipText("Previous Year");
        previousYear.addActionListener(this);
        previousPanel.add(previousYear);
        north_panel.add(previousPanel, BorderLayout.WEST);

        BasicArrowButton previousMonth = new BasicArrowButton(BasicArrowButton.WEST);
        previousMonth.setActionCommand("<");
        previousMonth.setToolTipText("Previous Month");
        previousMonth.addActionListener(this);
        previousPanel.add(previousMonth);

        JPanel nextPanel = new JPanel(new GridLayout(1, 2));
        BasicArrowButton nextMonth = new BasicArrowButton(BasicArrowButton.EAST);
        nextMonth.setActionCommand(">");
        nextMonth.setToolTipText("Next Month");
        nextMonth.addActionListener(this);
        nextPanel.add(nextMonth);
        north_panel.add(nextPanel, BorderLayout.EAST);

        ArrowButton nextYear = new ArrowButton(this, BasicArrowButton.EAST);
        nextYear.setToolTipText("Next Year");
        nextYear.setActionCommand(">>");
        nextYear.addActionListener(this);
        nextPanel.add(nextYear);

        monthLabel = new JLabel();
        monthLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // The width is measured from a sample month-and-year text, so the label keeps a fixed
        // preferred width as months change.
        monthLabel.setPreferredSize(new Dimension(SwingUtilities.computeStringWidth(
                monthLabel.getFontMetrics(
                        monthLabel.getFont()), "September 2000"), 20));
        // month must already be 1 to 12; DatePopupListener calls syncFromText, which runs
        // showMonth, before building this panel.
        monthLabel.setText(MONTH_NAMES[month - 1] + " " + year);

        north_panel.add(monthLabel, BorderLayout.CENTER);

        out.add(north_panel, BorderLayout.NORTH);
        north_panel.setBorder(new LineBorder(Color.black));
        return out;
    }

    public void setEnabled(boolean enabled) {
        // Acts only once createDatePanel has built the arrow button, and it does not change the
        // panel's own enabled state.
        if (arrowButton != null) {
            textField.setEnabled(enabled);
            arrowButton.setEnabled(enabled);
            textField.setEnabled(enabled);
        }
    }

    public void setEditable(boolean editable) {
        textField.setEditable(editable);
    }

    // Variables declaration
    JPanel headerPanel;

    /**
     * Its background is also used to clear selection and hover styling on day labels.
     */
    JPanel dayPanel;

    JLabel sunLabel;

    JLabel monLabel;

    JLabel tueLabel;

    JLabel wedLabel;

    JLabel thuLabel;

    JLabel friLabel;

    JLabel satLabel;
}
