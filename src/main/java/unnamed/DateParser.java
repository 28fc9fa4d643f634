package unnamed;

import java.sql.Date;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.StringTokenizer;

/**
 * Convenience class for parsing the time
 */
class DateParser {
    /**
     * the internal calendar
     */
    private GregorianCalendar calendar;

    /**
     * Creates an instance of date parser service
     *
     * @param text the date text
     * @throws Exception a parsing error
     */
    public DateParser(DatePicker picker, String text) throws Exception {
        this.picker = picker;

        int month = 0;
        int date = 0;
        int year = 0;

        int amount = 0;

        // Splits month/day/year
        StringTokenizer st = new StringTokenizer(text, "/-.");

        // Slash, dash and dot are all separators, so any mix of them splits the text into month,
        // day and year. A single token means digits without separators.
        amount = st.countTokens();

        if (amount == 3) {
            month = Integer.parseInt(st.nextToken());
            date = Integer.parseInt(st.nextToken());

            // A one or two digit year is mapped into 1940-2039,
            // a four digit year is taken as is
            String yearToken = st.nextToken();

            if (yearToken.length() == 2 || yearToken.length() == 1) {
                year = Integer.parseInt(yearToken);

                // For example, 39 becomes 2039 and 40 becomes 1940.
                if (year < 40)
                    year += 2000;
                else
                    year += 1900;

                // Adjust for Java
                year -= 1900;
            }

            else if (yearToken.length() == 4) {
                year = Integer.parseInt(yearToken) - 1900;
            }

            else {
                throw new Exception("JCalendar token1 Exception");
            }
        }

        else if (amount == 1) {
            String digits = st.nextToken();

            // Six digits are read as MMDDYY with the same 1940 to 2039 window; eight digits are
            // read as MMDDYYYY.
            if (digits.length() == 6) {
                month = Integer.parseInt(digits.substring(0, 2));
                date = Integer.parseInt(digits.substring(2, 4));
                year = Integer.parseInt(digits.substring(4));

                // Prepend 19 or 20
                if (year < 40)
                    year += 2000;
                else
                    year += 1900;

                // Adjust for Java
                year -= 1900;
            } else if (digits.length() == 8) {
                month = Integer.parseInt(digits.substring(0, 2));
                date = Integer.parseInt(digits.substring(2, 4));
                year = Integer.parseInt(digits.substring(4)) - 1900;
            } else {
                throw new Exception("JCalendar token2 Exception");
            }

        } else {
            throw new Exception("JCalendar token3 Exception");
        }

        // Checks that month is 1 to 12 and day lies within the length of that month.
        if (!isValidDate(month, date, year + 1900)) {
            throw new Exception("JCalendar invalid month day year");
        } else {
            // year holds years since 1900 at this point, so 1900 is added back.
            calendar = new GregorianCalendar(year + 1900, month - 1, date);
        }
    }

    /**
     * The integers passed in here are "normalized":
     * <ul>
     * <li>month is 1-12
     * <li>day is 1-31
     * <li>year is calendar year
     * </ul>
     *
     * @param month int
     * @param day   int
     * @param year  int
     */
    public DateParser(DatePicker picker, int month, int day, int year)
            throws Exception {
        this.picker = picker;
        // Unlike the text constructor, year here is the full calendar year, not an offset from
        // 1900.
        if (!isValidDate(month, day, year)) throw new Exception();
        calendar = new GregorianCalendar(year, month - 1, day);
    }

    /**
     * Verify date, month, and year
     *
     * @param d_month int
     * @param d_day   int
     * @param d_year  int
     * @return boolean
     */
    private boolean isValidDate(int d_month, int d_day, int d_year) {
        if (d_month < 1 || d_month > 12) {
            return false;
        }

        if (d_day < 1 || d_day > 31) {
            return false;
        }

        GregorianCalendar check = new GregorianCalendar(d_year, d_month - 1, 1);
        if (d_day > check.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }

        return true;
    }

    /**
     * Converts this to a java sql date
     *
     * @return java sql date
     */
    public Date toSqlDate() {
        return new Date(calendar.getTimeInMillis());
    }

    /**
     * Gets the calendar
     *
     * @return java calendar
     */
    public Calendar getCalendar() {
        return calendar;
    }

    /**
     * Formats this to the default date format
     *
     * @return the date formatted
     */
    public String formatDate() {
        // Output is MM-dd-yyyy with zero-padded month and day, which the text constructor can read
        // again.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int year = calendar.get(Calendar.YEAR);

        String smonth = null;
        String sday = null;
        if (month < 10) {
            smonth = "0" + month;
        } else {
            smonth = String.valueOf(month);
        }

        if (day < 10) {
            sday = "0" + day;
        } else {
            sday = String.valueOf(day);
        }

        return smonth + "-" + sday + "-" + year;
    }

    DatePicker picker;
}
