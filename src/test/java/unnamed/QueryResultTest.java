/*
 * Checks how ResultRows collects cell values into rows, and how some values added as cells are
 * taken as the result's status instead. A ProgramRecord or DataRecord becomes the error record, an
 * exception becomes a wrapped error, and a NullableText becomes the handed-back result.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.sql.SQLException;

import org.junit.jupiter.api.Test;

class QueryResultTest {

	@Test
	void valuesFillRowsThatEndRowCloses() {
		ResultRows rows = new ResultRows(2);
		rows.addValue("A");
		rows.addValue(Integer.valueOf(1));
		rows.endRow();
		// add behaves like addValue. nextRow closes the B row, and the endRow after it finds no
		// pending values and adds no empty row, which leaves 2 rows.
		rows.add("B");
		rows.add(2);
		rows.nextRow();
		rows.endRow();
		assertEquals(2, rows.getRowCount());
		assertEquals("B", rows.getRow(1).get(0));
		assertEquals(2, rows.getRow(1).get(1));
		assertFalse(rows.hasError());
		assertEquals(0, rows.getReturnCode());
	}

	@Test
	void firstAndLastValueIncludeTheUnendedRow() {
		ResultRows rows = new ResultRows(1);
		// getFirstValue is null before any value is added. Both it and getLastValue see the row
		// not yet ended, so "tail" is read back before any endRow.
		assertNull(rows.getFirstValue());
		rows.addValue("only");
		assertEquals("only", rows.getFirstValue());
		rows.endRow();
		rows.addValue("tail");
		assertEquals("only", rows.getFirstValue());
		assertEquals("tail", rows.getLastValue());
	}

	@Test
	void statusRecordBecomesTheErrorAndDataInsteadOfACell() {
		ResultRows rows = new ResultRows(3);
		ProgramRecord record = new ProgramRecord("VDRP200A", "CPF9801", "Object not found");
		// Added as a value, the record is not stored as a cell, so endRow leaves no rows. Instead
		// it becomes the error, with return code 1 and the record's message as the error message.
		rows.addValue(record);
		rows.endRow();
		assertEquals(0, rows.getRowCount());
		assertTrue(rows.hasError());
		assertTrue(rows.isError());
		assertSame(record, rows.getError());
		assertSame(record, rows.getRecord());
		assertTrue(rows.hasMessage());
		assertFalse(rows.hasException());
		assertTrue(rows.isFatal());
		assertEquals("Object not found", rows.getErrorMessage());
		assertEquals(1, rows.getReturnCode());
	}

	@Test
	void noRecordStatusIsLeftUnreported() {
		ResultRows rows = new ResultRows(3);
		// A DataRecord with the No Rec text still counts as an error, but it is silent, valid and
		// not fatal, and its message reads as empty.
		rows.addValue(new DataRecord("", "No Rec", ""));
		assertTrue(rows.hasError());
		assertFalse(rows.isFatal());
		assertTrue(rows.getError().isSilent());
		assertTrue(rows.getError().isValid());
		assertEquals("", rows.getError().getMessage());
	}

	@Test
	void exceptionsBecomeWrappedErrorsAndSqlOnesAreWarnings() {
		// An SQLException counts as an exception and a warning but is not fatal, and it stays
		// reachable through getSqlError; a non-SQL exception given to setError is failed and
		// fatal, with no warning.
		ResultRows rows = new ResultRows(0);
		SQLException sql = new SQLException("SQL0204 not found", "42704", -204);
		rows.addValue(sql);
		assertTrue(rows.hasException());
		assertTrue(rows.hasWarning());
		assertSame(sql, rows.getSqlError());
		assertFalse(rows.isFatal());
		assertEquals("SQL0204 not found", rows.getError().getErrorMessage());

		ResultRows other = new ResultRows(0);
		other.setError(new IllegalStateException("boom"));
		assertTrue(other.isFailed());
		assertFalse(other.hasWarning());
		assertTrue(other.isFatal());
	}

	@Test
	void handedBackValueIsTheResultNotACell() {
		ResultRows rows = new ResultRows(0);
		NullableText message = new NullableText();
		message.setValue("IASPLIB");
		// A NullableText becomes the result and the value rather than a cell, so getFirstValue
		// stays null.
		rows.addValue(message);
		assertSame(message, rows.getResult());
		assertSame(message, rows.getValue());
		assertNull(rows.getFirstValue());
	}

}
