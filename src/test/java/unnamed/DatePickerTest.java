/*
 * Checks that showing February 2024 with day 29 leaves 29 February 2024 as the picker's selected
 * date.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.Date;

import org.junit.jupiter.api.Test;

class DatePickerTest {

    @Test
    void aLeapDayStaysSelectedWhenItsMonthIsShown() {
        DatePicker picker = new DatePicker();
        picker.showMonth(2, 29, 2024);
        assertEquals(Date.valueOf("2024-02-29"), picker.getDate());
    }
}
